/*
 * Handles the section list dialog's callback by asking the note adapter's fragment to refresh.
 * This happens only when that fragment is a MyBookFragment. Any other fragment type, or null, is
 * ignored.
 */
package app.adapter.listeners;

import androidx.fragment.app.Fragment;

import com.dorlavio.core.foxitpep.adapter.MyNoteAdapter;
import com.dorlavio.core.foxitpep.fragment.MyBookFragment;
import com.dorlavio.core.foxitpep.fragment.SectionListDialogFragment;

public class MyBookRefreshListener implements SectionListDialogFragment.OnSectionListDownClick {

    public final MyNoteAdapter adapter;

    public MyBookRefreshListener(MyNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick() {
        //重新刷新
        Fragment fragment = adapter.fragment;
        if (fragment instanceof MyBookFragment) {
            ((MyBookFragment) fragment).autoRefresh();
        }
    }
}
