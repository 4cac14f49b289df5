/*
 * Plain data holder for one chapter node and the voice resources attached to it, with a getter and
 * setter for each field. The nested Voice_res_list class describes one resource and holds its own
 * list of ItemBean entries. Each class carries a TreeDataType annotation that names an iClass:
 * ChapterListItem for the outer class and VoiceItem for the nested one. The only logic is in the
 * name accessors, where setName writes NAME and getName falls back to name.
 */
package com.dorlavio.evaluation.list.bean;

import android.text.TextUtils;

import com.dorlavio.evaluation.list.ChapterListItem;
import com.dorlavio.evaluation.list.VoiceItem;
import com.dorlavio.evaluation.tree.annotation.TreeDataType;

import java.util.ArrayList;
import java.util.List;

@TreeDataType(iClass = ChapterListItem.class)
public class ChapterList {
    @TreeDataType(iClass = VoiceItem.class)
    public class Voice_res_list {
        public String file_path;           //Voice_res_list对应的文件路径
        public String id;                  //Voice_res_list对应的id
        public String title;               //Voice_res_list标题
        public String type;                //Voice_res_list类型
        /**
         * Starts closed; only setOpen or a direct field write changes it.
         */
        public boolean isOpen = false;
        /**
         * Starts as an empty list, so getItem returns null only after setItem(null) or a direct
         * null assignment.
         */
        public List<ItemBean> item = new ArrayList<>();

        public String getFile_path() {
            return file_path;
        }

        public String getId() {
            return id;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the given reference as is, replacing the initial empty list; null is accepted.
         */
        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String cascade_ids;          //章节对应的目录级联集合
    public String cascade_names;        //目录级联名称集合
    public String content;              //章节内容
    public String ex_anchor;
    public long file_size_t;            //音频文件大小
    public String id;
    public int index_e;                 //锚点结束位置
    public int index_s;                 //锚点开始位置
    public int is_chapter;
    public int level;                      //章节级别
    /**
     * Raw name fields: setName fills NAME, while name is only reachable by direct field access,
     * and getName chooses between them.
     */
    public String NAME;
    public String name;                    //章节名称
    public String pid;                  //父章节id
    public int sort_num;                   //排序
    public long tb_id;
    /**
     * No initializer, so getVoice_res_list returns null until a list is assigned.
     */
    public List<Voice_res_list> voice_res_list;

    public String getCascade_ids() {
        return cascade_ids;
    }

    public String getCascade_names() {
        return cascade_names;
    }

    public String getContent() {
        return content;
    }

    public String getEx_anchor() {
        return ex_anchor;
    }

    public long getFile_size_t() {
        return file_size_t;
    }

    public String getId() {
        return id;
    }

    public int getIndex_e() {
        return index_e;
    }

    public int getIndex_s() {
        return index_s;
    }

    public int getIs_chapter() {
        return is_chapter;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns name only when NAME is null or "" and name is non-empty; otherwise returns NAME,
     * which may itself be null or "". Example: NAME=null, name="Ch1" gives "Ch1"; NAME="",
     * name=null gives "".
     */
    public String getName() {
        if (TextUtils.isEmpty(NAME) && !TextUtils.isEmpty(name)) {
            return name;
        }
        return NAME;
    }

    public String getPid() {
        return pid;
    }

    public int getSort_num() {
        return sort_num;
    }

    public long getTb_id() {
        return tb_id;
    }

    public List<Voice_res_list> getVoice_res_list() {
        return voice_res_list;
    }

    public void setCascade_ids(String cascade_ids) {
        this.cascade_ids = cascade_ids;
    }

    public void setCascade_names(String cascade_names) {
        this.cascade_names = cascade_names;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEx_anchor(String ex_anchor) {
        this.ex_anchor = ex_anchor;
    }

    public void setFile_size_t(long file_size_t) {
        this.file_size_t = file_size_t;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex_e(int index_e) {
        this.index_e = index_e;
    }

    public void setIndex_s(int index_s) {
        this.index_s = index_s;
    }

    public void setIs_chapter(int is_chapter) {
        this.is_chapter = is_chapter;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Writes NAME, not name, so setName("") or setName(null) makes getName fall back to name when
     * name is non-empty.
     */
    public void setName(String name) {
        this.NAME = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setTb_id(long tb_id) {
        this.tb_id = tb_id;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getVoice_res_list.
     */
    public void setVoice_res_list(List<Voice_res_list> voice_res_list) {
        this.voice_res_list = voice_res_list;
    }
}
