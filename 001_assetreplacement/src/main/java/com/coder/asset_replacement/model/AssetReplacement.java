package com.coder.asset_replacement.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * JPA needs the no-argument constructor. The all-arguments constructor takes fields in declaration
 * order, so reordering fields changes its parameter order.
 */
@Entity
@Table(name = "asset_replacement_info")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetReplacement {

    /**
     * No generator is declared, so the replacement id must be assigned before the entity is
     * persisted.
     */
    @Id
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
}
