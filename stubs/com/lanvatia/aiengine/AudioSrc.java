// Stand-in for the lanvatia aiengine SDK (native vendor engine, not served): audio sources of a session.
package com.lanvatia.aiengine;

import java.io.File;

public class AudioSrc {
    public static class InnerRecorder {
        public final RecordParam recordParam = new RecordParam();
    }

    public static class RecordParam {
        public File saveFile;
    }
}
