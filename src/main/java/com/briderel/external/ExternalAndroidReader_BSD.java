/*
 * Launches the BSD reader for internal book IDs by translating them into the external app's
 * subject and grade-term codes. Two embedded JSON tables drive the translation: the two-digit
 * subject field at positions 4-5 is matched in subject_bsd, and the grade at positions 2-3 plus
 * the term at position 6 are matched in subject2_bsd. Only IDs starting with "16" whose grade
 * field sorts below "10" are accepted. BSD_LaunchReader sends the user ID, both codes and an
 * HMAC-SHA1 token as Intent extras; delete and download are no-ops that report success.
 */
package com.briderel.external;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;

import com.uzuz.util.FileDownload_ProgressDialog;
import com.uzuz.util.PackageUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

//BSD 外部阅读器
public class ExternalAndroidReader_BSD extends ExternalAndroidReader
	{
	public static String BSD_packagename = "";
	/**
	 * JSON keys read from the two tables by the lookup methods below.
	 */
	static String BSD_tag_id_external = "id_external";
	static String BSD_tag_id = "";
	static String BSD_tag_grade = "grade";
	static String BSD_tag_term = "term";
	
	/**
	 * Subject table: each entry pairs a two-digit internal subject id with an external code; id
	 * "43" appears twice, so the linear search only ever returns the first.
	 */
	static String subject_bsd = "[{\"id\":\"10\",\"id_external\":\"74040\",\"tag\":\"语文\"},"
			+ "{\"id\":\"11\",\"id_external\":\"110\",\"tag\":\"数学\"},"
			+ "{\"id\":\"12\",\"id_external\":\"74050\",\"tag\":\"英语\"},"
			+ "{\"id\":\"30\",\"id_external\":\"140\",\"tag\":\"物理\"},"
			+ "{\"id\":\"32\",\"id_external\":\"180\",\"tag\":\"生物\"},"
			+ "{\"id\":\"21\",\"id_external\":\"770\",\"tag\":\"历史\"},"
			+ "{\"id\":\"41\",\"id_external\":\"76015\",\"tag\":\"音乐\"},"
			+ "{\"id\":\"43\",\"id_external\":\"84010\",\"tag\":\"品德与生活\"},"
			+ "{\"id\":\"43\",\"id_external\":\"840\",\"tag\":\"品德与社会\"}"
			+ "]";

	/**
	 * Grade-term table: terms "1" and "2" cover grades 01-09 and term "3" only grades 01-02; a
	 * grade-term pair missing here makes the launch fail.
	 */
	static String subject2_bsd = "[{\"grade\":\"01\",\"term\":\"1\",\"id\":\"v1a\",\"tag\":\"一年级上册\"},"
			+ "{\"grade\":\"02\",\"term\":\"1\",\"id\":\"v2a\",\"tag\":\"二年级上册\"},"
			+ "{\"grade\":\"03\",\"term\":\"1\",\"id\":\"v3a\",\"tag\":\"三年级上册\"},"
			+ "{\"grade\":\"04\",\"term\":\"1\",\"id\":\"v4a\",\"tag\":\"四年级上册\"},"
			+ "{\"grade\":\"05\",\"term\":\"1\",\"id\":\"v5a\",\"tag\":\"五年级上册\"},"
			+ "{\"grade\":\"06\",\"term\":\"1\",\"id\":\"v6a\",\"tag\":\"六年级上册\"},"
			+ "{\"grade\":\"07\",\"term\":\"1\",\"id\":\"v7a\",\"tag\":\"七年级上册\"},"
			+ "{\"grade\":\"08\",\"term\":\"1\",\"id\":\"v8a\",\"tag\":\"八年级上册\"},"
			+ "{\"grade\":\"09\",\"term\":\"1\",\"id\":\"v9a\",\"tag\":\"九年级上册\"},"

			+ "{\"grade\":\"01\",\"term\":\"2\",\"id\":\"v1b\",\"tag\":\"一年级下册\"},"
			+ "{\"grade\":\"02\",\"term\":\"2\",\"id\":\"v2b\",\"tag\":\"二年级下册\"},"
			+ "{\"grade\":\"03\",\"term\":\"2\",\"id\":\"v3b\",\"tag\":\"三年级下册\"},"
			+ "{\"grade\":\"04\",\"term\":\"2\",\"id\":\"v4b\",\"tag\":\"四年级下册\"},"
			+ "{\"grade\":\"05\",\"term\":\"2\",\"id\":\"v5b\",\"tag\":\"五年级下册\"},"
			+ "{\"grade\":\"06\",\"term\":\"2\",\"id\":\"v6b\",\"tag\":\"六年级下册\"},"
			+ "{\"grade\":\"07\",\"term\":\"2\",\"id\":\"v7b\",\"tag\":\"七年级下册\"},"
			+ "{\"grade\":\"08\",\"term\":\"2\",\"id\":\"v8b\",\"tag\":\"八年级下册\"},"
			+ "{\"grade\":\"09\",\"term\":\"2\",\"id\":\"v9b\",\"tag\":\"九年级下册\"},"

			+ "{\"grade\":\"01\",\"term\":\"3\",\"id\":\"v1ab\",\"tag\":\"一年级全一册\"},"
			+ "{\"grade\":\"02\",\"term\":\"3\",\"id\":\"v2ab\",\"tag\":\"二年级全一册\"}"

			+ "]";

	/* bsd */

	@Override
	public String getPressName()
		{
		return "";
		}

	@Override
	public String getPackageName()
		{
		return BSD_packagename;
		}

	@Override
	public boolean openBook( Context ctx, String strUserID, String strID )
		{
		return BSD_LaunchReader( ctx, strUserID, strID );
		}

	@Override
	public boolean deleteBook( Context ctx, String strUserID, String strID )
		{
		// Deletion is not supported for this reader; reports success without doing anything.
		return true;
		}

	@Override
	public boolean downloadBook( Context ctx, String strUserID, String strID )
		{
		// Downloading is not supported for this reader; reports success without doing anything.
		return true;
		}

	/**
	 * Static install check through PackageUtils, independent of the instance methods in the base
	 * class.
	 */
	public static boolean BSD_ReaderIsInstalled( Context ctx )
		{
		return PackageUtils.PackageIsInstalled( ctx, BSD_packagename );
		}

	/**
	 * Static download path that reports progress to a Handler with the given message id instead of
	 * a ProgressDialog_Interface.
	 */
	public static boolean BSD_ReaderInstall( Context mContext, String strLocalApk, String strDest,
			String strSaveName, Handler handler, int handle_id )
		{
		FileDownload_ProgressDialog pd = new FileDownload_ProgressDialog();
		if( pd.StartDownload( mContext, "下载中，请稍候", "正在下载外部阅读器模块...", strLocalApk, strDest,
				strSaveName, false, handler, handle_id ) == true )
			return true;
		return false;
		}

	/**
	 * Returns false without starting anything if either the subject or the grade-term lookup finds
	 * no match.
	 */
	public static boolean BSD_LaunchReader( Context ctx, String strUserID, String strBookID )
		{
		String strSubject = BSD_bookid2externalSubject( strBookID );
		String strGrade = BSD_bookid2externalGradeAndTerm( strBookID );
		if( strSubject == null )
			return false;
		if( strGrade == null )
			return false;
		// The Intent is built with an action string only, so the system resolves the target by
		// that action.
		Intent i = new Intent( BSD_packagename );
		i.putExtra( "user_id", strUserID );
		i.putExtra( "subject", strSubject );
		i.putExtra( "fascicle_code", strGrade );
		// A new token is made for every launch; if HMAC fails, the extra is null.
		i.putExtra( "token", BSD_getToken() );
		ctx.startActivity( i );
		return true;
		}

	private static String BSD_getToken()
		{
		// elapsedRealtime counts milliseconds since boot, so the time embedded in the token resets
		// on reboot.
		long time = SystemClock.elapsedRealtime();
		// The same seed serves as both HMAC key and message, e.g. time 123456 gives seed
		// "HENAN123456" and token "HENAN.123456.<base64 digest>".
		String seed = "HENAN" + time;

		try
			{
			Mac mac = Mac.getInstance( "HmacSHA1" );
			SecretKeySpec secret = new SecretKeySpec( seed.getBytes( "UTF-8" ), mac.getAlgorithm() );
			mac.init( secret );
			// The message uses the platform charset while the key uses UTF-8; for this ASCII seed
			// the bytes are identical.
			final byte[] digest = mac.doFinal( seed.getBytes() );
			return "HENAN." + time + "." + Base64.encodeToString( digest, Base64.NO_WRAP );
			}
		catch( Exception e )
			{
			e.printStackTrace();
			}
		return null;
		}

	/**
	 * The book ID must be at least 7 characters in this scheme; these two substrings sit outside
	 * the try, so IDs shorter than 4 characters throw.
	 */
	private static String BSD_bookid2externalSubject( String bookid )
		{
		String strBookIDSUB = bookid.substring( 0, 2 );
		// Lexicographic compare: grade "09" passes, while "10" or "1a" are rejected.
		if( strBookIDSUB.equals( "16" ) == false || bookid.substring( 2, 4 ).compareTo( "10" ) >= 0 )
			{
			return null;
			}

		try
			{
			// Subject field, e.g. "12" in "1603122", matched against each entry in order.
			String strSubject = bookid.substring( 4, 6 );
			JSONArray array;
			array = new JSONArray( subject_bsd );
			for( int i = 0; i < array.length(); i++ )
				{
				JSONObject object = array.getJSONObject( i );
				String strBSDSubject = object.getString( BSD_tag_id );
				if( strBSDSubject != null && strSubject.equals( strBSDSubject ) )
					return object.getString( BSD_tag_id_external );
				}
			}
		catch( Exception e )
			{
			}

		return null;
		}

	private static String BSD_bookid2externalGradeAndTerm( String bookid )
		{
		// Same prefix and grade guard as the subject lookup, so both lookups reject the same IDs.
		String strBookIDSUB = bookid.substring( 0, 2 );
		if( strBookIDSUB.equals( "16" ) == false || bookid.substring( 2, 4 ).compareTo( "10" ) >= 0 )
			{
			return null;
			}
		try
			{
			String strGrade = bookid.substring( 2, 4 );
			// One-character term, e.g. "1603122" gives grade "03" and term "2", which matches the
			// entry with grade "03" and term "2".
			String strTerm = bookid.substring( 6, 7 );
			JSONArray array;
			array = new JSONArray( subject2_bsd );
			for( int i = 0; i < array.length(); i++ )
				{
				JSONObject object = array.getJSONObject( i );
				String strBSDGrade = object.getString( BSD_tag_grade );
				String strBSDTerm = object.getString( BSD_tag_term );
				if( strBSDGrade != null && strBSDTerm != null )
					{
					if( strGrade.equals( strBSDGrade ) && strTerm.equals( strBSDTerm ) )
						return object.getString( BSD_tag_id );
					}
				}
			}
		catch( Exception e )
			{
			}
		// Reached on no match or on any JSON error.
		return null;
		}
	/* end bsd */
	}
