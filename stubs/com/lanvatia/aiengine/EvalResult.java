// Stand-in for the lanvatia aiengine SDK (native vendor engine, not served): one message from the engine.
package com.lanvatia.aiengine;

public class EvalResult {
    private final String text;
    private final boolean last;

    EvalResult(String text, boolean last) {
        this.text = text;
        this.last = last;
    }

    public String text() {
        return text;
    }

    public boolean isLast() {
        return last;
    }
}
