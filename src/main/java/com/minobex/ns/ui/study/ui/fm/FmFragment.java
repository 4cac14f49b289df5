package com.minobex.ns.ui.study.ui.fm;

import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.ui.fm.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版教材的 FM 页（TOUCH_FM）：播放与权益判断都与 NewFmFragment 相同，列表是书的 FM 包（audiolrc）的曲目
 */
public class FmFragment extends NewFmFragment {

	/**
	 * Overrides only the playlist source. Any exception from NsData.getFmMusic gives an empty
	 * list, so the page opens with nothing to play instead of failing.
	 */
	@Override
	protected List<Music> bookMusic(String bookId) {
		try {
			return NsData.getFmMusic(mContext, bookId);
		} catch (Exception e) {
			// FM 包下载前没有曲目
			return new ArrayList<>();
		}
	}
}
