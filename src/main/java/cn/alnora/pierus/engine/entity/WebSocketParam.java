/*
 * Request payload that submitEvaluation serializes with Gson into the json_data form part. It
 * holds the request identity and transcript, an optional audio_url and fixed audio format
 * settings.
 */
package cn.alnora.pierus.engine.entity;

import java.util.HashMap;

public class WebSocketParam {
    public static class RequestParam {
        public String uuid;
        public String userId;
        public String transcript;
        public String audio_url;

        public HashMap<String, Object> extraParam;

    }
    public RequestParam request;

    public static class AudioInfo {
        public String audioType;
        public String sampleRate;
        public int channel;

    }

    //AudioInfo
    public AudioInfo audio;
}
