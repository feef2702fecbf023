package com.coder.asset_replacement.dto;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok builds the all-args constructor with parameters in field declaration order, so adding or
 * reordering fields changes every positional constructor call.
 * Lombok builds equals and hashCode from every field, nested DTOs included, so changing an
 * instance held in a hash-based set breaks lookups.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class AssetReplacementDTO {
    private String replacementId;
    private String replacementNumber;
    private LocalDate replacementDate;
    private String allocationId;
    private String callLoggingId;
    private String employeeId;
    private String departmentId;
    private String location;
    private String oldAssetId;
    private String oldAssetSerialNumber;
    private String oldAssetCondition;
    private String oldAssetReturnStatus;
    private String newAssetId;
    private String newAssetSerialNumber;
    private String assetCategory;
    private String replacementType;
    private String reasonForReplacement;
    private BigDecimal replacementCost;
    private String approvedBy;
    private LocalDate approvalDate;
    private String technicianName;
    private String replacementStatus;
    private String remarks;
    private String createdBy;
    private LocalDate createdDate;
    private String updatedBy;
    private LocalDate updatedDate;

    /**
     * These nested objects are included in the generated equals, hashCode and toString, so their
     * contents affect comparison and the string output.
     */
    private AssetDTO assetInfo;
    private AssetAllocationDTO assetAllocationtInfo;
    private CallLoggingDTO callLoggingInfo;
    private WorkFlowDTO workflowInfo;
}
