/*
 * Maps numeric page values to Fragment class names and resolves the classes lazily by reflection.
 * getPageByValue turns a stored int back into a constant, and getClz loads the Fragment class only
 * when asked. The enum therefore loads even without the UI classes, and a missing class surfaces
 * only then, as IllegalStateException.
 */
package com.minobex.ns.model;

/**
 * SDK 的页面：值（UIHelper 据此选 Activity）与放进该 Activity 的 Fragment。
 * Fragment 按类名取得，界面（ns.ui）与核心分开编译
 */
public enum SimpleBackPage {

    /**
     * Values are not contiguous (31 to 61 with gaps). A new entry needs a value no other constant
     * uses, because the lookup returns the first match.
     */
    APP_TOUCH_LEARN(31, "com.minobex.ns.ui.study.ui.touch.AppTouchLearnViewPageFragment"),
    TOUCH_LEARN(32, "com.minobex.ns.ui.study.ui.touch.TouchLearnViewPageFragment"),
    BATCH_DOWNLOAD(34, "com.minobex.ns.ui.study.ui.touch.BatchDownloadFragment"),
    TOUCH_FM(35, "com.minobex.ns.ui.study.ui.fm.FmFragment"),
    TOUCH_INDEX(36, "com.minobex.ns.ui.study.BookIndexFragment"),
    TOUCH_ANI_PLAYER_OLD(37, "com.minobex.ns.ui.study.ui.animation.PlayerFragment"),
    TOUCH_SCENE(40, "com.minobex.ns.ui.study.ui.scene.SceneFragment"),
    TOUCH_VOICE_TEST(41, "com.minobex.ns.ui.study.ui.test.VoiceTestFragment"),
    TOUCH_ORAL(42, "com.minobex.ns.ui.study.ui.oral.OralFragment"),
    TOUCH_SCENE_PLAYER(43, "com.minobex.ns.ui.study.ui.scene.SPlayerFragment"),
    VOICE_RECORD(44, "com.minobex.ns.ui.study.ui.VoiceRecordFragment"),
    CACHE(52, "com.minobex.ns.ui.study.ui.CacheFragment"),
    TOUCH_ANI_PLAYER(55, "com.minobex.ns.ui.study.ui.animation.player.NewPlayerFragment"),
    TOUCH_NEWKBFM(59, "com.minobex.ns.ui.study.ui.fm.NewKbFmFragment"),
    NEW_KB_TOUCH_INDEX(60, "com.minobex.ns.ui.study.NewKBBookIndexFragment"),
    NEW_KB_TOUCH_ANI_PLAYER_OLD(61, "com.minobex.ns.ui.study.ui.animation.NewKKbPlayerFragment");

    private final int value;
    private final String clzName;

    SimpleBackPage(int value, String clzName) {
        this.value = value;
        this.clzName = clzName;
    }

    public int getValue() {
        return value;
    }

    /**
     * Runs Class.forName on every call; for example, TOUCH_FM resolves only if FmFragment is on
     * the classpath.
     */
    public Class<?> getClz() {
        try {
            return Class.forName(clzName);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("page not built: " + clzName, e);
        }
    }

    /**
     * Linear scan over values(); an unknown value such as 33 returns null, so callers must
     * null-check the result.
     */
    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val)
                return p;
        }
        return null;
    }
}
