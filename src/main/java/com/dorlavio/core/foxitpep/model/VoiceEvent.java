/*
 * Event carrying a URL and a hideShowExamine flag, both set by the constructor.
 */
package com.dorlavio.core.foxitpep.model;

public class VoiceEvent {
    public String url;
    public boolean hideShowExamine = false;

    public VoiceEvent(String url, boolean hideShowExamine) {
        this.url = url;
        this.hideShowExamine = hideShowExamine;
    }
}
