/*
 * Builds the app's dialogs. Most methods configure and return an AlertDialog.Builder with Chinese
 * button labels and leave create and show to the caller, while getNewsTipDialog builds and
 * displays a NormalDialog itself. The shorter getMessageDialog, getSelectDialog and
 * getSingleChoiceDialog overloads pass a null listener or an empty title on to the fuller
 * versions, and every Builder comes from getDialog.
 */
package com.norvivel.core.utils;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.core.R;
import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;
import com.norvivel.core.widget.loading.TopLoadingBuilder;

public class DialogHelp {
	
	public static int mainColor = Color.parseColor("#ff8202");
	
	public static Builder getDialog(Context cx) {
		 return new AlertDialog.Builder(cx);
	}
	
	/**
	 * The message is set only when it is non-empty, so a null or "" message leaves the text unset.
	 */
	public static TopLoadingBuilder getLoadingDialog(Context cx, String message) {
		TopLoadingBuilder progressDialog = new TopLoadingBuilder(cx);  
		progressDialog.setIcon(R.drawable.loading);  
		if(!TextUtils.isEmpty(message))
		{
			progressDialog.setText(message);
		}
		return progressDialog;  
	}
	
	public static ProgressDialog getWaitDialog(Context cx, String message) {
		ProgressDialog progressDialog = new ProgressDialog(cx);  
		if(!TextUtils.isEmpty(message))
		{
			progressDialog.setMessage(message);
		}
		return progressDialog;
	}

	public static Builder getMessageDialog(Context cx, String message,
			DialogInterface.OnClickListener okListener) {
		Builder dialog = getDialog(cx);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", okListener);
		return dialog;
	}
	
	public static Builder getMessageDialog(Context cx, String message) {
		return getMessageDialog(cx, message, null);
	}
	
	public static Builder getConfirmDialog(Context cx, String message,
			DialogInterface.OnClickListener okListener) {
		Builder dialog = getDialog(cx);
		// This overload renders message as HTML, while the four-argument getConfirmDialog sets it
		// as plain text.
		dialog.setMessage(Html.fromHtml(message));
		dialog.setPositiveButton("确定", okListener);
		dialog.setNegativeButton("取消", null);
		return dialog;
	}
	
	/**
	 * Uses the same HTML handling with upgrade-now and not-now labels; a null noOkListener just
	 * closes the dialog.
	 */
	public static Builder getUpdateConfirmDialog(Context cx, String message,
			DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener noOkListener) {
		Builder dialog = getDialog(cx);
		dialog.setMessage(Html.fromHtml(message));
		dialog.setPositiveButton("马上升级", okListener);
		dialog.setNegativeButton("暂不升级", noOkListener);
		return dialog;
	}
	
	
	public static Builder getConfirmDialog(Context cx, String message,
			DialogInterface.OnClickListener okListener,DialogInterface.OnClickListener noOkListener) {
		Builder dialog = getDialog(cx);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", okListener);
		dialog.setNegativeButton("取消", noOkListener);
		return dialog;
	}
	
	public static Builder getSelectDialog(Context cx, String title,
			String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = getDialog(cx);
		dialog.setItems(items, listener);
		if (!TextUtils.isEmpty(title))
			dialog.setTitle(title);
		// The cancel label goes in the positive-button slot, and the title is omitted when empty,
		// which the shorter overload relies on.
		dialog.setPositiveButton("取消", null);
		return dialog;
	}

	public static Builder getSelectDialog(Context cx, String[] items,
			DialogInterface.OnClickListener listener) {
		return getSelectDialog(cx, "", items, listener);
	}

	public static Builder getSingleChoiceDialog(Context cx, String title,
			String[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		Builder dialog = getDialog(cx);
		// checkedItem is the pre-selected index, and -1 selects none; the listener fires on each
		// pick without closing the dialog.
		dialog.setSingleChoiceItems(items, checkedItem, listener);
		if (!TextUtils.isEmpty(title))
			dialog.setTitle(title);
		dialog.setNegativeButton("取消", null);
		return dialog;
	}

	public static Builder getSingleChoiceDialog(Context cx, String[] items,
			int checkedItem, DialogInterface.OnClickListener listener) {
		return getSingleChoiceDialog(cx, "", items, checkedItem, listener);
	}

	/**
	 * The title is set even when it is empty, unlike the select dialogs, and a null okListener
	 * just closes the dialog.
	 */
	public static Builder getViewDialog(Context cx, View view, String title,
			DialogInterface.OnClickListener okListener) {
		Builder dialog = getDialog(cx);
		dialog.setTitle(title);
		dialog.setView(view);
		dialog.setPositiveButton("确定", okListener);
		dialog.setNegativeButton("取消", null);
		return dialog;
	}
	
	public static NormalDialog getNewsTipDialog(final Context cx,String content,final OnBtnClickL ok) {
		final NormalDialog dialog = new NormalDialog(cx);
		// The chained setters end with show(), so the dialog is shown before the button listeners
		// below are attached.
		dialog.isTitleShow(false)//
		.cornerRadius(5)//
		.content(content)//
		.contentTextSize(15)
		.btnTextSize(15.5f, 15.5f)                    
		.btnTextColor(Color.parseColor("#cccccc"), Color.parseColor("#62cc74"))							
		.btnText("取消", "查看")
		.widthScale((float) 0.85)
		.show();
		// The left (取消) button only dismisses; the right (查看) one calls ok first and then
		// dismisses, so ok must not be null.
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				ok.onBtnClick();
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
