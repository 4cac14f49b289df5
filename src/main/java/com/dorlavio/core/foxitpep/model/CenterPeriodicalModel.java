/*
 * A flat holder of one periodical's fields; resSize, bookSize and resZipSize are longs, while the
 * month, year and time values are strings.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 期刊
 */
public class CenterPeriodicalModel {
    public String id;
    public String name;
    public String subHeading;
    public int perAmount;
    public String perMonth;
    public String perYear;
    public String exBookS;
    public String exBookE;
    public String exPageS;
    public long resSize;
    public String publicationTime;
    public String sModifierName;
    public String sModifyTime;
    public int tbVersion;
    public int resVersion;
    public long bookSize;
    public long resZipSize;
}
