/*
 * Serializable set of per-feature switches for a book, each kept as a String. Only muteX is given
 * a fallback; every other getter returns its field untouched, including null when it was never
 * set.
 */
package com.minobex.ns.model.study;

import com.syririx.xutilslib.Judge;

import java.io.Serializable;

public class FunctionConfig implements Serializable {

    private String muteX;
    /**
     * Returns the stored value when Judge.isEmpty says it is not empty, and the literal "0"
     * otherwise; for example, a stored "1" comes back as "1". Only the getter substitutes the
     * fallback. The field keeps whatever setMuteX stored, so Java serialization of this object
     * writes that stored value rather than the "0".
     */
    public String getMuteX() {
        if(!Judge.isEmpty(muteX)){
            return muteX;
        }
        return "0";
    }

    public void setMuteX(String muteX) {
        this.muteX = muteX;
    }

    /**
     * 点读
     */
    private String clickRead;

    /**
     * 游戏
     */
    private String game;

    /**
     * 闪卡
     */
    private String flashCard;

    /**
     * 拓展练习
     */
    private String expandPractice;

    /**
     * 翻译
     */
    private String translate;

    /**
     * 知识图谱
     */
    private String knowledgeMap;

    /**
     * 单词表
     */
    private String wordTable;

    public String getClickRead() {
        return clickRead;
    }

    public void setClickRead(String clickRead) {
        this.clickRead = clickRead;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getFlashCard() {
        return flashCard;
    }

    public void setFlashCard(String flashCard) {
        this.flashCard = flashCard;
    }

    public String getExpandPractice() {
        return expandPractice;
    }

    public void setExpandPractice(String expandPractice) {
        this.expandPractice = expandPractice;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getKnowledgeMap() {
        return knowledgeMap;
    }

    public void setKnowledgeMap(String knowledgeMap) {
        this.knowledgeMap = knowledgeMap;
    }

    public String getWordTable() {
        return wordTable;
    }

    public void setWordTable(String wordTable) {
        this.wordTable = wordTable;
    }
}
