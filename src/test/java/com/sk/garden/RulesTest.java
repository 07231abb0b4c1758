/*
 * Checks the small rules shared by the app: how request parameters are signed, how version strings
 * compare, which phone numbers pass, that SingleLiveEvent hands each value out once, and which
 * PreferenceStore writes commit and which apply. The preference test routes the store through a
 * context whose SharedPreferences, and every editor they return, are dynamic proxies that record
 * each method name before passing the call on.
 */
package com.sk.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.sk.framework.rx.SingleLiveEvent;
import com.sk.framework.util.AppUtils;
import com.sk.framework.util.SignUtils;
import com.sk.garden.app.data.PreferenceStore;

import app.common.core.util.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rules the app rests on: signing, version compare, phone check, single delivery, preference commit. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signSortsByKeySkipsNullsAndAppendsTheSecret() {
        // Insertion order is c, skip, b, a, so the expected digest only holds if the keys are
        // sorted rather than iterated.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("c", "中");
        // A null value drops the pair entirely, key included.
        params.put("skip", null);
        params.put("b", "2");
        params.put("a", "1");
        // md5("a=1&b=2&c=中S")
        assertEquals("8cccb0736a7f164afcc184ae2ee9f044", SignUtils.sign(params, "S"));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts compare as numbers: 10 beats 9 even though '1' sorts before '9' as text.
        assertTrue(AppUtils.isNewerVersion("1.10.0", "1.9.2"));
        assertFalse(AppUtils.isNewerVersion("1.9.2", "1.10.0"));
        assertTrue(AppUtils.isNewerVersion("1.1.0", "1.0.0"));
        // A missing part counts as lower, so 1.0.1 is newer than 1.0.
        assertTrue(AppUtils.isNewerVersion("1.0.1", "1.0"));
        // Equal versions are not newer.
        assertFalse(AppUtils.isNewerVersion("1.0.0", "1.0.0"));
    }

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        assertTrue(PhoneUtil.isPhoneNumber("13800000001"));
        assertTrue(PhoneUtil.isPhoneNumber("19912345678"));
        // Second digit 2, ten digits, twelve digits, a letter and null all fail, the last without
        // throwing.
        for (String bad : new String[]{"12800000001", "1380000000", "138000000012", "1380000000a", null}) {
            assertFalse(bad, PhoneUtil.isPhoneNumber(bad));
        }
    }

    @Test
    public void singleLiveEventDeliversEachValueOnce() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> got = new ArrayList<>();
        event.observe(owner, got::add);
        event.setValue("x");
        // The second observer gets neither a replay of x nor its own copy of y; each value is
        // delivered once over all observers.
        event.observe(owner, got::add);
        event.setValue("y");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("x", "y"), got);
    }

    @Test
    public void preferencesCommitOnlyWhenAskedTo() {
        // The real preferences behind the recording proxy, so writes still take effect.
        SharedPreferences real = RuntimeEnvironment.getApplication().getSharedPreferences("rules", 0);
        List<String> calls = new ArrayList<>();
        PreferenceStore store = new PreferenceStore(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                // Every call on the preferences, and on each editor they hand out, is recorded by
                // name.
                return recording(SharedPreferences.class, real, calls);
            }
        }, "rules");
        // Passing true as the third argument commits.
        store.putString("s", "v", true);
        store.putBoolean("b", true, true);
        // The two-argument puts apply instead.
        store.putString("s", "w");
        store.putBoolean("b", false);
        // Drops edit, put and other calls so that only the write mode of each put is compared.
        calls.removeIf(name -> !name.equals("commit") && !name.equals("apply"));
        assertEquals(List.of("commit", "commit", "apply", "apply"), calls);
        assertEquals("w", store.getString("s"));
        // An absent key reads as an empty string.
        assertEquals("", store.getString("absent"));
    }

    /** Passes every call on to target, noting the method names (editors too). */
    static <T> T recording(Class<T> type, Object target, List<String> calls) {
        // Editor results, including the one each put returns for chaining, are wrapped again so
        // commit and apply on them are recorded; any other result passes back as is.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            Object result = method.invoke(target, args);
            return result instanceof SharedPreferences.Editor
                    ? recording(SharedPreferences.Editor.class, result, calls) : result;
        }));
    }
}
