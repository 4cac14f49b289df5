package com.dorlavio.evaluation.bean;

/**
 * Posted when an evaluation button is tapped: the evaluation type and the lesson JSON's path.
 */
public class EvaEvent {
    public int type;
    public String path;

    public EvaEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
