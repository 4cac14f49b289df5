/*
 * Runs one shared MediaPlayer over an in-memory playlist of Music tracks and reports playback
 * events to registered listeners. init must run before any playback call: it builds the playlist,
 * either from the tracks passed in or from the SDK's walk-man catalog, then creates the player,
 * audio-focus manager, main-thread handler and noisy-audio receiver. play works out a file path,
 * prepares it asynchronously, and the prepared callback starts playback. The state field (idle,
 * preparing, playing, paused) gates every transition. The current track index lives in Preferences
 * rather than in a field.
 */
package com.minobex.ns.ui.study.ui.fm.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.minobex.ns.model.study.WalkManCatelog;
import com.minobex.ns.model.study.WalkManCatelogList;
import com.minobex.ns.model.study.WalkManCatelogListResource;
import com.minobex.ns.model.study.WalkManList;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.model.enums.PlayModeEnum;
import com.minobex.ns.ui.study.ui.fm.receiver.NoisyAudioStreamReceiver;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.fm.storage.preference.Preferences;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.TLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器
 */
public class NewAudioPlayer {

    private static final int STATE_PLAYING = 2; // 播放状态
    private static final int STATE_PAUSE = 3; // 暂停状态
    private static final int STATE_PREPARING = 1;   // 准备状态
    private static final int STATE_IDLE = 0;    // 空闲状态
    /**
     * Delay in milliseconds between the position updates that mPublishRunnable sends through
     * onPublish.
     */
    private static final long TIME_UPDATE = 300L;

    private Context context;

    private MediaPlayer mediaPlayer;
    private List<Music> musicList;
    private AudioFocusManager audioFocusManager;
    private Handler handler;
    private IntentFilter noisyFilter;
    private NoisyAudioStreamReceiver noisyReceiver;
    private String bookId;
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    /**
     * Playback rates chosen by speedIndex; the default index 1 is normal speed (1.0x).
     */
    private float[] speeds = new float[]{0.8f, 1f, 1.2f};
    /**
     * Kept even while the rate cannot be applied, so the prepared callback can apply it again
     * after each reset.
     */
    private int speedIndex = 1;

