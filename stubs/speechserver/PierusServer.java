// Stand-in for the pierus speech scoring server (POST <base>/process), which can't be had: scores the uploaded WAV against the transcript.
package speechserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Takes the multipart fields json_data (audio format and request: transcript, uuid, userId) and
 * audio (16 kHz mono WAV) and answers return_code 0 with total, audio_time, the request and one
 * detail per word; a missing audio or transcript answers return_code 1001, audio without voice 1002.
 */
public class PierusServer extends HttpStub {

    public PierusServer() throws java.io.IOException {
        super();
    }

    @Override
    protected String handle(HttpExchange exchange, byte[] body) throws Exception {
        if (!exchange.getRequestURI().getPath().equals("/process")) {
            return null;
        }
        Map<String, byte[]> parts = multipart(exchange, body);
        JSONObject data = new JSONObject(new String(parts.get("json_data"), StandardCharsets.UTF_8));
        JSONObject request = data.getJSONObject("request");
        JSONObject answer = new JSONObject();
        String transcript = request.optString("transcript");
        if (!parts.containsKey("audio") || transcript.isEmpty()) {
            return answer.put("return_code", 1001).put("error_msg", "audio or transcript missing").toString();
        }
        int sampleRate = Integer.parseInt(data.getJSONObject("audio").optString("sampleRate", "16000"));
        SpeechScore score = SpeechScore.of(SpeechScore.wavSamples(parts.get("audio")), sampleRate, transcript);
        if (score.voicedFrames == 0) {
            return answer.put("return_code", 1002).put("error_msg", "no voice detected").toString();
        }
        JSONArray details = new JSONArray();
        for (int i = 0; i < score.words.size(); i++) {
            details.put(new JSONObject().put("word", score.words.get(i)).put("score", score.wordScores.get(i)));
        }
        return answer.put("return_code", 0)
                .put("total", score.total)
                .put("audio_time", score.durationSeconds)
                .put("request", request)
                .put("details", details)
                .toString();
    }
}
