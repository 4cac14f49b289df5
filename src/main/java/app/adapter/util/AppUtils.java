/*
 * Static helpers shared by the app: bouncing slide-in animations built on ObjectAnimator, screen
 * size lookups, file size text, storage paths built from the signed-in user's organisation and
 * user ids, one shared loading dialog, dialog window sizing, a file copy that decodes its source,
 * and MD5 hex hashing. The path builders all read the current access token model, so they only
 * give a usable path once a user is signed in.
 */
package app.adapter.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;

import app.crypto.DecodeInputStream;
import app.ui.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class AppUtils {

    /**
     * The single dialog created by showLoadingDialog; it is null after dismissLoadingDialog until
     * the next show.
     */
    public static LoadingDialog loadingDialog;

    public static void animateTranslationXLeft(ViewGroup parent, boolean isKick) {
        if (isKick) {
            // Keyframes are spread evenly in time, so over 1000 ms the view enters from one screen
            // width off the left, overshoots to 150 px, swings back to -80 px and settles at 0,
            // about 333 ms per segment. Without isKick it moves straight to 0 over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(parent, "translationX", -getScreenWidth(parent.getContext()), 150, -80, 0);
            animator.setDuration(1000);
            animator.start();
        } else {
            ObjectAnimator.ofFloat(parent, "translationX", -getScreenWidth(parent.getContext()), 0)
                    .setDuration(500).start();
        }
    }

    public static void animateTranslationYIn(View v, boolean isKick) {
        if (isKick) {
            // Starts one screen height below its resting place, overshoots 150 px up, falls 80 px
            // below and settles at 0. The 400 ms rotation from 30 degrees runs at the same time,
            // so the tilt is gone before the bounce ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", v.getContext().getResources().getDisplayMetrics().heightPixels, -150, 80, 0);
            animator.setDuration(1000);
            animator.start();
            ObjectAnimator.ofFloat(v, "rotation", 30, 0).setDuration(400).start();
        } else {
            ObjectAnimator.ofFloat(v, "translationY", v.getContext().getResources().getDisplayMetrics().heightPixels, 0).setDuration(500).start();
        }
    }

    public static void animateTranslationYOut(View v, boolean isKick) {
        if (isKick) {
            // Mirror of animateTranslationYIn: the view starts one screen height above, bounces
            // 150 px down and 80 px up, and tilts from -30 degrees. Both branches end at
            // translationY 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", -v.getContext().getResources().getDisplayMetrics().heightPixels, 150, -80, 0);
            animator.setDuration(1000);
            animator.start();
            ObjectAnimator.ofFloat(v, "rotation", -30, 0).setDuration(400).start();
        } else {
            ObjectAnimator.ofFloat(v, "translationY", -v.getContext().getResources().getDisplayMetrics().heightPixels, 0).setDuration(500).start();
        }
    }

    public static void animateTranslationXIn(View v, boolean isKick) {
        if (isKick) {
            // Same bounce as animateTranslationXLeft, but entering from the right edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", v.getContext().getResources().getDisplayMetrics().widthPixels, -150, 80, 0);
            animator.setDuration(1000);
            animator.start();
        } else {
            ObjectAnimator.ofFloat(v, "translationX", v.getContext().getResources().getDisplayMetrics().widthPixels, 0).setDuration(500).start();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 格式化容量
     */
    public static String formatFileSize(long size) {
        // "#.0" prints one decimal without grouping, using the default locale's decimal mark, and
        // units step every 1024. For example, 500 gives 500.0B, 1536 gives 1.5K and 2621440 gives
        // 2.5M. A zero integer part is dropped, so 0 gives .0B, and negative sizes land in the
        // byte branch.
        DecimalFormat df = new DecimalFormat("#.0");
        String sizeStr;
        if (size < 1024) {
            sizeStr = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            sizeStr = df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            sizeStr = df.format((double) size / 1024 / 1024) + "M";
        } else {
            sizeStr = df.format((double) size / 1024 / 1024 / 1024) + "G";
        }
        return sizeStr;
    }

    public static String getUserDbPath() {
        AccessTokenModel model = PepApp.getAccessTokenModel();
        // Comma-separated org ids become nested folders: org_ids "3,12" with user_id "u9" give
        // my_cloud/3/12/u9/Data/u9.db. Nothing is caught here, so a missing token model or field
        // throws to the caller.
        return "my_cloud/" + model.dataMap.user_bean.org_ids.replace(",", "/") + "/" + model.dataMap.user_bean.user_id + "/Data/" + model.dataMap.user_bean.user_id + ".db";
    }


    public static String getAnnotPath(String page_id) {
        try {
            AccessTokenModel model = PepApp.getAccessTokenModel();
            String orgIds = model.dataMap.user_bean.org_ids;
            String userId = model.dataMap.user_bean.user_id;
            return "my_cloud/" + orgIds.replace(",", "/") + "/" + userId + "/sys/annot/" + page_id + "/";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLessonCcPath(String bookId, String lessonId) {
        // The lesson id names both the folder and the file, so lesson L1 gives <upload
        // path>L1/L1.cc.
        return PepApp.getUploadBookPath(bookId, "lesson") + lessonId + "/" + lessonId + ".cc";
    }

    /**
     * 用户这本书的批注目录：阅读页离开时导出的 FDF 在这里，重新打开时从这里导入
     */
    public static String getBookPath(String bookId) {
        // The book id fills the page slot, so book-level and page-level annotation folders share
        // the same sys/annot parent.
        return getAnnotPath(bookId);
    }

    public static String getPubCloudJsonPath(String bookId) {
        // Depends only on the book id, not on the signed-in user.
        return "pub_cloud/30/" + bookId + "/" + bookId + ".json";
    }

    public static void showLoadingDialog(Context context) {
        if (context == null) {
            return;
        }
        // A dialog still on screen is kept, so repeated calls show one dialog; a built one that is
        // no longer showing is replaced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog.Builder(context).build();
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static void setDialogWindow(DialogFragment df, int gravity) {
        // getDialog() is only non-null once the fragment has created its dialog, so call this from
        // onStart or later. The transparent background shows only the dialog's own layout.
        final Window window = df.getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        FragmentActivity activity = df.getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = gravity;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度填充屏幕
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    public static boolean copyFile(File oldfile, File newFile) {
        boolean isSuccessful = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            in = new FileInputStream(oldfile);
            out = new FileOutputStream(newFile);
            // The target receives the decoded stream, not a byte-for-byte copy. FileOutputStream
            // truncates an existing target. On an IOException false is returned, and bytes already
            // written stay on disk.
            DecodeInputStream dis = new DecodeInputStream(in);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = dis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            isSuccessful = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccessful;
    }

    /**
     * 获取MD5码
     */
    public static String md5Hex(String salt) {
        if (TextUtils.isEmpty(salt)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] en = md.digest(salt.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : en) {
                // Masking to 0..255 removes the sign, and single digits get a leading zero, so
                // byte 0x0A becomes "0a" and the result is always 32 lowercase chars. Input uses
                // the platform default charset. Null or empty input, or a missing MD5 provider,
                // gives "".
                int hexString = b & 0xff;
                String hexS = Integer.toHexString(hexString);
                if (hexS.length() == 1) {
                    hexS = "0" + hexS;
                }
                builder.append(hexS);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取数据库版本路径
     */
    public static String getDbVersionPath() {
        AccessTokenModel model = PepApp.getAccessTokenModel();
        // Same user prefix as getUserDbPath; db_version.json sits beside the user's .db file.
        return "my_cloud/" + model.dataMap.user_bean.org_ids.replace(",", "/") + "/" + model.dataMap.user_bean.user_id + "/Data/db_version.json";
    }

    /**
     * 获取批注目录
     */
    public static String getAnnotDirPath(String page) {
        try {
            AccessTokenModel model = PepApp.getAccessTokenModel();
            // Same path as getAnnotPath; any failure falls through to return "".
            return "my_cloud/" + model.dataMap.user_bean.org_ids.replace(",", "/") + "/" + model.dataMap.user_bean.user_id + "/sys/annot/" + page + "/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
