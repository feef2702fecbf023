/*
 * Declares the asset replacement operations: reads by id and creator, by creator or for all
 * records, returning DTOs, plus batch save, update, multiple delete, status change and the
 * entity-to-DTO conversion.
 */
package com.coder.asset_replacement.service;

import com.coder.asset_replacement.dto.AssetReplacementDTO;
import com.coder.asset_replacement.model.AssetReplacement;
import com.coder.asset_replacement.model.SaveToAssetReplacementResponse;

import java.util.List;

public interface AssetReplacementService {
	
	public AssetReplacementDTO getSingleAssetReplacement(String replacementId, String createdBy);
	public List<AssetReplacementDTO> getAllAssetReplacementByCreatedBy(String createdBy);
	public List<AssetReplacementDTO> fetchAllAssetReplacement();
	/**
	 * Returns the saved records together with messages for inputs rejected as duplicates.
	 */
	public SaveToAssetReplacementResponse saveAllAssetReplacement(List<AssetReplacement> ar);
	public  AssetReplacement update(String replacementId, AssetReplacement assetReplacement, String createdBy);
	public boolean multipleDelete(List<String> replacementIds);
	public AssetReplacementDTO convertAssetReplacementIntoAssetReplacementDTO(AssetReplacement ar);	
	void updateReplacementStatus(String replacementId, String status);
	
}
