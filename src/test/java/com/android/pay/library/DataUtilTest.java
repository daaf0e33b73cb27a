/*
 * Checks DataUtil's two stores under Robolectric: the string store, which keeps values
 * Base64-encoded in the USER_DATA preferences, and the object store, whose USER_INFO entry decides
 * isLogin.
 */
package com.android.pay.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        // Runs before every test, so each test starts with a store bound to the app, even after a
        // test has nulled it.
        DataUtil.initSdk(app, "app1");
    }

    @Test
    public void initSdkKeepsAppIdAndStoresStringsAsBase64() {
        assertEquals("app1", DataUtil.APPID);
        DataUtil.saveUserDate(DataUtil.TOKEN, "t1");
        assertEquals("t1", DataUtil.getUserData(DataUtil.TOKEN));
        // Reads the raw preference to show that the value is kept encoded at rest and not as the
        // plain t1.
        String atRest = app.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString(DataUtil.TOKEN, "");
        assertEquals("t1", new String(Base64.decode(atRest, Base64.DEFAULT)));
    }

    @Test
    public void stringStoreIgnoresEmptyKeysAndValues() throws Exception {
        DataUtil.saveUserDate(DataUtil.TOKEN, "t1");
        // An empty value is not written, so the earlier t1 survives; an empty key reads back as an
        // empty string.
        DataUtil.saveUserDate(DataUtil.TOKEN, "");
        assertEquals("t1", DataUtil.getUserData(DataUtil.TOKEN));
        assertEquals("", DataUtil.getUserData(""));
        Field store = DataUtil.class.getDeclaredField("userShared");
        store.setAccessible(true);
        // Nulling the private static store shows that reads fall back to an empty string instead
        // of throwing; init restores the store for the next test.
        store.set(null, null);
        assertEquals("", DataUtil.getUserData(DataUtil.TOKEN));
    }

    @Test
    public void objectStoreDecidesLoginUntilCleaned() {
        assertFalse(DataUtil.isLogin());
        UserData user = new UserData();
        user.uid = "u1";
        DataUtil.saveObject(user, DataUtil.USER_INFO);
        assertTrue(DataUtil.isLogin());
        assertEquals("u1", DataUtil.<UserData>getObject(DataUtil.USER_INFO).uid);
        // A plain Object is not Serializable, and saving it leaves the stored user in place.
        DataUtil.saveObject(new Object(), DataUtil.USER_INFO);
        assertEquals("u1", DataUtil.<UserData>getObject(DataUtil.USER_INFO).uid);
        DataUtil.cleanUserData();
        assertFalse(DataUtil.isLogin());
        // After the clean, saving null still leaves getObject returning null.
        DataUtil.saveObject(null, DataUtil.USER_INFO);
        assertNull(DataUtil.getObject(DataUtil.USER_INFO));
    }
}
