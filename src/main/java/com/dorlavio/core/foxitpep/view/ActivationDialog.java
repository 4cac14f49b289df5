/*
 * Builds a dialog from a fixed layout that holds a title, a message or a custom body, an edit
 * field and two optional buttons. Callers chain Builder setters to record text, listeners and a
 * title visibility, then call create. create inflates the layout, fills in or hides each part and
 * wires up the buttons. The positive listener receives the edit field's current text, while the
 * negative listener receives the dialog and the negative-button constant. Each call to create
 * makes a new dialog and a new layout from the Builder's state at that moment.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;

public class ActivationDialog extends Dialog {
    public ActivationDialog(Context context) {
        super(context);
    }

    /**
     * create uses this constructor with the dialog style resource, so dialogs built through
     * Builder always get that theme.
     */
    public ActivationDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Collects settings in public fields and applies none of them until create. Setters may
     * therefore be called in any order, and a later call to the same setter overwrites the earlier
     * one.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String positiveButtonText;
        public String negativeButtonText;
        public PositiveButtonClickListener positiveButtonClickListener;
        public DialogInterface.OnClickListener negativeButtonClickListener;
        public String message;
        public View contentView;
        /**
         * Visibility code passed to the title view in create. It defaults to 0, which is
         * View.VISIBLE, and is applied only when a title is set.
         */
        public int mVisibility;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // Resolves the resource at once, so the context must already be set. The CharSequence
            // from getText is cast to String.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Takes effect only together with a title. With no title, the title view keeps the
         * visibility given by the layout.
         */
        public Builder setTitleVisibility(int visibility) {
            mVisibility = visibility;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Text and listener are stored together. A null listener still shows the button, but
         * create attaches no click handler to it.
         */
        public Builder setPositiveButton(int textId,
                                         final PositiveButtonClickListener listener) {
            positiveButtonText = (String) context.getText(textId);
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         final PositiveButtonClickListener listener) {
            positiveButtonText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Same rules as the positive button: text decides whether the button is shown, and the
         * listener decides whether clicks do anything.
         */
        public Builder setNegativeButton(int textId,
                                         final DialogInterface.OnClickListener listener) {
            negativeButtonText = (String) context.getText(textId);
            negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * For each button, a null text hides it (GONE) even if a listener was given. A non-null
         * text with a null listener leaves a visible button that does nothing when clicked.
         */
        public ActivationDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            final ActivationDialog dialog = new ActivationDialog(context,R.style.PepBaseDiaStyle);
            // Inflated with no parent, so the size of the body comes from the MATCH_PARENT by
            // WRAP_CONTENT params passed to addContentView below.
            View layout = inflater.inflate(R.layout.dia_activation_pep, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Kept as a final local so the positive click handler reads whatever the user has
            // typed at click time, not at build time.
            final EditText editText=(EditText) layout.findViewById(R.id.edit_text);
            // set the title text
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
                ((TextView) layout.findViewById(R.id.title)).setVisibility(mVisibility);
            }

            // set the positive button text and click listener
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (null != positiveButtonClickListener) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes only the typed text. The dialog is not dismissed
                                    // here, so the listener must close it if that is wanted.
                                    positiveButtonClickListener.message(editText.getText().toString());
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the negative button text and click listener
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if(null != negativeButtonClickListener) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the dialog built above, so the listener can dismiss
                                    // it or tell which dialog fired.
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

            }
            // A message takes priority over a custom body: when message is set, contentView is
            // ignored. When neither is set, the content area keeps the children defined in the
            // layout.
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Called with the edit field's text when the positive button is clicked.
     */
    public interface PositiveButtonClickListener {
        void message(String message);

    }
}
