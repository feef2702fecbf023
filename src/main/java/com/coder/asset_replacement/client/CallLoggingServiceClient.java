/*
 * Declares a Feign client that reads one call logging record from the call logging service,
 * selected by code, year and number path segments.
 */
package com.coder.asset_replacement.client;

import com.coder.asset_replacement.dto.CallLoggingDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name="call-logging-microservice", url = "http://localhost:8300")
public interface CallLoggingServiceClient {
    /**
     * Placeholders bind to parameters by name, so renaming a parameter without giving the
     * annotation an explicit value breaks the binding.
     */
    @GetMapping("/call_logging_service/single/{code}/{year}/{number}")
    public CallLoggingDTO getSingleCallLoggingInfo(@PathVariable String code,
                                                   @PathVariable String year,
                                                   @PathVariable String number);
}
