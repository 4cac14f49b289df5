package com.norvivel.core.utils;

import android.content.Context;

import com.norvivel.core.bean.LabelValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合操作
 */
public class CollectionUtils {

    private static Integer INTEGER_ONE = new Integer(1);

    /**
     * 字符串数组转换成List
     * 
     * @param strs
     * @return
     */
    public static List<String> strsToList(String[] strs) {
        List<String> lstStr = new ArrayList<String>();
        if (strs != null) {
            for (String str : strs) {
                lstStr.add(str);
            }
        }
        return lstStr;
    }

    /**
     * Set集合转换为字符串数组
     * @param set
     * @return
     */
    public static String[] toStrs(Set<String> set) {
        if (isNotEmpty(set)) {
            String[] filters = new String[set.size()];
            int index = 0;
            for (String str : set) {
                filters[index] = str;
                index++;
            }
            return filters;
        }
        return new String[0];
    }

    /**
     * List<String>集合转换为字符串数组
     * @param list
     * @return
     */
    public static String[] toStrs(List<String> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            String[] filters = new String[list.size()];
            int index = 0;
            for (String str : list) {
                filters[index] = str;
                index++;
            }
            return filters;
        }
        return new String[0];
    }

    /**
     * <p>
     * Returns a {@link Map} mapping each unique element in the given
     * {@link Collection} to an {@link Integer} representing the number of
     * occurrence's of that element in the {@link Collection}.
     * </p>
     * 
     * <p>
     * Only those elements present in the collection will appear as keys in the
     * map.
     * </p>
     * 
     * @param coll
     *            the collection to get the cardinality map for, must not be null
     * @return the populated cardinality map
     */
    public static Map getCardinalityMap(final Collection coll) {
        Map count = new HashMap();
        for (Iterator it = coll.iterator(); it.hasNext();) {
            Object obj = it.next();
            Integer c = (Integer) (count.get(obj));
            if (c == null) {
                count.put(obj, INTEGER_ONE);
            } else {
                count.put(obj, new Integer(c.intValue() + 1));
            }
        }
        return count;
    }

    public static boolean isEqualCollection(final Collection col1, final Collection col2) {
        if (col1.size() != col2.size()) {
            return false;
        }

        Map map1 = getCardinalityMap(col1);
        Map map2 = getCardinalityMap(col2);
        if (map1.size() != map2.size()) {
            return false;
        }

        Iterator it = map1.keySet().iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (getFreq(obj, map1) != getFreq(obj, map2)) {
                return false;
            }
        }
        return true;
    }

    private static final int getFreq(final Object obj, final Map freqMap) {
        Integer count = (Integer) freqMap.get(obj);
        if (count != null) {
            return count.intValue();
        }
        return 0;
    }

    /**
     * 接口过滤方法 <blockquote>
     * 
     * <pre>
     * // List all system properties whose key is longer than 8 characters.
     * CollectionUtils.filter(System.getProperties().keySet(), new Predicate() {
     *     public boolean evaluate(Object obj) { return ((String) obj).length() &gt; 8; }
     * });
     * </pre>
     * 
     * </blockquote>
     * 
     * 
     * @param collection
     *            the collection to get the input from
     * @param predicate
     *            the predicate to use as a filter
     */
    public static void filter(Collection collection, Predicate predicate) {
        if (collection != null && predicate != null) {
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                if (!predicate.evaluate(iterator.next())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * null 值判断
     * 
     * @param collection
     * @return 是NULL T ,否则F
     */
    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     * 非null 值判断
     * 
     * @param collection
     * @return 是NULL F ,否则T
     */
    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * 
     * Predicate接口过滤
     * 
     * @param collection
     * @param predicate
     * @return
     */
    public static boolean exists(Collection collection, Predicate predicate) {
        if (collection != null && predicate != null) {
            for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                if (predicate.evaluate(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从数组中查找
     * 
     * @param strArray
     * @param str
     * @return
     */
    public static int getPosition(CharSequence[] strArray, String str) {
        if (strArray != null && str != null) {
            int i;
            for (i = 0; i < strArray.length; i++) {
                if (strArray[i].equals(str)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public static int getLvPosition(List<LabelValue> list,String str){
        if (isNotEmpty(list) && str != null) {
            int i;
            for (i = 0; i < list.size(); i++) {
                if (list.get(i).getLabel().equals(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 从集合中查找
     * 
     * @param strList
     * @param str
     * @return
     */
    public static int getPosition(List<String> strList, String str) {
        if (strList != null && str != null) {
            int i;
            for (i = 0; i < strList.size(); i++) {
                if (strList.get(i).equals(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 集合中是否存在
     * 
     * @param strList
     * @param str
     * @return
     */
    public static boolean contain(List<String> strList, String str) {
        if (strList != null && str != null) {
            int i;
            for (i = 0; i < strList.size(); i++) {
                if (StringUtils.contains(str, strList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过价值反馈
     * 
     * @param context
     * @param values
     * @param keys
     * @param keyStr
     * @return
     */
    public static CharSequence getStrByCode(Context context, int values, int keys, String keyStr) {
        int pos = getPosition(context.getResources().getTextArray(keys), keyStr);
        if (pos != -1) {
            return context.getResources().getTextArray(values)[pos];
        }
        return null;
    }

    /**
     * 通过Str反馈代码
     * 
     * @param context
     * @param keys
     * @param values
     * @param str
     * @return
     */
    public static CharSequence getCodeByStr(Context context, int keys, int values, String str) {
        int pos = getPosition(context.getResources().getTextArray(keys), str);
        if (pos != -1) {
            return context.getResources().getTextArray(values)[pos];
        }
        return null;
    }

    /**
     * 返回数组的索引，如果查找不到数组索引
     * 
     * @param context
     * @param keyResID
     * @param v
     * @return
     */
    public static int getPosByVal(Context context, int keyResID, String v) {
        int pos = getPosition(context.getResources().getTextArray(keyResID), v);
        if (pos == -1) {
            return -1;
        }
        return pos;
    }

}
