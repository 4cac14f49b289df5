package com.fennolor;

/**
 * Receives the recorder's audio for the recognizer: a call when recording begins, then each
 * buffer of 16-bit little-endian PCM as it is read.
 */
public interface AsrEngineListener
{
    void onBeginningOfTest();

    void onBufferReceived(byte[] buffer, int size);

    boolean onResults(String text, Integer id, short[] pcmdata);
}
