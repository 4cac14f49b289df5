// Stand-in for the textbook reader's servers (the jxw-sdk-web/saas API, its file hosts and the analytics collector), which can't be had: a small HTTP server on 127.0.0.1 that answers the calls the reader's jobs make from a data folder.
package textbookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data folder:
 * <pre>
 * users.json            {"userId": {"org_ids": "o1,o2", "role": "2", "rkxd": "2", "books": ["bookId"], "android": [blocked functions]}}
 * textbook/ID.json      {"textbook": {...}, "preview": "...", "chapterList": [...], "resList": [...], "answers": [...], "activationCodes": [...], "voiceResList": [...], "embedded": [...]}
 * static_cascade.json   the filter metadata ({"data": {"static_metadata": ..., "cascade_metadata": ...}})
 * constants.json        named constants by id ({"1014": {"name": "...", "content": "[id-label|...]"}})
 * files/...             the file host: pub_cloud/53/ID/ID.pdf, pub_cloud/30/ID/SECTION.zip, pub_cloud/41/ID/ID.zip, uploads
 * </pre>
 * Requests are checked as the client signs them: clientId, sign = md5("appId=..&secretKey=" + secret),
 * and a live access_token on every call but the token call.
 */
public class TextbookServer {
    public static final String SUCCESS = "500110";
    public static final String TOKEN_EXPIRED = "501095";
    /** the token's user is no longer on the users list */
    public static final String UNAUTHORIZED = "500404";

    public final File root;
    public final String clientId;
    public final String secretKey;
    public final HttpServer server;
    /** access token → user id */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** user id → books saved for the user (tbuser) */
    public final Map<String, List<String>> userBooks = new ConcurrentHashMap<>();
    /** user id → saved resources and notes (resuser) */
    public final Map<String, List<JsonObject>> userResources = new ConcurrentHashMap<>();
    /** user id → books the user activated with a code */
    public final Map<String, List<String>> activated = new ConcurrentHashMap<>();
    /** analytics lines received by the collector */
    public final List<String> collected = new CopyOnWriteArrayList<>();
    public long tokenLifeMillis = 2 * 3600 * 1000L;
    /** the file hosts' service type: 0 plain HTTP; 5 (CDN over HTTPS) has files reached through signed addresses (rss/urlSignature.do) */
    public int fileServiceType = 0;
    /** the library's catalogue and its filters, which a logged-out user browses too */
    static final List<String> CATALOGUE = java.util.Arrays.asList("textbook/query.json", "textbook/detail.json", "constant/static_cascade.json");

