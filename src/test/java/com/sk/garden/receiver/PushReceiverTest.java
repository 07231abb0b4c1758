/*
 * Drives PushReceiver with Robolectric broadcasts and records which holder events it posts, using
 * an EventBus subscriber on the test itself. The test instance is registered before each test and
 * unregistered after it, so events only collects posts made during that test. push builds a
 * message broadcast and idles the main looper, so the receiver's handling is done before the
 * assertions read events or App.dataStore.
 */
package com.sk.garden.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.sk.garden.TestSupport;
import com.sk.garden.config.App;

import holder.EmptyHolder;
import holder.IntHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Both subscriber methods add to this list in the order the events are posted, and the
     * assertions compare that order exactly.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(IntHolder holder) {
        // Recorded as "int" plus the value, so a login push that posts 1 shows up as "int1".
        events.add("int" + holder.getValue());
    }

    @Subscribe
    public void on(EmptyHolder holder) {
        events.add("empty");
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    static void push(String title, String content) {
        Intent intent = new Intent(MessageReceiver.ACTION_MESSAGE)
                .setClass(RuntimeEnvironment.getApplication(), PushReceiver.class);
        // A null title is left out of the extras, so the receiver sees no title at all; one case
        // below checks that such a message is ignored.
        if (title != null) {
            intent.putExtra("title", title);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra("content", content));
        // sendBroadcast only queues the delivery; idling the main looper runs onReceive before
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginMessageFromTheServerStoresTheSession() throws Exception {
        TestSupport.logIn("13800000002");
        assertEquals("10002", App.dataStore.getString("uid"));
        assertEquals(List.of("int1"), events);
        String account = TestSupport.post("http://integral.service.example:8003/integral-system/user/myAccount",
                "guid", App.dataStore.getString("guid"), "userId", "10002", "ticket", App.dataStore.getString("ticket"));
        assertTrue(account, account.contains("\"code\":0"));
    }

    @Test
    public void onlyWellFormedLoginAndPaidBuyMessagesAct() {
        // An upper-case "BUY" with code 0 still counts as a paid buy and posts one empty event, so
        // the title is matched without regard to case.
        push("BUY", "{\"code\":0}");
        assertEquals(List.of("empty"), events);
        // Each of these pushes must be ignored: a nonzero or missing code, content that is not
        // JSON, an unknown or absent title, a login whose data has no ticket, and login content
        // that cannot be parsed.
        push("buy", "{\"code\":1}");
        push("buy", "{}");
        push("buy", "not json");
        push("other", "{\"code\":0,\"data\":\"{\\\"userId\\\":\\\"1\\\",\\\"ticket\\\":\\\"t\\\"}\"}");
        push(null, "{\"code\":0,\"data\":\"{\\\"userId\\\":\\\"1\\\",\\\"ticket\\\":\\\"t\\\"}\"}");
        push("login", "{\"data\":\"{\\\"userId\\\":\\\"1\\\"}\"}");
        push("login", "garbage");
        assertEquals(List.of("empty"), events);
        // Empty strings here show that none of the rejected logins stored a session.
        assertEquals("", App.dataStore.getString("uid"));
        assertEquals("", App.dataStore.getString("ticket"));
        // A login push needs no code field, only data holding userId and ticket as a JSON string
        // nested inside the JSON content.
        push("Login", "{\"data\":\"{\\\"userId\\\":\\\"7\\\",\\\"ticket\\\":\\\"t7\\\"}\"}");
        assertEquals("7", App.dataStore.getString("uid"));
        assertEquals("t7", App.dataStore.getString("ticket"));
        assertEquals(List.of("empty", "int1"), events);
    }
}
