/*
 * Listener held while the reader SDK initializes. It stores every argument of one pending book
 * request. On success it records the user as initialized in the helper and replays the request
 * through EBook_operation_wys2; on failure it only shows the error in a short toast.
 */
package com.briderel.ebook;

import android.widget.Toast;

import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.briderel.app.BRIDEREL_Message;
import com.uzuz.util.Log2;

class InitAndOpenBookCallback implements InitAndOpenBookListener
{
	final BRIDEREL_ebook_Helper helper;
	final String userId;
	final BRIDEREL_Message.briderel_message request;
	final String pressCode;
	final String bookId;
	final String bookUrl;
	final String bookMd5;
	final String bookExe;
	final String readerUrl;
	final String readerMd5Url;
	final String action;

	InitAndOpenBookCallback(BRIDEREL_ebook_Helper helper, String userId, BRIDEREL_Message.briderel_message request, String pressCode, String bookId, String bookUrl, String bookMd5, String bookExe,
							String readerUrl, String readerMd5Url, String action)
	{
		this.helper = helper;
		this.userId = userId;
		this.request = request;
		this.pressCode = pressCode;
		this.bookId = bookId;
		this.bookUrl = bookUrl;
		this.bookMd5 = bookMd5;
		this.bookExe = bookExe;
		this.readerUrl = readerUrl;
		this.readerMd5Url = readerMd5Url;
		this.action = action;
	}

	@Override
	public void onSuccess(String s, String s1)
	{
		Log2.d(Log2.tag, "");
		// Set before the replay, so the helper's InitedUserID is already updated when
		// EBook_operation_wys2 runs.
		helper.InitedUserID = userId;
		helper.EBook_operation_wys2(request, userId, pressCode, bookId, bookUrl, bookMd5, bookExe, readerUrl, readerMd5Url, action);
	}

	@Override
	public void onFailure(String s, String error)
	{
		Log2.d(Log2.tag, "" + error);
		// The pending request is dropped here; nothing retries it.
		Toast.makeText(helper.m_context, "" + error, Toast.LENGTH_SHORT).show();
	}
}
