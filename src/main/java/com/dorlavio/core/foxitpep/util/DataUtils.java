/*
 * Orders a flat list of Section rows for display. buildTree links each Section to its parent by
 * matching pid to id, with pid "0" marking a top-level entry. flattenTree walks that tree
 * depth-first, so every section is followed by its descendants. sectionToSort runs both, then
 * moves non-chapter sections whose indexStart text contains "10" to the front and those containing
 * "30" to the back.
 */
package com.dorlavio.core.foxitpep.util;

import com.dorlavio.core.foxitpep.db.model.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录转换类
 */
public class DataUtils {

    //创建树型节点结构
    public static List<Section> buildTree(List<Section> div) {
        // Uses two passes so a child may appear before its parent in the input. The first indexes
        // every node by id and collects roots; the second attaches each non-root to its parent
        // through addChild. A node whose parent id is absent is neither a root nor attached, so it
        // drops out of the tree. With duplicate ids, the later node owns the map entry.
        Map<String, Section> map = new HashMap<>();

        List<Section> result = new ArrayList<>();

        for (Section node : div) {
            map.put(node.id, node);
            if ("0".equals(node.pid)) {
                result.add(node);
            }
        }
        for (Section node : div) {
            if (!"0".equals(node.pid)) {
                Section parent = map.get(node.pid);
                if (parent != null) {
                    parent.addChild(node);
                }
            }
        }
        return result;
    }

    //递归，编排数据层次及顺序
    public static void flattenTree(List<Section> div, List<Section> result) {
        // Pre-order: each node is appended before its children, so roots A (children B, C) and D
        // yield A, B, C, D.
        for (Section node : div) {
            flattenTreeHelper(node, result);
        }
    }

    //递归，编排数据层次及顺序
    public static void flattenTreeHelper(Section div, List<Section> result) {
            if (div == null) {
                return;
            }
            result.add(div);
            if (div.children != null && div.children.size() > 0) {
                for (Section node : div.children) {
                    flattenTreeHelper(node, result);
                }
            }
    }

    /**
     * 添加教材目录顺序
     */
    public static List<Section> sectionToSort(List<Section> modelList) {
        // A null input returns null; an empty list returns an empty list.
        if (modelList == null) {
            return null;
        }

        List<Section> divList = buildTree(modelList);
        List<Section> orderDivList = new ArrayList<>();
        flattenTree(divList,orderDivList);
        
        List<Section> preList = new ArrayList<>();
        List<Section> mainList = new ArrayList<>();
        List<Section> endList = new ArrayList<>();
        List<Section> sortList = new ArrayList<>();

        String float_index;

        for (int i = 0; i < orderDivList.size(); i++) {
            Section model = orderDivList.get(i);
            float_index = String.valueOf(model.indexStart);
            // Matching is on the printed value as a substring, so with isChapter 0, values
            // printing as 10, 110 or 10.5 all go to the front. The "10" test runs first, so a
            // value containing both "10" and "30" goes to the front. Rows whose isChapter is not 0
            // always stay in the main list, and each bucket keeps the flattened order.
            if (float_index.contains("10") && model.isChapter == 0) {
                preList.add(model);
            } else if (float_index.contains("30") && model.isChapter == 0) {
                endList.add(model);
            } else {
                mainList.add(model);
            }
        }
        sortList.addAll(preList);
        sortList.addAll(mainList);
        sortList.addAll(endList);
        return sortList;
    }
}
