/*
 * Drives the replacement endpoints through MockMvc, and sometimes the service directly, then
 * checks both the JSON replies and the rows left in the repository. The repository is a Mockito
 * spy, so it still reads and writes the in-memory database while one test replaces only its
 * duplicate check. The client mocks answer only what each test stubs. Every test starts from an
 * empty table and uses stored to insert rows with fixed ids. Generated ids and default dates are
 * compared against the current year and today's date.
 */
package com.coder.asset_replacement;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.is;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.asset_replacement.client.AssetAllocationServiceClient;
import com.coder.asset_replacement.client.AssetServiceClient;
import com.coder.asset_replacement.client.CallLoggingServiceClient;
import com.coder.asset_replacement.client.WorkflowClient;
import com.coder.asset_replacement.dto.AssetAllocationDTO;
import com.coder.asset_replacement.dto.AssetDTO;
import com.coder.asset_replacement.dto.CallLoggingDTO;
import com.coder.asset_replacement.dto.WorkFlowDTO;
import com.coder.asset_replacement.model.AssetReplacement;
import com.coder.asset_replacement.repository.AssetReplacementRepository;
import com.coder.asset_replacement.service.AssetReplacementService;

import java.time.LocalDate;
import java.time.Year;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Runs the real controller, service and repository on H2; only the four Feign clients, whose
 * services are outside this project, are mocks.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:asset_replacement")
@AutoConfigureMockMvc
class AssetReplacementControllerTest {

	private static final String BASE = "/asset_replacement_service";
	/**
	 * Saved ids are expected to carry the current year, as in REPL/<year>/001. A record sent
	 * without a date is expected to get today's date in yyyy-MM-dd form.
	 */
	private static final String YEAR = String.valueOf(Year.now().getValue());
	private static final String TODAY = LocalDate.now().toString();

	@Autowired
	private MockMvc mvc;
	/**
	 * A spy rather than a mock keeps the real save, find and delete calls working against H2.
	 * concurrentSavesGetTheirOwnIds can then stub checkDuplicateRecords alone.
	 */
	@MockitoSpyBean
	private AssetReplacementRepository repo;
	@Autowired
	private AssetReplacementService service;

	@MockitoBean
	private AssetServiceClient assetServiceClient;
	@MockitoBean
	private AssetAllocationServiceClient assetAllocationServiceClient;
	@MockitoBean
	private CallLoggingServiceClient callLoggingServiceClient;
	@MockitoBean
	private WorkflowClient workflowClient;

	@BeforeEach
	void clear() {
		// Emptying the table before each test keeps ids and counts from leaking between tests. The
		// numbering checks in the first test rely on starting from no rows.
		repo.deleteAll();
	}

	/**
	 * Inserts a minimal record whose asset, allocation and call ids each have three
	 * slash-separated parts. The single-record test expects these parts to reach each client as
	 * three separate arguments. The entity that save returns is passed back so a caller can change
	 * and save it again.
	 */
	private AssetReplacement stored(String id, String createdBy) {
		AssetReplacement a = new AssetReplacement();
		a.setReplacementId(id);
		a.setNewAssetId("AST/2026/001");
		a.setAllocationId("ALLOC/2026/001");
		a.setCallLoggingId("CALL/2026/001");
		a.setReplacementStatus("Pending");
		a.setCreatedBy(createdBy);
		return repo.save(a);
	}

