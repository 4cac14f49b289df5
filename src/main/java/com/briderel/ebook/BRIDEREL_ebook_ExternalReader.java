package com.briderel.ebook;

import android.content.Context;

import com.uzuz.util.PackageUtils;

/**
 * A reader of another app that installs, opens and removes its own books; the host keeps each
 * book's state in a HNSZJC_Inf.
 */
public abstract class BRIDEREL_ebook_ExternalReader
{
	public abstract String getPackageName();

	public abstract String getPressName();

	public abstract boolean openBook(Context context, String userid_sys, String press_localID, String bookURL);

	public abstract boolean deleteBook(Context context, String userid_sys, String press_localID, String bookURL);

	public abstract boolean stopDownload(Context context, String userid_sys, String press_localID, String bookURL);

	public abstract boolean downloadBook(Context context, String userid_sys, String press_localID, String bookURL);

	public boolean checkReaderIsInstalled(Context context)
	{
		return PackageUtils.PackageIsInstalled(context, getPackageName());
	}

	public BRIDEREL_ebook_Helper.HNSZJC_Inf getBookinf(String press_localID)
	{
		return BRIDEREL_ebook_Helper.HNSZJC_Inf.load(press_localID);
	}
}
