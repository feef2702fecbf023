/*
 * Declares a Feign client for the approval workflow service with two calls. One posts a process
 * request and returns the service's response. The other reads an existing workflow through the
 * document identifier it is linked to.
 */
package com.coder.asset_replacement.client;

import com.coder.asset_replacement.dto.WorkFlowDTO;
import com.coder.asset_replacement.dto.WorkflowProcessDTO;
import com.coder.asset_replacement.dto.WorkflowResponseDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "approval-workflow-service", url = "http://localhost:8300")
public interface WorkflowClient {

    /**
     * The request object is serialized as JSON into the POST body, and the reply is decoded into
     * WorkflowResponseDTO.
     */
    @PostMapping("/approval_workflow_service/process")
    WorkflowResponseDTO processWorkflow(@RequestBody WorkflowProcessDTO request);

    /**
     * The path variable name is given explicitly here, so this binding does not depend on the
     * parameter's name.
     */
    @GetMapping("/approval_workflow_service/by-document-id/{documentId}")
    WorkFlowDTO getWorkflowByDocumentId(@PathVariable("documentId") String documentId);
}
