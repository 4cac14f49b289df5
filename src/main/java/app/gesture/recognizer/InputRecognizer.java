/*
 * Reports the text length of an editable TextView when it loses focus, reusing the parent's focus
 * listener but reporting the old focus rather than the new one.
 */
package app.gesture.recognizer;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 输入：输入框失去焦点时上报输入的字数
 */
public class InputRecognizer extends FocusRecognizer {

    public InputRecognizer(String name) {
        super(name);
    }

    @Override
    public void onFocus(View oldFocus, View newFocus) {
        // Only text editors count; a plain TextView losing focus is ignored.
        if (oldFocus instanceof TextView && oldFocus.onCheckIsTextEditor()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("length", ((TextView) oldFocus).length());
            report(dispatcher, oldFocus, params);
        }
    }
}
