/*
 * No-op implementation of both click callbacks, so subclasses override only what they need.
 */
package com.dorlavio.core.foxitpep.view;

import android.view.View;

public class ItemClickAdapter implements ItemClickListener{
    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void onClick(View view, int position, int data) {

    }
}
