package com.coder.asset_replacement.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Response class for saving asset replacement information.
 * This class uses Lombok annotations to generate getters, setters, 
 * toString, equals, and hashCode methods.
 */
@Data
@NoArgsConstructor
public class SaveToAssetReplacementResponse {
		/**
		 * Neither list is initialised here, so each stays null until set.
		 */
		private List<AssetReplacement> savedAssetReplacement;
		private List<String> duplicateMessages;
}
