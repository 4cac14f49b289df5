/*
 * Event describing a chosen shape annotation by type, color and thickness, all set through the
 * single constructor.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：图形标注
 */
public class GraphicalSelectEvent {

    public String type;
    public String color;

    public GraphicalSelectEvent(String type, String color, int thickness) {
        this.type = type;
        this.color = color;
        this.thickness = thickness;
    }

    public int thickness;
}
