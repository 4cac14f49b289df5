package com.minobex.ns.ui.study.ui.fm;

/**
 * 新课标教材的 FM 页（TOUCH_NEWKBFM）：播放、列表与权益判断都与 NewFmFragment 相同
 */
public class NewKbFmFragment extends NewFmFragment {
}
