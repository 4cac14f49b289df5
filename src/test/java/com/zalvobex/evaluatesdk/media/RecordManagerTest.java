/*
 * Checks RecordManager's start and stop cycle against the SoundRecorder singleton under
 * Robolectric. onClick toggles recording, and a callback logs each start, each end (with the file
 * name and whether the file exists) and each error into calls, which the tests compare as one
 * string. Each test grants or denies RECORD_AUDIO before clicking and idles the main looper before
 * checking the recording state. Each test writes to its own file in the cache directory.
 */
package com.zalvobex.evaluatesdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordManagerTest {
    /**
     * JUnit makes a fresh test instance for each test, so this log starts empty every time.
     */
    final List<String> calls = new ArrayList<>();

    RecordManager manager(String name) {
        Application app = RuntimeEnvironment.getApplication();
        RecordManager manager = new RecordManager(app);
        manager.setRecordFilePath(new File(app.getCacheDir(), name).getPath());
        manager.setRecordCallback(new RecordCallback() {
            @Override
            public void recordStart() {
                calls.add("start");
            }

            @Override
            public File recordEnd(String filePath, long recordTime) {
                calls.add("end " + new File(filePath).getName() + " " + new File(filePath).exists());
                // recordEnd returns null; the tests need only the logged name and whether the file
                // exists.
                return null;
            }

            @Override
            public void recordError() {
                calls.add("error");
            }
        });
        return manager;
    }

    @Test
    public void clickStartsThenStopsAndTheRecorderLetsGoOfTheManager() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordManager manager = manager("a.mp3");
        // The same onClick(1) call starts a recording and, made again, stops it.
        manager.onClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.mIsRecording.get());
        assertTrue(SoundRecorder.getInstance().mIsRecording);
        manager.onClick(1);
        assertFalse(manager.mIsRecording.get());
        assertFalse(SoundRecorder.getInstance().mIsRecording);
        // The file already exists when recordEnd runs, so it is written before the callback.
        assertEquals("[start, end a.mp3 true]", calls.toString());
        // Once stopped, the manager is no longer among the recorder's listeners, so later
        // recordings do not call it.
        assertFalse(SoundRecorder.getInstance().mRecordListeners.contains(manager));
    }

    @Test
    public void withoutMicrophonePermissionRecordingReportsAnErrorAndWritesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RecordManager manager = manager("b.mp3");
        manager.onClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SoundRecorder.getInstance().mIsRecording);
        // Only the error callback fires: no start and no end.
        assertEquals("[error]", calls.toString());
        assertFalse(new File(manager.mRecordFilePath).exists());
        // stopRecord after a failed start adds no end entry to the log.
        manager.stopRecord();
        assertFalse(manager.mIsRecording.get());
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void afterAnErrorTheNextClickStartsARecording() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RecordManager manager = manager("c.mp3");
        manager.onClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Granting the permission afterwards must let the next click start a new recording, so the
        // error leaves nothing behind that blocks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        manager.onClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Read before stopRecord, because stopping clears the flag.
        boolean recording = SoundRecorder.getInstance().mIsRecording;
        manager.stopRecord();
        assertTrue(recording);
        assertEquals("[error, start, end c.mp3 true]", calls.toString());
    }
}
