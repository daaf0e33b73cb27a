/*
 * Holds the pay server's base address and endpoint paths, and lazily builds one Volley request
 * queue shared by the SDK's screens.
 */
package com.android.pay.library;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求插工具类
 */
public class HttpUtil {
    private static RequestQueue requestQueue;
    /** The pay server; the system property pay.url points the SDK at another one. */
    public static final String BASE_URL = System.getProperty("pay.url", "https://sdk1.payservice.example");
    public static final String REGISTER = "/index/reg";
    public static final String REGISTER_CODE = "/index/regcode";
    public static final String LOGIN = "/index/login";
    public static final String PWD_CODE = "/index/getmcode";
    public static final String PWD_MODIFY = "/index/editpassword";
    public static final String PAY_WAYS = "/index/payways";
    public static final String PAY_WEIXIN = "/index/wxpays";
    public static final String PAY_ALIYA = "/alipay";
    public static final String PAY = "/index/pay";
    /**
     * The value of a response's "code" field that means success.
     */
    public static final int OK_STATUS = 0;

    public static RequestQueue getVolley(Context c){
        if(requestQueue==null){
            synchronized(HttpUtil.class){
                // The null check is repeated inside the class lock because another thread may have
                // built the queue while this one waited.
                if(requestQueue==null){
                    // The application context keeps the queue from holding on to the calling
                    // activity.
                    requestQueue= Volley.newRequestQueue(c.getApplicationContext());
                }
            }
        }
        return requestQueue;
    }
}
