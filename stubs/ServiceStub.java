/*
 * Stand-in for the four outside services that the asset replacement service calls through its
 * Feign clients: asset, asset allocation, call logging and approval workflow. Not the real
 * services: it serves only the routes those clients call, the asset, allocation and call log
 * records from the JSON files under stubs/data/<service>/<code>/<year>/<number>.json, and the
 * latest workflow posted for each document, kept in memory while it runs.
 *
 * Start it from the project root: java stubs/ServiceStub.java [port]   (port defaults to
 * STUB_PORT, then 8300; the data folder is STUB_DATA, else stubs/data).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceStub {

	private static final Pattern FIELD = Pattern.compile(
			"\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(null|true|false|-?[0-9.eE+-]+))");
	private static final String WORKFLOW = "/approval_workflow_service";

	private static Path data;
	/** The latest workflow of each document: a new CREATE takes the place of the one before. */
	private static final Map<String, Map<String, Object>> workflows = new ConcurrentHashMap<>();
	private static final AtomicLong nextFlowId = new AtomicLong(1);

	public static void main(String[] args) throws IOException {
		String port = args.length > 0 ? args[0] : System.getenv().getOrDefault("STUB_PORT", "8300");
		data = Path.of(System.getenv().getOrDefault("STUB_DATA", "stubs/data"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(port)), 0);
		for (String service : List.of("asset_service", "asset_allocation_service", "call_logging_service")) {
			server.createContext("/" + service + "/single/", ex -> record(ex, service));
		}
		server.createContext(WORKFLOW + "/process", ServiceStub::process);
		server.createContext(WORKFLOW + "/by-document-id/", ServiceStub::byDocumentId);
		server.start();
		System.out.println("Service stub on http://localhost:" + port + ", data from " + data.toAbsolutePath());
	}

	/** GET /{service}/single/{code}/{year}/{number}: the record stored under that id. */
	private static void record(HttpExchange ex, String service) throws IOException {
		String id = ex.getRequestURI().getPath().substring(("/" + service + "/single/").length());
		Path file = data.resolve(service).resolve(id + ".json");
		if (!"GET".equals(ex.getRequestMethod()) || id.split("/").length != 3 || !Files.isRegularFile(file)) {
			send(ex, 404, "{\"message\":\"Not found: " + escape(id) + "\"}");
			return;
		}
		send(ex, 200, Files.readString(file));
	}

	/** POST /approval_workflow_service/process: action CREATE records a new workflow for the document. */
	private static void process(HttpExchange ex) throws IOException {
		Map<String, String> request = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String documentId = request.get("documentId");
		if (!"POST".equals(ex.getRequestMethod()) || !"CREATE".equals(request.get("action")) || documentId == null) {
			send(ex, 400, "{\"message\":\"Only CREATE with a documentId is served here\"}");
			return;
		}
		Map<String, Object> flow = new LinkedHashMap<>();
		flow.put("documentFlowId", nextFlowId.getAndIncrement());
		flow.put("documentId", documentId);
		flow.put("documentType", request.get("documentType"));
		flow.put("documentFrom", request.get("documentFrom"));
		flow.put("approvedBy", null);
		flow.put("approvalStatus", "PENDING");
		flow.put("approverComment", null);
		flow.put("workflowStage", 1);
		flow.put("sendDocumentTo", null);
		flow.put("flowStatus", "IN_PROGRESS");
		flow.put("isLatest", "Y");
		workflows.put(documentId, flow);
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("documentFlowId", flow.get("documentFlowId"));
		response.put("documentId", documentId);
		response.put("flowStatus", flow.get("flowStatus"));
		response.put("message", "Workflow created");
		send(ex, 200, json(response));
	}

	/** GET /approval_workflow_service/by-document-id/{documentId}: the document id may hold slashes. */
	private static void byDocumentId(HttpExchange ex) throws IOException {
		String documentId = ex.getRequestURI().getPath().substring((WORKFLOW + "/by-document-id/").length());
		Map<String, Object> flow = workflows.get(documentId);
		if (flow == null) {
			send(ex, 404, "{\"message\":\"No workflow for " + escape(documentId) + "\"}");
			return;
		}
		send(ex, 200, json(flow));
	}

	/** Reads the top-level string, number, boolean and null fields of a flat JSON object. */
	private static Map<String, String> parse(String body) {
		Map<String, String> fields = new LinkedHashMap<>();
		Matcher m = FIELD.matcher(body);
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1")
					: "null".equals(m.group(3)) ? null : m.group(3);
			fields.put(m.group(1), value);
		}
		return fields;
	}

	private static String json(Map<String, Object> fields) {
		StringBuilder sb = new StringBuilder("{");
		fields.forEach((k, v) -> {
			sb.append(sb.length() > 1 ? "," : "").append('"').append(k).append("\":");
			sb.append(v == null || v instanceof Number ? String.valueOf(v) : "\"" + escape(v.toString()) + "\"");
		});
		return sb.append('}').toString();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
