/*
 * Implements the asset replacement service on the JPA repository and four remote clients. Reads
 * pass each entity through the DTO converter, which copies stored fields and then adds asset,
 * allocation, call logging and workflow data, logging rather than throwing when a lookup fails.
 * Batch saving numbers new records from the highest stored id, skips duplicates, saves the rest in
 * one call, then starts a workflow per saved record. Single reads and updates are scoped to the
 * creator, while status changes and multiple delete work by id alone.
 */
package com.coder.asset_replacement.serviceImpl;

import com.coder.asset_replacement.client.AssetAllocationServiceClient;
import com.coder.asset_replacement.client.AssetServiceClient;
import com.coder.asset_replacement.client.CallLoggingServiceClient;
import com.coder.asset_replacement.client.WorkflowClient;
import com.coder.asset_replacement.dto.AssetAllocationDTO;
import com.coder.asset_replacement.dto.AssetDTO;
import com.coder.asset_replacement.dto.AssetReplacementDTO;
import com.coder.asset_replacement.dto.CallLoggingDTO;
import com.coder.asset_replacement.dto.WorkFlowDTO;
import com.coder.asset_replacement.dto.WorkflowProcessDTO;
import com.coder.asset_replacement.dto.WorkflowResponseDTO;
import com.coder.asset_replacement.model.AssetReplacement;
import com.coder.asset_replacement.model.SaveToAssetReplacementResponse;
import com.coder.asset_replacement.repository.AssetReplacementRepository;
import com.coder.asset_replacement.service.AssetReplacementService;

