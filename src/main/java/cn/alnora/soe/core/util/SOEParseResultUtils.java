/*
 * Turns the result payloads of several speech evaluation engines into one SOEEvaluationResult
 * shape. Engine-wide scores go into an EvaluationResultDetail, request facts such as core type and
 * rank go into an EvaluationResultParam, and per-word, per-sentence, per-phone and keypoint data
 * become lists on the detail. Each public parse method takes the evaluation parameters, the engine
 * output and the local recording path, and keeps the raw payload in rawDataStr next to the mapped
 * fields. The JSON parsers share private helpers for word arrays and for normalising audio URLs,
 * while the TAI path works on SDK objects and uses toJson and fromJson to move between those
 * objects and a JSON string. Where an engine gives no duration, three of the parsers fall back to
 * measuring the recorded file.
 */
package cn.alnora.soe.core.util;

import android.text.TextUtils;

import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;

import com.tencent.taisdk.TAIOralEvaluationPhoneInfo;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so every parse call builds fresh result objects and
 * calls do not share any state.
 */
public class SOEParseResultUtils {
    /**
     * 解析CHI引擎返回结果
     *
     * @param param 评测参数
     * @param json  评测结果json字符串
     * @return 结构化记录结果
     */
    public static SOEEvaluationResult parseLanvaTiaResult(SOEEvaluationParam param, String json,
                                                        String filePath) throws JSONException {
        // Parsing the whole string first means malformed JSON surfaces as the declared
        // JSONException before any result object is built.
        JSONObject jsonObject = new JSONObject(json);
        JSONObject result = jsonObject.optJSONObject("result");
        JSONObject params = jsonObject.optJSONObject("params");

        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();

        SOEEvaluationResult.EvaluationResultParam evaluationResultParam = new SOEEvaluationResult.EvaluationResultParam();
        SOEEvaluationResult.EvaluationResultDetail evaluationResultDetail = new SOEEvaluationResult.EvaluationResultDetail();

        // Engine type 1 is also what parseClioResult writes; coreType and rank are copied from the
        // request parameters, not read from the payload.
        evaluationResultParam.engineType = 1;
        evaluationResultParam.coreType = param.coreType;
        evaluationResultParam.rank = param.rank;
        // Fluency and rhythm arrive as nested objects whose score sits under overall; a missing
        // object leaves the detail fields as EvaluationResultDetail starts them. The fluency and
        // speed read here can be replaced further down by an object-form details block.
        JSONObject fluency = result.optJSONObject("fluency");
        if (fluency != null) {
            evaluationResultDetail.fluency = fluency.optDouble("overall", 0);
            evaluationResultDetail.speed = fluency.optInt("speed", 0);
            evaluationResultDetail.pause = fluency.optInt("pause", 0);
        }
        JSONObject rhythm = result.optJSONObject("rhythm");
        if (rhythm != null) {
            evaluationResultDetail.rhythm = rhythm.optDouble("overall", 0);
        }

        // optDouble with a default of 0 makes an absent or non-numeric score read as 0, so a 0
        // here cannot be told apart from a missing field; recognition becomes an empty string when
        // rec is absent.
        evaluationResultDetail.integrity = result.optDouble("integrity", 0);
        evaluationResultDetail.pronunciation = result.optDouble("pron", 0);
        evaluationResultDetail.overall = result.optDouble("overall", 0);
        evaluationResultDetail.recognition = result.optString("rec");

        // isNull is true both for a missing key and for an explicit JSON null, so confidence is
        // set only when conf carries a value. Leaving it unset matters, because the align branch
        // below tests confidence for null to decide on its fallback.
        if (!result.isNull("conf")) {
            evaluationResultDetail.confidence = result.optDouble("conf", 0);
        }

        // wavetime is kept as the engine's own string without scaling, and unlike the Clio and
        // Pierus parsers there is no fallback to the recorded file's length.
        if (!result.isNull("wavetime")) {
            evaluationResultDetail.duration = result.optString("wavetime");
        }
        evaluationResult.rawDataStr = json;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = param.refText;
        // recordId and the audio URL come from the top level of the payload, not from result; an
        // absent recordId yields an empty string.
        evaluationResult.recordId = jsonObject.optString("recordId");
        evaluationResult.audioUrl = convertAudioUrl(jsonObject.optString("audioUrl"));
        evaluationResult.recordLocalPath = filePath;

        // The timestamp is read only from params.app.timestamp; if params, app or the value is
        // missing, the timestamp keeps the value it was constructed with.
        if (params != null) {
            JSONObject app = params.optJSONObject("app");
            if (app != null && !app.isNull("timestamp")) {
                evaluationResult.timestamp = app.optString("timestamp");
            }
        }

        // details is read both as an array and as an object. A JSON key holds one value, so at
        // most one of details and details2 is non-null, and the object branch and the array branch
        // never both apply to one payload.
        JSONArray align = result.optJSONArray("align");
        JSONArray details = result.optJSONArray("details");
        JSONObject details2 = result.optJSONObject("details");
        // In object form, details.fluency replaces the fluency and speed read earlier, taking
        // score instead of overall, while pause from the earlier fluency object is kept.
        if (details2 != null) {
            JSONObject fluency1 = details2.optJSONObject("fluency");
            if (fluency1 != null) {
                evaluationResultDetail.fluency = fluency1.optDouble("score", 0);
                evaluationResultDetail.speed = fluency1.optInt("speed", 0);
            }
            // Each item_info element gives keypoint text under char and its score under hit_conf;
            // a present but empty item_info still leaves an empty, non-null keypoints list.
            if (!details2.isNull("keywords")) {
                JSONObject keywords = details2.optJSONObject("keywords");
                if (keywords != null) {
                    JSONArray item_info = keywords.optJSONArray("item_info");
                    if (item_info != null) {
                        evaluationResultDetail.keypoints = new ArrayList<>();
                        for (int i = 0; i < item_info.length(); i++) {
                            JSONObject item = item_info.optJSONObject(i);
                            SOEEvaluationResult.EvaluationKeypoint evaluationKeypoint = new SOEEvaluationResult.EvaluationKeypoint();
                            evaluationKeypoint.keypoint = item.optString("char");
                            evaluationKeypoint.score = item.optDouble("hit_conf", 0);
                            evaluationResultDetail.keypoints.add(evaluationKeypoint);
                        }
                    }
                }
            }
        }
        // When align has entries and conf was absent, confidence falls back to the result's
        // overall score, so a payload with overall 85 and no conf reports confidence 85.0. Entries
        // that are not objects are skipped, and the words list is created only once a real entry
        // is found.
        if (align != null && align.length() > 0) {
            if (evaluationResultDetail.confidence == null) {
                evaluationResultDetail.confidence = result.optDouble("overall", 0);
            }
            for (int i = 0; i < align.length(); i++) {
                JSONObject alignJsonObject = align.optJSONObject(i);
                if (alignJsonObject == null) {
                    continue;
                }
                if (evaluationResultDetail.words == null) {
                    evaluationResultDetail.words = new ArrayList<>();
                }
                SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                evaluationWord.word = alignJsonObject.optString("txt");
                evaluationWord.confidence = alignJsonObject.optDouble("score", 0);
                evaluationWord.sep = alignJsonObject.optString("sep");
                evaluationResultDetail.words.add(evaluationWord);
            }
        }
        // Array-form entries are appended after any align words in the same list, so a payload
        // with both gives align words first and char words after. An entry can count as a word, a
        // sentence, or both, depending on which of char and text it holds.
        if (details != null && details.length() > 0) {//以details结果为主
            for (int i = 0; i < details.length(); i++) {
                JSONObject detailObj = details.optJSONObject(i);
                if (!detailObj.isNull("char")) {//作为单词
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    // Top-level word entries use char as their text key, while words nested inside
                    // a sentence below use text.
                    evaluationResultDetail.words.add(parseLanvatiaWord(detailObj, "char"));
                }
                if (!detailObj.isNull("text")) {//作为句子
                    if (evaluationResultDetail.sentences == null) {
                        evaluationResultDetail.sentences = new ArrayList<>();
                    }
                    SOEEvaluationResult.EvaluationSentence sentence = new SOEEvaluationResult.EvaluationSentence();
                    sentence.sentence = detailObj.optString("text");
                    sentence.overall = detailObj.optDouble("score", 0);
                    evaluationResultDetail.sentences.add(sentence);
                    JSONArray words = detailObj.optJSONArray("words");
                    if (words != null) {
                        sentence.words = new ArrayList<>();
                        for (int j = 0; j < words.length(); j++) {
                            JSONObject wordObj = words.optJSONObject(j);
                            // A non-object entry yields an empty word through parseLanvatiaWord, so
                            // sentence.words keeps one element per array slot.
                            sentence.words.add(parseLanvatiaWord(wordObj, "text"));
                        }
                    }
                }
            }
            // For core types 3 and 4 the sentence words become the only word list: the list is
            // replaced, so align and char words gathered above are dropped. Sentences A with words
            // w1 and w2 and B with no words give words [w1, w2] and sentences null.
            if (evaluationResultDetail.sentences != null && (param.coreType == 3
                    || param.coreType == 4)) {
                //将句子中的单词合并到单词列表，同时剔除句子
                evaluationResultDetail.words = new ArrayList<>();
                for (int i = 0; i < evaluationResultDetail.sentences.size(); i++) {
                    SOEEvaluationResult.EvaluationSentence evaluationSentence = evaluationResultDetail.sentences.get(i);
                    if (evaluationSentence.words != null) {
                        evaluationResultDetail.words.addAll(evaluationSentence.words);
                    }
                }
                evaluationResultDetail.sentences = null;
            }
        }
        return evaluationResult;
    }

