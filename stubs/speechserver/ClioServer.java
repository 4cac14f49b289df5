// Stand-in for the clio speech evaluation websocket server, which can't be had: a small RFC 6455 server on 127.0.0.1 that scores the streamed PCM.
package speechserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * One session per connection: msgType 1 carries the auth (sig must be sha1(appKey + timestamp +
 * appSecret) for the keys the run or test gives, else code 1004), msgType 2 (or 6 on reconnect)
 * the request (tokenId, transcript, rank), binary frames 16 kHz 16-bit PCM, msgType 3 stop: the
 * server then scores the audio and sends {code 0, finalResult: {uuid, result: {total, accuracy,
 * completeness, wavetime, details[{word, score}]}}}; no voice answers code 1002. msgType 4 cancels.
 */
public class ClioServer {
    private final String appKey;
    private final String appSecret;
    private final ServerSocket server;

    public ClioServer(String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> session(socket), "ClioServer-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ClioServer");
        accept.setDaemon(true);
        accept.start();
    }

    public String baseUrl() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/speech/proxy/wss";
    }

    public void stop() throws IOException {
        server.close();
    }

    private void session(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            handshake(in, out);
            boolean authorized = false;
            JSONObject request = null;
            String tokenId = null;
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                // Unmasked client frames are accepted here, since the all-zero mask leaves the
                // payload as is, while RFC 6455 has a server close the connection when a client
                // frame is not masked.
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                // Continuation frames (opcode 0) match none of the branches and are dropped, so a
                // message the client splits into fragments keeps only its first frame, although
                // RFC 6455 lets clients fragment messages.
                int opcode = b0 & 0x0f;
                // A close frame ends the session at once, and the socket is closed without sending
                // the Close frame that RFC 6455 has an endpoint send back.
                if (opcode == 8) {
                    return;
                } else if (opcode == 9) {
                    frame(out, 0x8A, payload);
                } else if (opcode == 2) {
                    pcm.write(payload);
                } else if (opcode == 1) {
                    JSONObject msg = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                    int type = msg.optInt("msgType");
                    if (type == 1) {
                        JSONObject app = msg.getJSONObject("app");
                        authorized = appKey.equals(app.optString("applicationId"))
                                && sha1(appKey + app.optString("timestamp") + appSecret).equals(app.optString("sig"));
                        if (!authorized) send(out, new JSONObject().put("code", 1004).put("msg", "sig invalid"));
                    } else if ((type == 2 || type == 6) && authorized) {
                        request = msg.getJSONObject("request");
                        tokenId = msg.optString("tokenId");
                        if (type == 2) pcm.reset();
                    } else if (type == 3 && request != null) {
                        send(out, result(tokenId, request, pcm.toByteArray()));
                        request = null;
                    } else if (type == 4) {
                        request = null;
                        pcm.reset();
                    }
                }
            }
        } catch (Exception e) {
            // connection closed
        }
    }

    private static JSONObject result(String tokenId, JSONObject request, byte[] audio) throws Exception {
        SpeechScore score = SpeechScore.of(SpeechScore.pcmSamples(audio, 0, audio.length), 16000, request.optString("transcript"));
        if (score.voicedFrames == 0) {
            return new JSONObject().put("code", 1002).put("msg", "no voice detected");
        }
        int rank = request.optInt("rank", 100);
        JSONArray details = new JSONArray();
        for (int i = 0; i < score.words.size(); i++) {
            details.put(new JSONObject().put("word", score.words.get(i)).put("score", score.wordScores.get(i) * rank / 100));
        }
        double total = score.total * rank / 100;
        return new JSONObject().put("code", 0).put("msg", "ok").put("finalResult", new JSONObject()
                .put("uuid", tokenId)
                .put("result", new JSONObject().put("total", total).put("accuracy", total).put("completeness", total)
                        .put("wavetime", String.valueOf((long) (score.durationSeconds * 1000))).put("details", details)));
    }

    private static void handshake(InputStream in, OutputStream out) throws Exception {
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            head.append((char) in.read());
        }
        String key = null;
        for (String line : head.toString().split("\r\n")) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
        }
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static synchronized void send(OutputStream out, JSONObject msg) throws IOException {
        frame(out, 0x81, msg.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void frame(OutputStream out, int first, byte[] payload) throws IOException {
        out.write(first);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length);
        }
        out.write(payload);
        out.flush();
    }

    static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
