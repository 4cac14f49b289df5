/*
 * Section record with ids, a name, start and end index strings, and an int level.
 */
package com.dorlavio.core.foxitpep.model;

public class PeriodicalSectionModel {
    public String id;
    public String tbId;
    public String name;
    public String indexS;
    public String indexE;
    public int level;
}
