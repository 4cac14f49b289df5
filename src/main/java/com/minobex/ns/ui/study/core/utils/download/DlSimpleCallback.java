package com.minobex.ns.ui.study.core.utils.download;

/**
 * A {@link DlManager.DlCallback} that does nothing on every call, so callers override only the
 * calls they need.
 */
public class DlSimpleCallback implements DlManager.DlCallback {

    @Override
    public void before() {

    }

    @Override
    public void progress(String progress, long pro, long count, int stage, int state) {

    }

    @Override
    public void success(long fileSize) {

    }

    @Override
    public void error(Throwable error) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void downloading(int progress) {

    }

    @Override
    public void downloaded() {

    }
}
