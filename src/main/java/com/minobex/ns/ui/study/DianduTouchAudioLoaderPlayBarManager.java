/*
 * Holds shared state for point-read audio playback in one lazily created, process-wide instance:
 * the current book and module names, the list of click-read items, an audio path, an isNew flag
 * and an AudioLoader. Callers reach it through getInstance and read or replace these fields.
 * getAudioLoader creates a loader on first use. stopPlay only stops it, while destroy stops and
 * releases it and drops the reference, so the next getAudioLoader call builds a fresh one.
 */
package com.minobex.ns.ui.study;

import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;

import java.util.List;

public class DianduTouchAudioLoaderPlayBarManager {
    private boolean isNew = false;


    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    private String bookname;
    private String modulename;


    public List<NewPageClickRead> getAudioList() {
        return audioList;
    }

    private List<NewPageClickRead> audioList;
    private String audioPath;
    private AudioLoader audioLoader;

    private static DianduTouchAudioLoaderPlayBarManager dianduTouchAudioLoaderPlayBarManager;


    public DianduTouchAudioLoaderPlayBarManager() {
        if (audioLoader != null) {
            audioLoader = new AudioLoader();
        }

    }


    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean neww) {
        isNew = neww;
    }

    public void setAudioList(List<NewPageClickRead> audioList) {
        this.audioList = audioList;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the instance is never
     * cleared, so its fields persist across screens.
     */
    public static synchronized DianduTouchAudioLoaderPlayBarManager getInstance() {
        if (dianduTouchAudioLoaderPlayBarManager == null) {
            dianduTouchAudioLoaderPlayBarManager = new DianduTouchAudioLoaderPlayBarManager();
        }
        return dianduTouchAudioLoaderPlayBarManager;
    }

    public void stopPlay() {
        if (audioLoader != null) {
            audioLoader.stop();
        }

    }


    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }


    /**
     * Creates the loader on demand, so callers always get a non-null loader even after destroy.
     */
    public AudioLoader getAudioLoader() {
        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        }
        return audioLoader;
    }

    public void setAudioLoader(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
    }

    /**
     * Releasing the loader and nulling the field makes a later stopPlay a no-op until
     * getAudioLoader is called again.
     */
    public void destroy() {
        if (audioLoader != null) {
            audioLoader.stopAndRelease();
            audioLoader = null;
        }
    }

}
