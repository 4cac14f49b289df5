/*
 * Subject tool entry with a title, type, thumbnails and base64 data, and an extName that defaults
 * to ".json".
 */
package com.dorlavio.core.foxitpep.model;

public class PepSubjectModel {

    public String Title;
    public String ToolType;
    public String Thumbnail;
    public String extName = ".json";
    public String type;
    public String thumbnail;
    public String base64;
}
