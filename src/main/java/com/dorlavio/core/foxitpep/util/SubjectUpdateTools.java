/*
 * Downloads tool resource packages in the background while a modal progress dialog is shown on the
 * UI thread. The three get*ResTool wrappers all call getResTool. getResTool posts initNoticeView
 * to build the dialog, maps the tag id to a list of zip names, and submits a BookJsCallable to the
 * shared executor. The callable's listener updates the static dialog views as progress arrives and
 * closes the dialog on finish. For voice tools, getUpdateBookList filters the requested book ids
 * against booklist.json, which it reads through getJson.
 */
package com.dorlavio.core.foxitpep.util;

import app.util.ThreadPools;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookJsCallable;
import com.dorlavio.core.foxitpep.model.STBookModel;
import com.dorlavio.core.foxitpep.view.STNumberProgressBar;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SubjectUpdateTools {
    /**
     * Static view handles shared between initNoticeView, which assigns them on each call, and the
     * download listener callbacks, which read them; a second call replaces the first dialog's
     * handles.
     */
    public static Dialog dialog;
    public static TextView update_msg;
    public static TextView tv_confirm_pep;
    public static STNumberProgressBar number_bar_pep;
    /**
     * Passes an empty version, so finishing never writes the hanzi version; the package chosen
     * still depends on tagId.
     */
    public static void getGGBResTool(final Activity context, String tagId){
        getResTool(context,null,tagId, null,"");
    }

    /**
     * bookIds are only read when tagId is "1004"; with any other tag they are ignored.
     */
    public static void getVoiceResTool(final Activity context, List<String> bookIds, String tagId){
        getResTool(context,bookIds,tagId, null,"");

    }

    /**
     * The only wrapper that forwards a version; a non-empty one is saved to MMKV when the download
     * finishes.
     */
    public static void getHanziResTool(final Activity context, String tagId,final String version){
        getResTool(context,null,tagId, null,version);
    }

    /**
     * Reads a file from the given path as text, joining lines with no separator between them. On
     * IOException the trace is printed and whatever was read so far is returned, which for a
     * missing file is an empty string.
     */
    public static String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        File assetManager = new File(fileName);
        try (FileInputStream f = new FileInputStream(assetManager);
             BufferedReader bf = new BufferedReader(new InputStreamReader(f))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Tag ids pick the packages: "1004" gives one VoiceToolApp.zip per matching book id, "1003"
     * gives carttool.zip, "1001" gives GGB.tool, and any other tag uses the given fileNames.
     */
    public static void getResTool(final Activity context, List<String> bookIds, String tagId,List<String> fileNames,final String version) {
        // Building the dialog is posted to the UI thread, while the rest of this method continues
        // on the calling thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initNoticeView(context);
            }
        });
        ArrayList<String> bookIdZipList = new ArrayList<>();
        ArrayList<String> zipNameList = new ArrayList<>();
        if (tagId.equals("1004")) {
            List<String> updateBookList = getUpdateBookList(bookIds);
            // Adding in pairs keeps bookIdZipList and zipNameList the same length, index for
            // index; for ids [a, b] both lists get two entries.
            for (String bookIdd : updateBookList) {
                bookIdZipList.add(bookIdd);
                zipNameList.add("VoiceToolApp.zip");
            }
        }else if("1003".equals(tagId)){
            zipNameList.add("carttool.zip");
        }else if(tagId.equals("1001")){
            zipNameList.add("GGB.tool");
        }else {
            zipNameList.addAll(fileNames);
        }

        BookJsCallable jsCallable = new BookJsCallable(zipNameList, bookIdZipList, true);

        jsCallable.setJsDownloadProgressListener(new BookJsCallable.JsDownloadProgressListener() {
            @Override
            public void onProgress(final long current, final long total, final float pre,String fileName) {
                // View changes are posted to the UI thread. The bar shows the float percentage
                // truncated to int, and the confirm button stays hidden while downloading. The
                // message shows total and then total-current+1, so total 3 with current 1 reads
                // 3/3.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        number_bar_pep.setVisibility(View.VISIBLE);
                        number_bar_pep.setProgress((int) pre);
                        tv_confirm_pep.setVisibility(View.GONE);
                        update_msg.setText("资源更新,请稍候..."+total+"/"+(total-current+1));
                    }
                });

            }

            @Override
            public void onFinish() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-empty version is stored under HANZI_VERSION; the GGB and
                        // voice wrappers pass an empty string.
                        if(!TextUtils.isEmpty(version)){
                            MMKV.defaultMMKV().encode(SubjectToolsManager.HANZI_VERSION,version);
                        }
                        number_bar_pep.setVisibility(View.GONE);
                        tv_confirm_pep.setVisibility(View.VISIBLE);
                        update_msg.setText("更新成功");
                        dialog.dismiss();
                    }
                });

            }
        });
        // The callable runs on the shared pool, so this method returns before any download
        // finishes.
        ThreadPools.executor.submit(jsCallable);
    }

    /**
     * Returns the requested ids that also appear in booklist.json under the eva directory, in
     * request order; an id matched by several bookList entries is added once per match.
     */
    public static List<String> getUpdateBookList(List<String> bookId) {
        String fileName = SubjectToolsManager.getEvaDir() + "/booklist.json";
        String data = getJson(fileName);
        Gson gson = new Gson();
        STBookModel bookModel = gson.fromJson(data, STBookModel.class);
        List<String> list = new ArrayList<>();
        // Gson yields null for an empty string, so a missing or empty file gives an empty list.
        if (bookModel == null) return list;
        for (int i = 0; i < bookId.size(); i++) {
            for (STBookModel.BookListBean bookListBean : bookModel.bookList) {
                if (bookId.get(i).equals(bookListBean.bookId)) {
                    list.add(bookListBean.bookId);
                }
            }

        }
        return list;

    }
    /**
     * Must run on the UI thread; getResTool posts it there. Each call inflates a new layout and
     * rebinds the static fields.
     */
    public static void initNoticeView(final Activity context) {
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        View layout = inflaterDl.inflate(R.layout.st_dialog_update_tool, null);
        update_msg = (TextView) layout.findViewById(R.id.st_update_msg);
        tv_confirm_pep = (TextView)layout.findViewById(R.id.st_tv_confirm_pep);
        number_bar_pep = (STNumberProgressBar) layout.findViewById(R.id.st_number_bar_pep);

        dialog = new Dialog(context, R.style.st_common_dialog_pep);
        dialog.setContentView(layout);
        // Not cancelable, so the back key and outside touches do not close it; the key listener
        // returns false and so consumes no key.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {


                    return false;


            }
        });

        // The confirm button is hidden during progress and shown again in onFinish.
        tv_confirm_pep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

}
