/*
 * Opens the installed book's index through each of the manager's four open calls and checks the
 * screen it starts: its fragment, its title, its two-row catalogue and a purchase check logged on
 * the server. For an unbought book, the download button brings up the pay dialog. Once the book is
 * bought, the download button and the lesson row each start a SimpleNoActionBarActivity page, and
 * the test asserts the page id and book id for each study type. When the installed catalogue file
 * has been deleted, the index finishes.
 */
package com.minobex.ns.ui.study;

import static com.minobex.sdk.UniNseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.ui.NsScreensFixture;
import com.minobex.ns.ui.SimpleNoActionBarActivity;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.dialog.PayTIpDialog;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdkns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookIndexScreenTest {
    /**
     * New for each test; setUp installs the book, so the catalogue is in place before any index
     * opens.
     */
    NsScreensFixture ns;

    @Before
    public void setUp() throws Exception {
        ns = new NsScreensFixture();
        ns.install();
    }

    @After
    public void tearDown() {
        ns.server.stop();
    }

    /** The index of one study type, its list read and the user's purchases checked. */
    SimpleNoActionBarActivity index(String title, BiConsumer<NewStandantSdkForThirdManager, NsScreensFixture.Opened> open) throws Exception {
        // Cleared so that the pay log awaited below can only come from this open.
        ns.server.logs.clear();
        SimpleNoActionBarActivity index = (SimpleNoActionBarActivity) ns.open(open);
        // The index is a SimpleNoActionBarActivity showing a BookIndexFragment, and its title
        // names the study type.
        assertTrue(index.getCurrentFragment() instanceof BookIndexFragment);
        assertEquals(title, ((TextView) index.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = index.findViewById(R.id.recyclerView);
        // Opened without a unit, the list shows the whole catalogue: the unit heading and its lesson.
        assertEquals(2, list.getAdapter().getItemCount());
        // Waits until the server logs a request of type pay, which shows the index checked the
        // user's purchases.
        await(() -> ns.server.logs.stream().anyMatch(log -> "pay".equals(log.get("type"))));
        return index;
    }

    @Test
    public void eachStudyTypeListsItsLessonsAndOpensItsPage_downloadOnceBought() throws Exception {
        // Unbought, downloading the whole book asks to pay.
        SimpleNoActionBarActivity index = index("看动画", (m, l) -> m.openAniBook(ns.host, NsScreensFixture.BOOK, l));
        index.findViewById(R.id.tit_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTIpDialog);
        // While the pay dialog shows, no page may have started.
        assertNull(shadowOf(index).getNextStartedActivity());

        ns.buy();
        String[] titles = {"看动画", "情景对话", "语音评测", "口语练习"};
        int[] pages = {37, 40, 41, 42};
        for (int i = 0; i < titles.length; i++) {
            // Copied into an effectively final local so the lambda can switch on it.
            int type = i;
            index = index(titles[i], (m, l) -> {
                switch (type) {
                    case 0: m.openAniBook(ns.host, NsScreensFixture.BOOK, l); break;
                    case 1: m.openSceneBook(ns.host, NsScreensFixture.BOOK, l); break;
                    case 2: m.openTestBook(ns.host, NsScreensFixture.BOOK, l); break;
                    default: m.openOralBook(ns.host, NsScreensFixture.BOOK, l);
                }
            });
            // Only the first study type's download button is checked, and it starts page 34.
            if (i == 0) {
                index.findViewById(R.id.tit_download).performClick();
                assertEquals(34, shadowOf(index).getNextStartedActivity().getIntExtra(SimpleNoActionBarActivity.BUNDLE_KEY_PAGE, 0));
            }
            // Row 1 is the lesson, since row 0 is the unit heading.
            NsScreensFixture.click(index.findViewById(R.id.recyclerView), 1);
            Intent page = shadowOf(index).getNextStartedActivity();
            // titles[i] is the failure message, so a mismatch names the study type; the expected
            // ids pair by index, e.g. 情景对话 with 40.
            assertEquals(titles[i], pages[i], page.getIntExtra(SimpleNoActionBarActivity.BUNDLE_KEY_PAGE, 0));
            assertEquals(NsScreensFixture.BOOK, page.getBundleExtra(SimpleNoActionBarActivity.BUNDLE_KEY_ARGS).getString("bookId"));
        }
    }

    @Test
    public void anIndexWhoseBookHasNoCatalogueCloses() throws Exception {
        // Asserting the delete also proves the install had put the catalogue in the book's
        // download folder.
        assertTrue(new File(DlManager.getInstance(ns.app).getDownLoadLocPathByBookId(NsScreensFixture.BOOK), "catalog.json").delete());
        SimpleNoActionBarActivity index = ns.open((m, l) -> m.openSceneBook(ns.host, NsScreensFixture.BOOK, l));
        // With no catalogue, the index finishes instead of staying open.
        assertTrue(index.isFinishing());
    }
}