	@Test
	void saveAllNumbersRecordsSkipsDuplicatesAndStartsWorkflows() throws Exception {
		// The first element has no date or status and the second gives both. The expectations
		// therefore check that today's date and Pending fill in only missing values.
		String two = "[{\"callLoggingId\":\"CALL/2026/001\",\"createdBy\":\"EMP/2026/001\"},"
				+ "{\"callLoggingId\":\"CALL/2026/002\",\"replacementDate\":\"2026-01-05\","
				+ "\"replacementStatus\":\"Approved\",\"createdBy\":\"EMP/2026/001\"}]";
		mvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON).content(two))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.savedAssetReplacement[0].replacementId").value("REPL/" + YEAR + "/001"))
				.andExpect(jsonPath("$.savedAssetReplacement[0].replacementNumber").value("REPL/" + YEAR + "/001"))
				.andExpect(jsonPath("$.savedAssetReplacement[0].replacementDate").value(TODAY))
				.andExpect(jsonPath("$.savedAssetReplacement[0].replacementStatus").value("Pending"))
				.andExpect(jsonPath("$.savedAssetReplacement[1].replacementId").value("REPL/" + YEAR + "/002"))
				.andExpect(jsonPath("$.savedAssetReplacement[1].replacementStatus").value("Approved"))
				.andExpect(jsonPath("$.duplicateMessages").isEmpty());
		// One CREATE workflow is expected per saved record, typed ASSET_REPLACEMENT and sent from
		// the creator's login.
		verify(workflowClient, times(2)).processWorkflow(argThat(w -> "CREATE".equals(w.getAction())
				&& "ASSET_REPLACEMENT".equals(w.getDocumentType()) && "EMP/2026/001".equals(w.getDocumentFrom())));

		// the second record again is a duplicate; a new one continues the numbering even when its workflow fails
		when(workflowClient.processWorkflow(any())).thenThrow(new RuntimeException("workflow down"));
		// The first element repeats CALL/2026/002 with the same date and login as the stored row.
		// The second is new and takes the next number, 003, after the existing 001 and 002.
		String again = "[{\"callLoggingId\":\"CALL/2026/002\",\"replacementDate\":\"2026-01-05\",\"createdBy\":\"EMP/2026/001\"},"
				+ "{\"callLoggingId\":\"CALL/2026/003\",\"createdBy\":\"EMP/2026/001\"}]";
		mvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON).content(again))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.duplicateMessages[0]").value("Duplicate Call ID : CALL/2026/002"))
				.andExpect(jsonPath("$.savedAssetReplacement.length()").value(1))
				.andExpect(jsonPath("$.savedAssetReplacement[0].replacementId").value("REPL/" + YEAR + "/003"));
		// Two rows from the first batch plus one from the second. This shows the failed workflow
		// call did not undo the save.
		assertThat(repo.count()).isEqualTo(3);

		// the same call, date and login twice in one batch is saved once
		String twice = "[{\"callLoggingId\":\"CALL/2026/004\",\"replacementDate\":\"2026-01-06\",\"createdBy\":\"EMP/2026/001\"},"
				+ "{\"callLoggingId\":\"CALL/2026/004\",\"replacementDate\":\"2026-01-06\",\"createdBy\":\"EMP/2026/001\"}]";
		// Only the first copy is saved and the second is reported. Duplicates are therefore caught
		// within one batch, not only against rows already stored.
		mvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON).content(twice))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.savedAssetReplacement.length()").value(1))
				.andExpect(jsonPath("$.duplicateMessages[0]").value("Duplicate Call ID : CALL/2026/004"));

		// numbering goes on from the highest sequence past 999, leaving the stored records as they are
		stored("REPL/" + YEAR + "/999", "EMP/2026/002");
		// With 999 and 1000 stored, the next id must be 1001. This holds only if the sequence part
		// is compared as a number; compared as text, 999 would rank above 1000 and give 1000
		// again.
		stored("REPL/" + YEAR + "/1000", "EMP/2026/002");
		mvc.perform(post(BASE + "/saveAll").contentType(MediaType.APPLICATION_JSON)
				.content("[{\"callLoggingId\":\"CALL/2026/005\",\"createdBy\":\"EMP/2026/001\"}]"))
				.andExpect(jsonPath("$.savedAssetReplacement[0].replacementId").value("REPL/" + YEAR + "/1001"));
		// The highest stored row keeps its creator, so working out the next id did not rewrite
		// existing records.
		assertThat(repo.findById("REPL/" + YEAR + "/1000").orElseThrow().getCreatedBy()).isEqualTo("EMP/2026/002");
	}

	@Test
	void concurrentSavesGetTheirOwnIds() throws Exception {
		// each save waits here for the other, up to two seconds, after it has read the last id
		CyclicBarrier bothRead = new CyclicBarrier(2);
		// The barrier holds each save until both have passed the duplicate check. If both read the
		// same last id, they would both produce one key and only one row would remain. Two seconds
		// bounds the wait; when it runs out the barrier breaks and the save carries on alone.
		doAnswer(call -> {
			try {
				bothRead.await(2, TimeUnit.SECONDS);
			} catch (Exception e) {
				// saves that run one after the other never meet
			}
			// An empty result makes both records count as new, so only id assignment decides
			// whether both rows survive.
			return Optional.empty();
		}).when(repo).checkDuplicateRecords(any(), any(), any());
		ExecutorService pool = Executors.newFixedThreadPool(2);
		// invokeAll returns only after both saves have finished.
		List<Future<Object>> saves = pool.invokeAll(List.of("CALL/2026/001", "CALL/2026/002").stream()
				.map(call -> (Callable<Object>) () -> {
					AssetReplacement a = new AssetReplacement();
					a.setCallLoggingId(call);
					a.setCreatedBy("EMP/2026/001");
					return service.saveAllAssetReplacement(List.of(a));
				}).toList());
		// get rethrows any exception a save raised, so a failure in either thread fails the test.
		for (Future<Object> save : saves)
			save.get();
		pool.shutdown();

		// Both call ids present means two distinct rows, each saved under its own id.
		assertThat(repo.findAll()).extracting(AssetReplacement::getCallLoggingId)
				.containsExactlyInAnyOrder("CALL/2026/001", "CALL/2026/002");
	}

	@Test
	void singleRecordIsEnrichedFromTheClientsForItsOwnLoginOnly() throws Exception {
		stored("REPL/2026/001", "EMP/2026/001");
		AssetDTO asset = new AssetDTO();
		asset.setAssetName("Laptop");
		AssetAllocationDTO allocation = new AssetAllocationDTO();
		allocation.setLocation("Pune");
		CallLoggingDTO call = new CallLoggingDTO();
		call.setProblemType("Screen");
		WorkFlowDTO workflow = new WorkFlowDTO();
		workflow.setApprovalStatus("PENDING");
		// Each stub matches only these exact arguments: AST/2026/001 split into AST, 2026 and 001,
		// and likewise for the others. Any other arguments get null from the mock.
		when(assetServiceClient.getSingleAsset("AST", "2026", "001")).thenReturn(asset);
		when(assetAllocationServiceClient.getSingleAssetAllocationById("ALLOC", "2026", "001")).thenReturn(allocation);
		when(callLoggingServiceClient.getSingleCallLoggingInfo("CALL", "2026", "001")).thenReturn(call);
		// The workflow lookup is keyed by the whole replacement id, slashes included.
		when(workflowClient.getWorkflowByDocumentId("REPL/2026/001")).thenReturn(workflow);

		// The path carries the replacement id and then the login, each with its own slashes.
		mvc.perform(get(BASE + "/single/REPL/2026/001/EMP/2026/001"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.replacementId").value("REPL/2026/001"))
				.andExpect(jsonPath("$.assetInfo.assetName").value("Laptop"))
				.andExpect(jsonPath("$.assetAllocationtInfo.location").value("Pune"))
				.andExpect(jsonPath("$.callLoggingInfo.problemType").value("Screen"))
				.andExpect(jsonPath("$.workflowInfo.approvalStatus").value("PENDING"));

		// The same record asked for under another login is expected to give 404 with a plain-text
		// body, as if it did not exist.
		mvc.perform(get(BASE + "/single/REPL/2026/001/EMP/2026/002"))
				.andExpect(status().isNotFound())
				.andExpect(content().string("Record not found!"));

		// an asset id that is not three parts leaves only the asset info empty
		AssetReplacement odd = stored("REPL/2026/002", "EMP/2026/001");
		// AST-001 has no slashes, so it cannot be split into the three parts the asset client
		// takes.
		odd.setNewAssetId("AST-001");
		repo.save(odd);
		mvc.perform(get(BASE + "/single/REPL/2026/002/EMP/2026/001"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.assetInfo").doesNotExist())
				.andExpect(jsonPath("$.assetAllocationtInfo.location").value("Pune"));
		// The only asset lookup is the one from the first request. The other-login request and the
		// odd-id request make none.
		verify(assetServiceClient, times(1)).getSingleAsset(any(), any(), any());
	}

	@Test
	void fetchAllAndByLoginId() throws Exception {
		stored("REPL/2026/001", "EMP/2026/001");
		stored("REPL/2026/002", "EMP/2026/002");
		stored("REPL/2026/003", "EMP/2026/001");

		mvc.perform(get(BASE + "/fetch-all-asset-replacement"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.length()").value(3));
		// Two of the three rows were created by EMP/2026/001, and only those are expected back.
		mvc.perform(get(BASE + "/getAllAssetReplacementByLoginId/EMP/2026/001"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.length()").value(2))
				.andExpect(jsonPath("$[*].createdBy").value(everyItem(is("EMP/2026/001"))));
	}

	@Test
	void updateReplacesFieldsAndStampsTheLogin() throws Exception {
		stored("REPL/2026/001", "EMP/2026/001");
		// The body leaves out newAssetId, which the stored row has set. cost 1500.50 checks that a
		// decimal value is accepted.
		String body = "{\"location\":\"Mumbai\",\"replacementStatus\":\"Completed\",\"replacementCost\":1500.50}";

		// newAssetId is expected to be empty afterwards. The stored fields are replaced by the
		// body rather than merged with it. updatedBy and updatedDate are expected to come from the
		// path login and today.
		mvc.perform(put(BASE + "/update/REPL/2026/001/EMP/2026/001").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.location").value("Mumbai"))
				.andExpect(jsonPath("$.replacementStatus").value("Completed"))
				.andExpect(jsonPath("$.newAssetId").doesNotExist())
				.andExpect(jsonPath("$.updatedBy").value("EMP/2026/001"))
				.andExpect(jsonPath("$.updatedDate").value(TODAY));
		// Reading the row back shows the change was saved, not just echoed in the reply.
		assertThat(repo.findById("REPL/2026/001").orElseThrow().getLocation()).isEqualTo("Mumbai");

		// An id that was never stored is expected to give 404 and the same plain-text message as
		// the lookup.
		mvc.perform(put(BASE + "/update/REPL/2026/009/EMP/2026/001").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isNotFound())
				.andExpect(content().string("Record not found!"));
	}

	@Test
	void deleteMultipleRemovesTheRows() throws Exception {
		stored("REPL/2026/001", "EMP/2026/001");
		stored("REPL/2026/002", "EMP/2026/001");
		stored("REPL/2026/003", "EMP/2026/001");

		// The body is a JSON array of replacement ids, and the reply body is the literal true.
		mvc.perform(post(BASE + "/delete-multiple-assetReplacements").contentType(MediaType.APPLICATION_JSON)
				.content("[\"REPL/2026/001\",\"REPL/2026/002\"]"))
				.andExpect(status().isOk())
				.andExpect(content().string("true"));
		// Only the id left out of the request remains.
		assertThat(repo.findAll()).extracting(AssetReplacement::getReplacementId).containsExactly("REPL/2026/003");
	}

	@Test
	void updateReplacementStatusStoresItAndRefusesUnknownIds() {
		stored("REPL/2026/001", "EMP/2026/001");

		// This is called on the service directly rather than through an endpoint.
		service.updateReplacementStatus("REPL/2026/001", "Approved");

		assertThat(repo.findById("REPL/2026/001").orElseThrow().getReplacementStatus()).isEqualTo("Approved");
		// An unknown id is expected to throw rather than return quietly, with exactly this
		// message.
		assertThatThrownBy(() -> service.updateReplacementStatus("REPL/2026/404", "Approved"))
				.hasMessage("Replacement Not Found");
	}
}
