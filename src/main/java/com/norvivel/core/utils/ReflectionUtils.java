package com.norvivel.core.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection Utilities
 * 
 */
public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getName();


    /**
     * Get Field Value
     *
     * @param cls
     * @param fieldName
     * @param object
     * @return
     */
    public static Object getFieldValue(Class<?> cls, String fieldName, Object object) {
        // Only fields declared on cls itself are found, not inherited ones; pass null as object
        // for a static field. Failures are logged and yield null, indistinguishable from a null
        // field.
        Object value = null;
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return value;
    }

    /**
     * Set Field Value
     *
     * @param cls
     * @param fieldName
     * @param object
     * @param value
     */
    public static void setFieldValue(Class<?> cls, String fieldName, Object object, Object value) {
        // An unknown name or incompatible value is logged and otherwise ignored.
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Invoke Method
     *
     * @param cls        类名称
     * @param methodName 方法名称
     * @param argsType   参数类型
     * @param obj        对象
     * @param args       参数列表
     * @return
     */
    public static Object invokeMethod(Class<?> cls, String methodName, Class<?>[] argsType, Object obj, Object... args) {
        // argsType must match the declared parameter types exactly. Exceptions from the target
        // method are caught too.
        Object returnObj = null;
        try {
            Method method = cls.getDeclaredMethod(methodName, argsType);
            method.setAccessible(true);
            returnObj = method.invoke(obj, args);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return returnObj;
    }
}
