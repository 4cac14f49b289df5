/*
 * A clickable text view that shows the chosen item and opens a modal ListPopupWindow, anchored to
 * itself, listing all items. One items list backs both the popup's ArrayAdapter and the shown
 * text. Rows go through spinnerTextFormatter and the shown text through selectedTextFormatter.
 * Picking a row updates selectedIndex and the text, closes the popup, then passes the event to
 * onItemSelectedListener. attachDataSource replaces the list and resets the selection to the first
 * item.
 */
package com.dorlavio.core.foxitpep.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中的一项，点开列出全部，选中后通知 OnItemSelectedListener
 */
public class NiceSpinner extends AppCompatTextView {
    /**
     * The adapter's backing list, so changes here show in the popup after notifyDataSetChanged.
     */
    public final List<Object> items = new ArrayList<>();
    public int selectedIndex;
    public SimpleSpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
    public SimpleSpinnerTextFormatter selectedTextFormatter = new SimpleSpinnerTextFormatter();
    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    public final ListPopupWindow popup;
    public final ArrayAdapter<Object> adapter;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ArrayAdapter shows toString by default; getView replaces that with the formatter's
        // output. The formatter is read at bind time, so one set later applies to the next rows
        // drawn.
        adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(spinnerTextFormatter.format(items.get(position)));
                return view;
            }
        };
        popup = new ListPopupWindow(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(this);
        popup.setModal(true);
        // The listener gets the popup's list and row view and is called after the popup has
        // closed.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(parent, view, position, id);
            }
        });
        setOnClickListener(v -> {
            // An empty list never opens the popup.
            if (!items.isEmpty()) {
                popup.show();
            }
        });
    }

    public void setSpinnerTextFormatter(SimpleSpinnerTextFormatter formatter) {
        spinnerTextFormatter = formatter;
    }

    /**
     * Takes effect on the next setSelectedIndex call; the shown text is not redrawn here.
     */
    public void setSelectedTextFormatter(SimpleSpinnerTextFormatter formatter) {
        selectedTextFormatter = formatter;
    }

    public void attachDataSource(List<?> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
        // Always resets to index 0, even if the previous index would still fit. With an empty list
        // the text becomes empty.
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // An index at or past the end, such as 0 on an empty list, shows empty text while
        // selectedIndex keeps the value.
        setText(index < items.size() ? selectedTextFormatter.format(items.get(index)) : "");
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // Re-applies the current index so the shown text follows edited items or a shorter list.
        setSelectedIndex(selectedIndex);
    }
}
