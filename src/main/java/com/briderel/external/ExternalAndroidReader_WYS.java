/*
 * Drives the WYS reader app by sending it encoded command messages. Each book operation calls
 * wys_launchBook with a command word, which is mapped to a numeric message. DataE packs the
 * message into a string, XORs every byte with 0x79 and hex-encodes it; DataD reverses this into a
 * message_wys, used here only to log the payload. The hex string goes as the "data" extra to an
 * explicit component through the application helper's context. If the PackageUtils check returns
 * true, a toast is shown and nothing is sent.
 */
package com.briderel.external;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.briderel.app.Application_hnszjc;
import com.briderel.ebook.message_wys;
import com.uzuz.util.EncodeDecode;
import com.uzuz.util.Log2;
import com.uzuz.util.PackageUtils;

//WYS 外部阅读器相关实现
public class ExternalAndroidReader_WYS extends ExternalAndroidReader
	{
	static String wysPackage = "";

	@Override
	public String getPressName()
		{
		return "";
		}

	public String getPackageName()
		{
		return wysPackage;
		}

	@Override
	public boolean openBook( Context ctx, String strUserID, String strBookID )
		{
		// The same user ID is passed twice, so the ID-selection rule in wys_launchBook ends with
		// that ID either way.
		wys_launchBook( ctx, strUserID, strUserID, strBookID, "open" );
		return true;
		}

	@Override
	public boolean deleteBook( Context ctx, String strUserID, String strBookName )
		{
		wys_launchBook( ctx, strUserID, strUserID, strBookName, "uninstall" );
		return true;
		}

	@Override
	public boolean downloadBook( Context ctx, String strUserID, String strBookID )
		{
		wys_launchBook( ctx, strUserID, strUserID, strBookID, "download" );
		return true;
		}

	public static void wys_launchBook( Context ctx, String strUserID, String strUserID2,
			String strBookID, String strCmd )
		{
		if( PackageUtils.CheckPackageVersionAndInstallFromAssets( ctx, "", "" ) == true )
			{
			Toast.makeText( ctx,
					"",
					Toast.LENGTH_LONG ).show();
			return;
			}
		Bundle bundle = new Bundle();

		// Keeps strUserID2 only if it is 11 characters and either characters 3-6 are not "0371" or
		// it starts with "135", e.g. "13503711234" is kept; otherwise strUserID is used.
		if( strUserID2 == null || strUserID2.length() != 11 )
			strUserID2 = strUserID;
		else if( strUserID2.substring( 3, 7 ).equals( "0371" ) == false
				|| strUserID2.substring( 0, 3 ).equals( "135" ) == true )
			{
			// 保留 strUserID2
			}
		else
			strUserID2 = strUserID;
		int iMsg;
		// Command-to-message map: upgrade, download, stopDownload, open and click give 1,
		// uninstall gives 3, and any other command returns without launching.
		if( strCmd.equals( "upgrade" ) == true )
			iMsg = 1;
		else if( strCmd.equals( "download" ) == true )
			iMsg = 1;
		else if( strCmd.equals( "uninstall" ) == true )
			iMsg = 3;
		else if( strCmd.equals( "stopDownload" ) == true )
			{
			iMsg = 1;
			Toast.makeText( ctx, "系统正忙，请稍后操作!", Toast.LENGTH_LONG ).show();
			}
		else if( strCmd.equals( "open" ) == true || strCmd.equals( "click" ) == true )
			iMsg = 1;
		else
			return;

		// The remaining numeric fields are sent as 0 and the send id as null, which DataE turns
		// into "0".
		String str_wys_data = DataE( iMsg, strUserID2, strBookID, 0, 0, null );
		ExternalAndroidReader_WYS mainActivity = new ExternalAndroidReader_WYS();
		message_wys message_wys_info = new message_wys();
		// Decodes the just-encoded string back, only to log the resulting message_wys.
		boolean b = DataD( str_wys_data, message_wys_info );
		Log2.v(Log2.tag,"message_wys:"+message_wys_info.toString());

		bundle.putString( "data", str_wys_data );
		Intent intent = new Intent( Intent.ACTION_MAIN );
		intent.putExtras( bundle );
		// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity context.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.setComponent( new ComponentName( "", "com.hnszjc.wys.MainActivity_novisible" ) );
		// Starts from the helper's context rather than ctx, so the launch does not depend on the
		// caller's context.
		Application_hnszjc.getHelper().getContext().startActivity( intent );
		}

	public static String DataE( int iMsg, String strUserID, String strBookID, int iMsg_int,
			long iMsg_long, String strSendID_nUnZipSendID )
		{
		// Null or empty text fields become "0", so no field in the message is empty.
		if( strUserID == null || strUserID.length() == 0 )
			strUserID = "0";
		if( strBookID == null || strBookID.length() == 0 )
			strBookID = "0";
		if( strSendID_nUnZipSendID == null || strSendID_nUnZipSendID.length() == 0 )
			strSendID_nUnZipSendID = "0";

		String strMessage = String.format( "", iMsg, strUserID, strBookID,
				iMsg_int, iMsg_long, strSendID_nUnZipSendID );
		// Uses the platform charset; each byte is XORed with 0x79, e.g. '1' (0x31) becomes 0x48
		// and is sent as "48".
		byte[] data = strMessage.getBytes();
		for( int i = 0; i < data.length; i++ )
			data[i] ^= 0x79;

		return EncodeDecode.bytesToHexString( data );
		}

	/**
	 * Inverse of DataE; returns false if the target is null, fewer than six '#' fields remain, or
	 * a numeric field fails to parse.
	 */
	public static boolean DataD( String strdata, message_wys message_wys30 )
		{
		if( message_wys30 == null )
			return false;
		byte[] b = EncodeDecode.hexStringToBytes( strdata );

		for( int i = 0; i < b.length; i++ )
			{
			b[i] ^= 0x79;
			}
		String strData = new String( b );
		String str[] = strData.split( "#" );
		// split drops trailing empty strings, so an empty last field counts as missing.
		if( str.length < 6 )
			return false;
		try
			{
			message_wys30.msg = Integer.parseInt( str[0] );
			message_wys30.userid = str[1];
			message_wys30.bookid = str[2];
			message_wys30.msg_int = Integer.parseInt( str[3] );
			message_wys30.msg_long = Long.parseLong( str[4] );
			message_wys30.msg_str = str[5];
			// userid_wys is always set to the decoded user ID.
			message_wys30.userid_wys = message_wys30.userid;
			return true;
			}
		catch( Exception e )
			{
			return false;
			}
		}

	}
