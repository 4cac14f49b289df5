package com.dorlavio.evaluation.tree.item;

import androidx.annotation.NonNull;

import com.dorlavio.evaluation.tree.base.ViewHolder;

import java.util.List;

/**
 * A row with children, built from its data by initChild on first use; its children show while it
 * is expanded, and a click opens or closes it.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> child;
    private boolean isExpand;

    @NonNull
    public abstract List<TreeItem> initChild(D data);

    public List<TreeItem> getChild() {
        if (child == null) {
            child = initChild(data);
        }
        return child;
    }

    public boolean isCanExpand() {
        return true;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public void onClick(ViewHolder holder) {
        if (isCanExpand()) {
            setExpand(!isExpand());
        }
        if (getItemManager() != null) {
            getItemManager().notifyDataChanged();
        }
    }
}
