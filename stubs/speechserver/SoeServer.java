// Stand-in for the SOE scheduling API server (/api/t, initialize, acquire, release, log, upload token, submit, result), which can't be had.
package speechserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the engine list the run or test gives (a JSON array of {engine, config: "secretId:
 * secretKey[:appId]", cert, primary, quesTypeMap}) to one app key. Every request must carry the
 * app key and sign = md5(appKey + timestamp + nonce + appSecret), else code 401. Engine configs and
 * certs go out AES-encrypted with md5(appSecret), as the client expects. Tokens name the engine
 * scheduled for the question type (the caller's engine if it has it, never disEngine); issued,
 * released tokens and submitted logs are kept for inspection. Answers are {code, msg, data}.
 */
public class SoeServer extends HttpStub {
    private final String appKey;
    private final String appSecret;
    private final JSONArray engines;
    private int tokenCount;
    public final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    public final List<String> releasedTokens = new ArrayList<>();
    public final List<JSONObject> logs = new ArrayList<>();
    public final List<JSONObject> submissions = new ArrayList<>();
    public volatile JSONObject lastAcquire;

    public SoeServer(String appKey, String appSecret, String enginesJson) throws Exception {
        super();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.engines = new JSONArray(enginesJson);
    }

    @Override
    protected synchronized String handle(HttpExchange exchange, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!signed(exchange)) {
            return envelope(401, "sign error", null);
        }
        JSONObject req = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        switch (path) {
            case "/api/t":
                return envelope(0, "ok", String.valueOf(System.currentTimeMillis()));
            case "/api/initialize/v2": {
                JSONArray out = new JSONArray();
                for (int i = 0; i < engines.length(); i++) {
                    out.put(encrypted(engines.getJSONObject(i)));
                }
                return envelope(0, "ok", out);
            }
            case "/api/acquire/v3": {
                lastAcquire = req;
                JSONObject engine = schedule(req.optString("engine"), req.optString("disEngine"), req.optInt("quesType", -1));
                if (engine == null) {
                    return envelope(99509, "no engine for quesType " + req.optInt("quesType", -1), null);
                }
                String token = "token-" + (++tokenCount);
                issuedTokens.put(token, engine.getString("engine"));
                JSONObject info = encrypted(engine);
                return envelope(0, "ok", new JSONObject().put("token", token).put("engine", info.get("engine"))
                        .put("config", info.get("config")).put("cert", info.opt("cert")));
            }
            case "/api/release/v2": {
                String token = req.optString("token");
                if (!issuedTokens.containsKey(token)) {
                    return envelope(99510, "unknown token", null);
                }
                releasedTokens.add(token);
                return envelope(0, "ok", "released");
            }
            case "/api/log/v2":
                logs.add(req);
                return envelope(0, "ok", "saved");
            case "/api/getUploadToken": {
                String fileName = req.optString("fileName");
                return envelope(0, "ok", new JSONObject().put("upToken", md5(appKey + fileName + System.nanoTime()))
                        .put("domain", baseUrl() + "/files/").put("fileKey", "soe/" + fileName)
                        .put("transFileKey", "soe/trans/" + fileName));
            }
            case "/api/submit/v3":
                submissions.add(req);
                return envelope(0, "ok", new JSONObject().put("correctId", "correct-" + submissions.size()));
            case "/api/result/finished": {
                JSONArray ids = new JSONArray(req.optString("idList", "[]"));
                JSONArray out = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    out.put(new JSONObject().put("correctId", ids.getString(i)).put("status", 0));
                }
                return envelope(0, "ok", out);
            }
            default:
                return null;
        }
    }

    private JSONObject schedule(String wanted, String disEngine, int quesType) throws Exception {
        JSONObject found = null;
        for (int i = 0; i < engines.length(); i++) {
            JSONObject engine = engines.getJSONObject(i);
            String name = engine.getString("engine");
            if (name.equals(disEngine) || !maps(engine, quesType)) {
                continue;
            }
            if (name.equals(wanted)) {
                return engine;
            }
            if (found == null || engine.optInt("primary") == 1 && found.optInt("primary") != 1) {
                found = engine;
            }
        }
        return found;
    }

    private static boolean maps(JSONObject engine, int quesType) throws Exception {
        JSONArray map = engine.optJSONArray("quesTypeMap");
        for (int i = 0; map != null && i < map.length(); i++) {
            if (map.getJSONObject(i).optInt("quesType", -2) == quesType) return true;
        }
        return false;
    }

    private JSONObject encrypted(JSONObject engine) throws Exception {
        JSONObject out = new JSONObject(engine.toString());
        out.put("config", encrypt(engine.getString("config")));
        if (engine.has("cert")) {
            out.put("cert", encrypt(engine.getString("cert")));
        }
        return out;
    }

    private boolean signed(HttpExchange exchange) {
        String key = exchange.getRequestHeaders().getFirst("appKey");
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String nonce = exchange.getRequestHeaders().getFirst("nonce");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        return appKey.equals(key) && sign != null && sign.equals(md5(key + timestamp + nonce + appSecret));
    }

    private String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5Bytes(appSecret), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String envelope(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(text)) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
