/*
 * Single-method callback that receives log output as a tag and a message.
 */
package com.minobex.ns.alice.xsoe;

public interface SdkXSoeOutputHandler
{

    void handleLog(String tag, String message);
}
