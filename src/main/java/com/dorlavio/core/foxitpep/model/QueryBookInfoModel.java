/*
 * Book query response holding a return flag and a result code, both ints that default to 0, each
 * with a getter and setter named after the field.
 */
package com.dorlavio.core.foxitpep.model;

public class QueryBookInfoModel {
    public int returnFlag;
    public int _APP_RESULT_OPT_CODE;

    public int getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(int returnFlag) {
        this.returnFlag = returnFlag;
    }

    public int get_APP_RESULT_OPT_CODE() {
        return _APP_RESULT_OPT_CODE;
    }

    public void set_APP_RESULT_OPT_CODE(int _APP_RESULT_OPT_CODE) {
        this._APP_RESULT_OPT_CODE = _APP_RESULT_OPT_CODE;
    }
}
