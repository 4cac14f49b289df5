/*
 * Holds one tool entry as public fields and makes it Parcelable, so it can be passed between
 * Android components in an Intent or Bundle. writeToParcel and the Parcel constructor are a
 * matched pair: the constructor reads the eleven fields in exactly the order they are written.
 * CREATOR hands every unparcelling request to that constructor. Because the Parcel constructor is
 * the only one declared, an instance cannot be created without a Parcel.
 */
package com.dorlavio.core.foxitpep.model.subject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义工具实体类
 */

public class SubjectToolsModel implements Parcelable {
    public String appId;        //id
    public int version;         //版本号
    public String path;         // official/resource/word/baopokongjing/Local/click.word.1.0.paaa2.cab
    public String pubpath;
    public String Title;        // 声音波频
    public String exeName;      // soundwaver.exe  执行程序文件名
    public String device;       // winxpxx86
    public String icon;         // 图标地址
    public String remark;       // 1、此工具可以测试工作环境中的噪音  // 工具介绍
    public String xk;           // 物理
    public String xd;           // 高中
    /**
     * Prints every field in declaration order and quotes the strings, e.g.
     * SubjectToolsModel{appId='7', version=2, ...}; a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "SubjectToolsModel{" +
                "appId='" + appId + '\'' +
                ", version=" + version +
                ", path='" + path + '\'' +
                ", pubpath='" + pubpath + '\'' +
                ", Title='" + Title + '\'' +
                ", exeName='" + exeName + '\'' +
                ", device='" + device + '\'' +
                ", icon='" + icon + '\'' +
                ", remark='" + remark + '\'' +
                ", xk='" + xk + '\'' +
                ", xd='" + xd + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors. Adding, removing or
     * reordering a field here without the same change there shifts every later read onto the wrong
     * value. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appId);
        parcel.writeInt(version);
        parcel.writeString(path);
        parcel.writeString(pubpath);
        parcel.writeString(Title);
        parcel.writeString(exeName);
        parcel.writeString(device);
        parcel.writeString(icon);
        parcel.writeString(remark);
        parcel.writeString(xk);
        parcel.writeString(xd);
    }

    /**
     * Android looks up this static field by its name to rebuild instances. newArray only allocates
     * an array of nulls of the requested length.
     */
    public static final Creator<SubjectToolsModel> CREATOR = new Creator<SubjectToolsModel>() {
        @Override
        public SubjectToolsModel createFromParcel(Parcel parcel) {
            return new SubjectToolsModel(parcel);
        }

        @Override
        public SubjectToolsModel[] newArray(int i) {
            return new SubjectToolsModel[i];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them, with the single readInt for
     * version second to match the single writeInt.
     */
    public SubjectToolsModel(Parcel parcel){
        appId      = parcel.readString();
        version    = parcel.readInt();
        path       = parcel.readString();
        pubpath    = parcel.readString();
        Title      = parcel.readString();
        exeName    = parcel.readString();
        device     = parcel.readString();
        icon       = parcel.readString();
        remark     = parcel.readString();
        xk         = parcel.readString();
        xd         = parcel.readString();
    }
}
