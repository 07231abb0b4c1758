/*
 * Tests VipDetailActivity, which lists two products from the server in a horizontal row and shows
 * the focused product's price on the open button. open waits until both product rows are attached
 * before returning, so the tests can read child views by index. The logged-in test follows a click
 * through to the order request and the pay result that the page logs. The logged-out test checks
 * the login and agreement redirects, and that an EmptyHolder event, which a paid buy push posts,
 * closes the page.
 */
package com.sk.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sk.garden.R;
import com.sk.garden.TestSupport;
import com.sk.garden.config.App;
import com.sk.garden.main.AgreementActivity;

import holder.EmptyHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VipDetailActivityTest {

    static VipDetailActivity open() {
        VipDetailActivity page = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        // Waits on the child count rather than the data size because the assertions read views,
        // and the product list arrives asynchronously.
        TestSupport.waitFor("products", () -> page.recyclerView.getChildCount() == 2);
        return page;
    }

    static String name(VipDetailActivity page, int i) {
        return ((TextView) page.recyclerView.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString();
    }

    @Test
    public void ordersTheFocusedProductAndHandsItToPayTask() throws Exception {
        TestSupport.logIn("13800000002");
        VipDetailActivity page = open();
        assertEquals(LinearLayoutManager.HORIZONTAL,
                ((LinearLayoutManager) page.recyclerView.getLayoutManager()).getOrientation());
        assertEquals("月度会员", name(page, 0));
        assertEquals("年度会员", name(page, 1));
        // Focus on the first row only arrives after the looper runs, so the test advances it 200ms
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.recyclerView.getChildAt(0).isFocused());
        assertEquals("¥19.90 立即开通", page.vipOpenButton.getText().toString());
        assertEquals("VIP_MONTH", page.productId);
        // Moving focus is enough to update both the price and productId; no click is needed.
        page.recyclerView.getChildAt(1).requestFocus();
        assertEquals("¥198.00 立即开通", page.vipOpenButton.getText().toString());

        page.vipOpenButton.performClick();
        // The pay task logs "result = ..." when it returns. The order request that PostRequest
        // logs must name VIP_YEAR, the product focused at click time, not the one focused first.
        TestSupport.waitFor("pay result", () -> ShadowLog.getLogsForTag("VipDetailActivity").stream()
                .anyMatch(log -> log.msg.startsWith("result = ") && log.msg.contains("resultStatus=6001")));
        assertTrue(ShadowLog.getLogsForTag("PostRequest").stream()
                .anyMatch(log -> log.msg.contains("aliAppOrder") && log.msg.contains("productId=VIP_YEAR")));
        String account = TestSupport.post("http://integral.service.example:8003/integral-system/user/myAccount",
                "guid", App.dataStore.getString("guid"), "userId", "10002", "ticket", App.dataStore.getString("ticket"));
        assertTrue(account, account.contains("\"vip\":false"));
    }

    @Test
    public void loggedOutOpenAsksForLoginAndABuyClosesThePage() {
        VipDetailActivity page = open();
        page.vipOpenButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.pactText.performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The assertion comes straight after the post, so the page's subscriber must finish the
        // page on the posting thread.
        EventBus.getDefault().post(new EmptyHolder());
        assertTrue(page.isFinishing());
    }
}
