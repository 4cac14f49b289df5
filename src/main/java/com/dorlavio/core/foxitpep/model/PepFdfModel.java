/*
 * Holds FDF form data either as raw bytes or as a file path; each constructor sets only one of
 * them, and the other stays null until its setter is called.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：FDF流
 */
public class PepFdfModel {
    public byte[] fdfRaw;
    public String path;

    public PepFdfModel(byte[] fdfRaw) {
        this.fdfRaw = fdfRaw;
    }

    public PepFdfModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getFdfRaw() {
        return fdfRaw;
    }

    public void setFdfRaw(byte[] fdfRaw) {
        this.fdfRaw = fdfRaw;
    }
}
