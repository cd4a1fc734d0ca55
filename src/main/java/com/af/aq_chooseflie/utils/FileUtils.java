/*
 * Helpers for showing files. They format a last-modified time as text, parse that text back to
 * milliseconds, turn a byte count into a size with a unit, and choose an icon resource from the
 * file name's ending. Both time methods use yyyy-MM-dd HH:mm:ss in the default time zone, so a
 * round trip keeps the value to the whole second.
 */
package com.af.aq_chooseflie.utils;

import android.content.Context;
import android.os.Environment;

import com.af.aq_chooseflie.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc ：文件帮助类
 */
public class FileUtils {

    /**
     * The root of external storage as a string, read once when the class loads.
     */
    public static String genPath  = Environment.getExternalStorageDirectory().toString();


    public static String getFileLastModifiedTime(File f){
        Calendar cal = Calendar.getInstance();
        // File.lastModified returns 0 for a missing file, which then formats as the epoch in local
        // time.
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    public static long dateToStamp(String s) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    /**
     * Units step by 1024, and "#.00" always prints two decimals. For example, 3 gives 3.00B, 1536
     * gives 1.50KB and 1048576 gives 1.00MB. A negative size falls into the byte branch, so -5
     * gives -5.00B.
     */
    public static String formatFileSize(long filesize) {
        String fileSizeText = null;
        DecimalFormat dcf = new DecimalFormat("#.00");
        if (filesize == 0) {
            return "0B";
        } else if (filesize < 1024) {
            fileSizeText = dcf.format((double) filesize) + "B";
        } else if (filesize < 1048576) {//1048576 = 1024 * 1024
            fileSizeText = dcf.format((double) filesize / 1024) + "KB";
        } else if (filesize < 1073741824) {//1073741824 = 1024 * 1024 * 1024
            fileSizeText = dcf.format((double) filesize / 1048576) + "MB";
        } else {
            fileSizeText = dcf.format((double) filesize / 1073741824) + "GB";
        }
        return fileSizeText;
    }


    /**
     * Checks the extension groups in order and returns the first match; context is not used. For
     * example, REPORT.DOCX matches "docx" and gets the word icon, and a name matching nothing gets
     * the unknown icon.
     */
    public static int getFileTypeImageId(Context context, String fileName) {
        if (checkSuffix(fileName, new String[]{"doc", "docx", "word"})) {
            return R.mipmap.word;
        } else if (checkSuffix(fileName, new String[]{"ppt", "pptx"})) {
            return R.mipmap.ppt;
        } else if (checkSuffix(fileName, new String[]{"xls", "xlsx"})) {
            return R.mipmap.xls;
        } else if (checkSuffix(fileName, new String[]{"pdf"})) {
            return R.mipmap.pdf;
        } else if (checkSuffix(fileName, new String[]{"mp3"})) {
            return R.mipmap.audio;
        } else if (checkSuffix(fileName, new String[]{"mp4"})) {
            return R.mipmap.video;
        } else if (checkSuffix(fileName, new String[]{"rar", "zip"})) {
            return R.mipmap.compressed;
        } else if (checkSuffix(fileName, new String[]{"txt"})) {
            return R.mipmap.txt;
        }else {
            return R.mipmap.unknown;
        }
    }

    /**
     * A null fileName gives false. The types are compared against the lowercased name as a plain
     * ending with no dot, so they must be given in lowercase.
     */
    public static boolean checkSuffix(String fileName, String[] fileTypes) {
        for (String type : fileTypes) {
            if (fileName != null && fileName.toLowerCase().endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
