package com.coder.asset_replacement.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Entity class representing asset replacement information.
 * This class uses Lombok annotations to generate getters, setters, 
 * toString, equals, and hashCode methods.
 * JPA needs the no-argument constructor. The all-arguments constructor takes fields in declaration
 * order, so reordering fields changes its parameter order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "asset_replacement_info")
public class AssetReplacement {
		/**
		 * No generated-value annotation is present, so the caller must assign this key before the
		 * entity is saved.
		 */
		@Id
		private String replacementId;
		private String replacementNumber;
		/**
		 * LocalDate keeps only the calendar day, with no time of day or zone.
		 */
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
		/**
		 * BigDecimal holds the cost as an exact decimal value.
		 */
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
