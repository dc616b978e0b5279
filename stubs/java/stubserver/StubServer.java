/*
 * Handlers registered in start() read request bodies through readJson, which logs each path into
 * requests, and answer through sendJson or send, where an empty body is sent with length -1 so
 * that no body follows. data(name) parses each file on first use and keeps it under the class lock
 * until reset(). The /files/ context looks up only the last segment of the path in
 * stubs/data/files, and answers 404 when no such file exists.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A replacement for the app's servers (the club SNS endpoints, the story endpoints and the file
 * server), on the JDK's HTTP server at 127.0.0.1 and the port that the app's address settings
 * (src/main/assets/address.properties) give. Its data is the JSON of stubs/data, held in memory:
 * requests really filter, page and store, and a test may change the data in-process.
 * Run it alone with: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer
 */
public class StubServer {
	private static HttpServer server;
	private static final Map<String, JsonObject> data = new HashMap<String, JsonObject>();
	/**
	 * The paths of the requests answered, in order, for a look at what the app sent.
	 */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server listening on 127.0.0.1:" + port());
	}

	/**
	 * Starts the server in this process, once; a second call does nothing.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		SnsHandler.register(server);
		StoryHandler.register(server);
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(dataDir(), "files/" + new File(exchange.getRequestURI().getPath()).getName());
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, new byte[0]);
				}
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * The port of the SNS address in the app's settings.
	 */
	public static int port() throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(new File(projectDir(), "src/main/assets/address.properties"));
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return URI.create(p.getProperty("SNSAddress")).getPort();
	}

	static File projectDir() {
		return new File(System.getProperty("user.dir"));
	}

	static File dataDir() {
		return new File(projectDir(), "stubs/data");
	}

	/**
	 * The data of stubs/data/NAME.json, read once and then kept, changes and all.
	 */
	public static synchronized JsonObject data(String name) {
		JsonObject json = data.get(name);
		if (json == null) {
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dataDir(), name + ".json")), "UTF-8");
				try {
					json = JsonParser.parseReader(reader).getAsJsonObject();
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			data.put(name, json);
		}
		return json;
	}

	/**
	 * Forgets all changes: the next data(name) reads the files again.
	 */
	public static synchronized void reset() {
		data.clear();
	}

	static JsonObject readJson(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestURI().getPath());
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		String text = body.toString("UTF-8");
		return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
	}

	static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, 200, json.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The millis of a "/Date(millis)/" value; 0 for a missing one.
	 */
	static long millis(JsonElement date) {
		if (date == null || date.isJsonNull()) {
			return 0;
		}
		Matcher m = Pattern.compile("-?\\d+").matcher(date.getAsString());
		return m.find() ? Long.parseLong(m.group()) : 0;
	}

	static String date(long millis) {
		return "/Date(" + millis + ")/";
	}
}
