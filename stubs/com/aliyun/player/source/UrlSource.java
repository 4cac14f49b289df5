// Stand-in for the Aliyun player SDK's URL source (not served): a URL or local path.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public void setUri(String uri) { this.uri = uri; }

    public String getUri() { return uri; }
}
