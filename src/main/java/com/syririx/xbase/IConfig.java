/*
 * Serializable base for configuration objects, initialised with the Application and a map of
 * values.
 */
package com.syririx.xbase;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 各模块配置的基类
 */
public abstract class IConfig implements Serializable {

    public abstract void init(Application application, HashMap<String, Object> info);
}
