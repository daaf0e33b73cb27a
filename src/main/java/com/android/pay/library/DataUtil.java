/*
 * Keeps SDK settings in static fields and persists user data in a private SharedPreferences file
 * named by USER_DATA. initSdk or setContext must run first, because every storage method goes
 * through userShared. Plain strings are stored Base64-encoded by saveString and read back by
 * getString. Whole objects are Java-serialized, Base64-encoded and stored by saveObject. Login
 * state is only whether the USER_INFO entry deserializes to a non-null object.
 */
package com.android.pay.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DataUtil {

    public static String APPID="";
    public static String CHANNEL="";
    public static String IMEI="";

    public static final String USER_INFO = "USER_INFO";
    public static final String TOKEN = "TOKEN";

    public static Context mContext;
    private static String USER_DATA = "USER_DATA";
    private static SharedPreferences userShared;

    public interface onLoginCallback{
        void complete(UserData user);
    }

    public static onLoginCallback mCallback;

    /**
     * A later call replaces the context, the app id and the preferences handle.
     */
    public static void initSdk(Context c,String appid){
        mContext=c;
        APPID=appid;
        setContext(c);
    }
    public static void setCallback(onLoginCallback call){
        mCallback=call;
    }

    public static void setContext(Context context) {
        userShared=context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }

    /**
     * Any entry that fails to deserialize counts as logged out, including one written by
     * saveObject(null) or one removed by cleanUserData.
     */
    public static boolean isLogin() {
        return getObject(USER_INFO)!=null;
    }

    public static void cleanUserData(){
        // Removes every key in the file, so USER_INFO and TOKEN go too and isLogin turns false;
        // commit writes synchronously.
        userShared.edit().clear().commit();
    }

    /**
     * 保存信息
     */
    public static void saveUserDate(String key,String val) {
        // An empty value is ignored rather than stored, so this cannot clear a key and the old
        // value stays.
        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(val))return;
        if(userShared!=null){
            saveString(userShared,key,val);
        }
    }

    /**
     * 获取信息
     */
    public static String getUserData(String key) {
        if(TextUtils.isEmpty(key))return "";
        if(userShared!=null){
            return getString(userShared,key);
        }
        return "";
    }

    public static <T> void saveObject(T obj, String key) {
        // A null object is stored as an empty string, which getObject reads back as null. If
        // serialization throws, nothing is written and the previous value stays.
        if (obj == null) {
            userShared.edit().putString(key, "").apply();
            return;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
        } catch (IOException e) {
            return;
        }
        byte[] bytes = bo.toByteArray();
        String objectStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        userShared.edit().putString(key, objectStr).apply();
    }

    public static <T> T getObject(String key) {
        try {
            // A missing key yields "0", which does not form a serialized stream, so it ends in the
            // catch and returns null. Any bad entry, or a null userShared, ends there too.
            String objectStr = userShared.getString(key, "0");
            byte[] bytes = Base64.decode(objectStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            return (T) oi.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存字符串
     */
    private static void saveString(SharedPreferences share, String key, String value) {
        if (share == null) return;
        share.edit().putString(key, encrypt(value)).commit();
    }

    /**
     * 存取字符串
     */
    private static String getString(SharedPreferences share, String key) {
        if (share == null) return "";
        String value = share.getString(key, "");
        return decrypt(value);
    }

    /**
     * 保存long类型的数据
     */
    private static void saveLong(SharedPreferences share, String key, long value) {
        if (share == null) return;
        share.edit().putLong(key, value).commit();
    }

    /**
     * 读取long类型数据
     */
    private static long getLong(SharedPreferences share, String key) {
        if (share == null) return 0;
        return share.getLong(key, 0);
    }

    /**
     * Returns the Base64 text of the default-charset bytes, and decrypt reverses it. Both turn an
     * empty input into an empty string.
     */
    private static String encrypt(String source){
        if(TextUtils.isEmpty(source))
            return "";
         byte[] bytes = source.getBytes();
         return Base64.encodeToString(bytes,Base64.DEFAULT);
    }

    private static String decrypt(String source){
        if(TextUtils.isEmpty(source))
            return "";
        byte[] bytes = source.getBytes();
        return new String(Base64.decode(bytes,Base64.DEFAULT));
    }
}
