/*
 * Exercises the review role against the test server. A reviewer is signed in with the static
 * review flag on, and the test object subscribes on the default EventBus so ExamineEvent and
 * ExamineJumpEvent posts from the screens land in events. Reviews are sent both directly through
 * the Retrofit ReviewApi and through the photo player's refuse fragment. They are then read back
 * in the resource record, the chapter progress screen and the question list with its state and
 * chapter filters. Bus and flag are process-wide, so tearDown undoes both.
 */
package com.dorlavio.core.foxitpep.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.ExamineCommitQuestionFragment;
import com.dorlavio.core.foxitpep.fragment.ExamineRecordFragment;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.ExamineEvent;
import com.dorlavio.core.foxitpep.model.ExamineJumpEvent;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;

import app.adapter.util.ReviewApi;
import app.config.NetConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review role: pass and refuse a book's pages and resources, then the chapter progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    /**
     * Filled by the subscriber methods and polled with await; the refusal event is removed so
     * later index 0 is the jump event.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(ExamineEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ExamineJumpEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // Chapter c1 spans pages 1 to 3 and c2 pages 4 to 5. Resource r1 sits on page 2 and r2 on
        // page 3, which fixes the progress figures checked later.
        books.write("textbook/b9.json", "{\"textbook\":{\"id\":\"b9\",\"name\":\"语文\"},"
                + "\"chapterList\":[{\"id\":\"c1\",\"name\":\"第一课\",\"index_s\":1,\"index_e\":3,\"level\":1},{\"id\":\"c2\",\"name\":\"第二课\",\"index_s\":4,\"index_e\":5,\"level\":1}],"
                + "\"resList\":[{\"id\":\"r1\",\"title\":\"朗读\",\"page\":2},{\"id\":\"r2\",\"title\":\"图片\",\"page\":3}]}");
        // a reviewer, who signs each refusal with the name
        books.write("users.json", "{\"e1\":{\"org_ids\":\"o1\",\"role\":\"2\",\"rname\":\"审核员\",\"books\":[]}}");
        // The user file is written before login; the reviewer's rname later appears as the
        // refusal's author.
        assertTrue(PepApp.login("e1"));
        PepApp.isExamine = true;
        // Without the unregister in tearDown, a finished test instance would keep collecting
        // events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PepApp.isExamine = false;
        books.server.stop();
    }

    @Test
    public void refusedResourceAndPassedPageShowInTheChapterProgress() throws Exception {
        // the reader passes page 1 (as its page-review button does)
        HashMap<String, Object> pass = new HashMap<>();
        pass.put("terminal_type", 1);
        pass.put("tb_id", "b9");
        pass.put("about_type", 1);
        pass.put("state", 1);
        pass.put("page", 1);
        pass.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        // Sent directly, as the page-review button does; 110 is the result code every successful
        // submission in this class returns.
        QuestionSubmitResult passed = NetConfig.retrofit.create(ReviewApi.class).submitTextbook(pass).execute().body();
        assertEquals(110, passed._APP_RESULT_OPT_CODE);

        // resource r2 is refused from its photo player, with a reason
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnnotContentModel model = new AnnotContentModel();
        model.PageNum = 3;
        model.title = "图片";
        ArrayList<String> urls = new ArrayList<>();
        urls.add(folder.newFile("p.png").getAbsolutePath());
        // model.id is left unset, so the resource id the refusal reports comes from the "r2"
        // argument.
        PEPPhotoActivity.launchResource(host, "b9", urls, "r2", model);
        PEPPhotoActivity photo = Robolectric.buildActivity(PEPPhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        photo.findViewById(R.id.tv_res_refuse).performClick();
        // Executing pending transactions makes the fragment findable by tag at once. The await
        // then waits until its list load has finished and shows the empty text.
        photo.getSupportFragmentManager().executePendingTransactions();
        ExamineCommitQuestionFragment refuse = (ExamineCommitQuestionFragment) photo.getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
        PepTestBooks.await(() -> "暂无数据".contentEquals(refuse.tvExamineListEmpty.getText()));
        assertEquals("资源审核", refuse.tvTittle.getText().toString());
        // without a reason nothing is sent
        refuse.tvSubmit.performClick();
        // Nothing reaches the server log, as the empty reason stops submission before any request.
        assertEquals(0, books.server.reviewLogs.size());
        ((EditText) refuse.getView().findViewById(R.id.et_examine_content)).setText("图片模糊");
        refuse.tvSubmit.performClick();
        PepTestBooks.await(() -> !events.isEmpty());
        ExamineEvent refused = (ExamineEvent) events.remove(0);
        assertEquals(false, refused.isPass());
        assertEquals("r2", refused.getResId());

        // the resource's record lists the refusal
        photo.findViewById(R.id.tv_res_list).performClick();
        photo.getSupportFragmentManager().executePendingTransactions();
        ExamineRecordFragment record = (ExamineRecordFragment) photo.getSupportFragmentManager().findFragmentByTag("ExamineRecordFragment");
        // The record loads asynchronously, hence the wait for its single entry.
        PepTestBooks.await(() -> record.list.size() == 1);
        assertEquals("图片模糊", record.list.get(0).question_resume);
        assertEquals("审核员", record.list.get(0).s_creator_name);

        // chapter progress: page 1 passed, 2 and 3 not yet; r2 refused, r1 not reviewed
        Intent intent = new Intent(host, ExamineStateActivity.class);
        intent.putExtra("bookId", "b9");
        ExamineStateActivity state = Robolectric.buildActivity(ExamineStateActivity.class, intent).setup().get();
        // One progress entry per chapter, so two.
        PepTestBooks.await(() -> state.questions.size() == 2);
        RecyclerView list = state.findViewById(R.id.rv_examine_state);
        // Robolectric gives the list no size by itself. Measuring and laying it out at 1000 by
        // 2000 binds rows, so view holders exist for both positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Page 1 was passed, so c1 lists pages 2 and 3. Of its resources r1 is unreviewed and r2
        // refused, one each, and the refused one's title is shown; c2 had no reviews, so both its
        // pages are listed.
        assertEquals("2 , 3", text(first, R.id.tv_not_page));
        assertEquals("1个", text(first, R.id.tv_res_unexamine));
        assertEquals("1个", text(first, R.id.tv_ng_res_count));
        assertEquals("图片", text(first, R.id.tv_res_name));
        assertEquals("4 , 5", text(list.findViewHolderForAdapterPosition(1), R.id.tv_not_page));

        // a tap on the refused resource jumps to its page
        TextView resName = first.itemView.findViewById(R.id.tv_res_name);
        ((Spanned) resName.getText()).getSpans(0, resName.length(), ClickableSpan.class)[0].onClick(resName);
        // Clicking the name's clickable span posts a jump to r2's page 3 and closes the progress
        // screen.
        assertEquals(3, ((ExamineJumpEvent) events.get(0)).getPage());
        assertTrue(state.isFinishing());
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Submits a page refusal directly, signed with the reviewer's id and name from users.json and
     * with no attachment.
     */
    void refusePage(int page, String reason) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_type", 1);
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        map.put("tb_id", "b9");
        map.put("agent_id", "e1");
        map.put("agent_name", "审核员");
        map.put("resume", reason);
        map.put("about_type", 1);
        map.put("page", page);
        map.put("attach_file_path", "");
        assertEquals(110, NetConfig.retrofit.create(ReviewApi.class).submitReviewQuestion(map).execute().body()._APP_RESULT_OPT_CODE);
    }

    @Test
    public void questionListFiltersByStateAndChapter() throws Exception {
        refusePage(2, "错字");
        refusePage(4, "图不清");
        // Both refusals are unsolved, so the default list holds two. The first carries the name of
        // c1, which holds page 2, and the book's name.
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        PepTestBooks.await(() -> questions.questions.size() == 2);
        assertEquals("第一课", questions.questions.get(0).title);
        assertEquals("语文", questions.questions.get(0).tb_name);

        // 已解决: none are solved yet
        questions.stateSpinner.onItemSelectedListener.onItemSelected(null, null, 2, 2);
        // Position 2 selects the solved state. An empty list alone could also mean a load still
        // running, so the wait also requires the refresh layout's private noMoreData flag, read by
        // reflection.
        PepTestBooks.await(() -> questions.questions.isEmpty() && (boolean) org.robolectric.util.ReflectionHelpers.getField(questions.refreshLayout, "noMoreData"));
        // 待解决 again, then the panel's book and chapter
        questions.stateSpinner.onItemSelectedListener.onItemSelected(null, null, 1, 1);
        // Position 1 returns to the unsolved state and both questions.
        PepTestBooks.await(() -> questions.questions.size() == 2);
        questions.searchView.performClick();
        assertEquals(android.view.View.VISIBLE, questions.screenLayout.getVisibility());
        // Confirming book b9 and chapter c2 on the filter panel leaves only the page-4 refusal.
        // The header joins book and chapter names with three spaces.
        questions.screenFragment.onConfirmClick.onClick("b9", "c2", "语文", "第二课");
        PepTestBooks.await(() -> questions.questions.size() == 1);
        assertEquals("图不清", questions.questions.get(0).resume);
        assertEquals("语文   第二课", questions.sectionNameView.getText().toString());
    }
}
