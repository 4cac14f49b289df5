// Stand-in for the point-reading SDK's servers (init, book list, download info, entitlements,
// action logs, book files, follow-read recordings, note labels), which can't be had: serves them
// from a folder that the run or test makes, on 127.0.0.1.
//   <root>/apps.properties        appid=secret of each app that may init
//   <root>/books/<id>/info.json   the book's entry in the list (fileName, resName, showName,
//                                 secretKey, useOld, group); every other file under books/ is served
//   <root>/zips/<id>.zip          the book's resource package; its MD5 is computed
//   <root>/books/<id>/<module>_all.zip   a new book's module, also under the module folders' paths
// Nothing is bought until the test calls buy(). Recordings and labels are kept as they are saved.
package nsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NsServer {
	final File root;
	final HttpServer server;
	/** Signed-in users (uid) and their session tokens. */
	final Map<String, String> sessions = new HashMap<>();
	/** Products each user bought: uid -> product -> deadline. */
	final Map<String, Map<String, Date>> purchases = new HashMap<>();
	/** The action logs received, one map of form fields each. */
	public final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
	/** Follow-read results saved: user (ssoId) + sentence (resourceId) -> result. */
	final Map<String, JSONObject> recordings = new HashMap<>();
	/** Note labels saved: user (ssoId) + book -> labels. */
	final Map<String, JSONArray> labels = new HashMap<>();

	public NsServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sdk/", this::sdk);
		server.createContext("/api/ebook/digital/", this::sdk);
		server.createContext("/books/", ex -> file(ex, new File(root, ex.getRequestURI().getPath())));
		server.createContext("/zips/", ex -> file(ex, new File(root, ex.getRequestURI().getPath())));
		// The new-book modules (<module>_all.zip, wordModule.zip) of each environment's folder, from the book folder
		for (String env : new String[]{"/digitalBookEncrypt/", "/digitalZipEncryptStag/", "/digitalZipEncrypt/"}) {
			server.createContext(env, ex -> file(ex, new File(root, "books/" + ex.getRequestURI().getPath().substring(env.length()))));
		}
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
		return "ns_server=http://127.0.0.1:" + port() + "\n";
	}

	/** A purchase that only a test makes: the user owns the product until the deadline. */
	public synchronized void buy(String uid, String product, Date deadline) {
		purchases.computeIfAbsent(uid, k -> new TreeMap<>()).put(product, deadline);
	}

	synchronized void sdk(HttpExchange ex) throws IOException {
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		JSONObject reply;
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				try (InputStream in = ex.getRequestBody()) {
					String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					// The follow-read and label calls post JSON
					if (body.startsWith("{")) {
						JSONObject json = new JSONObject(body);
						for (String key : json.keySet()) {
							q.put(key, String.valueOf(json.get(key)));
						}
					} else {
						q.putAll(params(body));
					}
				}
			}
			String call = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
			if (call.equals("init")) {
				reply = init(q);
			} else if (call.equals("log")) {
				logs.add(q);
				reply = ok();
			} else if (!sessions.containsKey(q.getOrDefault("uid", q.get("userId")))) {
				reply = new JSONObject().put("code", 100003).put("msg", "登录失效");
			} else if (call.equals("logout")) {
				sessions.remove(q.get("uid"));
				reply = ok();
			} else if (call.equals("booklist")) {
				reply = ok().put("data", bookList());
			} else if (call.equals("downloadinfo")) {
				reply = downloadInfo(q.get("uid"), q.get("bookId"));
			} else if (call.equals("mybooks")) {
				reply = myBooks(q.get("uid"));
			} else if (call.equals("follow_read/audio/save")) {
				recordings.put(q.get("ssoId") + "/" + q.get("resourceId"), new JSONObject(q.get("content")));
				reply = ok().put("success", true);
			} else if (call.equals("follow_read/audio/query")) {
				JSONObject content = recordings.get(q.get("ssoId") + "/" + q.get("resourceId"));
				reply = ok().put("success", true).put("data", content == null ? null : new JSONObject().put("content", content));
			} else if (call.equals("textbook/v1/label/list")) {
				reply = ok().put("success", true).put("data", labels.getOrDefault(q.get("ssoId") + "/" + q.get("bookId"), new JSONArray()));
			} else if (call.equals("textbook/v1/label/upsert")) {
				upsertLabel(q);
				reply = ok().put("success", true);
			} else {
				send(ex, 404, "no such call".getBytes(StandardCharsets.UTF_8));
				return;
			}
		} catch (Exception e) {
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("code", 0);
	}

	/** A label with the request's id is changed; otherwise the page gets a new one. */
	void upsertLabel(Map<String, String> q) throws Exception {
		JSONArray book = labels.computeIfAbsent(q.get("ssoId") + "/" + q.get("bookId"), k -> new JSONArray());
		JSONObject label = null;
		for (int i = 0; i < book.length(); i++) {
			if (book.getJSONObject(i).getString("id").equals(q.get("id"))) {
				label = book.getJSONObject(i);
			}
		}
		if (label == null) {
			label = new JSONObject().put("id", UUID.randomUUID().toString());
			book.put(label);
		}
		label.put("page_id", q.get("pageId")).put("user_local_id", q.get("userLocalId"))
				.put("label_content", q.get("labelContent")).put("label_content_simple", q.get("labelContentSimple"));
	}

	/** Checks the request's HMAC-SHA1 signature of "POST/sdk/init" + timestamp with the app's secret. */
	JSONObject init(Map<String, String> q) throws Exception {
		Properties apps = new Properties();
		File file = new File(root, "apps.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				apps.load(in);
			}
		}
		String secret = apps.getProperty(String.valueOf(q.get("appid")));
		if (secret == null) {
			return new JSONObject().put("code", 10002).put("msg", "应用不存在");
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String sign = Base64.getEncoder().encodeToString(mac.doFinal(("POST/sdk/init" + q.get("timestamp")).getBytes(StandardCharsets.UTF_8)));
		if (!sign.equals(q.get("sign"))) {
			return new JSONObject().put("code", 10001).put("msg", "签名错误");
		}
		String uid = q.get("uid");
		String token = UUID.randomUUID().toString();
		sessions.put(uid, token);
		return ok().put("data", new JSONObject().put("userId", uid).put("appIdRes", q.get("appid"))
				.put("appKeyRes", md5((q.get("appid") + secret).getBytes(StandardCharsets.UTF_8))).put("obsToken", token));
	}

	/** The books of the folder, grouped by their info's "group". */
	JSONArray bookList() throws Exception {
		Map<String, JSONArray> groups = new TreeMap<>();
		File[] books = new File(root, "books").listFiles();
		if (books != null) {
			for (File book : books) {
				File info = new File(book, "info.json");
				if (info.exists()) {
					JSONObject detail = new JSONObject(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8));
					groups.computeIfAbsent(detail.optString("group", ""), k -> new JSONArray()).put(detail);
				}
			}
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
			data.put(new JSONObject().put("name", group.getKey()).put("items", group.getValue()));
		}
		return data;
	}

	JSONObject downloadInfo(String uid, String bookId) throws Exception {
		File info = new File(root, "books/" + bookId + "/info.json");
		if (bookId == null || !info.exists()) {
			return new JSONObject().put("code", 2001).put("msg", "该书籍【" + bookId + "】不存在");
		}
		JSONObject detail = new JSONObject(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8));
		File zip = new File(root, "zips/" + bookId + ".zip");
		boolean bought = owns(uid, bookId);
		JSONObject reply = ok().put("bookId", bookId).put("secretKey", detail.optString("secretKey"))
				.put("buyBook", bought).put("buyAudio", bought).put("buyVideo", bought);
		if (zip.exists()) {
			reply.put("zipUrl", "http://127.0.0.1:" + port() + "/zips/" + bookId + ".zip")
					.put("messageDigest", md5(Files.readAllBytes(zip.toPath())));
		}
		return reply;
	}

	boolean owns(String uid, String bookId) {
		Map<String, Date> bought = purchases.getOrDefault(uid, new HashMap<>());
		Date now = new Date();
		for (Map.Entry<String, Date> product : bought.entrySet()) {
			if (product.getKey().contains(bookId) && product.getValue().after(now)) {
				return true;
			}
		}
		return false;
	}

	JSONObject myBooks(String uid) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONArray products = new JSONArray();
		for (Map.Entry<String, Date> product : purchases.getOrDefault(uid, new HashMap<>()).entrySet()) {
			products.put(new JSONObject().put("puduct", product.getKey()).put("deadline", format.format(product.getValue())));
		}
		// Every study module and point-reading function is switched on for the app; no module is free
		return ok().put("date", format.format(new Date())).put("products", products).put("defaultX", new JSONArray("[0,0,0,0,0,0]"))
				.put("visiable", new JSONArray("[1,1,1,1,1,1]")).put("readvisiable", new JSONArray("[1,1,1,1]"));
	}

	static String md5(byte[] data) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static Map<String, String> params(String query) {
		Map<String, String> q = new HashMap<>();
		if (query == null) {
			return q;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	void file(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, Files.readAllBytes(file.toPath()));
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
