/*
 * Drives InfoActivity end to end against a local HTTP server. Each test types into the fields and
 * clicks the button. The server captures the body sent to HttpUtil.PAY, and the reply the test
 * chose decides the toast and whether PayWayActivity is started. The static fields are shared
 * between the server's handler thread and the test, and they are reset before each test. One
 * server serves the whole class.
 */
package com.android.pay.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private static HttpServer server;
    private static int status;
    private static String reply;
    /**
     * The last body the handler received and the count of requests, read by the tests once a toast
     * has appeared.
     */
    private static String request;
    private static int requests;

    private InfoActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(HttpUtil.PAY, exchange -> {
            requests++;
            // The body is stored before the reply is sent, so it is already set when the resulting
            // toast shows.
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Publishes this server's address as the pay.url system property before any activity is
        // built or any request is sent.
        System.setProperty("pay.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void open() {
        // Each test starts with a 200 status and no counted requests; reply is set only by the
        // tests that send.
        status = 200;
        requests = 0;
        DataUtil.initSdk(RuntimeEnvironment.getApplication(), "app1");
        UserData user = new UserData();
        user.uid = "u1";
        DataUtil.saveObject(user, DataUtil.USER_INFO);
        // The user is saved first, so when setup runs the activity from create through resume, the
        // user field can be filled from the store.
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until a toast shows, as the reply comes on Volley's own threads. */
    static String awaitToast() throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, and returns null if no toast
        // ever appears.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the pay-way screen with the intent InfoActivity started and gives the text it shows. */
    static String shownOrder(Intent next) {
        PayWayActivity payWay = Robolectric.buildActivity(PayWayActivity.class, next).setup().get();
        ViewGroup content = payWay.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private String order(String amount) throws InterruptedException {
        type(R.id.et_amount, amount);
        type(R.id.et_goods, "book");
        activity.findViewById(R.id.button).performClick();
        return awaitToast();
    }

    @Test
    public void opensWithAppIdAndStoredUserOnOneSharedQueue() {
        assertEquals("app1", ((EditText) activity.findViewById(R.id.et_app)).getText().toString());
        assertEquals("u1", ((EditText) activity.findViewById(R.id.et_usr)).getText().toString());
        // Getting the same instance for the activity and for the application context shows that
        // the request queue is one shared object.
        assertSame(HttpUtil.getVolley(activity), HttpUtil.getVolley(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void firstEmptyFieldShowsItsToastAndSendsNothing() {
        int[] fields = {R.id.et_usr, R.id.et_app, R.id.et_amount, R.id.et_goods};
        // The expected toasts follow the order in which the fields are checked: user id, app id,
        // amount, then goods.
        String[] toasts = {"请输入用户id", "请输入应用id", "请输入金额[分]", "请输入购买物品描述"};
        for (int id : fields) {
            type(id, "");
        }
        // Each click shows the toast for the first field that is still empty; filling that field
        // with x moves the check on to the next field.
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.button).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(fields[i], "x");
        }
        // No request reached the server, so any empty field stops the send.
        assertEquals(0, requests);
    }

    @Test
    public void okReplyOpensPayWayWithTheOrder() throws Exception {
        reply = "{\"code\":0,\"msg\":\"created\",\"data\":{\"orderid\":\"o1\",\"amount\":100,"
                + "\"appid\":\"app1\",\"uid\":\"u1\",\"body\":\"book\",\"paytime\":\"2026-12-16 10:00:00\"}}";
        assertEquals("created", order("100"));
        JSONObject sent = new JSONObject(request);
        assertEquals("u1", sent.getString("uid"));
        assertEquals("app1", sent.getString("appid"));
        // The amount goes out as the typed string, not as a number.
        assertEquals("100", sent.getString("amount"));
        assertEquals("book", sent.getString("body"));
        // attach and sign were never typed, so these are the values the form holds on its own.
        assertEquals("附近信息", sent.getString("attach"));
        assertEquals("sign", sent.getString("sign"));
        String shown = shownOrder(shadowOf(activity).getNextStartedActivity());
        // An amount of 100 in the reply is read into a double and shown as 100.0.
        for (String value : new String[] {"o1", "100.0", "app1", "u1", "book", "2026-12-16 10:00:00"}) {
            assertTrue(shown, shown.contains(value));
        }
    }

    @Test
    public void errorCodeShowsMessageAndOpensNothing() throws Exception {
        reply = "{\"code\":1,\"msg\":\"bad amount\"}";
        // A non-numeric amount still reaches the server; the msg of the error code becomes the
        // toast, and no screen is opened.
        assertEquals("bad amount", order("abc"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failingServerShowsNetError() throws Exception {
        // A 500 status makes the request fail, so the toast shows the net_error string instead of
        // any msg.
        status = 500;
        reply = "{}";
        assertEquals(activity.getString(R.string.net_error), order("100"));
    }
}
