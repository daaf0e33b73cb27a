/*
 * Serializable holder for the signed-in user's id, kept as one stored object.
 */
package com.android.pay.library;

import java.io.Serializable;

/**
 * The logged-in user, stored by DataUtil.saveObject under DataUtil.USER_INFO.
 */
public class UserData implements Serializable {
    public String uid;
}