    /**
     * 解析驰声引擎单词对象
     *
     * @param jsonObject 单词json
     * @param arg        单词文本字段名
     * @return 单词对象
     */
    private static SOEEvaluationResult.EvaluationWord parseLanvatiaWord(JSONObject jsonObject, String arg) {
        // Returns an empty word instead of null on null input, so callers can add the result to a
        // list without a check.
        SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
        if (jsonObject == null) {
            return evaluationWord;
        }
        evaluationWord.word = jsonObject.optString(arg);
        // optInt returns 0 for absent index fields, so a missing beginindex looks the same as a
        // word starting at index 0.
        evaluationWord.beginIndex = jsonObject.optInt("beginindex");
        evaluationWord.endIndex = jsonObject.optInt("endindex");
        // scores is always created for non-null input and takes its overall from the entry's own
        // score; the stress and phonics lists are created only when their arrays exist, so users
        // of the word must allow them to be null.
        evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
        evaluationWord.scores.overall = jsonObject.optDouble("score", 0);

        // Each stress element maps its char text to spell and its score to overall, kept in array
        // order.
        JSONArray stress = jsonObject.optJSONArray("stress");
        if (stress != null) {
            evaluationWord.scores.stress = new ArrayList<>();
            for (int k = 0; k < stress.length(); k++) {
                SOEEvaluationResult.EvaluationStress evaluationStress = new SOEEvaluationResult.EvaluationStress();
                JSONObject stressObj = stress.optJSONObject(k);
                evaluationStress.spell = stressObj.optString("char");
                evaluationStress.overall = stressObj.optDouble("score", 0);
                evaluationWord.scores.stress.add(evaluationStress);
            }
        }

        // Phone entries are read the same way as stress entries, but land in the word's phonics
        // list rather than inside scores.
        JSONArray phone = jsonObject.optJSONArray("phone");
        if (phone != null) {
            evaluationWord.phonics = new ArrayList<>();
            //记录音素数组
            for (int k = 0; k < phone.length(); k++) {
                SOEEvaluationResult.EvaluationPhonic evaluationPhonic = new SOEEvaluationResult.EvaluationPhonic();
                JSONObject phoneObj = phone.optJSONObject(k);
                evaluationPhonic.spell = phoneObj.optString("char");
                evaluationPhonic.overall = phoneObj.optDouble("score", 0);
                evaluationWord.phonics.add(evaluationPhonic);
            }
        }
        return evaluationWord;
    }