    private NewAudioPlayer() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first get() call, and class initialisation
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static NewAudioPlayer instance = new NewAudioPlayer();
    }

    public static NewAudioPlayer get() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化播放器
     *
     * @param context 上下文
     * @param name    书本ID
     */
    public void init(Context context, String name) throws Exception {
        // Passing null tracks makes init read the SDK catalog instead.
        init(context, name, null);
    }

    /**
     * @param bookMusic 旧版书 FM 包（audiolrc）的曲目；为 null 时读新版书的随身听列表
     */
    public void init(Context context, String name, List<Music> bookMusic) throws Exception {
        this.bookId = name;

        this.context = context.getApplicationContext();
        // A copy of the supplied tracks, so delete never changes the caller's list.
        musicList = bookMusic == null ? Lists.newArrayList() : new ArrayList<>(bookMusic);

        List<WalkManCatelog> walkManCatelogs = new ArrayList<>();
        // The catalog is read only when no tracks are supplied; otherwise names is null, both
        // passes below are skipped, and the playlist holds only the supplied tracks.
        List<WalkManCatelog> names = bookMusic == null ? UniNseSDK.getInstance().getWalkManList().getCatalog() : null;
        if (names != null && names.size() > 0) {
            for(int i = 0; i < names.size(); i++){
                WalkManCatelog walkManCatelog = names.get(i);
                // A fresh group object; both its title and its show name are taken from the source
                // group's show name.
                WalkManCatelog bean = new WalkManCatelog();
                bean.setTitleName(walkManCatelog.getShowName());
                bean.setGroupId(walkManCatelog.getGroupId());
                bean.setShowName(walkManCatelog.getShowName());
                bean.setTextbookLevelId(walkManCatelog.getTextbookLevelId());

                List<WalkManCatelogList> list = walkManCatelog.getList();
                List<WalkManCatelogList> list2 = new ArrayList<>();
                if(list != null && list.size() > 0){
                    for(int j = 0; j < list.size(); j++){
                        WalkManCatelogList walkManCatelogList = list.get(j);
                        // Null resources are dropped here, so an entry is kept only if it still
                        // has at least one resource.
                        List<WalkManCatelogListResource> resource = walkManCatelogList.getResource();
                        List<WalkManCatelogListResource> list1 = new ArrayList<>();
                        if(resource != null && resource.size() > 0){
                            for(int k = 0; k < resource.size(); k++){
                                WalkManCatelogListResource walkManCatelogListResource = resource.get(k);
                                if(walkManCatelogListResource != null){
                                    list1.add(walkManCatelogListResource);
                                }
                            }
                        }

                        if(list1.size() > 0){
                            // Writes the filtered resources back onto the SDK's own entry object,
                            // not onto a copy.
                            walkManCatelogList.setResource(list1);
                            list2.add(walkManCatelogList);
                        }
                    }
                }

                // Groups left with no usable entries are dropped entirely.
                if(list2.size() > 0){
                    bean.setList(list2);
                    walkManCatelogs.add(bean);
                }
            }
        }

        // Flattens the groups into one track per entry, using only the entry's first resource. For
        // example, a group with 3 entries of 2 resources each adds 3 tracks.
        if(walkManCatelogs.size() > 0){
            for (int i = 0; i < walkManCatelogs.size(); i++){
                WalkManCatelog walkManCatelog = walkManCatelogs.get(i);

                List<WalkManCatelogList> list = walkManCatelog.getList();

                if(list != null && list.size() > 0){
                    for(int j = 0; j < list.size(); j++){
                        WalkManCatelogList walkManCatelogList = list.get(j);

                        List<WalkManCatelogListResource> resource = walkManCatelogList.getResource();

                        if(resource != null && resource.size() > 0){
                            WalkManCatelogListResource walkManCatelogListResource = resource.get(0);
                            Music music = new Music();
                            music.setLrcText(walkManCatelogListResource.getLrc());
                            music.setTitle(walkManCatelogList.getShowName());
                            music.setPath(walkManCatelogListResource.getAudio());
                            music.setArtist(walkManCatelogListResource.getLrcShowName());
                            // The album holds the unit id; playItem and getPlayMusicWithTitle
                            // match tracks on it.
                            music.setAlbum(walkManCatelogList.getUnitId());
                            music.setDuration(walkManCatelogListResource.getDuration());
                            // This second setArtist call replaces the value set above, so the
                            // artist ends up as the group id.
                            music.setArtist(walkManCatelog.getGroupId());
                            music.setFileName(walkManCatelog.getTitleName());
                            musicList.add(music);
                        }
                    }
                }

            }
        }
        Log.e("xxfmxx","NewAudioPlayer:"+musicList.size());
        // On a repeat init, the old player is stopped and released before it is replaced, so its
        // native resources are freed.
        if (mediaPlayer != null) {
            stopPlayer();
            mediaPlayer.release();
        }
        audioFocusManager = new AudioFocusManager(this.context);
        mediaPlayer = new MediaPlayer();
        // Main-looper handler, so the position updates reach listeners on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        noisyReceiver = new NoisyAudioStreamReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        // On completion, listeners are asked in registration order, each given the track that
        // would play next. The first one that returns true triggers the fmend broadcast, and the
        // listeners after it are not called.
        mediaPlayer.setOnCompletionListener(mp -> {
            for (OnPlayerEventListener listener : listeners) {
                boolean isSend = listener.onPlayerCompleted(getPlayNextMusic());
                if (isSend) {
                    Intent send = new Intent("com.minobex.ns.sdk.fmend");
                    UIHelper.sendBroadcast(this.context, send);
                    break;
                }
            }
        });
        // Playback starts only if the state is still preparing, so a cancelled prepare does not
        // start playback.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (isPreparing()) {
                startPlayer();
            }
            // The rate is applied once the player is playing, since a reset clears it.
            changeAudioSpeed(speedIndex);
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (OnPlayerEventListener listener : listeners) {
                listener.onBufferingUpdate(percent);
            }
        });


    }

    /**
     * Duplicate listeners, compared with equals, are ignored.
     */
    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays the first track whose album equals the given value; if no track matches, nothing
     * happens.
     */
    public void playItem(String title) {
        if (musicList == null || musicList.isEmpty())
            return;
        for (int i = 0; i < musicList.size(); i++)
            if (musicList.get(i).getAlbum() != null && musicList.get(i).getAlbum().equals(title)) {
                play(i);
                break;
            }
    }

    public void play(int position) {
        if (musicList == null || musicList.isEmpty())
            return;
        Log.e("xxx12xx", "888");
        // An out-of-range position falls back to the first track. For example, next on the last of
        // 5 tracks asks for 5 and plays track 0; prev at 0 asks for -1 and also plays 0.
        if (position < 0 || position >= musicList.size()) {
            position = 0;
        }
        setPlayPosition(position);
        Music music = getPlayMusic();
        Log.e("xxx12xx", "9999999");
        try {
            // Reset returns the player to its idle state, so setDataSource is allowed whatever the
            // previous state was.
            mediaPlayer.reset();
            String path1 = music.getPath();
            Log.e("xxx12xx", "000");
            String[] split = path1.split("/");
            String s = ResUNZip.MD5(split[split.length-1], UniNseSDK.getInstance().getAesKey());
            Log.e("xxx12xx", "1234");
            // Files live at downloadPath/bookId/firstSegment/MD5(lastSegment, key); for a path
            // "a/b/c.mp3" the folder is "a" and the name is the hash of "c.mp3", so middle
            // segments are ignored.
            // 旧版书的曲目带着解压出的文件的完整路径
            String path = path1.startsWith(File.separator) ? path1
                    : DlManager.getInstance().getDownLoadPath() + File.separator + bookId + File.separator + split[0] + File.separator + s;
            Log.e("xxx12xx", "5555"+path);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // The state is set after prepareAsync; the prepared callback checks it before starting
            // playback.
            state = STATE_PREPARING;
            // Listeners see the new track at once, before its audio is ready.
            for (OnPlayerEventListener listener : listeners) {
                listener.onChange(music);
            }
        } catch (IOException e) {
            // If setDataSource fails, only a toast is shown, and listeners get no onChange.
            e.printStackTrace();
            SimpleToast.show("当前歌曲无法播放");
        }
    }

    /**
     * Removes the track from the list and from the database, then adjusts the stored position. For
     * example, if track 4 is playing and track 2 is deleted, the position becomes 3, so the same
     * track stays current.
     */
    public void delete(int position) {
        int playPosition = getPlayPosition();
        Music deleteMusic = musicList.remove(position);
        DBManager.get().getMusicDao().delete(deleteMusic);
        if (playPosition > position) {
            // 删除的不是当前播放的音乐,且在当前播放音乐的上面
            setPlayPosition(--playPosition);
        }else if (playPosition == position) {
            // Deleting the active track while it plays or prepares: at index 0, whatever is now at
            // index 0 plays. Otherwise the position steps back one and next() runs. In LOOP mode
            // with track 3 playing, the position becomes 2 and next plays the new index 3, which
            // is the track that followed the deleted one.
            if (isPlaying() || isPreparing()) {
                // 删除正在播放的音乐，且处于播放状态
                if (playPosition == 0) {
                    play(0);
                } else {
                    setPlayPosition(--playPosition);
                    next();
                }
            } else {
                // 删除正在播放的音乐，且处于非播放状态
                stopPlayer();
                // Reports the track now at the same index; getPlayPosition falls back to 0 if that
                // index is past the end.
                for (OnPlayerEventListener listener : listeners) {
                    listener.onChange(getPlayMusic());
                }
            }
        }
    }

    /**
     * Preparing cancels the load, playing pauses, paused resumes, and idle starts the track at the
     * stored position.
     */
    public void playPause() {
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(getPlayPosition());
        }
    }

    public void startPlayer() {
        // Only a preparing or paused player can start. If audio focus is refused, the state stays
        // unchanged.
        if (!isPreparing() && !isPausing())
            return;
        if (!audioFocusManager.requestAudioFocus())
            return;
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(mPublishRunnable);
        // Registration here and unregistration in pausePlayer stay paired: start runs only when
        // the player is not playing, and pause runs only when it is playing.
        context.registerReceiver(noisyReceiver, noisyFilter);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
    }

    public void pausePlayer() {
        pausePlayer(true);
    }

    /**
     * Passing false pauses the player but keeps audio focus held.
     */
    public void pausePlayer(boolean abandonAudioFocus) {
        if (!isPlaying())
            return;
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(mPublishRunnable);
        context.unregisterReceiver(noisyReceiver);
        if (abandonAudioFocus) {
            audioFocusManager.abandonAudioFocus();
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    public void stopPlayer() {
        if (isIdle())
            return;
        // pausePlayer does nothing unless the player is playing, so a preparing or paused player
        // is only reset and set to idle.
        pausePlayer();
        mediaPlayer.reset();
        state = STATE_IDLE;
    }

    /**
     * Reposts itself every TIME_UPDATE; only pausePlayer removes it. Positions are sent only while
     * the state is playing.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(mediaPlayer.getCurrentPosition());
                }
            }
            handler.postDelayed(this, TIME_UPDATE);
        }
    };

    public void next() {
        if (musicList.isEmpty()) {
            return;
        }
        // The mode is read from Preferences on every call; valueOf throws IllegalArgumentException
        // for an unknown name. SINGLE replays the current track, while LOOP and any other mode
        // advance, and play wraps past the end to 0.
        PlayModeEnum playMode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (playMode) {
            case SINGLE:
                play(getPlayPosition());
                break;
            case LOOP:
            default:
                play(getPlayPosition() + 1);
                break;
        }
    }

    public void nextClick() {
        if (musicList.isEmpty()) {
            return;
        }
        // Ignores the play mode and always advances, wrapping to 0 after the last track.
        play(getPlayPosition() + 1);
    }

    /**
     * 设置音频播放速率
     * @param speed 速度档位下标
     */
    public void changeAudioSpeed(int speed){
        // The index is stored before the early returns, so a player that is not ready yet picks it
        // up in its prepared callback.
        speedIndex = speed;
        if(mediaPlayer==null)
            return;
        if(state==STATE_IDLE||state==STATE_PREPARING)
            return;
        try {
            if(Build.VERSION.SDK_INT >=23) {
                // Setting playback params on a paused player resumes it, so the pause call keeps a
                // paused player paused.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speeds[speedIndex]));
                    mediaPlayer.start();
                }else{
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speeds[speedIndex]));
                    mediaPlayer.pause();
                }
            }else if(speed!=1){
                SimpleToast.show("您的手机操作系统版本过低，不支持此功能");
            }
        } catch (Exception e) {
            TLog.e("设置音乐播放速度:", e.getMessage());
        }
    }

    public void prev() {
        if (musicList.isEmpty()) {
            return;
        }
        PlayModeEnum playMode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (playMode) {
            case SINGLE:
                play(getPlayPosition());
                break;
            case LOOP:
            default:
                // In LOOP mode on the first track this asks for -1, which play turns into 0, so
                // prev does not wrap to the last track.
                play(getPlayPosition() - 1);
                break;
        }
    }

    public void prevClick() {
        if (musicList.isEmpty()) {
            return;
        }
        // Clamps at the first track instead of relying on play's fallback.
        if (getPlayPosition() <= 0) {
           play(0);
        }else{
            play(getPlayPosition() - 1);
        }

    }

    public void seekTo(int progress) {
        // Seeks only once the player has data loaded; listeners get the target position at once,
        // without waiting for the next tick.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(progress);
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(progress);
            }
        }
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public long getAudioPosition() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Finds a track by album. If nothing matches, it falls back to index 0, and the chosen index
     * is saved as the current position, so later play or next calls start from there.
     */
    public Music getPlayMusicWithTitle(String title){
        if (musicList == null || musicList.isEmpty())
            return null;
        if (title == null || title.isEmpty())
            return musicList.get(getPlayPosition());
        int index = 0;
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if(music.getAlbum() != null && music.getAlbum().equals(title)){
                index = i;
                break;
            }
        }
        setPlayPosition(index);
        return musicList.get(index);
    }

    /**
     * Same as the album lookup but matches on the title, and likewise saves the chosen index.
     */
    public Music getPlayMusicWithUnitId(String title) {
        if (musicList == null || musicList.isEmpty())
            return null;
        if (title == null || title.isEmpty())
            return musicList.get(getPlayPosition());
        int index = 0;
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if(music.getTitle() != null && music.getTitle().equals(title)){
                index = i;
                break;
            }
        }
        setPlayPosition(index);
        return musicList.get(index);
    }

    public Music getPlayMusic() {
        if (musicList == null)
            return null;
        if (musicList.isEmpty())
            return null;
        return musicList.get(getPlayPosition());
    }

    /**
     * Predicts the track next() would play and wraps past the end to 0. For modes other than
     * SINGLE and LOOP the index stays 0.
     */
    public Music getPlayNextMusic() {
        if (musicList.isEmpty()) {
            return null;
        }
        int index = 0;
        PlayModeEnum playMode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (playMode) {
            case SINGLE:
                index = getPlayPosition();
                break;
            case LOOP:
                index = getPlayPosition()+1;
                break;
        }
        if (index < 0) {
            index = musicList.size() - 1;
        }else if (index >= musicList.size()) {
            index = 0;
        }
        return musicList.get(index);
    }

    public Music getPlayNextClickMusic() {
        if(musicList.isEmpty()){
            return null;
        }
        // Ignores the play mode. For example, on the last of 4 tracks the index becomes 4 and
        // wraps to 0.
        int index = getPlayPosition()+1;
        if (index < 0) {
            index = musicList.size() - 1;
        } else if (index >= musicList.size()) {
            index = 0;
        }
        return musicList.get(index);
    }

    public synchronized Music getPlayPreMusic() {
        if (musicList.isEmpty()) {
            return null;
        }
        // Any result at or below 0 becomes 0. For example, playing 1 gives 0, and playing 0 gives
        // -1, which also becomes 0.
        int index = getPlayPosition()-1;
        if (index <= 0 || index >= musicList.size()) {
            index = 0;
        }
        return musicList.get(index);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }


    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public int getPlayPosition() {
        if (musicList == null)
            return 0;
        // The stored value can outlive the list. For example, if the list shrinks to 3 tracks with
        // 7 stored, 0 is saved and returned.
        int position = Preferences.getPlayPosition();
        if (position < 0 || position >= musicList.size()) {
            position = 0;
            Preferences.savePlayPosition(position);
        }
        return position;
    }

    private void setPlayPosition(int position) {
        Preferences.savePlayPosition(position);
    }
}
