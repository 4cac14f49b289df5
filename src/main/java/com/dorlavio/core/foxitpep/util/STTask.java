/*
 * Runnable that decodes a file with DecodeFile, unzips the decoded result in place and then
 * removes both files. The type picks the target: TYPE_HANZI files are decoded to cardtool.zip in
 * the hanzi card directory, and all others keep their own name in the eva directory.
 */
package com.dorlavio.core.foxitpep.util;

import app.util.Logger2;

import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.util.filedecode.DecodeFile;

import java.io.File;

public class STTask implements Runnable {

    public File file;
    public byte type = SubjectToolsManager.TYPE_NORMAL;

    public STTask(File file, byte type) {
        this.file = file;
        this.type = type;
    }

    @Override
    public void run() {
        if (file == null || !file.exists()) {
            return;
        }
        File saveFile = null;
        File saveDir = null;
        if (type == SubjectToolsManager.TYPE_HANZI) {
            saveDir = new File(SubjectToolsManager.getHanziCardDir());
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            saveFile = new File(SubjectToolsManager.getHanziCardDir(),"cardtool.zip");
        } else {
            saveDir = new File(SubjectToolsManager.getEvaDir());
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            saveFile = new File(SubjectToolsManager.getEvaDir(),file.getName());
        }
        DecodeFile.getInstance().decodeFile(file,saveFile);
        // Both files are deleted even if unzipping throws. When decoding produced no file, the
        // source is kept and only an error is logged.
        if (saveFile != null && saveFile.exists()) {
            try {
                ZipUtil.unZip(saveFile.getParentFile().getAbsolutePath(),saveFile.getAbsolutePath(),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            file.delete();
            saveFile.delete();
        } else {
            Logger2.logError("STTask.java", "ST文件解密失败");
        }
    }
}