    /**
     * 解析clio引擎评测结果
     *
     * @param json 评测结果json字符串
     * @return 结构化评测结果
     * @throws JSONException JSONException
     */
    public static SOEEvaluationResult parseClioResult(SOEEvaluationParam param, String json
            , String filePath) throws JSONException {
        // Same flow as the LanvaTia parser but with its own keys: completeness, accuracy and total
        // for the scores, and uuid and url for the record. Align words here carry no "sep".
        JSONObject jsonObject = new JSONObject(json);
        // As in the LanvaTia parser, result is dereferenced directly below, so the payload is
        // expected to carry a result object.
        JSONObject result = jsonObject.optJSONObject("result");
        JSONObject params = jsonObject.optJSONObject("params");

        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();

        SOEEvaluationResult.EvaluationResultParam evaluationResultParam = new SOEEvaluationResult.EvaluationResultParam();
        SOEEvaluationResult.EvaluationResultDetail evaluationResultDetail = new SOEEvaluationResult.EvaluationResultDetail();

        evaluationResultParam.engineType = 1;
        evaluationResultParam.coreType = param.coreType;
        evaluationResultParam.rank = param.rank;
        // This engine's fluency object has no pause field, so only fluency and speed are taken
        // from it.
        JSONObject fluency = result.optJSONObject("fluency");
        if (fluency != null) {
            evaluationResultDetail.fluency = fluency.optDouble("overall", 0);
            evaluationResultDetail.speed = fluency.optInt("speed", 0);
        }
        JSONObject rhythm = result.optJSONObject("rhythm");
        if (rhythm != null) {
            evaluationResultDetail.rhythm = rhythm.optDouble("overall", 0);
        }

        evaluationResultDetail.integrity = result.optDouble("completeness", 0);
        evaluationResultDetail.pronunciation = result.optDouble("accuracy", 0);
        evaluationResultDetail.overall = result.optDouble("total", 0);

        if (!result.isNull("conf")) {
            evaluationResultDetail.confidence = result.optDouble("conf", 0);
        }

        if (!result.isNull("wavetime")) {
            evaluationResultDetail.duration = result.optString("wavetime");
        }
        // When wavetime is absent or empty, the duration is measured from the local recording; a
        // length of 0 or less leaves duration empty rather than writing "0". A file length of 3200
        // is stored as "3200".
        if (TextUtils.isEmpty(evaluationResultDetail.duration)) {
            long audioLen = SOEAudioDurationUtils.getDurationForFile(filePath);
            if (audioLen > 0) {
                evaluationResultDetail.duration = String.valueOf(audioLen);
            }
        }
        evaluationResult.rawDataStr = json;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = param.refText;
        evaluationResult.recordId = jsonObject.optString("uuid");
        evaluationResult.audioUrl = convertAudioUrl(jsonObject.optString("url"));
        evaluationResult.recordLocalPath = filePath;

        if (params != null) {
            JSONObject app = params.optJSONObject("app");
            if (app != null && !app.isNull("timestamp")) {
                evaluationResult.timestamp = app.optString("timestamp");
            }
        }

        JSONArray align = result.optJSONArray("align");
        JSONArray details = result.optJSONArray("details");
        JSONObject details2 = result.optJSONObject("details");
        if (details2 != null) {
            JSONObject fluency1 = details2.optJSONObject("fluency");
            if (fluency1 != null) {
                evaluationResultDetail.fluency = fluency1.optDouble("score", 0);
                evaluationResultDetail.speed = fluency1.optInt("speed", 0);
            }
            if (!details2.isNull("keywords")) {
                JSONObject keywords = details2.optJSONObject("keywords");
                if (keywords != null) {
                    JSONArray item_info = keywords.optJSONArray("item_info");
                    if (item_info != null) {
                        evaluationResultDetail.keypoints = new ArrayList<>();
                        for (int i = 0; i < item_info.length(); i++) {
                            JSONObject item = item_info.optJSONObject(i);
                            SOEEvaluationResult.EvaluationKeypoint evaluationKeypoint = new SOEEvaluationResult.EvaluationKeypoint();
                            evaluationKeypoint.keypoint = item.optString("char");
                            evaluationKeypoint.score = item.optDouble("hit_conf", 0);
                            evaluationResultDetail.keypoints.add(evaluationKeypoint);
                        }
                    }
                }
            }
        }
        if (align != null && align.length() > 0) {
            // The fallback reads result.overall, while the total score above comes from total;
            // when overall is absent the fallback gives confidence 0.0.
            if (evaluationResultDetail.confidence == null) {
                evaluationResultDetail.confidence = result.optDouble("overall", 0);
            }
            for (int i = 0; i < align.length(); i++) {
                JSONObject alignJsonObject = align.optJSONObject(i);
                if (alignJsonObject == null) {
                    continue;
                }
                if (evaluationResultDetail.words == null) {
                    evaluationResultDetail.words = new ArrayList<>();
                }
                SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                evaluationWord.word = alignJsonObject.optString("txt");
                evaluationWord.confidence = alignJsonObject.optDouble("score", 0);
                evaluationResultDetail.words.add(evaluationWord);
            }
        }
        if (details != null && details.length() > 0) {//以details结果为主
            for (int i = 0; i < details.length(); i++) {
                JSONObject detailObj = details.optJSONObject(i);
                // Word entries here are keyed by word and parsed inline instead of through
                // parseLanvatiaWord; the fields match that helper apart from the phone text key.
                if (!detailObj.isNull("word")) {//作为单词
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                    evaluationWord.word = detailObj.optString("word");
                    evaluationWord.beginIndex = detailObj.optInt("beginindex");
                    evaluationWord.endIndex = detailObj.optInt("endindex");
                    evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                    evaluationWord.scores.overall = detailObj.optDouble("score", 0);
                    // The word is added to the list before its stress and phone arrays are filled;
                    // the list holds the same object, so those later additions still show in it.
                    evaluationResultDetail.words.add(evaluationWord);

                    JSONArray stress = detailObj.optJSONArray("stress");
                    if (stress != null) {
                        evaluationWord.scores.stress = new ArrayList<>();
                        for (int k = 0; k < stress.length(); k++) {
                            SOEEvaluationResult.EvaluationStress evaluationStress = new SOEEvaluationResult.EvaluationStress();
                            JSONObject stressObj = stress.optJSONObject(k);
                            evaluationStress.spell = stressObj.optString("char");
                            evaluationStress.overall = stressObj.optDouble("score", 0);
                            evaluationWord.scores.stress.add(evaluationStress);
                        }
                    }

                    JSONArray phone = detailObj.optJSONArray("phone");
                    if (phone != null) {
                        evaluationWord.phonics = new ArrayList<>();
                        //记录音素数组
                        for (int k = 0; k < phone.length(); k++) {
                            SOEEvaluationResult.EvaluationPhonic evaluationPhonic = new SOEEvaluationResult.EvaluationPhonic();
                            JSONObject phoneObj = phone.optJSONObject(k);
                            // Phone text comes from "lab" here, whereas the LanvaTia word parser
                            // reads "char".
                            evaluationPhonic.spell = phoneObj.optString("lab");
                            evaluationPhonic.overall = phoneObj.optDouble("score", 0);
                            evaluationWord.phonics.add(evaluationPhonic);
                        }
                    }
                }
                if (!detailObj.isNull("text")) {//作为句子
                    if (evaluationResultDetail.sentences == null) {
                        evaluationResultDetail.sentences = new ArrayList<>();
                    }
                    SOEEvaluationResult.EvaluationSentence sentence = new SOEEvaluationResult.EvaluationSentence();
                    sentence.sentence = detailObj.optString("text");
                    sentence.overall = detailObj.optDouble("score", 0);
                    evaluationResultDetail.sentences.add(sentence);
                    //word_details里有单词详细信息，这里给填进去
                    JSONArray word_details = result.optJSONArray("word_details");
                    if (word_details != null) {
                        sentence.words = new ArrayList<>();
                        for (int k = 0; k < word_details.length(); k++) {
                            SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                            JSONObject wordDetail = word_details.optJSONObject(k);
                            evaluationWord.word = wordDetail.optString("word");
                            evaluationWord.beginIndex = wordDetail.optInt("beginindex");
                            evaluationWord.endIndex = wordDetail.optInt("endindex");
                            evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                            evaluationWord.scores.overall = wordDetail.optDouble("score", 0);
                            sentence.words.add(evaluationWord);
                        }
                    }
                }
            }
        }
        return evaluationResult;
    }

