/*
 * Starts the asset replacement service as a Spring Boot application that registers with service
 * discovery and turns the Feign interfaces in its packages into HTTP clients.
 */
package com.coder.asset_replacement;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableDiscoveryClient
@EnableFeignClients
public class AssetReplacementApplication {
	public static void main(String []args){
		SpringApplication.run(AssetReplacementApplication.class, args);
	}

}