import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AssetReplacementServiceImpl implements AssetReplacementService {

	private static final Logger log = LoggerFactory.getLogger(AssetReplacementServiceImpl.class);
	/**
	 * Final fields are filled through the Lombok-generated constructor, while the non-final
	 * clients are set by field injection.
	 */
	@Autowired
	private final AssetReplacementRepository repo;
	@Autowired
	private AssetServiceClient assetServiceClient;
	@Autowired
	private final CallLoggingServiceClient callLoggingServiceClient;
	@Autowired
	private final AssetAllocationServiceClient assetAllocationServiceClient;
	@Autowired
	private WorkflowClient workflowClient;

	@Override
	public AssetReplacementDTO getSingleAssetReplacement(String replacementId, String createdBy) {
		// Matching both id and creator means a record owned by someone else fails the same way as
		// a missing one, with NoSuchElementException.
		AssetReplacement replacement = repo.findByReplacementIdAndCreatedBy(replacementId, createdBy)
				.orElseThrow(() -> new NoSuchElementException("Record not found!"));

		return convertAssetReplacementIntoAssetReplacementDTO(replacement);
	}

	@Override
	public List<AssetReplacementDTO> getAllAssetReplacementByCreatedBy(String createdBy) {
		List<AssetReplacement> list = repo.findAllByCreatedBy(createdBy);
		// Each record goes through the full converter, so n records can cost up to 4n remote
		// calls.
		return list.stream().map(this::convertAssetReplacementIntoAssetReplacementDTO).toList();
	}

	@Override
	public List<AssetReplacementDTO> fetchAllAssetReplacement() {

		List<AssetReplacement> list = repo.findAll();
		return  list.stream().map(this::convertAssetReplacementIntoAssetReplacementDTO).toList();
	}

	@Override
	public synchronized SaveToAssetReplacementResponse saveAllAssetReplacement(List<AssetReplacement> list) {

	    String prefix = "REPL";
	    int year = Year.now().getValue();
	    // Ids take the form REPL/<year>/<seq> with the year from the system clock, so a year with
	    // no ids yet under its prefix starts again at 1.
	    String idPrefix = prefix + "/" + year + "/";

	    List<AssetReplacement> savedList = new ArrayList<>();
	    List<String> duplicateMessages = new ArrayList<>();

	    // get current max replacement id seq once
	    List<String> existingIds = repo.findTopByPrefix(idPrefix, PageRequest.of(0, 1));

	    // Stays 1 when no id with this prefix exists or the top id cannot be parsed.
	    int next = 1;

	    if (!existingIds.isEmpty()) {
	        String last = existingIds.get(0); // format: REPL/<year>/<seq>
	        String[] parts = last.split("/");
	        if (parts.length == 3) {
	            try {
	                // Example: a top id of REPL/<year>/041 gives parts[2] = "041", parsed as 41,
	                // so this batch starts at 42.
	                next = Integer.parseInt(parts[2]) + 1;
	            } catch (Exception e) {
	                // A non-numeric tail restarts the sequence at 1 rather than failing the batch.
	                next = 1;
	            }
	        }
	    }

	    for (AssetReplacement a : list) {

	        // The date is filled before the duplicate check because both the query and the
	        // in-batch comparison match on it.
	        if (a.getReplacementDate() == null)
	            a.setReplacementDate(LocalDate.now());

	        Optional<AssetReplacement> duplicate =
	                repo.checkDuplicateRecords(
	                        a.getCallLoggingId(),
	                        a.getReplacementDate(),
	                        a.getCreatedBy()
	                );

	        // Records accepted earlier in this batch are not saved yet, so the in-list test
	        // catches repeats the database check would miss. It counts a match only when call id
	        // and creator are non-null. A skipped record gets a message, no id, and does not
	        // advance the sequence.
	        if (duplicate.isPresent() || savedList.stream().anyMatch(s -> a.getCallLoggingId() != null
	                && a.getCreatedBy() != null && a.getCallLoggingId().equals(s.getCallLoggingId())
	                && a.getReplacementDate().equals(s.getReplacementDate()) && a.getCreatedBy().equals(s.getCreatedBy()))) {
	            duplicateMessages.add(
	                    "Duplicate Call ID : " + a.getCallLoggingId()
	            );
	            continue;
	        }

	        // %03d pads to at least three digits: 7 becomes 007, while 1000 stays 1000, which is
	        // why the repository sorts by length first.
	        String number = String.format("%03d", next++);
	        String replacementId = idPrefix + number;

	        a.setReplacementId(replacementId);
	        // The replacement number is set to the same string as the id, replacing any value sent
	        // in.
	        a.setReplacementNumber(replacementId);

	        // A null or empty status defaults to Pending, and any other value sent in is kept.
	        if (a.getReplacementStatus() == null || a.getReplacementStatus().isEmpty())
	            a.setReplacementStatus("Pending");

	        // The creation date is always today and the updated date is cleared, whatever the
	        // input carried.
	        a.setCreatedDate(LocalDate.now());
	        a.setUpdatedDate(null);

	        savedList.add(a);
	    }

	    // All accepted records are written in one call, and if every input was a duplicate the
	    // list and the result are both empty.
	    List<AssetReplacement> saved = repo.saveAll(savedList);

	    // Workflow creation runs only after saving, one call per saved record. A failure is logged
	    // but neither undoes the save nor stops the loop.
	    for (AssetReplacement a : saved) {
	        try {
	        	
	            WorkflowProcessDTO workflow = new WorkflowProcessDTO();
	            workflow.setAction("CREATE");
	            workflow.setDocumentId(a.getReplacementId());
	            workflow.setDocumentType("ASSET_REPLACEMENT");
	            workflow.setDocumentFrom(a.getCreatedBy());

	            WorkflowResponseDTO response =
	                    workflowClient.processWorkflow(workflow);

	            log.info("Workflow Created Successfully : {}", response);

	        } catch (Exception e) {
	            log.error("Workflow Error For Replacement : {}", a.getReplacementId(), e);
	        }
	    }
	    
	    SaveToAssetReplacementResponse response = new SaveToAssetReplacementResponse();

	    response.setSavedAssetReplacement(saved);
	    response.setDuplicateMessages(duplicateMessages);

	    return response;
	}


	@Override
	public AssetReplacement update(String replacementId, AssetReplacement ar, String createdBy) {
		// Fails with NoSuchElementException unless the id belongs to createdBy.
		AssetReplacement a = repo.findByReplacementIdAndCreatedBy(replacementId, createdBy)
				.orElseThrow(() -> new NoSuchElementException("Record not found!"));

		// Every listed field is copied as given, so a null in ar overwrites the stored value. Id,
		// creator and creation date are left unchanged.
		a.setReplacementNumber(ar.getReplacementNumber());
		a.setReplacementDate(ar.getReplacementDate());
		a.setAllocationId(ar.getAllocationId());
		a.setCallLoggingId(ar.getCallLoggingId());
		a.setEmployeeId(ar.getEmployeeId());
		a.setDepartmentId(ar.getDepartmentId());
		a.setLocation(ar.getLocation());
		a.setOldAssetId(ar.getOldAssetId());
		a.setOldAssetSerialNumber(ar.getOldAssetSerialNumber());
		a.setOldAssetCondition(ar.getOldAssetCondition());
		a.setOldAssetReturnStatus(ar.getOldAssetReturnStatus());
		a.setNewAssetId(ar.getNewAssetId());
		a.setNewAssetSerialNumber(ar.getNewAssetSerialNumber());
		a.setAssetCategory(ar.getAssetCategory());
		a.setReplacementType(ar.getReplacementType());
		a.setReasonForReplacement(ar.getReasonForReplacement());
		a.setReplacementCost(ar.getReplacementCost());
		a.setApprovedBy(ar.getApprovedBy());
		a.setApprovalDate(ar.getApprovalDate());
		a.setTechnicianName(ar.getTechnicianName());
		a.setReplacementStatus(ar.getReplacementStatus());
		a.setRemarks(ar.getRemarks());

		// The createdBy argument both scoped the lookup and is recorded here as the updater.
		a.setUpdatedBy(createdBy);
		a.setUpdatedDate(LocalDate.now());

		// saveAndFlush writes the change at once and returns the saved entity.
		return repo.saveAndFlush(a);
	}

	@Override
	public boolean multipleDelete(List<String> replacementIds) {
		// Deletes by id alone with no creator check. The method returns true whenever this call
		// does not throw.
		repo.deleteAllById(replacementIds);
		return true;
	}

	@Override
	public AssetReplacementDTO convertAssetReplacementIntoAssetReplacementDTO(AssetReplacement ar) {

	    // Each of the four lookups below has its own try block, so a failed or empty lookup leaves
	    // only that DTO part unset and the others still run.
	    AssetReplacementDTO dto = new AssetReplacementDTO();

	    // base fields
	    dto.setReplacementId(ar.getReplacementId());
	    dto.setReplacementNumber(ar.getReplacementNumber());
	    dto.setReplacementDate(ar.getReplacementDate());
	    dto.setAllocationId(ar.getAllocationId());
	    dto.setCallLoggingId(ar.getCallLoggingId());
	    dto.setEmployeeId(ar.getEmployeeId());
	    dto.setDepartmentId(ar.getDepartmentId());
	    dto.setLocation(ar.getLocation());
	    dto.setOldAssetId(ar.getOldAssetId());
	    dto.setOldAssetSerialNumber(ar.getOldAssetSerialNumber());
	    dto.setOldAssetCondition(ar.getOldAssetCondition());
	    dto.setOldAssetReturnStatus(ar.getOldAssetReturnStatus());
	    dto.setNewAssetId(ar.getNewAssetId());
	    dto.setNewAssetSerialNumber(ar.getNewAssetSerialNumber());
	    dto.setAssetCategory(ar.getAssetCategory());
	    dto.setReplacementType(ar.getReplacementType());
	    dto.setReasonForReplacement(ar.getReasonForReplacement());
	    dto.setReplacementCost(ar.getReplacementCost());
	    dto.setApprovedBy(ar.getApprovedBy());
	    dto.setApprovalDate(ar.getApprovalDate());
	    dto.setTechnicianName(ar.getTechnicianName());
	    dto.setReplacementStatus(ar.getReplacementStatus());
	    dto.setRemarks(ar.getRemarks());
	    dto.setCreatedBy(ar.getCreatedBy());
	    dto.setCreatedDate(ar.getCreatedDate());
	    dto.setUpdatedBy(ar.getUpdatedBy());
	    dto.setUpdatedDate(ar.getUpdatedDate());

	    // Fetch Asset Info
	    try 
	    {	    	
	        if(ar.getNewAssetId() != null && !ar.getNewAssetId().isEmpty()) 
	        {
	            // The id must split on slashes into exactly three parts, passed as three
	            // arguments: a/b/c calls getSingleAsset(a, b, c), while a/b is only logged.
	            String[] parts = ar.getNewAssetId().split("/");
	            if(parts.length == 3) 
	            {	            	
	                AssetDTO response = assetServiceClient.getSingleAsset(parts[0], parts[1], parts[2]);
	                if(response != null) 
	                {
	                    dto.setAssetInfo(response);
	                }
	                else 
	                {
	                    log.warn("Asset not found : {}", ar.getNewAssetId());
	                }
	            }
	            else 
	            {
	                log.warn("Invalid Asset Format : {}", ar.getNewAssetId());
	            }
	        }
	    }
	    catch (Exception e) 
	    {
	        log.error("Asset Fetch Error : {}", ar.getNewAssetId(), e);
	    }

	    // Fetch Allocation Info
	    try 
	    {	    	
	        if(ar.getAllocationId() != null && !ar.getAllocationId().isEmpty()) 
	        {
	            // Same three-part rule as the asset id, applied to the allocation id.
	            String[] parts = ar.getAllocationId().split("/");
	            if(parts.length == 3) 
	            {
	                AssetAllocationDTO response = assetAllocationServiceClient.getSingleAssetAllocationById(parts[0], parts[1], parts[2]);
	                if(response != null) {
	                    dto.setAssetAllocationtInfo(response);
	                }
	                else 
	                {
	                    log.warn("Allocation not found : {}", ar.getAllocationId());
	                }
	            }
	            else 
	            {
	                log.warn("Invalid Allocation Format : {}", ar.getAllocationId());
	            }
	        }
	    }
	    catch (Exception e) 
	    {
	        log.error("Allocation Fetch Error : {}", ar.getAllocationId(), e);
	    }

	    // Fetch CallLogging Info
	    try 
	    {	    	
	        if(ar.getCallLoggingId() != null && !ar.getCallLoggingId().isEmpty()) 
	        {
	            // Call logging ids follow the same three-part rule.
	            String[] parts = ar.getCallLoggingId().split("/");
	            if(parts.length == 3) 
	            {
	                CallLoggingDTO response = callLoggingServiceClient.getSingleCallLoggingInfo(parts[0], parts[1], parts[2]);
	                if(response != null) 
	                {
	                    dto.setCallLoggingInfo(response);
	                }
	                else 
	                {
	                    log.warn("Call Logging not found : {}", ar.getCallLoggingId());
	                }
	            }
	            else {
	                log.warn("Invalid Call Logging Format : {}", ar.getCallLoggingId());
	            }
	        }
	    }
	    catch (Exception e) 
	    {
	        log.error("Call Logging Fetch Error : {}", ar.getCallLoggingId(), e);
	    }

	    // Fetch Workflow
	    try 
	    {	    	
	        // This lookup runs for every record with no id check, and the client result is set
	        // as-is, even when null.
	        WorkFlowDTO workflow = workflowClient.getWorkflowByDocumentId(ar.getReplacementId());
	        dto.setWorkflowInfo(workflow);
	    }
	    catch (Exception e) 
	    {
	        log.error("Workflow Fetch Error : {}", ar.getReplacementId(), e);
	    }

	    return dto;
	}
	@Override
	public void updateReplacementStatus(String replacementId, String status) {

	    // Looked up by id alone, not creator. A missing id throws RuntimeException rather than the
	    // NoSuchElementException used elsewhere.
	    AssetReplacement entity = repo.findById(replacementId)
	            .orElseThrow(() -> new RuntimeException("Replacement Not Found"));

	    entity.setReplacementStatus(status);

	    repo.save(entity);
	}

}
