// Stand-in for the lanvatia aiengine SDK (native vendor engine, not served): result of a call; errId 0 is success.
package com.lanvatia.aiengine;

public class RetValue {
    public int errId;
    public String error;

    RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }
}
