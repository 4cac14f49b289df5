// Stand-in for the picture selector's OnKeyValueResultCallbackListener (PictureSelector v3, not served): a compress engine's answer, source to result path.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
