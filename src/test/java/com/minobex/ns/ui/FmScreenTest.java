package com.minobex.ns.ui;

import static com.minobex.sdk.UniNseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.ns.ui.study.ui.fm.FmFragment;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.service.PlayService;
import com.minobex.ns.ui.study.ui.fm.storage.preference.Preferences;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FmScreenTest {
    NsScreensFixture ns;

    @Before
    public void setUp() throws Exception {
        ns = new NsScreensFixture();
        ns.write("zips/" + NsScreensFixture.BOOK + "/audiolrc.zip", NsScreensFixture.zip(
                "audiolrc/lrc/list.json", "[{\"name\":\"Unit 1\",\"audio\":\"u1.mp3\",\"lrc\":\"u1.lrc\"}]",
                "audiolrc/lrcaudio/u1.mp3", "mp3", "audiolrc/lrc/u1.lrc", "[00:01.00]Hello"));
        ns.write("books/app_offline/bookcovers/" + NsScreensFixture.BOOK + ".cd.png", "png");
        // The platform starts the manifest's providers with the app; Robolectric does so on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
        // and binds the page to the manifest's play service
        Intent bind = new Intent(ns.app, PlayService.class);
        shadowOf(ns.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(PlayService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        ns.server.stop();
    }

    @Test
    public void fmDownloadsAndUnpacksTheBookAudio_modeAndSpeedSwitch() throws Exception {
        // The host opens the book first, which loads the SDK's book list
        ns.open((m, l) -> m.openAllSdkBook(ns.host, NsScreensFixture.BOOK, l));
        // openNewFmBook picks the page by the book's kind, which its caller sets first (as startNewfm does)
        UniNseSDK.getInstance().setNewKbBook(false);
        SimpleNoActionBarActivity fm = ns.open((m, l) -> m.openNewFmBook(ns.host, NsScreensFixture.BOOK, l));
        assertTrue(fm.getCurrentFragment() instanceof FmFragment);

        // Without the audio package the page offers to download it.
        await(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        NsScreensFixture.clickInDialog("确定");
        // on mobile data, after a warning
        NsScreensFixture.clickInDialog("继续下载");
        File audio = new File(DlManager.getInstance().getDownLoadLocPathByBookId(NsScreensFixture.BOOK), "audiolrc/lrcaudio/u1.mp3");
        await(audio::exists);

        int mode = Preferences.getPlayMode();
        fm.findViewById(R.id.iv_mode).performClick();
        assertNotEquals(mode, Preferences.getPlayMode());
        int speed = Preferences.getPlaySpeed();
        fm.findViewById(R.id.iv_speed).performClick();
        assertNotEquals(speed, Preferences.getPlaySpeed());
    }
}
