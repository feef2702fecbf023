/*
 * Carries one workflow action on a document; Lombok's @Data generates its getters, setters,
 * equals, hashCode and toString.
 */
package com.coder.asset_replacement.dto;

import lombok.Data;

@Data
public class WorkflowProcessDTO {
    private String action;
    private String documentId;
    private String documentType;
    private String documentFrom;
    /**
     * A boxed Long, so it stays null when never set.
     */
    private Long documentFlowId;
    private String approvedBy;
    private String approvalStatus;
    private String approverComment;
}
