/*
 * Holds one logged call's fields as a mutable bean whose accessors, equals, hashCode, toString and
 * constructors Lombok generates.
 */
package com.coder.asset_replacement.dto;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CallLoggingDTO {

	/**
	 * Field order sets the all-args constructor's parameter order, so reordering fields breaks
	 * positional callers.
	 */
	private String callLoggingId;
	private String departmentId;
	private String employeeId;
	private String contactNumber;
	private String emailAddress;
	private String location;
	private String assetId;
    private String problemCategory;
    private String problemType;
    private String problemDescription;
    private String callPriority;
    private String callStatus;
    private String assignedTechnician;
    private LocalDateTime callDateTime;
    private LocalDateTime expectedResolutionTime;
    private String resolutionDetails;
    private String remarks;
    private LocalDate closeDate;
    /**
     * Being a String rather than a boolean, Lombok names its accessors getIsReopened and
     * setIsReopened.
     */
    private String isReopened;
    private String createdBy;
    private LocalDate createdDate;
    private String updatedBy;
    private LocalDate updatedDate;
}
