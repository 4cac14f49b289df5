// Stand-in for the stkouyu speech SDK's RecordSetting (vendor SDK, not served): the request of one evaluation.
package com.stkouyu.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the core type, reference text (or question type / reference audio) and every request
 * option by its request name; SkEgnManager reads them when it scores.
 */
public class RecordSetting {
    public final Map<String, Object> request = new HashMap<>();

    public RecordSetting(String coreType, String refText) {
        request.put("coreType", coreType);
        request.put("refText", refText);
    }

    public RecordSetting(String refText, int qType) {
        request.put("coreType", "open.eval");
        request.put("refText", refText);
        request.put("qType", qType);
    }

    public RecordSetting(String refAudio) {
        request.put("coreType", "open.eval");
        request.put("refAudio", refAudio);
    }

    public void setAudioType(String value) {
        request.put("audioType", value);
    }

    public void setSlack(double value) {
        request.put("slack", value);
    }

    public void setMode(String value) {
        request.put("mode", value);
    }

    public void setKeywords(String value) {
        request.put("keywords", value);
    }

    public void setKeypoints(String value) {
        request.put("keypoints", value);
    }

    public void setNegative_keypoints(String value) {
        request.put("negative_keypoints", value);
    }

    public void setNegativeReftext(String value) {
        request.put("negativeReftext", value);
    }

    public void setKeypoints_weight(double value) {
        request.put("keypoints_weight", value);
    }

    public void setAgegroup(int value) {
        request.put("agegroup", value);
    }

    public void setPrecision(double value) {
        request.put("precision", value);
    }

    public void setProtocol(String value) {
        request.put("protocol", value);
    }

    public void setMuteMusic(boolean value) {
        request.put("muteMusic", value);
    }

    public void setCoreProvideType(String value) {
        request.put("coreProvideType", value);
    }

    public void setForceRecord(boolean value) {
        request.put("forceRecord", value);
    }

    public void setSeek(int value) {
        request.put("seek", value);
    }

    public void setRef_length(int value) {
        request.put("ref_length", value);
    }

    public void setNeedSoundIntensity(boolean value) {
        request.put("needSoundIntensity", value);
    }

    public void setDict_type(String value) {
        request.put("dict_type", value);
    }

    public void setDict_dialect(String value) {
        request.put("dict_dialect", value);
    }

    public void setCustomized_lexicon(String value) {
        request.put("customized_lexicon", value);
    }

    public void setRealtime_feedback(int value) {
        request.put("realtime_feedback", value);
    }

    public void setDetect_nonscorable(int value) {
        request.put("detect_nonscorable", value);
    }

    public void setCustomized_pron(String value) {
        request.put("customized_pron", value);
    }

    public void setCompress(String value) {
        request.put("compress", value);
    }

    public void setMax_ogg_delay(int value) {
        request.put("max_ogg_delay", value);
    }

    public void setOutput_rawtext(int value) {
        request.put("output_rawtext", value);
    }

    public void setRefPinyin(String value) {
        request.put("refPinyin", value);
    }

    public void setDuration(int value) {
        request.put("duration", value);
    }

    public void setDurationInterval(int value) {
        request.put("durationInterval", value);
    }

    public void setServerTimeout(int value) {
        request.put("serverTimeout", value);
    }

    public void setVad_detction(int value) {
        request.put("vad_detction", value);
    }

    public void setAutoRetry(boolean value) {
        request.put("autoRetry", value);
    }

    public void setErrIds(java.util.List value) {
        request.put("errIds", value);
    }

    public void setNeedAttachAudioUrlInResult(boolean value) {
        request.put("needAttachAudioUrlInResult", value);
    }

    public void setNeedWordScoreInParagraph(boolean value) {
        request.put("needWordScoreInParagraph", value);
    }

    public void setNeedPhonemeOutputInWord(boolean value) {
        request.put("needPhonemeOutputInWord", value);
    }

    public void setNeedRequestParamsInResult(boolean value) {
        request.put("needRequestParamsInResult", value);
    }

    public void setNewParams(java.util.ArrayList value) {
        request.put("newParams", value);
    }

    public void setScale(int value) {
        request.put("scale", value);
    }

    public void setRecordFilePath(String value) {
        request.put("recordFilePath", value);
    }

    public void setRecordName(String value) {
        request.put("recordName", value);
    }
}
