/*
 * Thin static helpers for the screens: they read the app id DataUtil keeps at call time, show
 * short toasts and write debug logs under one tag.
 */
package com.android.pay.library;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * SDK helpers for the screens: the app id kept by DataUtil.initSdk, toasts and logging.
 */
public class PayUtil {
    private static final String TAG = "PayUtil";

    public static String getAppId(){
        return DataUtil.APPID;
    }

    public static void showToast(Context c,String msg){
        Toast.makeText(c,msg,Toast.LENGTH_SHORT).show();
    }

    public static void log(String msg){
        Log.d(TAG,msg);
    }
}
