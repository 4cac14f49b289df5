package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.fragment.SectionListDialogFragment;

/**
 * Handles the section list dialog's download click; onClick has an empty body, so the click has no
 * effect.
 */
public class SectionListDownClickListener implements SectionListDialogFragment.OnSectionListDownClick {


    private final BookDetailActivity activity;

    public SectionListDownClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
    }
}
