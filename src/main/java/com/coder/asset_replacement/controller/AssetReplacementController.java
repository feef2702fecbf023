package com.coder.asset_replacement.controller;

import com.coder.asset_replacement.dto.AssetReplacementDTO;
import com.coder.asset_replacement.model.AssetReplacement;
import com.coder.asset_replacement.model.SaveToAssetReplacementResponse;
import com.coder.asset_replacement.service.AssetReplacementService;

import java.util.List;
import java.util.NoSuchElementException;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller class for managing AssetReplacement entities.
 * @RequiredArgsConstructor for the final autowired fields
 */

@RestController
@RequestMapping("/asset_replacement_service")
@RequiredArgsConstructor
public class AssetReplacementController {

    @Autowired
    private final AssetReplacementService assetReplacementService;

    /**
     * Gets a single asset replacement record.
     *
     * @param year The year of the asset replacement ID.
     * @param code The code of the asset replacement ID.
     * @return A ResponseEntity containing the asset replacement record or an error message.
     */
    @GetMapping("/single/{prefix}/{year}/{code}/{prefix1}/{year1}/{code1}")
    public ResponseEntity<?> getSingleRecord(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code,
            @PathVariable String prefix1,
            @PathVariable String year1,
            @PathVariable String code1) {

        try {
            String assetReplacementId = prefix + "/" + year + "/" + code;
            String loginId = prefix1 + "/" + year1 + "/" + code1;

            // Get the asset replacement record
            AssetReplacementDTO assetReplacement = assetReplacementService.getSingleAssetReplacement(assetReplacementId, loginId);
            return ResponseEntity.ok(assetReplacement);
        } catch (NoSuchElementException e) {
            // Return a 404 Not Found response if the record is not found
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        } catch (Exception e) {
            // Return a 500 Internal Server Error response for any other exception
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }

    /**
     * Fetches all asset replacement records.
     *
     * @return A ResponseEntity containing the asset replacement records or an error message.
     */
    @GetMapping("/fetch-all-asset-replacement")
    public ResponseEntity<List<AssetReplacementDTO>> fetchAllRecords() {
        try {
            // Get all asset replacement records
            List<AssetReplacementDTO> result = assetReplacementService.fetchAllAssetReplacement();
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException exception) {
            // Return a 404 Not Found response if the records are not found
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }

    /**
     * Fetches all asset replacement records by login ID.
     *
     * @param prefix The prefix part of the login ID.
     * @param year   The year part of the login ID.
     * @param code   The code part of the login ID.
     * @return A ResponseEntity containing the asset replacement records or an error message.
     */
    @GetMapping("/getAllAssetReplacementByLoginId/{prefix}/{year}/{code}")
    public ResponseEntity<?> getAllAssetReplacementByLoginId(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code) {

        try {
            String loginId = prefix + "/" + year + "/" + code;

            // Get all asset replacement records by login ID
            List<AssetReplacementDTO> result = assetReplacementService.getAllAssetReplacementByCreatedBy(loginId);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException exception) {
            // Return a 404 Not Found response if the records are not found
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }

    /**
     * Saves all asset replacement records.
     *
     * @param assetReplacements The list of asset replacement records to save.
     * @return A ResponseEntity containing the saved asset replacement records and any duplicate messages or an error message.
     */
    @PostMapping("/saveAll")
    public ResponseEntity<?> saveAll(@RequestBody List<AssetReplacement> assetReplacements) {
        try {
            // Save all asset replacement records
            SaveToAssetReplacementResponse result = assetReplacementService.saveAllAssetReplacement(assetReplacements);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException exception) {
            // Return a 404 Not Found response if the records are not found
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }

    /**
     * Updates an asset replacement record.
     *
     * @param year             The year part of the asset replacement ID.
     * @param code             The code part of the asset replacement ID.
     * @param assetReplacement The updated asset replacement object.
     * @return A ResponseEntity containing the updated asset replacement record or an error message.
     */
    @PutMapping("/update/{prefix}/{year}/{code}/{prefix1}/{year1}/{code1}")
    public ResponseEntity<?> update(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code,
            @RequestBody AssetReplacement assetReplacement,
            @PathVariable String prefix1,
            @PathVariable String year1,
            @PathVariable String code1) {

        try {
            String assetReplacementId = prefix + "/" + year + "/" + code;
            String loginId = prefix1 + "/" + year1 + "/" + code1;

            // Update the asset replacement record
            AssetReplacement updated = assetReplacementService.update(assetReplacementId, assetReplacement, loginId);
            return new ResponseEntity<>(updated, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            // Return a 404 Not Found response if the record is not found
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        } catch (Exception e) {
            // Return a 500 Internal Server Error response for any other exception
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }

    /**
     * Deletes multiple asset replacement records.
     *
     * @param replacementIds The list of asset replacement IDs to delete.
     * @return A ResponseEntity containing the result of the delete operation.
     */
    @PostMapping("/delete-multiple-assetReplacements")
    public ResponseEntity<?> deleteMultiple(@RequestBody List<String> replacementIds) {
        // Delete multiple asset replacement records
        boolean result = assetReplacementService.multipleDelete(replacementIds);
        return ResponseEntity.ok(result);
    }
}
