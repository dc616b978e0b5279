package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The club SNS endpoints: the categories and the associations of an app changed after the
 * request's DateTime, valid and invalid ones, with Data the newest change time. Data:
 * stubs/data/sns.json, each entry with its AppId and its ModifiedTime in millis, a club's icon
 * as its path on this server.
 */
class SnsHandler implements HttpHandler {
	private final String list;

	private SnsHandler(String list) {
		this.list = list;
	}

	static void register(HttpServer server) {
		server.createContext("/Pelmedor.AMP.SNS.SV.ClassificationQuerySV.svc/GetCategoryList", new SnsHandler("categories"));
		server.createContext("/Pelmedor.AMP.SNS.SV.AssociationQuerySV.svc/GetAssociations", new SnsHandler("associations"));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonObject req = StubServer.readJson(exchange);
		String appId = req.get("AppId").getAsString();
		long after = StubServer.millis(req.get("DateTime"));
		JsonArray content = new JsonArray();
		long newest = after;
		synchronized (StubServer.class) {
			for (JsonElement e : StubServer.data("sns").getAsJsonArray(list)) {
				JsonObject entry = e.getAsJsonObject();
				long modified = entry.get("ModifiedTime").getAsLong();
				if (appId.equals(entry.get("AppId").getAsString()) && modified > after) {
					JsonObject copy = entry.deepCopy();
					// The data names the icons by their path on this server's /files/.
					if (copy.has("Icon") && copy.get("Icon").isJsonPrimitive()) {
						copy.addProperty("Icon", "http://127.0.0.1:" + StubServer.port() + "/" + copy.get("Icon").getAsString());
					}
					content.add(copy);
					newest = Math.max(newest, modified);
				}
			}
		}
		JsonObject res = new JsonObject();
		res.add("Content", content);
		res.addProperty("Data", StubServer.date(newest));
		StubServer.sendJson(exchange, res);
	}
}
