/*
 * Answers native-side lookups of integer and string settings from a properties file at the root of
 * external storage, and falls back to the caller's default. Each lookup checks that the file
 * exists, then loads and parses the whole file again to read one key, so nothing is cached between
 * calls.
 */
package com.calberix;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vellaLix.CalledByNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigReader {
    /**
     * Computed once, when the class loads, from the external storage directory at that moment.
     */
    private static String paramsPathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/params.txt";

    /**
     * Any failure leaves def unchanged, because the exception is caught. This includes a missing
     * key, since parseInt(null) throws NumberFormatException, and text that is not a number.
     */
    private static int getIntParamValue(String key, int def) {
        try {
            File file = new File(paramsPathFile);
            if (file.exists()) { //文件存在
                String vukValue = readTxtFromSdCard(key);
                def = Integer.parseInt(vukValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    private static String getStringParamValue(String key, String def) {
        String strValue = null;
        try {
            File file = new File(paramsPathFile);
            if (file.exists()) { //文件存在
                strValue = readTxtFromSdCard(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An absent or empty value keeps the default, so a key written with no value cannot
        // override it.
        if (!TextUtils.isEmpty(strValue)) {
            def = strValue;
        }
        return def;
    }

    @CalledByNative
    public static int getPropertyInt(String key, int def) {
        Log.e("cfg", "getPropertyInt name:" + key + " def:" + def);
        return getIntParamValue(key , def);
    }

    @CalledByNative
    public static String getPropertyString(String key, String def) {
        Log.e("cfg", "getPropertyString name:" + key + " def:" + def);
        return getStringParamValue(key, def);
    }

    private static String readTxtFromSdCard(String skey) {
        String vuk = null;
        // Returns null without touching the file when external storage is not mounted, and callers
        // then keep their default.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream fileIn = null;
            try {
                Properties props = new Properties();
                fileIn = new FileInputStream(paramsPathFile);
                props.load(fileIn);
                vuk = props.getProperty(skey);
                fileIn.close();
            } catch (IOException e) {
                Log.e("ReadTxtFromSDCard", "ReadTxtFromSDCard:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return vuk;
    }
}
