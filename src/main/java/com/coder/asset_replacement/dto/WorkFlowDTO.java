/*
 * Holds one document workflow step as a mutable bean with Lombok-generated accessors, equals,
 * hashCode and toString.
 */
package com.coder.asset_replacement.dto;

import lombok.Data;

@Data
public class WorkFlowDTO {

    private Long documentFlowId;
    private String documentId;
    private String documentType;
    private String documentFrom;
    private String approvedBy;
    private String approvalStatus;
    private String approverComment;
    /**
     * Boxed, so it stays null until set.
     */
    private Integer workflowStage;
    private String sendDocumentTo;
    private String flowStatus;
    private String isLatest;
}