    /**
     * 解析pierus引擎评测结果
     *
     * @param json 评测结果json字符串
     * @return 结构化评测结果
     * @throws JSONException JSONException
     */
    public static SOEEvaluationResult parsePierusResult(SOEEvaluationParam param, String json
            , String filePath) throws JSONException {
        // This payload has no result wrapper: the total score, audio time, audio URL and details
        // sit at the top level, and the record id sits inside request.
        JSONObject jsonObject = new JSONObject(json);
        JSONObject request = jsonObject.optJSONObject("request");

        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();

        SOEEvaluationResult.EvaluationResultParam evaluationResultParam = new SOEEvaluationResult.EvaluationResultParam();
        SOEEvaluationResult.EvaluationResultDetail evaluationResultDetail = new SOEEvaluationResult.EvaluationResultDetail();

        // Engine type 4 is written only by this parser; the request core type and rank are copied
        // as in the others.
        evaluationResultParam.engineType = 4;
        evaluationResultParam.coreType = param.coreType;
        evaluationResultParam.rank = param.rank;

        evaluationResultDetail.overall = jsonObject.optDouble("total", 0);

        // audio_time is scaled by 1000 and truncated to a whole number before being stored as
        // text, so 1.5 becomes "1500" and 2.0009 becomes "2000".
        if (!jsonObject.isNull("audio_time")) {
            evaluationResultDetail.duration = String.valueOf((long) (jsonObject.optDouble("audio_time") * 1000L));
        }
        // With no audio_time, the duration is measured from the recorded file, and a non-positive
        // length leaves it empty.
        if (TextUtils.isEmpty(evaluationResultDetail.duration)) {
            long audioLen = SOEAudioDurationUtils.getDurationForFile(filePath);
            if (audioLen > 0) {
                evaluationResultDetail.duration = String.valueOf(audioLen);
            }
        }
        evaluationResult.rawDataStr = json;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.refText = param.refText;
        // The payload is expected to carry a request object holding uuid; an absent uuid gives an
        // empty recordId.
        evaluationResult.recordId = request.optString("uuid");
        evaluationResult.audioUrl = convertAudioUrl(jsonObject.optString("audio_url"));
        evaluationResult.recordLocalPath = filePath;


        // Only entries with a word become words, each with just its text and overall score; no
        // sentences, keypoints, confidence, timestamp or phones are set for this engine.
        JSONArray details = jsonObject.optJSONArray("details");
        if (details != null && details.length() > 0) {
            for (int i = 0; i < details.length(); i++) {
                JSONObject detailObj = details.optJSONObject(i);
                if (!detailObj.isNull("word")) {//作为单词
                    if (evaluationResultDetail.words == null) {
                        evaluationResultDetail.words = new ArrayList<>();
                    }
                    SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                    evaluationWord.word = detailObj.optString("word");
                    evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                    evaluationWord.scores.overall = detailObj.optDouble("score", 0);
                    evaluationResultDetail.words.add(evaluationWord);
                }
            }
        }
        return evaluationResult;
    }

    /**
     * 解析ST引擎评测结果
     *
     * @param param      评测参数
     * @param json       评测结果json字符串
     * @param recordPath 录音本地路径
     * @return 结构化记录结果
     */
    public static SOEEvaluationResult parseSTResult(SOEEvaluationParam param, String json, String recordPath) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONObject result = jsonObject.optJSONObject("result");
        JSONObject params = jsonObject.optJSONObject("params");

        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();

        SOEEvaluationResult.EvaluationResultParam evaluationResultParam = new SOEEvaluationResult.EvaluationResultParam();
        SOEEvaluationResult.EvaluationResultDetail evaluationResultDetail = new SOEEvaluationResult.EvaluationResultDetail();

        // Engine type 0 belongs to this parser; qType is the one request extra that is carried
        // into the result parameters.
        evaluationResultParam.engineType = 0;
        evaluationResultParam.coreType = param.coreType;
        evaluationResultParam.rank = param.rank;
        // qType is copied only when extraParam holds it as an Integer; a missing key, an empty map
        // or any other value type leaves qType untouched.
        if (param.extraParam != null && param.extraParam.size() > 0) {
            Object object = param.extraParam.get("qType");
            if (object instanceof Integer) {
                evaluationResultParam.qType = (Integer) object;
            }
        }
        // Scores here sit directly under result as plain numbers instead of nested objects;
        // stress, speed and coherence are read with optInt, so a value such as 2.7 is truncated to
        // 2.
        evaluationResultDetail.fluency = result.optDouble("fluency", 0);
        evaluationResultDetail.integrity = result.optDouble("integrity", 0);
        evaluationResultDetail.pronunciation = result.optDouble("pronunciation", 0);
        evaluationResultDetail.rhythm = result.optDouble("rhythm", 0);
        evaluationResultDetail.overall = result.optDouble("overall", 0);
        evaluationResultDetail.recognition = result.optString("recognition");
        evaluationResultDetail.stress = result.optInt("stress", 0);
        evaluationResultDetail.speed = result.optInt("speed", 0);
        evaluationResultDetail.coherence = result.optInt("coherence", 0);

