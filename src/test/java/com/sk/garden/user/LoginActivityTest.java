/*
 * Exercises LoginActivity in Robolectric against a stub server, covering a full SMS login, the
 * input checks, the agreement toggle, the countdown and the agreement links. The client is never
 * given the SMS code, so smsCode reads it from the stub server's log file. Each run uses a fresh
 * phone number from newPhone, so codes and accounts from earlier runs cannot match. Clicks that
 * post work to the main looper are followed by idling it before any toast or text is checked.
 */
package com.sk.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sk.garden.R;
import com.sk.garden.TestSupport;
import com.sk.garden.config.App;
import com.sk.garden.main.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The SMS code the stub server last sent to phone ("" before any). */
    static String smsCode(String phone) throws Exception {
        String code = "";
        // Reads the whole log on every call and keeps the last matching line, so a phone that was
        // sent several codes yields the newest one; the code is the text after the line's last
        // space.
        for (String line : Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8)) {
            if (line.startsWith("checkcode " + phone + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    static String newPhone() {
        // Example: a nanoTime remainder of 1234567 is formatted as 01234567, giving 13901234567,
        // so the number always has 11 digits.
        return "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    static void toastAfter(Runnable click, String toast) {
        // Resetting first means a toast from an earlier step cannot satisfy the check; if no toast
        // appears, the latest toast is null and the assert fails.
        ShadowToast.reset();
        click.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newPhone();
        page.phoneInput.setText(phone);
        page.codeButton.performClick();
        // The server sends the code asynchronously, so the test polls until the code shows up in
        // the log before reading it.
        TestSupport.waitFor("sms code", () -> {
            try {
                return !smsCode(phone).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        page.codeInput.setText(smsCode(phone));
        page.agreeIcon.performClick();
        page.loginButton.performClick();
        TestSupport.waitFor("page closed", page::isFinishing);
        // As PushReceiverTest shows, uid is only stored once a login push message is handled, so
        // the pending push for this install's guid must be delivered first.
        TestSupport.deliverPushMessages(App.dataStore.getString("guid"));
        assertFalse(App.dataStore.getString("uid").isEmpty());
    }

    @Test
    public void checksPhoneCodeAndAgreementAndCountsDown() throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        toastAfter(page.codeButton::performClick, "请输入正确的手机号");
        // An 11-digit number starting with 12 is rejected just like an empty one, and the
        // unchanged button text shows that no countdown started.
        page.phoneInput.setText("12800000001");
        toastAfter(page.codeButton::performClick, "请输入正确的手机号");
        toastAfter(page.loginButton::performClick, "请输入正确的手机号");
        assertEquals("获取验证码", page.codeButton.getText().toString());

        String phone = newPhone();
        page.phoneInput.setText(phone);
        toastAfter(page.loginButton::performClick, "请输入验证码");
        page.codeInput.setText("000000");
        toastAfter(page.loginButton::performClick, "请阅读并勾选同意用户服务协议和隐私政策");
        page.agreeIcon.performClick();
        // The agreement choice is persisted, so a freshly built page (again) also starts with the
        // selected icon.
        assertTrue(App.dataStore.getBoolean("agree"));
        assertEquals(R.drawable.ic_selected, shadowOf(page.agreeIcon.getDrawable()).getCreatedFromResId());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(R.drawable.ic_selected, shadowOf(again.agreeIcon.getDrawable()).getCreatedFromResId());

        // no code was sent for this phone: the server's message is shown and the page stays
        ShadowToast.reset();
        page.loginButton.performClick();
        TestSupport.waitFor("server message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        page.codeButton.performClick();
        // After one second the button reads 58 or 59 seconds, which allows for when the first tick
        // lands; another 60 seconds ends the countdown and makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.codeButton.getText().toString().matches("5[89]秒"));
        assertFalse(page.codeButton.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", page.codeButton.getText().toString());
        assertTrue(page.codeButton.isClickable());

        page.serviceText.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("用户服务协议", intent.getStringExtra("title"));
        page.privacyText.performClick();
        assertEquals("隐私政策", shadowOf(page).getNextStartedActivity().getStringExtra("title"));
        // Each link starts exactly one activity, and null here confirms that nothing else was
        // started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
