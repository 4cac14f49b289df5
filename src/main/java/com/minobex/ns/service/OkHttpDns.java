/*
 * Gives OkHttp one resolver for the whole process, which passes every host name to the system
 * resolver, so lookups behave as they would with no custom Dns. getInstance creates that single
 * instance lazily under a lock, and the context is not stored.
 */
package com.minobex.ns.service;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp 的域名解析：交给系统解析
 */
public class OkHttpDns implements Dns {

    private static OkHttpDns instance;

    private OkHttpDns(Context context) {
    }

    public static synchronized OkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDns(context);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
