package com.sk.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.sk.framework.rx.SingleLiveEvent;
import com.sk.framework.util.AppUtils;
import com.sk.framework.util.SignUtils;
import com.sk.garden.config.App;

import app.common.core.util.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rules the jobs rest on: signing, version compare, phone check, single delivery, preference commit. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signSortsByKeySkipsNullsAndAppendsTheSecret() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("c", "中");
        params.put("skip", null);
        params.put("b", "2");
        params.put("a", "1");
        // md5("a=1&b=2&c=中S")
        assertEquals("8cccb0736a7f164afcc184ae2ee9f044", SignUtils.sign(params, "S"));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertTrue(AppUtils.isNewerVersion("1.10.0", "1.9.2"));
        assertFalse(AppUtils.isNewerVersion("1.9.2", "1.10.0"));
        assertTrue(AppUtils.isNewerVersion("1.1.0", "1.0.0"));
        assertTrue(AppUtils.isNewerVersion("1.0.1", "1.0"));
        assertFalse(AppUtils.isNewerVersion("1.0.0", "1.0.0"));
    }

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        assertTrue(PhoneUtil.isPhoneNumber("13800000001"));
        assertTrue(PhoneUtil.isPhoneNumber("19912345678"));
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
        event.observe(owner, got::add);
        event.setValue("y");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("x", "y"), got);
    }

    @Test
    public void preferenceCommitIsOnDiskAtOnce() throws Exception {
        App.dataStore.putString("committed", "v1", true);
        App.dataStore.putBoolean("flag", true, true);
        String xml = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getDataDir(),
                "shared_prefs/Application.xml").toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<string name=\"committed\">v1</string>") && xml.contains("name=\"flag\" value=\"true\""));
        assertEquals("", App.dataStore.getString("absent"));
        assertTrue(App.dataStore.getBooleanOrDefault("absent", true));
    }
}