        if (!result.isNull("confidence")) {
            evaluationResultDetail.confidence = result.optDouble("confidence", 0);
        }

        if (!result.isNull("duration")) {
            // duration is scaled by 1000 and truncated to text, so 0.75 becomes "750"; without it
            // the duration stays empty, as there is no file fallback in this parser.
            evaluationResultDetail.duration = String.valueOf((long) (result.optDouble("duration") * 1000L));
        }
        evaluationResult.rawDataStr = json;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        // refText is taken from the payload here, not from param as in the LanvaTia and Clio
        // parsers.
        evaluationResult.refText = jsonObject.optString("refText");
        evaluationResult.recordId = jsonObject.optString("recordId");
        evaluationResult.audioUrl = convertAudioUrl(jsonObject.optString("audioUrl"));
        evaluationResult.recordLocalPath = recordPath;

        if (params != null) {
            JSONObject app = params.optJSONObject("app");
            if (app != null && !app.isNull("timestamp")) {
                evaluationResult.timestamp = app.optString("timestamp");
            }
        }

        // Each sentence's own details array supplies its words with only text and an overall
        // score; a sentence with an empty or missing details array keeps words null.
        JSONArray sentences = result.optJSONArray("sentences");
        if (sentences != null && sentences.length() > 0) {
            evaluationResultDetail.sentences = new ArrayList<>();
            for (int i = 0; i < sentences.length(); i++) {
                SOEEvaluationResult.EvaluationSentence evaluationSentence = new SOEEvaluationResult.EvaluationSentence();
                JSONObject item = sentences.optJSONObject(i);
                evaluationSentence.overall = item.optDouble("overall", 0);
                evaluationSentence.sentence = item.optString("sentence");
                evaluationResultDetail.sentences.add(evaluationSentence);
                JSONArray items = item.optJSONArray("details");
                if (items != null && items.length() > 0) {
                    evaluationSentence.words = new ArrayList<>();
                    for (int j = 0; j < items.length(); j++) {
                        SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                        JSONObject word = items.optJSONObject(j);
                        evaluationWord.word = word.optString("word");
                        evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                        evaluationWord.scores.overall = word.optDouble("overall", 0);
                        evaluationSentence.words.add(evaluationWord);
                    }
                }
            }
        }

