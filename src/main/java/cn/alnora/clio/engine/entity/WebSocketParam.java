/*
 * Second message of a session, carrying the audio format and the evaluation request. msgType
 * starts at 2 and is changed to a reconnection type when the message is resent after a reconnect.
 * tokenId holds the session id that results are matched back to.
 */
package cn.alnora.clio.engine.entity;

import java.util.HashMap;

public class WebSocketParam {

    public RequestParam request;

    /**
     * 固定值：2
     */
    public int msgType;

    /**
     * 本次请求唯一标识，目的是与返回结果对应
     */
    public String tokenId;

    public AudioInfo audio;


    public static class AudioInfo {

        /**
         * 编码格式: wav, aac, mp3
         */
        public String audioType;

        /**
         * 声道数
         */
        public int channel;

        /**
         * Sample rate is sent as a string, unlike the integer channel and sample byte fields.
         */
        public String sampleRate;

        public int sampleBytes;
    }

    public static class RequestParam {

        /**
         * 请求参数唯一ID
         */
        public String apiName;

        /**
         * 平台内学生唯一标志
         */
        public String userId;

        /**
         * 请求紧急度
         */
        public Integer rank;

        /**
         * 签名
         */
        public String sig;

        /**
         * 时间戳
         */
        public String timestamp;

        /**
         * 期望文本
         */
        public String transcript;

        /**
         * 请求的语音评测额外参数
         */
        public HashMap<String,Object> extraParam;

    }

}
