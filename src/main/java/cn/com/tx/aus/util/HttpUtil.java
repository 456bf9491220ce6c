/*
 * Sends form fields by POST, either URL-encoded or as multipart/form-data with one file, through
 * open, which sets timeouts and content type, and answer, which reads the body and disconnects.
 * Any exception while building, sending or reading is caught in post and becomes null, as does a
 * non-200 status, so callers cannot tell a network failure from a server error.
 */
package cn.com.tx.aus.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POSTs to the server and answers the body as UTF-8 text, or null when the call fails (an
 * exception or a status other than 200). Fields with a null value are left out.
 */
public class HttpUtil {

	private static final String BOUNDARY = "----AusFormBoundary7MA4YWxk";

	public static String post(String uri, Map<String, String> map) {
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (e.getValue() != null) {
					// Key and value are both URL-encoded as UTF-8 and joined with &, so {a: "x y",
					// b: null} gives "a=x+y".
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(uri, "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			return answer(conn);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * multipart/form-data: the fields, then the file as the part named "file".
	 */
	public static String post(String uri, Map<String, String> map, File file) {
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (e.getValue() != null) {
					// Each field is its own part, written before the file, with its value as raw
					// UTF-8 text.
					sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey())
							.append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
				}
			}
			sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			HttpURLConnection conn = open(uri, "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			// The closing boundary ends with -- so the server knows no part follows the file.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return answer(conn);
		} catch (Exception e) {
			return null;
		}
	}

	private static HttpURLConnection open(String uri, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		// Connecting waits at most 10 s and each read 30 s; a timeout surfaces as an exception and
		// post returns null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private static String answer(HttpURLConnection conn) throws Exception {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on every path, including the non-200 return and a failed read.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		// Copies until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}

}
