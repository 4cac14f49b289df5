/*
 * Wraps a click listener so that each click goes first to a recognizer reached through the owner.
 * The wrapped listener runs only when the recognizer does not consume the click.
 */
package app.ui.listener2;

import app.ui.track.gesture.recognizer.ClickRecognizer;

import android.view.View;

/**
 * 接口：点击事件拦截器
 */
public interface ClickInterceptor {

    class ClickDelegate implements View.OnClickListener {

        public ClickInterceptor owner;
        public View.OnClickListener delegate;

        public ClickDelegate(View.OnClickListener listener, ClickInterceptor owner) {
            this.delegate = listener;
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            boolean consumed = false;

            if (owner != null) {
                // The owner must also be a ClickRecognizer.Callback, or this cast throws
                // ClassCastException.
                ClickRecognizer.Callback callback = (ClickRecognizer.Callback) owner;
                ClickRecognizer recognizer = callback.recognizer;
                // The position is worked out from the view's tag stored under the recognizer's tag
                // key.
                int position = recognizer.positionOf(v, v.getTag(recognizer.tagKey));
                consumed = recognizer.dispatch(new ClickRecognizer.ClickEvent(v, recognizer.source,
                        recognizer.scene, recognizer.page, recognizer.extra, position));
            }

            if (!consumed && delegate != null) {
                delegate.onClick(v);
            }
        }
    }
}
