/*
 * Holds the workflow service's reply: flow id, document, status and message.
 */
package com.coder.asset_replacement.dto;

import lombok.Data;

@Data
public class WorkflowResponseDTO {

    private Long documentFlowId;
    private String documentId;
    private String flowStatus;
    private String message;
}
