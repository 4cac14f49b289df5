/*
 * Callback for item clicks by position, with an optional extra int.
 */
package com.dorlavio.core.foxitpep.view;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);

    void onClick(View view, int position, int data);

}
