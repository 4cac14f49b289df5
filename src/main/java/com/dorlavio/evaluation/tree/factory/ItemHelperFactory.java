/*
 * Builds TreeItem objects from plain data objects by reflection. The TreeDataType annotation on
 * each data object's class names the item class. That class is created through its no-argument
 * constructor and then given the data and an optional parent group.
 */
package com.dorlavio.evaluation.tree.factory;

import com.dorlavio.evaluation.tree.annotation.TreeDataType;
import com.dorlavio.evaluation.tree.item.TreeItem;
import com.dorlavio.evaluation.tree.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds tree items from data: each data class names its item class with @TreeDataType.
 */
public class ItemHelperFactory {

    /**
     * Builds top-level items that have no parent group.
     */
    public static List<TreeItem> createItems(List<?> list) {
        return createItems(list, null);
    }

    @SuppressWarnings("unchecked")
    public static List<TreeItem> createItems(List<?> list, TreeItemGroup parent) {
        // A null list gives an empty list. Each element must be non-null and its class annotated
        // with TreeDataType, or the loop throws.
        List<TreeItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            TreeDataType type = data.getClass().getAnnotation(TreeDataType.class);
            try {
                TreeItem item = (TreeItem) type.iClass().getDeclaredConstructor().newInstance();
                item.setData(data);
                item.setParentItem(parent);
                items.add(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return items;
    }
}
