/*
 * Sign response holding a result URL and an int result code.
 */
package com.dorlavio.core.foxitpep.model;

public class SignModel {

    public String RESULT_URL;
    public int _APP_RESULT_OPT_CODE;
}
