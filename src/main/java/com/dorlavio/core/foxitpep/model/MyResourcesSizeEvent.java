/*
 * Event carrying an index and a size; for index 1 and size 4, toString gives
 * MyResourcesSizeEvent{index=1, size=4}.
 */
package com.dorlavio.core.foxitpep.model;

public class MyResourcesSizeEvent {
    public int index;
    public int size;

    public MyResourcesSizeEvent(int index, int size) {
        this.index = index;
        this.size = size;
    }

    @Override
    public String toString() {
        return "MyResourcesSizeEvent{index=" + index + ", size=" + size + '}';
    }
}
