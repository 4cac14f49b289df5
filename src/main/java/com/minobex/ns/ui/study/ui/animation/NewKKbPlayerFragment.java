package com.minobex.ns.ui.study.ui.animation;

import com.minobex.ns.ui.study.ui.animation.player.NewKbPlayerFragment;

/**
 * 新课本动画播放页（页面 61），播放逻辑同 NewKbPlayerFragment
 */
public class NewKKbPlayerFragment extends NewKbPlayerFragment {
}
