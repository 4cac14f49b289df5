/*
 * Abstract Dialog base, generic over its own subclass type T; both constructors just pass the
 * context to the platform Dialog constructor.
 */
package com.norvivel.core.widget.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog的封装，提供给对应的Dialog做一些简单的封装,方便外部调用,其他具体实现由相应的Dialog具体实现
 */
public abstract class NewBaseDialog<T extends NewBaseDialog<T>> extends Dialog {

    public NewBaseDialog(Context context) {
        super(context);
    }

    public NewBaseDialog(Context context,boolean isSimple) {
        this(context);
    }
}