        // word_score_details fills the top-level words, but the words or details block below
        // replaces that list whenever either array exists, so this list survives only when result
        // has neither.
        JSONArray words = result.optJSONArray("word_score_details");
        if (words != null && words.length() > 0) {
            evaluationResultDetail.words = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                JSONObject item = words.optJSONObject(i);
                SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                evaluationWord.word = item.optString("word");
                evaluationWord.scores.overall = item.optDouble("overall", 0);
                evaluationResultDetail.words.add(evaluationWord);
            }
        }

        JSONArray keywords = result.optJSONArray("keypoints");
        if (keywords != null && keywords.length() > 0) {
            evaluationResultDetail.keypoints = new ArrayList<>();
            for (int i = 0; i < keywords.length(); i++) {
                JSONObject item = keywords.optJSONObject(i);
                SOEEvaluationResult.EvaluationKeypoint evaluationKeypoint = new SOEEvaluationResult.EvaluationKeypoint();
                evaluationKeypoint.keypoint = item.optString("keypoint");
                evaluationKeypoint.score = item.optDouble("score", 0);
                evaluationResultDetail.keypoints.add(evaluationKeypoint);
            }
        }

        // words takes priority over details. If neither exists, parsing ends here and the
        // word_score_details list stands; otherwise each entry is read in full, with confidence,
        // scores, stress and phonics.
        JSONArray wordsArr = result.optJSONArray("words");
        if (wordsArr == null) {
            wordsArr = result.optJSONArray("details");
        }
        if (wordsArr == null) {
            return evaluationResult;
        }

        evaluationResultDetail.words = new ArrayList<>();
        for (int i = 0; i < wordsArr.length(); i++) {
            SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
            JSONObject item = wordsArr.optJSONObject(i);
            evaluationWord.word = item.optString("word");
            // Per-word confidence stays unset when absent, unlike the 0 defaults used for scores.
            if (!item.isNull("confidence")) {
                evaluationWord.confidence = item.optDouble("confidence", 0);
            }
            evaluationResultDetail.words.add(evaluationWord);

            // scores is created only when the entry has a scores object, so words from this list
            // can have null scores, unlike the sentence and word_score_details words, which always
            // get one.
            JSONObject scores = item.optJSONObject("scores");
            if (scores != null) {
                evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                evaluationWord.scores.overall = scores.optDouble("overall", 0);
                evaluationWord.scores.pronunciation = scores.optDouble("pronunciation", 0);
                evaluationWord.scores.prominence = scores.optInt("prominence", 0);

                JSONArray stress = scores.optJSONArray("stress");
                if (stress != null) {
                    evaluationWord.scores.stress = new ArrayList<>();
                    for (int j = 0; j < stress.length(); j++) {
                        SOEEvaluationResult.EvaluationStress evaluationStress = new SOEEvaluationResult.EvaluationStress();
                        JSONObject stressItem = stress.optJSONObject(j);
                        evaluationStress.overall = stressItem.optDouble("overall", 0);
                        evaluationStress.spell = stressItem.optString("spell");
                        evaluationWord.scores.stress.add(evaluationStress);
                    }
                }
            }
            // Phonics are read from the word entry itself, not from its scores object, each with
            // spell and overall.
            JSONArray phonics = item.optJSONArray("phonics");
            if (phonics != null) {
                evaluationWord.phonics = new ArrayList<>();
                for (int j = 0; j < phonics.length(); j++) {
                    SOEEvaluationResult.EvaluationPhonic evaluationPhonic = new SOEEvaluationResult.EvaluationPhonic();
                    JSONObject phonicsItem = phonics.optJSONObject(j);
                    evaluationPhonic.overall = phonicsItem.optDouble("overall", 0);
                    evaluationPhonic.spell = phonicsItem.optString("spell");
                    evaluationWord.phonics.add(evaluationPhonic);
                }
            }
        }
        return evaluationResult;
    }

    /**
     * 解析智言结果
     *
     * @param json 评测结果json字符串
     * @return 结构化记录结果
     */
    public static SOEEvaluationResult parseSelraRelResult(SOEEvaluationParam param, String json, String filePath)
            throws JSONException {
        // The payload is flat: scores, wave time, hypothesis, timestamp, task id and sentence data
        // are all top-level fields.
        JSONObject jsonObject = new JSONObject(json);
        SOEEvaluationResult evaluationResult = new SOEEvaluationResult();

        SOEEvaluationResult.EvaluationResultParam evaluationResultParam =
                new SOEEvaluationResult.EvaluationResultParam();
        SOEEvaluationResult.EvaluationResultDetail evaluationResultDetail =
                new SOEEvaluationResult.EvaluationResultDetail();

        evaluationResultParam.engineType = 5;
        evaluationResultParam.coreType = param.coreType;
        evaluationResultParam.rank = param.rank;
        if (param.extraParam != null && param.extraParam.size() > 0) {
            Object object = param.extraParam.get("qType");
            if (object instanceof Integer) {
                evaluationResultParam.qType = (Integer) object;
            }
        }
        // waveTime is copied as text without scaling and becomes an empty string when absent;
        // there is no fallback to the file length here.
        evaluationResultDetail.duration = jsonObject.optString("waveTime");
        evaluationResultDetail.overall = jsonObject.optDouble("overall", 0);
        evaluationResultDetail.integrity = jsonObject.optDouble("integrity", 0);
        evaluationResultDetail.pronunciation = jsonObject.optDouble("accuracy", 0);
        evaluationResultDetail.recognition = jsonObject.optString("hypothesis");
        // Confidence is always filled from the overall score, 0.0 when overall is absent, so it is
        // never left null here as it can be in the LanvaTia, Clio and ST parsers.
        evaluationResultDetail.confidence = jsonObject.optDouble("overall", 0);

        // opt returns the raw value, so fluency is handled either as a nested object with overall,
        // pause and speed or as a plain Double score; any other value type leaves fluency, pause
        // and speed untouched.
        Object fluency = jsonObject.opt("fluency");
        if (fluency instanceof JSONObject) {
            evaluationResultDetail.fluency = ((JSONObject) fluency).optDouble("overall", 0);
            evaluationResultDetail.pause = ((JSONObject) fluency).optInt("pause", 0);
            evaluationResultDetail.speed = ((JSONObject) fluency).optInt("speed", 0);
        } else if (fluency instanceof Double) {
            evaluationResultDetail.fluency = (Double) fluency;
        }

        Object rhythm = jsonObject.opt("rhythm");
        if (rhythm instanceof JSONObject) {
            evaluationResultDetail.rhythm = ((JSONObject) rhythm).optDouble("overall", 0);
        }

        evaluationResult.rawDataStr = json;
        evaluationResult.params = evaluationResultParam;
        evaluationResult.result = evaluationResultDetail;
        evaluationResult.timestamp = jsonObject.optString("timestamp");
        evaluationResult.refText = jsonObject.optString("refText");
        evaluationResult.recordId = jsonObject.optString("taskId");
        evaluationResult.audioUrl = convertAudioUrl(jsonObject.optString("audioUrl"));
        evaluationResult.recordLocalPath = filePath;
        JSONArray sentenceInfos = jsonObject.optJSONArray("sentenceInfo");
        if (sentenceInfos != null && sentenceInfos.length() > 0) {
            // Core type 9 flattens every sentence's wordInfo into one word list, taking hypothesis
            // as the word text and score for both confidence and overall, and produces no
            // sentences. Two sentences with two and three words yield five words.
            if (param.coreType == 9) {
                evaluationResultDetail.words = new ArrayList<>();
                for (int i = 0; i < sentenceInfos.length(); i++) {
                    JSONObject sentenceInfo = sentenceInfos.optJSONObject(i);
                    JSONArray wordInfoArray = sentenceInfo.optJSONArray("wordInfo");
                    if (wordInfoArray == null || wordInfoArray.length() <= 0) {
                        continue;
                    }
                    for (int j = 0; j < wordInfoArray.length(); j++) {
                        SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
                        JSONObject wordInfo = wordInfoArray.optJSONObject(j);
                        evaluationWord.word = wordInfo.optString("hypothesis");
                        evaluationWord.confidence = wordInfo.optDouble("score", 0);
                        evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
                        evaluationWord.scores.overall = wordInfo.optDouble("score", 0);
                        evaluationResultDetail.words.add(evaluationWord);
                    }
                }
            } else {
                // Other core types keep one sentence per entry, scored by score and titled by
                // refText, with words from parseSelraRelWord; a sentence without wordInfo keeps
                // words null.
                evaluationResultDetail.sentences = new ArrayList<>();
                for (int i = 0; i < sentenceInfos.length(); i++) {
                    SOEEvaluationResult.EvaluationSentence evaluationSentence =
                            new SOEEvaluationResult.EvaluationSentence();
                    JSONObject sentenceInfo = sentenceInfos.optJSONObject(i);
                    evaluationSentence.overall = sentenceInfo.optDouble("score", 0);
                    evaluationSentence.sentence = sentenceInfo.optString("refText");
                    evaluationResultDetail.sentences.add(evaluationSentence);
                    JSONArray wordInfoArray = sentenceInfo.optJSONArray("wordInfo");
                    if (wordInfoArray == null || wordInfoArray.length() <= 0) {
                        continue;
                    }
                    evaluationSentence.words = parseSelraRelWord(evaluationResultDetail, wordInfoArray);
                }
                // For core types 3 and 4 the sentences are then folded into one word list and
                // dropped, in sentence order, as in the LanvaTia parser.
                if (param.coreType == 3 || param.coreType == 4) {
                    evaluationResultDetail.words = new ArrayList<>();
                    for (int i = 0; i < evaluationResultDetail.sentences.size(); i++) {
                        SOEEvaluationResult.EvaluationSentence evaluationSentence = evaluationResultDetail.sentences.get(i);
                        if (evaluationSentence.words != null) {
                            evaluationResultDetail.words.addAll(evaluationSentence.words);
                        }
                    }
                    evaluationResultDetail.sentences = null;
                }
            }
        }
        // A top-level wordInfo array, when present, replaces whatever word list the sentence
        // handling built, including the flattened lists for core types 3, 4 and 9.
        JSONArray wordInfo = jsonObject.optJSONArray("wordInfo");
        if (wordInfo == null) {
            return evaluationResult;
        }
        // parseSelraRelWord also writes detail.stress from each word's rhythm, so the value left
        // is that of the last word carrying a rhythm object.
        evaluationResultDetail.words = parseSelraRelWord(evaluationResultDetail, wordInfo);
        return evaluationResult;
    }

    /**
     * 解析智言评测结果单词信息
     *
     * @param detail    应答结构体
     * @param wordsJson 单词json
     */
    private static List<SOEEvaluationResult.EvaluationWord> parseSelraRelWord(
            SOEEvaluationResult.EvaluationResultDetail detail, JSONArray wordsJson) {

        // Returns a new list even for null input, so callers can assign it directly to a words
        // field.
        List<SOEEvaluationResult.EvaluationWord> list = new ArrayList<>();

        if (wordsJson == null) {
            return list;
        }

        for (int i = 0; i < wordsJson.length(); i++) {
            SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
            JSONObject word = wordsJson.optJSONObject(i);
            // Word text comes from refText and positions from startIndex and endIndex, with 0 for
            // absent indexes.
            evaluationWord.word = word.optString("refText");
            evaluationWord.beginIndex = word.optInt("startIndex");
            evaluationWord.endIndex = word.optInt("endIndex");
            evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
            // The word is added before its scores are filled; the list holds the same object, so
            // the later assignments show in it.
            list.add(evaluationWord);
            evaluationWord.scores.overall = word.optDouble("score", 0);
            evaluationWord.scores.pronunciation = word.optDouble("accuracy", 0);

            JSONObject rhythm = word.optJSONObject("rhythm");
            if (rhythm != null) {
                evaluationWord.scores.prominence = rhythm.optInt("stressRef", 0);
                // This writes to the shared detail rather than to the word, so each call
                // overwrites it: three words with stressScore 1, 0 and 2 leave the detail at 2.
                detail.stress = rhythm.optInt("stressScore", 0);
            }

            // phonics is always non-null here, empty when there are no syllables; the phonemes of
            // all syllables are flattened into it in order, with their text taken from ph2alpha.
            evaluationWord.phonics = new ArrayList<>();
            JSONArray syllables = word.optJSONArray("syllables");
            if (syllables != null) {
                for (int j = 0; j < syllables.length(); j++) {
                    JSONObject syllable = syllables.optJSONObject(j);
                    JSONArray phonemes = syllable.optJSONArray("phonemes");
                    if (phonemes != null) {
                        for (int k = 0; k < phonemes.length(); k++) {
                            SOEEvaluationResult.EvaluationPhonic evaluationPhonic =
                                    new SOEEvaluationResult.EvaluationPhonic();
                            JSONObject phonic = phonemes.optJSONObject(k);
                            evaluationPhonic.overall = phonic.optDouble("score", 0);
                            evaluationPhonic.spell = phonic.optString("ph2alpha");
                            evaluationWord.phonics.add(evaluationPhonic);
                        }
                    }
                }
            }
        }

        return list;
    }


    /**
     * 解析TAI评测结果
     *
     * @param param    评测参数
     * @param ret      TAI评测结果
     * @param filePath 录音本地路径
     * @return 结构化评测结果
     */
    public static SOEEvaluationResult parseTAIResult(SOEEvaluationParam param, TAIOralEvaluationRet ret, String filePath) {
        // A null SDK result gives null rather than an empty result object, so callers must check
        // the return before use.
        if (ret == null) {
            return null;
        }
        SOEEvaluationResult result = new SOEEvaluationResult();
        SOEEvaluationResult.EvaluationResultParam params = new SOEEvaluationResult.EvaluationResultParam();
        SOEEvaluationResult.EvaluationResultDetail detail = new SOEEvaluationResult.EvaluationResultDetail();

        // The request core type is written to quesType here, while the JSON parsers write it to
        // coreType.
        params.quesType = param.coreType;
        params.engineType = 2;
        params.rank = param.rank;

        // Fluency and completeness are multiplied by rank while accuracy and the suggested score
        // are used as given; pronFluency 0.5 with rank 100 gives fluency 50.0.
        detail.fluency = ret.pronFluency * param.rank;
        detail.integrity = ret.pronCompletion * param.rank;
        detail.pronunciation = ret.pronAccuracy;

        detail.overall = ret.suggestedScore;
        // rawDataStr is rebuilt from the SDK object with toJson, so it holds the key layout
        // fromJson reads back rather than engine text, and it is null if toJson fails.
        result.rawDataStr = toJson(ret);
        result.params = params;
        result.result = detail;
        result.refText = param.refText;
        result.recordId = ret.sessionId;
        result.audioUrl = ret.audioUrl;
        result.recordLocalPath = filePath;
        // No duration is read from the SDK result, so an empty duration is filled by measuring the
        // recording; a non-positive length leaves it empty.
        if (TextUtils.isEmpty(detail.duration)) {
            long audioLen = SOEAudioDurationUtils.getDurationForFile(filePath);
            if (audioLen > 0) {
                detail.duration = String.valueOf(audioLen);
            }
        }
        // A null or empty word list ends parsing with only the overall scores filled.
        if (ret.words == null || ret.words.size() == 0) {
            return result;
        }
        // For core type 5 each SDK word becomes a sentence scored by its accuracy, and no word
        // list or phones are produced.
        if (param.coreType == 5) {
            detail.sentences = new ArrayList<>();
            for (int i = 0; i < ret.words.size(); i++) {
                TAIOralEvaluationWord item = ret.words.get(i);
                SOEEvaluationResult.EvaluationSentence evaluationSentence = new SOEEvaluationResult.EvaluationSentence();
                evaluationSentence.sentence = item.word;
                evaluationSentence.overall = item.pronAccuracy;
                detail.sentences.add(evaluationSentence);
            }
            return result;
        }
        detail.words = new ArrayList<>();
        for (int i = 0; i < ret.words.size(); i++) {
            TAIOralEvaluationWord item = ret.words.get(i);
            SOEEvaluationResult.EvaluationWord evaluationWord = new SOEEvaluationResult.EvaluationWord();
            evaluationWord.word = item.word;
            // Accuracy serves as both the word's confidence and its overall score, without rank
            // scaling.
            evaluationWord.confidence = item.pronAccuracy;
            evaluationWord.scores = new SOEEvaluationResult.EvaluationScore();
            evaluationWord.scores.overall = item.pronAccuracy;
            detail.words.add(evaluationWord);

            // Words without phone infos keep phonics null but stay in the list.
            if (item.phoneInfos == null) {
                continue;
            }
            evaluationWord.phonics = new ArrayList<>();
            for (int j = 0; j < item.phoneInfos.size(); j++) {
                TAIOralEvaluationPhoneInfo taiOralEvaluationPhoneInfo = item.phoneInfos.get(j);
                SOEEvaluationResult.EvaluationPhonic phonic = new SOEEvaluationResult.EvaluationPhonic();
                phonic.spell = taiOralEvaluationPhoneInfo.phone;
                phonic.overall = taiOralEvaluationPhoneInfo.pronAccuracy;
                evaluationWord.phonics.add(phonic);
            }
        }
        return result;
    }

    /**
     * 从原始json转bean
     *
     * @param json 原始评测json
     * @return bean
     */
    public static TAIOralEvaluationRet fromJson(String json) {
        // Mirrors the keys toJson writes; any exception, including malformed JSON or a word entry
        // that is not an object, is printed and turned into a null return.
        try {
            JSONObject obj = new JSONObject(json);
            TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
            ret.audioUrl = obj.optString("audioUrl");
            ret.sessionId = obj.optString("sessionId");
            ret.pronAccuracy = obj.optDouble("pronAccuracy", 0);
            ret.pronFluency = obj.optDouble("pronFluency", 0);
            ret.pronCompletion = obj.optDouble("pronCompletion", 0);
            ret.suggestedScore = obj.optDouble("suggestedScore", 0);
            JSONArray words = obj.optJSONArray("words");
            // Without a words array, ret.words is not assigned; toJson leaves the words key out
            // when the list is empty, and parseTAIResult treats a null list the same as an empty
            // one.
            if (words == null) {
                return ret;
            }
            ret.words = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                JSONObject item = words.optJSONObject(i);
                TAIOralEvaluationWord word = new TAIOralEvaluationWord();
                word.word = item.optString("word");
                word.beginTime = item.optInt("beginTime");
                word.endTime = item.optInt("endTime");
                word.matchTag = item.optInt("matchTag");
                word.pronAccuracy = item.optDouble("pronAccuracy", 0);
                word.pronFluency = item.optDouble("pronFluency", 0);
                ret.words.add(word);

                JSONArray phoneInfos = item.optJSONArray("phoneInfos");
                if (phoneInfos != null) {
                    word.phoneInfos = new ArrayList<>();
                    for (int j = 0; j < phoneInfos.length(); j++) {
                        JSONObject phoneInfo = phoneInfos.optJSONObject(j);
                        TAIOralEvaluationPhoneInfo taiOralEvaluationPhoneInfo = new TAIOralEvaluationPhoneInfo();
                        taiOralEvaluationPhoneInfo.beginTime = phoneInfo.optInt("beginTime");
                        taiOralEvaluationPhoneInfo.endTime = phoneInfo.optInt("endTime");
                        taiOralEvaluationPhoneInfo.pronAccuracy = phoneInfo.optDouble("pronAccuracy", 0);
                        // optBoolean gives false for absent stress flags, and optInt gives 0 for
                        // absent times.
                        taiOralEvaluationPhoneInfo.detectedStress = phoneInfo.optBoolean("detectedStress");
                        taiOralEvaluationPhoneInfo.stress = phoneInfo.optBoolean("stress");
                        taiOralEvaluationPhoneInfo.phone = phoneInfo.optString("phone");
                        word.phoneInfos.add(taiOralEvaluationPhoneInfo);
                    }
                }
            }
            return ret;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Serialises the SDK result into a JSON object with the same keys fromJson reads; any
     * exception is printed and null is returned.
     */
    public static String toJson(TAIOralEvaluationRet ret) {
        try {
            JSONObject obj = new JSONObject();
            JSONArray words = new JSONArray();
            obj.put("audioUrl", ret.audioUrl);
            obj.put("sessionId", ret.sessionId);
            obj.put("pronAccuracy", ret.pronAccuracy);
            obj.put("pronFluency", ret.pronFluency);
            obj.put("pronCompletion", ret.pronCompletion);
            obj.put("suggestedScore", ret.suggestedScore);
            // With no words the words key is left out entirely, and only the top-level scores,
            // session id and audio URL are written.
            if (ret.words == null || ret.words.size() == 0) {
                return obj.toString();
            }
            for (int i = 0; i < ret.words.size(); i++) {
                TAIOralEvaluationWord item = ret.words.get(i);
                JSONObject word = new JSONObject();
                // Each word always gets a phoneInfos array, empty when it has no phone infos, so
                // after fromJson such a word has an empty list rather than null and parseTAIResult
                // gives it empty phonics.
                JSONArray phoneInfos = new JSONArray();
                word.put("beginTime", item.beginTime);
                word.put("endTime", item.endTime);
                word.put("pronAccuracy", item.pronAccuracy);
                word.put("pronFluency", item.pronFluency);
                word.put("matchTag", item.matchTag);
                word.put("word", item.word);
                if (item.phoneInfos != null && item.phoneInfos.size() > 0) {
                    for (int j = 0; j < item.phoneInfos.size(); j++) {
                        TAIOralEvaluationPhoneInfo taiOralEvaluationPhoneInfo = item.phoneInfos.get(j);
                        JSONObject phoneInfo = new JSONObject();
                        phoneInfo.put("beginTime", taiOralEvaluationPhoneInfo.beginTime);
                        phoneInfo.put("endTime", taiOralEvaluationPhoneInfo.endTime);
                        phoneInfo.put("pronAccuracy", taiOralEvaluationPhoneInfo.pronAccuracy);
                        phoneInfo.put("detectedStress", taiOralEvaluationPhoneInfo.detectedStress);
                        phoneInfo.put("phone", taiOralEvaluationPhoneInfo.phone);
                        phoneInfo.put("stress", taiOralEvaluationPhoneInfo.stress);
                        phoneInfos.put(phoneInfo);
                    }
                }
                word.put("phoneInfos", phoneInfos);
                words.put(word);
            }
            obj.put("words", words);
            return obj.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a scheme and a file ending only when they are missing; null and empty input come back
     * unchanged.
     */
    private static String convertAudioUrl(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return audioUrl;
        }
        String http = "";
        if (!audioUrl.startsWith("http")) {
            http = "http://";
        }
        String suffix = "";
        // Only .mp3 and .wav endings are kept as they are; any other ending, or none, gets .mp3
        // appended.
        if (!(audioUrl.endsWith(".mp3") || audioUrl.endsWith(".wav"))) {
            suffix = ".mp3";
        }
        return http.concat(audioUrl).concat(suffix);
    }
}
