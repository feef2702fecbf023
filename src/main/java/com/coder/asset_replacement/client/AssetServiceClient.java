/*
 * Declares a Feign client that gets one asset from the asset service by its code, year and number
 * path segments and maps the reply into AssetDTO.
 */
package com.coder.asset_replacement.client;

import com.coder.asset_replacement.dto.AssetDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Because url is set, calls go straight to that fixed host rather than looking up the client name
 * through discovery.
 */
@FeignClient(name="asset-microservice", url = "http://localhost:8300")
public interface AssetServiceClient {
   @GetMapping("/asset_service/single/{code}/{year}/{number}")
    AssetDTO getSingleAsset(@PathVariable String code,
                                         @PathVariable String year,
                                         @PathVariable String number);
}
