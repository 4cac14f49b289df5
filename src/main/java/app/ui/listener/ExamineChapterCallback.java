/*
 * Receives the question-examine progress response and shows the chapters of the first textbook in
 * the activity's list. A network failure and a bad response each get their own toast.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.ExamineStateActivity;
import com.dorlavio.core.foxitpep.model.QuestionExamineProgress;
import com.dorlavio.core.uibase.PEPToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamineChapterCallback implements Callback<QuestionExamineProgress> {

    private final ExamineStateActivity activity;

    public ExamineChapterCallback(ExamineStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<QuestionExamineProgress> call, Throwable t) {
        PEPToast.show(activity,"网络异常，请检查网络");
    }

    @Override
    public void onResponse(Call<QuestionExamineProgress> call, Response<QuestionExamineProgress> response) {
        try {
            // Only result code 110 refreshes the list. Any other code shows the failure toast. A
            // null body or any exception on the way also shows it and leaves the list as it was.
            if (response.body()._APP_RESULT_OPT_CODE == 110) {
                // The first textbook is read before the list is cleared, so an empty textbook_list keeps the current list.
                // Only the first textbook's chapters are shown.
                List<QuestionExamineProgress.CapterQuestion> chapterList = response.body().textbook_list.get(0).chapter_list;
                activity.questions.clear();
                activity.questions.addAll(chapterList);
                // The adapter must be told after the shared list changes, or the view keeps
                // showing stale rows.
                activity.adapter.notifyDataSetChanged();
            } else {
                PEPToast.show(activity, "获取数据失败");
            }
        }catch (Exception e){
            e.printStackTrace();
            PEPToast.show(activity, "获取数据失败");
        }
    }
}