    public TextbookServer(File root, String clientId, String secretKey) throws IOException {
        this.root = root;
        this.clientId = clientId;
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes every issued token stale, as when it runs out on the server. */
    public void expireTokens() {
        tokens.clear();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/upload")) {
                upload(ex, body);
                return;
            }
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/data_collect/")) {
                send(ex, 200, collect(path, params).toString());
                return;
            }
            if (path.startsWith("/jxw-web-process/model/")) {
                // the review server: unsigned, but the token must be live
                String user = params.get("access_token") == null ? null : tokens.get(params.get("access_token"));
                send(ex, 200, (user == null ? status(TOKEN_EXPIRED, "令牌已过期") : review(path.substring("/jxw-web-process/model/".length()), user, params)).toString());
                return;
            }
            if (!path.startsWith("/jxw-sdk-web/saas/")) {
                send(ex, 404, "{}");
                return;
            }
            String api = path.substring("/jxw-sdk-web/saas/".length());
            if (!clientId.equals(params.get("clientId")) || params.get("appId") == null
                    || !md5("appId=" + params.get("appId") + "&secretKey=" + secretKey).equals(params.get("sign"))) {
                send(ex, 403, status("500403", "签名错误").toString());
                return;
            }
            if (api.equals("auth/accessToken.json")) {
                send(ex, 200, accessToken(params.get("userId")).toString());
                return;
            }
            String user = params.get("access_token") == null ? null : tokens.get(params.get("access_token"));
            if (user == null && !api.equals("auth/getDevice.json") && !CATALOGUE.contains(api)) {
                send(ex, 200, status(TOKEN_EXPIRED, "令牌已过期").toString());
                return;
            }
            if (user != null && !JsonParser.parseString(read("users.json")).getAsJsonObject().has(user)) {
                send(ex, 200, status(UNAUTHORIZED, "未授权").toString());
                return;
            }
            // textbook reader tools: a signed file address; signType 1 leads to the file, 0 answers where it is
            if (api.equals("rss/urlSignature.do") && "1".equals(params.get("signType"))) {
                ex.getResponseHeaders().add("Location", baseUrl() + "files/" + params.get("fileName").replaceFirst("^/", ""));
                send(ex, 302, "");
                return;
            }
            send(ex, 200, api(api, user, params).toString());
        } catch (Exception e) {
            send(ex, 500, status("500500", String.valueOf(e)).toString());
        }
    }

    JsonElement api(String api, String user, Map<String, String> params) throws IOException {
        switch (api) {
            case "auth/getDevice.json": {
                JsonObject o = status(SUCCESS, "");
                o.add("dataMap", device(null));
                return o;
            }
            case "tbuser/save.json": {
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                boolean owned = owns(user, params.get("textbookId"));
                o.addProperty("returnFlag", owned ? 1 : 0);
                if (owned && !books(user).contains(params.get("textbookId"))) {
                    books(user).add(params.get("textbookId"));
                }
                return o;
            }
            case "tbuser/userlist.json":
            case "tbuser/removelist.json": {
                if (api.startsWith("tbuser/remove")) {
                    books(user).remove(params.get("bid"));
                }
                JsonObject o = status(SUCCESS, "");
                JsonArray list = new JsonArray();
                for (String id : books(user)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("tb_id", id);
                    cloudRecord(r, catalogueEntry(user, id));
                    list.add(r);
                }
                o.add("dataList", list);
                return o;
            }
            case "textbook/tById.json": {
                JsonObject book = textbook(params.get("id"));
                if (book == null) {
                    return status("500400", "教材不存在");
                }
                JsonObject o = new JsonObject();
                o.add("textbook", book.get("textbook"));
                o.add("chapterList", book.has("chapterList") ? book.get("chapterList") : new JsonArray());
                o.add("preview", book.get("preview"));
                JsonObject mobile = new JsonObject();
                String pdf = "pub_cloud/53/" + params.get("id") + "/" + params.get("id") + ".pdf";
                mobile.addProperty("path", pdf);
                mobile.addProperty("size", new File(root, "files/" + pdf).length());
                o.add("fileMobie", mobile);
                return o;
            }
            case "tb3/textbook/tbRes.json":
            case "tb3/resource/getExaminationList.json": {
                String id = params.containsKey("id") ? params.get("id") : params.get("tb_id");
                JsonObject book = textbook(id);
                String key = api.startsWith("tb3/textbook") ? "resList" : "answers";
                JsonObject o = status(SUCCESS, "");
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                JsonElement list = book != null && book.has(key) ? book.get(key) : new JsonArray();
                o.add(key.equals("answers") ? "dataList" : "resList", list);
                return o;
            }
            case "textbook/check_tbrenew.json": {
                JsonObject o = status(SUCCESS, "");
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(params.get("tb_list")).getAsJsonArray()) {
                    JsonObject asked = e.getAsJsonObject();
                    String id = asked.has("tb_id") ? asked.get("tb_id").getAsString() : asked.get("bookId").getAsString();
                    JsonObject book = textbook(id);
                    int version = asked.has("tb_version") ? asked.get("tb_version").getAsInt() : asked.get("tbVersion").getAsInt();
                    JsonObject r = new JsonObject();
                    r.addProperty("tb_id", id);
                    r.addProperty("renew", book != null && book.getAsJsonObject("textbook").get("tb_version").getAsInt() > version);
                    out.add(r);
                }
                o.add("tb_list", out);
                return o;
            }
            case "textbook/activeBook.json": {
                JsonObject book = textbook(params.get("tb_id"));
                if (book == null || !book.has("activationCodes")
                        || !book.getAsJsonArray("activationCodes").contains(new JsonPrimitive(String.valueOf(params.get("code"))))) {
                    return status("500400", "激活码无效");
                }
                activated.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(params.get("tb_id"));
                return status(SUCCESS, "激活成功");
            }
            case "textbook/tbrenew.json": {
                JsonObject book = textbook(params.get("tb_id"));
                if (book == null) {
                    return status("500400", "教材不存在");
                }
                JsonObject tb = book.getAsJsonObject("textbook");
                JsonObject map = new JsonObject();
                map.add("tb_version", tb.get("tb_version"));
                map.add("res_version", tb.get("res_version"));
                map.add("ex_rely", tb.get("ex_rely"));
                // the resources of the chapters the client holds
                JsonArray list = new JsonArray();
                List<String> chapters = java.util.Arrays.asList(params.getOrDefault("chapter_ids", "").split(","));
                for (JsonElement e : book.has("resList") ? book.getAsJsonArray("resList") : new JsonArray()) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    if (r.has("section_id") && chapters.contains(r.get("section_id").getAsString())) {
                        r.addProperty("file_size", String.valueOf(new File(root, "files/" + r.get("file_path").getAsString()).length()));
                        list.add(r);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                o.add("tb_map", map);
                o.add("res_list", list);
                return o;
            }
            case "constant/static_cascade.json":
                return JsonParser.parseString(read("static_cascade.json"));
            case "resuser/save.json": {
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                JsonArray results = new JsonArray();
                for (JsonElement e : JsonParser.parseString(params.get("resList")).getAsJsonArray()) {
                    JsonObject res = e.getAsJsonObject();
                    String id = res.has("id") && !res.get("id").getAsString().isEmpty() ? res.get("id").getAsString() : UUID.randomUUID().toString();
                    res.addProperty("id", id);
                    res.addProperty("user_id", user);
                    if (!res.has("pvt_biz_type") && params.containsKey("pvt_biz_type")) {
                        res.addProperty("pvt_biz_type", params.get("pvt_biz_type"));
                    }
                    List<JsonObject> list = resources(user);
                    list.removeIf(r -> id.equals(r.get("id").getAsString()));
                    list.add(res);
                    JsonObject r = new JsonObject();
                    r.addProperty("id", id);
                    results.add(r);
                }
                o.add("listResult", results);
                return o;
            }
            // reading screen's own resources: a user's resource or note removed by its id
            case "resuser/remove.json": {
                JsonObject o = new JsonObject();
                boolean removed = resources(user).removeIf(r -> r.get("id").getAsString().equals(params.get("id")));
                o.addProperty("_APP_RESULT_OPT_CODE", removed ? 110 : 404);
                return o;
            }
            case "resuser/list.json": {
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                JsonArray list = new JsonArray();
                for (JsonObject r : resources(user)) {
                    if (matches(r, "tb_id", params.get("tbId")) && matches(r, "pvt_biz_type", params.get("pvt_biz_type"))) {
                        list.add(r);
                    }
                }
                o.add("resList", list);
                return o;
            }
            case "rss/urlSignature.do": {
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                o.addProperty("RESULT_URL", baseUrl() + "files/" + params.get("fileName").replaceFirst("^/", ""));
                return o;
            }
            // textbook reader tools: the book's dynamic resources ("screenshots" in its file), by page and type
            case "tb3/textbook/screenshot.json": {
                JsonObject book = textbook(params.get("tb_id"));
                JsonArray list = new JsonArray();
                for (JsonElement e : book != null && book.has("screenshots") ? book.getAsJsonArray("screenshots") : new JsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    if (matches(r, "ex_page", emptyToNull(params.get("ex_page"))) && matches(r, "type", emptyToNull(params.get("type")))) {
                        list.add(r);
                    }
                }
                JsonObject o = status(SUCCESS, "");
                o.add("dataList", list);
                return o;
            }
            // shelf screens: the library's pages, filtered as asked, and one book's details; show is
            // 1 for a book the user owns or activated, 2 for one that takes an activation code, else 0
            case "textbook/query.json": {
                List<JsonObject> found = new ArrayList<>();
                for (String id : bookIds()) {
                    JsonObject tb = catalogueEntry(user, id);
                    if (filterMatches(tb, "publisher", params.get("publisher")) && filterMatches(tb, "rkxd", params.get("rkxd"))
                            && filterMatches(tb, "zxxkc", params.get("zxxkc"))) {
                        found.add(tb);
                    }
                }
                int size = Integer.parseInt(params.getOrDefault("pagesize", "24"));
                int from = Math.min(found.size(), (Integer.parseInt(params.getOrDefault("pageno", "1")) - 1) * size);
                JsonArray list = new JsonArray();
                for (JsonObject tb : found.subList(from, Math.min(found.size(), from + size))) {
                    JsonObject item = new JsonObject();
                    item.add("id", tb.get("id"));
                    item.add("name", tb.get("name"));
                    item.add("show_name", tb.get("show_name"));
                    item.add("cover_img_url", tb.get("cover_img_url"));
                    item.add("detail", tb);
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", String.valueOf(found.size()));
                data.add("list", list);
                JsonObject o = new JsonObject();
                o.addProperty("errno", "0");
                o.add("data", data);
                return o;
            }
            case "textbook/detail.json": {
                JsonObject o = new JsonObject();
                o.addProperty("errno", "0");
                o.add("data", catalogueEntry(user, params.get("id")));
                return o;
            }
            // evaluation screens: the book's chapters with their voice resources ("voiceResList", by section_id)
            case "resource/seByChapter.json": {
                JsonObject book = textbook(params.get("id"));
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", book == null ? "400" : "110");
                JsonArray chapters = new JsonArray();
                for (JsonElement e : book != null && book.has("chapterList") ? book.getAsJsonArray("chapterList") : new JsonArray()) {
                    JsonObject chapter = e.getAsJsonObject().deepCopy();
                    JsonArray voices = new JsonArray();
                    for (JsonElement v : book.has("voiceResList") ? book.getAsJsonArray("voiceResList") : new JsonArray()) {
                        if (chapter.get("id").equals(v.getAsJsonObject().get("section_id"))) {
                            voices.add(v);
                        }
                    }
                    if (voices.size() > 0) {
                        chapter.add("voice_res_list", voices);
                        chapters.add(chapter);
                    }
                }
                o.add("chapterList", chapters);
                return o;
            }
            // shelf screens: the resource search over the books' embedded resources (type, title, grade, chapter),
            // one resource's details, and the constants that name the resource types
            case "tb3/resource/getEmbeddedResourceList.json": {
                List<JsonObject> found = new ArrayList<>();
                for (String id : bookIds()) {
                    JsonObject book = textbook(id);
                    if (!book.has("embedded") || !filterMatches(book.getAsJsonObject("textbook"), "rkxd", params.get("rkxd"))) {
                        continue;
                    }
                    for (JsonElement e : book.getAsJsonArray("embedded")) {
                        JsonObject r = e.getAsJsonObject();
                        if (filterMatches(r, "dzwjlx", params.get("dzwjlx")) && filterMatches(r, "ori_tree_code", params.get("ori_tree_code"))
                                && (r.has("title") ? r.get("title").getAsString() : "").contains(params.getOrDefault("title", ""))) {
                            found.add(r);
                        }
                    }
                }
                int size = Integer.parseInt(params.getOrDefault("pagesize", "20"));
                int from = Math.min(found.size(), (Integer.parseInt(params.getOrDefault("pageno", "1")) - 1) * size);
                JsonArray list = new JsonArray();
                found.subList(from, Math.min(found.size(), from + size)).forEach(list::add);
                JsonObject o = new JsonObject();
                o.addProperty("_APP_RESULT_OPT_CODE", 110);
                o.addProperty("totalpage", (found.size() + size - 1) / size);
                o.add("resList", list);
                return o;
            }
            case "resource/resInfo.json": {
                JsonObject o = new JsonObject();
                for (String id : bookIds()) {
                    JsonObject book = textbook(id);
                    for (JsonElement e : book.has("embedded") ? book.getAsJsonArray("embedded") : new JsonArray()) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                            o.addProperty("_APP_RESULT_OPT_CODE", 110);
                            o.add("res_info", e);
                            return o;
                        }
                    }
                }
                o.addProperty("_APP_RESULT_OPT_CODE", 404);
                o.addProperty("_APP_RESULT_OPT_INFO", "资源不存在");
                return o;
            }
            case "constant/info.json": {
                JsonObject constants = JsonParser.parseString(read("constants.json")).getAsJsonObject();
                JsonArray list = new JsonArray();
                for (String id : params.getOrDefault("ids", "").split(",")) {
                    if (constants.has(id)) {
                        JsonObject c = constants.getAsJsonObject(id).deepCopy();
                        c.addProperty("id", Integer.parseInt(id));
                        list.add(c);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("conList", list);
                return o;
            }
            default:
                return status("500400", "no such api: " + api);
        }
    }

    // textbook reader tools: the review server. A page (about_type 1) or resource (2) passes
    // through review_submit_textbook (state 1) and is refused through review_submit_question, which logs
    // the reason (state 2).
    /** "book|about_type|page or res id" → review state */
    public final Map<String, Integer> reviewStates = new ConcurrentHashMap<>();
    public final List<JsonObject> reviewLogs = new CopyOnWriteArrayList<>();

    JsonObject review(String api, String user, Map<String, String> params) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("_APP_RESULT_OPT_CODE", 110);
        String tb = params.getOrDefault("tb_id", "");
        String about = params.getOrDefault("about_type", "");
        String item = "2".equals(about) ? params.get("res_id") : params.get("page");
        switch (api) {
            case "review_submit_textbook.json":
                reviewStates.put(tb + "|" + about + "|" + item, Integer.parseInt(params.getOrDefault("state", "1")));
                o.addProperty("state", reviewStates.get(tb + "|" + about + "|" + item));
                return o;
            case "review_submit_question.json": {
                JsonObject log = new JsonObject();
                for (String key : new String[]{"tb_id", "about_type", "page", "res_id", "res_type", "agent_id", "agent_name", "attach_file_path"}) {
                    log.addProperty(key, params.get(key));
                }
                log.addProperty("id", UUID.randomUUID().toString());
                log.addProperty("question_resume", params.get("resume"));
                log.addProperty("resume", params.get("resume"));
                log.addProperty("s_creator_name", params.get("agent_name"));
                log.addProperty("s_create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                log.addProperty("state", 0);
                log.addProperty("state_name", "待解决");
                log.addProperty("review_result", 2);
                log.addProperty("review_result_name", "驳回");
                reviewLogs.add(log);
                reviewStates.put(tb + "|" + about + "|" + item, 2);
                o.addProperty("state", 2);
                return o;
            }
            case "review_log_list.json": {
                JsonArray list = new JsonArray();
                for (JsonObject log : reviewLogs) {
                    if (matches(log, "tb_id", params.get("tb_id")) && matches(log, "about_type", about)
                            && ("2".equals(about) ? matches(log, "res_id", params.get("res_id")) : matches(log, "page", params.get("page")))) {
                        list.add(log);
                    }
                }
                o.add("log_list", list);
                return o;
            }
            case "review_question_list.json": {
                int size = Integer.parseInt(params.getOrDefault("page_size", "20"));
                int from = (Integer.parseInt(params.getOrDefault("page_no", "1")) - 1) * size;
                JsonArray list = new JsonArray();
                for (JsonObject log : reviewLogs) {
                    JsonObject chapter = log.get("page").isJsonNull() ? null : chapterOf(log.get("tb_id").getAsString(), log.get("page").getAsString());
                    if (matches(log, "tb_id", params.get("tb_id")) && matches(log, "state", params.get("process_state"))
                            && (params.get("chapter_id") == null || chapter != null && params.get("chapter_id").equals(chapter.get("id").getAsString()))) {
                        JsonObject q = log.deepCopy();
                        q.addProperty("title", chapter == null ? "" : chapter.get("name").getAsString());
                        q.add("tb_name", textbook(log.get("tb_id").getAsString()).getAsJsonObject("textbook").get("name"));
                        list.add(q);
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(list.size(), from + size); i++) {
                    page.add(list.get(i));
                }
                o.add("question_list", page);
                return o;
            }
            case "review_textbook_overview.json": {
                JsonObject book = textbook(tb);
                JsonArray chapters = new JsonArray();
                for (JsonElement e : book.getAsJsonArray("chapterList")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    int start = c.get("index_s").getAsInt(), end = c.get("index_e").getAsInt();
                    List<String> notPage = new ArrayList<>(), ngPage = new ArrayList<>();
                    for (int p = start; p <= end; p++) {
                        Integer state = reviewStates.get(tb + "|1|" + p);
                        (state == null ? notPage : state == 2 ? ngPage : new ArrayList<String>()).add(String.valueOf(p));
                    }
                    JsonArray ngRes = new JsonArray();
                    int notRes = 0;
                    for (JsonElement r : book.has("resList") ? book.getAsJsonArray("resList") : new JsonArray()) {
                        JsonObject res = r.getAsJsonObject();
                        int page = res.has("page") ? res.get("page").getAsInt() : -1;
                        if (page < start || page > end) {
                            continue;
                        }
                        Integer state = reviewStates.get(tb + "|2|" + res.get("id").getAsString());
                        if (state == null) {
                            notRes++;
                        } else if (state == 2) {
                            ngRes.add(res);
                        }
                    }
                    c.addProperty("not_page", String.join(",", notPage));
                    c.addProperty("ng_page", String.join(",", ngPage));
                    c.addProperty("not_res_count", notRes);
                    c.addProperty("ng_res_count", ngRes.size());
                    c.add("ng_res", ngRes);
                    chapters.add(c);
                }
                JsonObject t = new JsonObject();
                t.addProperty("id", tb);
                t.add("chapter_list", chapters);
                JsonArray books = new JsonArray();
                books.add(t);
                o.add("textbook_list", books);
                return o;
            }
            // textbook reader page view: the review marks, the book's pages that hold resources
            // (resList entries with page, position, parent_id) with each page's and resource's review state
            case "review_textbook_info.json": {
                Map<Integer, JsonArray> pages = new java.util.TreeMap<>();
                JsonObject book = textbook(tb);
                for (JsonElement r : book.has("resList") ? book.getAsJsonArray("resList") : new JsonArray()) {
                    JsonObject res = r.getAsJsonObject().deepCopy();
                    if (res.has("page")) {
                        res.addProperty("state", reviewStates.getOrDefault(tb + "|2|" + res.get("id").getAsString(), 0));
                        pages.computeIfAbsent(res.get("page").getAsInt(), p -> new JsonArray()).add(res);
                    }
                }
                JsonArray pageList = new JsonArray();
                for (Map.Entry<Integer, JsonArray> e : pages.entrySet()) {
                    JsonObject page = new JsonObject();
                    page.addProperty("page", e.getKey());
                    page.addProperty("state", reviewStates.getOrDefault(tb + "|1|" + e.getKey(), 0));
                    page.add("res_list", e.getValue());
                    pageList.add(page);
                }
                JsonObject t = new JsonObject();
                t.addProperty("id", tb);
                t.add("page_list", pageList);
                o.add("textbook", t);
                return o;
            }
            default:
                return status("500400", "no such api: " + api);
        }
    }

    static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    JsonObject chapterOf(String tb, String page) throws IOException {
        for (JsonElement e : textbook(tb).getAsJsonArray("chapterList")) {
            JsonObject c = e.getAsJsonObject();
            int p = Integer.parseInt(page);
            if (c.get("index_s").getAsInt() <= p && p <= c.get("index_e").getAsInt()) {
                return c;
            }
        }
        return null;
    }

    JsonObject accessToken(String userId) throws IOException {
        JsonObject users = JsonParser.parseString(read("users.json")).getAsJsonObject();
        if (userId == null || !users.has(userId)) {
            return status("500400", "用户不存在");
        }
        JsonObject u = users.getAsJsonObject(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        JsonObject at = new JsonObject();
        at.addProperty("access_token", token);
        at.addProperty("user_id", userId);
        at.addProperty("client_id", clientId);
        at.addProperty("expires_time", System.currentTimeMillis() + tokenLifeMillis);
        JsonObject attr = new JsonObject();
        for (String key : new String[]{"role", "rkxd", "zxxkc", "at", "as", "rname"}) {
            if (u.has(key)) {
                attr.add(key, u.get(key));
            }
        }
        attr.add("android", u.has("android") ? u.get("android") : new JsonArray());
        at.add("userAttribute", attr);
        JsonObject dataMap = new JsonObject();
        dataMap.add("access_token", at);
        JsonObject bean = device(u.get("org_ids").getAsString());
        bean.addProperty("user_id", userId);
        dataMap.add("user_bean", bean);
        JsonObject o = status(SUCCESS, "");
        o.add("dataMap", dataMap);
        return o;
    }

    /** The device table: file hosts 10000–10004 on this server, uploads to /upload. */
    JsonObject device(String orgIds) {
        JsonObject o = new JsonObject();
        if (orgIds != null) {
            o.addProperty("org_ids", orgIds);
        }
        JsonArray group = new JsonArray();
        for (int id = 10000; id <= 10004; id++) {
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(id));
            d.addProperty("host", "127.0.0.1:" + port() + "/files");
            d.addProperty("port", port());
            d.addProperty("service_type", fileServiceType);
            d.addProperty("bucketAcl", "public");
            group.add(d);
        }
        JsonArray groups = new JsonArray();
        groups.add(group);
        o.add("list_dev", groups);
        JsonObject up = new JsonObject();
        up.addProperty("id", "10004");
        up.addProperty("host", "127.0.0.1");
        up.addProperty("port", port());
        up.addProperty("root_url", "/upload");
        up.addProperty("service_type", 0);
        o.add("deviceBean", up);
        return o;
    }

    JsonObject collect(String path, Map<String, String> params) {
        JsonObject o = new JsonObject();
        if (!clientId.equals(params.get("key"))) {
            o.addProperty("errcode", "500403");
            o.addProperty("errmsg", "key");
            return o;
        }
        if (path.endsWith("/token.json")) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, "collector");
            JsonObject result = new JsonObject();
            result.addProperty("access_token", token);
            result.addProperty("active_time", System.currentTimeMillis() + tokenLifeMillis);
            result.addProperty("uploadInterval", 60);
            result.addProperty("acks", 1);
            result.addProperty("batchCount", 100);
            result.addProperty("url", "http://127.0.0.1:" + port() + "/data_collect/collect/service/url.json");
            o.addProperty("errcode", SUCCESS);
            o.addProperty("errmsg", "");
            o.add("result", result);
            return o;
        }
        if (params.get("token") == null || !tokens.containsKey(params.get("token"))) {
            o.addProperty("errcode", TOKEN_EXPIRED);
            o.addProperty("errmsg", "token");
            return o;
        }
        for (String line : params.getOrDefault("data", "").split("\\\\r\\\\n")) {
            if (!line.isEmpty()) {
                collected.add(line);
            }
        }
        o.addProperty("errcode", SUCCESS);
        o.addProperty("errmsg", "");
        return o;
    }

    void serveFile(HttpExchange ex, String rel) throws IOException {
        File file = new File(root, "files/" + rel);
        if (!file.getCanonicalPath().startsWith(new File(root, "files").getCanonicalPath())) {
            send(ex, 403, "");
            return;
        }
        String[] parts = rel.split("/");
        // pub_cloud/30/ID/ID.json: the size of each section zip, computed from the folder
        if (!file.exists() && parts.length == 4 && "30".equals(parts[1]) && parts[3].equals(parts[2] + ".json")) {
            JsonArray sizes = new JsonArray();
            File[] zips = file.getParentFile().listFiles((d, n) -> n.endsWith(".zip"));
            if (zips != null) {
                for (File zip : zips) {
                    JsonObject s = new JsonObject();
                    s.addProperty(zip.getName().replace(".zip", ""), zip.length());
                    sizes.add(s);
                }
            }
            JsonObject o = new JsonObject();
            o.add("fileSize", sizes);
            send(ex, 200, o.toString());
            return;
        }
        if (!file.isFile()) {
            send(ex, 404, "");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The file host's upload: headers name the folder and file, the body is the content. */
    void upload(HttpExchange ex, byte[] body) throws IOException {
        if (!tokens.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("access_token")))) {
            send(ex, 401, "");
            return;
        }
        String dest = ex.getRequestHeaders().getFirst("FileUploadDestPath");
        String name = ex.getRequestHeaders().getFirst("FileName") + "." + ex.getRequestHeaders().getFirst("FileExt");
        File target = new File(new File(root, "files/" + dest), name);
        if (!target.getCanonicalPath().startsWith(new File(root, "files").getCanonicalPath())) {
            send(ex, 403, "");
            return;
        }
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), body);
        send(ex, 200, "{}");
    }

    /** A book's catalogue fields (its textbook entry), its sizes from the folder and what the user may do with it. */
    JsonObject catalogueEntry(String user, String id) throws IOException {
        JsonObject book = textbook(id);
        if (book == null) {
            return null;
        }
        JsonObject tb = book.getAsJsonObject("textbook").deepCopy();
        tb.addProperty("cover_img_url", book.has("preview") ? book.get("preview").getAsString() : "");
        tb.addProperty("book_size", new File(root, "files/pub_cloud/53/" + id + "/" + id + ".pdf").length());
        tb.addProperty("show", user != null && owns(user, id) ? 1 : book.has("activationCodes") ? 2 : 0);
        return tb;
    }

    /** The shelf's cloud record of a saved book: the catalogue fields under the record's names. */
    static void cloudRecord(JsonObject r, JsonObject tb) {
        if (tb == null) {
            return;
        }
        r.add("ctree_id", tb.get("id"));
        r.add("ctree_name", tb.get("name"));
        r.addProperty("rkxd", tb.has("rkxd") ? tb.get("rkxd").getAsString() : "0");
        r.addProperty("mobile_size", tb.get("book_size").getAsString());
        r.addProperty("res_size", tb.has("res_size") ? tb.get("res_size").getAsString() : "0");
        for (String key : new String[]{"show_name", "zxxkc_name", "nj_name", "fascicule_name", "s_modify_time"}) {
            r.add(key, tb.get(key));
        }
        r.add("ed", tb.get("edition"));
        r.add("cover_url", tb.get("cover_img_url"));
    }

    static boolean filterMatches(JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || matches(o, key, value);
    }

    boolean owns(String user, String bookId) throws IOException {
        JsonObject users = JsonParser.parseString(read("users.json")).getAsJsonObject();
        JsonObject u = users.getAsJsonObject(user);
        return u != null && (u.getAsJsonArray("books").contains(new JsonPrimitive(bookId))
                || activated.getOrDefault(user, new ArrayList<>()).contains(bookId));
    }

    List<String> books(String user) {
        return userBooks.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
    }

    public List<JsonObject> resources(String user) {
        return userResources.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
    }

    /** The ids of the books in the data folder (textbook/ID.json), in order. */
    List<String> bookIds() {
        List<String> ids = new ArrayList<>();
        String[] names = new File(root, "textbook").list((d, n) -> n.endsWith(".json"));
        for (String name : names == null ? new String[0] : names) {
            ids.add(name.substring(0, name.length() - ".json".length()));
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    JsonObject textbook(String id) throws IOException {
        File f = new File(root, "textbook/" + id + ".json");
        return id == null || !f.isFile() ? null : JsonParser.parseString(read("textbook/" + id + ".json")).getAsJsonObject();
    }

    static boolean matches(JsonObject o, String key, String value) {
        return value == null || (o.has(key) && value.equals(o.get(key).getAsString()));
    }

    String read(String rel) throws IOException {
        return new String(Files.readAllBytes(new File(root, rel).toPath()), StandardCharsets.UTF_8);
    }

    static JsonObject status(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("msg", msg);
        return o;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }
}
