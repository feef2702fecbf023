/*
 * Declares a Feign client that fetches one asset allocation record from the allocation service,
 * selected by three path segments: code, year and number.
 */
package com.coder.asset_replacement.client;

import com.coder.asset_replacement.dto.AssetAllocationDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name="asset-allocation-microservice", url = "http://localhost:8300")
public interface AssetAllocationServiceClient {
    /**
     * Each argument fills the placeholder of the same name in the path, and the JSON reply is
     * mapped onto AssetAllocationDTO.
     */
    @GetMapping("/asset_allocation_service/single/{code}/{year}/{number}")
    AssetAllocationDTO getSingleAssetAllocationById(@PathVariable String code,
                                                    @PathVariable String year,
                                                    @PathVariable String number);
}
