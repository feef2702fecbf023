package com.coder.asset_replacement.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SaveToAssetReplacementResponse {
    /**
     * Neither list has an initializer, so both stay null until set.
     */
    private List<AssetReplacement> savedAssetReplacement;
    private List<String> duplicateMessages;
}
