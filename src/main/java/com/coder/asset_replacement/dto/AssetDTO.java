/*
 * Carries one asset's identity, network, purchase, warranty, AMC and audit data as a plain data
 * holder, with Lombok generating accessors, equals, hashCode, toString and both constructors.
 */
package com.coder.asset_replacement.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetDTO {
    private String assetId;
    private String assetName;
    private String assetType;
    private String assetMake;
    private String assetModel;
    private String serialNumber;
    private String macAddress;
    private String ipAddress;
    private String purchaseOrderId;
    private String invoiceNumber;
    /**
     * The flag is a String, not a boolean, and is set apart from the start and end dates below.
     */
    private String warrantyApplicable;
    private LocalDate warrantyStartDate;
    private LocalDate warrantyEndDate;
    private String amcApplicable;
    private LocalDate amcStartDate;
    private LocalDate amcEndDate;
    private String createdBy;
    private LocalDate createdDate;
    private LocalDate updatedDate;
    private String status;
}
