/*
 * Holds one asset allocation record as returned by the allocation service: the employee,
 * department and location an asset went to, its issue, due and return dates, its condition at
 * issue and return, approval and audit fields, and a status string.
 */
package com.coder.asset_replacement.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode and toString. It also adds an empty constructor for
 * JSON decoding and an all-fields constructor whose parameters follow the field order below.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetAllocationDTO {
    private String allocationId;
    private String allocationNumber;
    private String employeeId;
    private String departmentId;
    private String location;
    private String assetId;
    private LocalDate allocationDate;
    private LocalDate expectedReturnDate;
    private LocalDate actualReturnDate;
    private String conditionAtIssue;
    private String conditionAtReturn;
    private String purpose;
    private String approvalBy;
    private LocalDate approvalDate;
    private String remarks;
    private String createdBy;
    private LocalDate createdDate;
    private String updatedBy;
    private LocalDate updatedDate;
    private String allocationStatus;
}
