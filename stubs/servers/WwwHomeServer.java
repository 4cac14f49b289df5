// Stand-in for the host's two servers (wwwhome_app and wwwhome_data), which can't be had: serves
// the bookshelf and the book files from a folder that the run or test provides, on 127.0.0.1.
//   <root>/users/<uid>.lst      the user's shelf: one book id a line
//   <root>/books/<id>/<id>.zip  the book package; <id>.md5 is computed from it
//   <root>/books/<id>/cover.jpg the cover
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class WwwHomeServer {
	static final String[] COLUMNS = {"bsid", "gid", "baseImage", "bookPath", "abbr"};
	final File root;
	final HttpServer server;

	public WwwHomeServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/service", this::service);
		server.createContext("/data/", this::data);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The settings that point the app at this server. */
	public String settings() {
		return "wwwhome_app=http://127.0.0.1:" + port() + "/app/service\n"
				+ "wwwhome_data=http://127.0.0.1:" + port() + "/data/\n"
				+ "server_data=127.0.0.1:" + port() + "\nserver_app=127.0.0.1:" + port() + "\n";
	}

	void service(HttpExchange ex) throws IOException {
		String reply;
		try (InputStream in = ex.getRequestBody()) {
			JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			reply = request.getJSONObject("Para").getString("Data").equals("Bookshelf_Get")
					? bookshelf(request.getString("UID")).toString()
					: new JSONObject().put("Return", "1002010").toString();
		} catch (Exception e) {
			reply = "{\"Return\":\"1002010\"}";
		}
		send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	JSONObject bookshelf(String uid) throws Exception {
		File list = new File(root, "users/" + uid + ".lst");
		if (!list.exists()) return new JSONObject().put("Return", "1002025").put("UID", uid);
		JSONArray data = new JSONArray();
		int rows = 0;
		for (String id : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
			id = id.trim();
			if (id.isEmpty() || !new File(root, "books/" + id + "/" + id + ".zip").exists()) continue;
			data.put("bs" + id).put(id).put("books/" + id + "/cover.jpg").put("books/" + id + "/" + id + ".book").put(id);
			rows++;
		}
		JSONObject para = new JSONObject().put("Rows", "" + rows).put("Columns", "" + COLUMNS.length)
				.put("ColumnName", new JSONArray(COLUMNS)).put("Data", data);
		return new JSONObject().put("Return", "0").put("UID", uid).put("Para", para);
	}

	void data(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/data/".length());
		File file = new File(root, path).getCanonicalFile();
		if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
			send(ex, 403, new byte[0]);
			return;
		}
		if (path.endsWith(".md5")) {
			File zip = new File(file.getPath().replaceAll("\\.md5$", ".zip"));
			if (zip.exists()) {
				send(ex, 200, md5(zip).getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		if (!file.isFile()) {
			send(ex, 404, new byte[0]);
			return;
		}
		long start = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		// Only the first byte position of the Range header is read, so "bytes=100-199" still
		// returns everything from byte 100 to the end of the file. The 206 answer then goes out
		// without the Content-Range header that HTTP requires on a single-range partial response,
		// and a start past the end gives an empty 206 where HTTP servers answer 416.
		if (range != null && range.startsWith("bytes=")) start = Long.parseLong(range.substring(6, range.indexOf('-')));
		byte[] body = new byte[(int) (file.length() - Math.min(start, file.length()))];
		try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
			f.seek(file.length() - body.length);
			f.readFully(body);
		}
		send(ex, range != null ? 206 : 200, body);
	}

	static String md5(File file) throws IOException {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
