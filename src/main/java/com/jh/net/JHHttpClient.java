/*
 * Sends one JSON POST per call over HttpURLConnection and reads the whole answer into a UTF-8
 * string.
 */
package com.jh.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the servers.
 */
public class JHHttpClient {

	/**
	 * POSTs the JSON body and returns the answer's body; an error status or an I/O failure throws.
	 */
	public String request(String url, String jsonBody) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows ten seconds to connect and twenty to read. Going past either limit comes out
			// as an IOException from the calls below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(jsonBody.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Only a 2xx status passes. A 404, for example, throws "HTTP 404 from" plus the URL,
			// and the body is not read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every throw, so the connection is released either way.
			conn.disconnect();
		}
	}
}
