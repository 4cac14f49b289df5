/*
 * A subclass whose only change is hiding the inherited photo pager's close button.
 */
package com.dorlavio.core.foxitpep.fragment;

import com.dorlavio.core.uibase.PEPPhotoPageFragment;

/**
 * 嵌在页面里的图片翻页：没有自己的关闭按钮，由页面关闭
 */
public class PEPPhotoPageFragmentNoClose extends PEPPhotoPageFragment {

    @Override
    public boolean isShowClose() {
        return false;
    }
}
