/*
 * Keeps one shared list of AudioLoader instances so that players created in different places can
 * be controlled together. Callers register loaders with addAudioLoader2. pausesOther stops every
 * other playing loader when one starts, pauses stops and releases the idle ones, and
 * clearAudioloader forgets the whole list. Each list method reads the list through the
 * SoftReference and returns early when that yields null.
 */
package com.minobex.ns.ui.study.adapter.touch;

import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. The loader list is exposed through a SoftReference, but a strong
 * reference is also kept, so the collector does not drop it.
 */
public class AudioplayerManager {

    /**
     * Created lazily on the first instance() call and never reset afterwards.
     */
    static private AudioplayerManager audioplayerManager;
    private final List<AudioLoader> audioloaderList = new ArrayList<AudioLoader>();
    private SoftReference<List<AudioLoader>> audioloaders = new SoftReference<>(audioloaderList);

    static public AudioplayerManager instance() {
        if (audioplayerManager == null) {
            audioplayerManager = new AudioplayerManager();
        }
        return audioplayerManager;
    }

    /**
     * 停止并释放所有未在播放的音频器
     */
    public void pauses() {
        // The cast holds because every list this class places in the reference is created as an
        // ArrayList.
        ArrayList<AudioLoader> audioloaders = (ArrayList<AudioLoader>) this.audioloaders.get();

        if (audioloaders == null) {
            return;
        }
        if (audioloaders == null) {
            return;
        }
        if (audioloaders.size() == 0) {
            return;
        }
        for (int i = 0; i < audioloaders.size();i++) {
            AudioLoader audioLoader = audioloaders.get(i);
            if(audioLoader!=null) {
                // Loaders whose player is playing are kept as they are. The others are stopped and
                // released, but they stay in the list.
                if (!audioLoader.getMediaPlayer().isPlaying()) {
                    audioloaders.get(i).stopAndRelease();
                }
            }
        }


    }

    /**
     * 停止除传入的音频器外其他正在播放的音频器
     */
    public void pausesOther(AudioLoader  audioLoader) {

        ArrayList<AudioLoader> audioloaders = (ArrayList<AudioLoader>) this.audioloaders.get();

        if (audioloaders == null) {
            return;
        }
        if (audioloaders == null) {
            return;
        }
        if (audioloaders.size() == 0) {
            return;
        }
        for (int i = 0; i < audioloaders.size();i++) {
            AudioLoader audioLoaderTemp = audioloaders.get(i);
            //判断是否是当前的音频器
            if(audioLoaderTemp!=null&&audioLoaderTemp!=audioLoader&&audioLoaderTemp.getMediaPlayer()!=null) {
                if (audioLoaderTemp.getMediaPlayer().isPlaying()) {
                    //当前是播放状态，则停掉
                    audioloaders.get(i).stop();
                }
            }
        }
    }

    /**
     * Only empties the list. The loaders themselves are neither stopped nor released.
     */
    public void clearAudioloader() {
        if(this.audioloaders != null && this.audioloaders.get() != null) {
            this.audioloaders.get().clear();
        }
    }

    /**
     * Synchronized on the manager. It recreates the reference if it is null, then appends.
     * Duplicates are not checked, so a loader added twice is listed twice.
     */
    synchronized public void addAudioLoader2(AudioLoader audioLoader) {
        if (this.audioloaders == null) {
            this.audioloaders = new SoftReference<List<AudioLoader>>(new ArrayList<AudioLoader>());
        }
        List<AudioLoader> audioLoaders = this.audioloaders.get();
        if (audioLoaders != null) {
                audioloaders.get().add(audioLoader);
        }
    }


}
