/*
 * Stand-in for the CRM backend that the app reaches through its base-URL preference: a small
 * server on 127.0.0.1 with the two routes the app posts to.
 *   POST /getUrlForMobileWebApp/  {"user_id":..,"Token":..} -> {"status":"Success","url":..}
 *   POST /UpdateAllEditedSpancop/ {"vals":[..]}             -> [{"cp_key":..,"status":"success"},..]
 * Run: mvn -q compile exec:java -Dexec.mainClass=crmstub.CrmBackendStub -Dexec.classpathScope=compile -Dexec.args=8085
 */
package crmstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrmBackendStub {

	/** The product targets received, by cp_key; a later upload of the same cp_key replaces it. */
	public static final Map<String, JSONObject> spancops = new ConcurrentHashMap<String, JSONObject>();

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/getUrlForMobileWebApp/", new JsonHandler() {
			String answer(HttpExchange exchange, JSONObject body) throws JSONException {
				String user = body.optString("user_id", "");
				if (user.isEmpty() || body.optString("Token", "").isEmpty()) {
					return new JSONObject().put("status", "Failure").put("message", "user_id and Token are required").toString();
				}
				InetSocketAddress self = exchange.getLocalAddress();
				String url = "http://" + self.getAddress().getHostAddress() + ":" + self.getPort() + "/mobileWebApp/?user_id="
						+ URLEncoder.encode(user, StandardCharsets.UTF_8);
				return new JSONObject().put("status", "Success").put("url", url).toString();
			}
		});
		server.createContext("/UpdateAllEditedSpancop/", new JsonHandler() {
			String answer(HttpExchange exchange, JSONObject body) throws JSONException {
				JSONArray vals = body.getJSONArray("vals");
				JSONArray answer = new JSONArray();
				for (int i = 0; i < vals.length(); i++) {
					JSONObject row = vals.getJSONObject(i);
					String cpKey = row.getString("cp_key");
					spancops.put(cpKey, row);
					answer.put(new JSONObject().put("cp_key", cpKey).put("status", "success"));
				}
				return answer.toString();
			}
		});
		server.start();
		return server;
	}

	/** Reads a JSON body from a POST and answers JSON; a body that is not the JSON asked for gets 400. */
	private abstract static class JsonHandler implements HttpHandler {
		abstract String answer(HttpExchange exchange, JSONObject body) throws JSONException;

		public void handle(HttpExchange exchange) throws IOException {
			int status = 200;
			String response;
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				response = "{\"status\":\"Failure\",\"message\":\"POST only\"}";
			} else {
				try {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					response = answer(exchange, new JSONObject(body));
				} catch (JSONException e) {
					status = 400;
					response = "{\"status\":\"Failure\",\"message\":" + JSONObject.quote(e.getMessage()) + "}";
				}
			}
			byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("CRM backend stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
