/*
 * Checks plain rules the SDK leans on: StringUtils splitting, cutting, blank tests and friendly
 * times, a fixed local token from ApiClientHelper, ACache expiry and DataCleanManager cleaning.
 * Robolectric supplies an Application so the cache has real directories to use.
 */
package com.norvivel.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvivel.core.services.api.ApiClientHelper;
import com.norvivel.core.services.cache.ACache;
import com.norvivel.core.services.cache.DataCleanManager;
import com.norvivel.core.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rules the point-reading SDK rests on: string splitting and cutting, the local token, friendly
 * times, cache expiry and cache cleaning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    @Test
    public void stringRules() {
        // The empty piece between "||" is dropped, leaving three parts, and a null input gives
        // null rather than an empty array.
        assertArrayEquals(new String[]{"a", "b", "c"}, StringUtils.split("a||b|c", "|"));
        assertNull(StringUtils.split(null, ","));
        assertEquals("page3.mp3", StringUtils.substringAfterLast("books/u1/page3.mp3", "/"));
        // With no separator in the input the result is the empty string, not the whole input.
        assertEquals("", StringUtils.substringAfterLast("page3.mp3", "/"));
        assertEquals("12", StringUtils.substringBefore("12:30", ":"));
        assertTrue(StringUtils.isBlank("  "));
        // The token depends only on the given name, so it is computed locally and stays the same
        // from run to run.
        assertEquals("105c41e54edca8bbcd95ddc63e015c2e", ApiClientHelper.getToken("disIndex"));
    }

    @Test
    public void friendlyTime() {
        long now = System.currentTimeMillis();
        // Ten seconds back reads as 刚刚, five minutes as 5分钟前, two days as 前天, five days as 5天前,
        // and forty days as a yyyy-MM-dd date.
        assertEquals("刚刚", StringUtils.friendly_time(new Date(now - 10 * 1000L)));
        assertEquals("5分钟前", StringUtils.friendly_time(new Date(now - 5 * 60 * 1000L)));
        assertEquals("前天", StringUtils.friendly_time(new Date(now - 2 * 86400000L)));
        assertEquals("5天前", StringUtils.friendly_time(new Date(now - 5 * 86400000L)));
        assertTrue(StringUtils.friendly_time(new Date(now - 40 * 86400000L)).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void cacheExpiresAndCleans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(app);
        ArrayList<String> words = new ArrayList<>();
        words.add("apple");
        // "words" is kept for 60 and "stale" for 0; after the short sleep below only "stale" is
        // past its time, so it reads back as null like a key never stored.
        cache.put("words", words, 60);
        cache.put("stale", words, 0);
        Thread.sleep(5);
        assertEquals(words, cache.getAsObject("words"));
        assertNull(cache.getAsObject("stale"));
        assertNull(cache.getAsObject("never"));

        File dir = new File(app.getCacheDir(), "book1");
        new File(dir, "audio").mkdirs();
        new FileOutputStream(new File(dir, "audio/p1.mp3")).close();
        // Deletes what is inside the folder, the audio subfolder and its file, but keeps the
        // folder itself.
        DataCleanManager.cleanCustomCache(dir.getPath());
        assertTrue(dir.exists());
        assertFalse(new File(dir, "audio").exists());
    }
}
