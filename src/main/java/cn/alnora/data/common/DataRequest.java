/*
 * Holds the request parameter key names for open id, its hash, vocabulary id, name, word and word
 * value.
 */
package cn.alnora.data.common;

/**
 * 网络请求参数常量
 */
public class DataRequest {

    public static final String PARAM_OPEN_ID = "openId";
    public static final String PARAM_OPEN_ID_HASH = "openIdHash";
    public static final String PARAM_VOCABULARY_ID = "vocabularyId";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_WORD = "word";
    public static final String PARAM_WORD_VALUE = "wordValue";

}
