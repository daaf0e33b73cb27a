/*
 * Reuses InfoActivityTest's polling and display helpers, so it waits the same bounded time for a
 * toast and reads the order text the same way. It asserts nothing and only prints.
 */
package com.android.pay.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): does the host app's part, then prints the toast and the pay-way screen.
 * Values come from -Dappid, -Duid, -Damount, -Dgoods, -Dattach and -Dsign.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void run() throws Exception {
        // Unset properties become empty text, so a run without them prints a missing-field toast
        // instead of sending anything.
        DataUtil.initSdk(RuntimeEnvironment.getApplication(), System.getProperty("appid", ""));
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        String[] keys = {"uid", "amount", "goods", "attach", "sign"};
        int[] fields = {R.id.et_usr, R.id.et_amount, R.id.et_goods, R.id.et_append, R.id.et_sign};
        // keys and fields are paired by index, so both arrays must keep the same order and length.
        for (int i = 0; i < keys.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(System.getProperty(keys[i], ""));
        }
        activity.findViewById(R.id.button).performClick();
        System.out.println("toast: " + InfoActivityTest.awaitToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // next stays null on an error reply or an empty field, so the screen is printed only for a
        // created order.
        if (next != null) {
            System.out.println("pay-way screen:\n" + InfoActivityTest.shownOrder(next));
        }
    }
}
