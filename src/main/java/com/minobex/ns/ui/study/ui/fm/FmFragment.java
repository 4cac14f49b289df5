package com.minobex.ns.ui.study.ui.fm;

/**
 * 旧版教材的 FM 页（TOUCH_FM）：播放、列表与权益判断都与 NewFmFragment 相同
 */
public class FmFragment extends NewFmFragment {
}
