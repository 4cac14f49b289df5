/*
 * Serializable key-word entry on three levels: the word and its phonetic, a list of Category by
 * part of speech, and under each category a list of Sense with id, grammar note and description.
 * Every level uses plain accessors, and the lists are stored by reference, so walking the entry
 * needs a null check at each list.
 */
package com.minobex.ns.model.study.touch;

import java.io.Serializable;
import java.util.List;

/**
 * 重点词汇：单词、音标、词性分类及其义项（由词汇 XML 解析）
 */
public class KeyWordsParams implements Serializable {

    private String word;

    /**
     * A single string, null until setPhonetic runs.
     */
    private String phonetic;

    private List<Category> category;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * 一个词性及其义项
     */
    public static class Category implements Serializable {

        /**
         * The part of speech as a raw string.
         */
        private String cat;

        /**
         * Null until setSenseList runs; the list is stored by reference.
         */
        private List<Sense> senseList;

        public String getCat() {
            return cat;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public List<Sense> getSenseList() {
            return senseList;
        }

        public void setSenseList(List<Sense> senseList) {
            this.senseList = senseList;
        }

        /**
         * 一个义项：编号、语法、释义
         */
        public static class Sense implements Serializable {

            /**
             * A String, so ids compare as text and not as numbers.
             */
            private String senseId;

            /**
             * A separate note that can be null while description is set.
             */
            private String gram;

            private String description;

            public String getSenseId() {
                return senseId;
            }

            public void setSenseId(String senseId) {
                this.senseId = senseId;
            }

            public String getGram() {
                return gram;
            }

            public void setGram(String gram) {
                this.gram = gram;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
