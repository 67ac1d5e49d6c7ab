/*
 * Drives the top-up screen through a whole pay round trip. Each test opens the screen from the
 * personal tab and picks options. payAndComeBack then clicks pay, takes the started pay intent and
 * stops the top-up screen. It runs the WeChat entry activity when that is the target, and resumes
 * top-up so the result can show. Checks read the toast, the balance label and the server's user
 * and charges. WXAPIFactory.testPayApproved is static state that a test sets and that is reset
 * after each test.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.widget.TextView;

import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.bean.event.TopUpActFinishEvent;
import com.seldenex.starflicker.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top up from the personal tab's account row: the order the server makes, paid through a pay stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopUpTest extends AppTestCase {

    /**
     * Counts TopUpActFinishEvent posts once registered on the default EventBus; the paid test
     * expects exactly one.
     */
    public static class FinishEvents {
        int count;

        @Subscribe
        public void onFinish(TopUpActFinishEvent event) {
            count++;
        }
    }

    @After
    public void payUnpaidAgain() {
        // The flag is static and outlives a test, so without this reset a later test would pay
        // approved.
        WXAPIFactory.testPayApproved = false;
    }

    /** Clicks pay, lets the pay screen it opens answer, and comes back to the top-up screen. */
    private static Intent payAndComeBack(ActivityController<TopUpActivity> topUp) {
        topUp.get().findViewById(R.id.top_up_btn_pay).performClick();
        // peek leaves the intent queued so the next line can take it. The wait is needed because
        // the pay intent may appear only after queued work runs on the paused looper.
        waitFor(() -> shadowOf(topUp.get()).peekNextStartedActivity() != null);
        Intent payScreen = shadowOf(topUp.get()).getNextStartedActivity();
        // Pausing and stopping acts out leaving for the pay screen, so the restart below takes the
        // same lifecycle path as a real return.
        topUp.pause().stop();
        // Only the WeChat entry is built, so only it gets to run. Any other page, such as the
        // Alipay web page, is never run, and that gives the unpaid case.
        if (payScreen.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
            Robolectric.buildActivity(WXEntryActivity.class, payScreen).setup();
        }
        topUp.restart().start().resume();
        return payScreen;
    }

    @Test
    public void weChatPaidTopUpRecordsTheChargeAndRaisesTheBalance() {
        UserBean me = logIn("payer");
        FinishEvents events = new FinishEvents();
        EventBus.getDefault().register(events);
        ActivityController<TopUpActivity> topUp = MyBillsTest.fromPersonalTab(R.id.personal_rl_account, TopUpActivity.class);
        // Choosing the 30 option ends as 300 in the balance label, in the stored balance and in
        // the charge amount below.
        topUp.get().findViewById(R.id.top_up_rb_30).performClick();
        // The flag is set after the screen opens and before pay, and it holds for this test only.
        WXAPIFactory.testPayApproved = true;

        payAndComeBack(topUp);

        waitFor(() -> events.count == 1);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("300", ((TextView) topUp.get().findViewById(R.id.top_up_tv_balance)).getText().toString());
        // The server keeps amounts as Long values, hence 300L rather than 300.
        assertEquals(300L, server().state.user(me.userID).get("balance"));
        assertEquals(1, server().state.charges.size());
        assertEquals(300L, server().state.charges.get(0).get("amount"));
    }

    @Test
    public void unpaidWeChatAndAlipayLeaveTheBalance() {
        UserBean me = logIn("payer");
        ActivityController<TopUpActivity> topUp = MyBillsTest.fromPersonalTab(R.id.personal_rl_account, TopUpActivity.class);

        // No method is clicked first, so the screen's default method is used. With the flag false,
        // this first attempt ends unpaid.
        payAndComeBack(topUp);
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts keeps the second wait from passing on the first attempt's toast.
        ShadowToast.reset();
        topUp.get().findViewById(R.id.top_up_rb_alipay).performClick();
        Intent page = payAndComeBack(topUp);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The Alipay page's URL points at the server's alipay path and carries the order's
        // trade_no.
        assertTrue(page.getStringExtra("to_load_url").startsWith("http://api.example:9181/alipay?trade_no="));
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // Neither attempt changed the stored balance or added a charge.
        assertEquals(0L, server().state.user(me.userID).get("balance"));
        assertEquals(0, server().state.charges.size());
        assertEquals("0", ((TextView) topUp.get().findViewById(R.id.top_up_tv_balance)).getText().toString());
    }
}
