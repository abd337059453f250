/*
 * Robolectric tests of the two home-screen widgets: updating either provider must start
 * MyBatteryReceiver, and once that service exists, each battery report must rewrite both widgets'
 * RemoteViews. A shadow AppWidgetManager records the latest RemoteViews per provider class name,
 * and the tests inflate them to read texts and colours.
 */
package com.cymerex.aslan.batteryampereshield;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.RecordingAppWidgetManager.class)
public class WidgetTest {
    /** Keeps what updateAppWidget(ComponentName, RemoteViews) is given, which 4.18.1 drops. */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Static so the shadow and the test share it; it keeps only the last update per provider
         * and is cleared before each test so one test's updates can't satisfy another.
         */
        static final Map<String, RemoteViews> updates = new HashMap<>();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updates.put(provider.getClassName(), views);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        RecordingAppWidgetManager.updates.clear();
    }

    /**
     * Applies the recorded RemoteViews to a fresh FrameLayout parent and finds the view; the
     * provider must have been updated at least once, or views is null.
     */
    private TextView view(Class<?> provider, int id) {
        RemoteViews views = RecordingAppWidgetManager.updates.get(provider.getName());
        return (TextView) views.apply(app, new FrameLayout(app)).findViewById(id);
    }

    @Test
    public void updateStartsTheReceiverThatFillsBothWidgets() {
        for (Class<? extends AppWidgetProvider> provider : Arrays.asList(ampere_light.class, ampere_dark.class)) {
            // createWidget calls the provider's onUpdate; getNextStartedService consumes that
            // start, so the second provider is checked on its own.
            shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, R.layout.ampere_light);
            assertEquals(MyBatteryReceiver.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        }

        Battery.report(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, BATTERY_HEALTH_GOOD, 1250000);
        // Created after the report so its first read sees the sticky broadcast; durum shows
        // voltage 4100 as 4.1 V, status, level and 315 as 31.5 °C, one per line.
        Robolectric.buildService(MyBatteryReceiver.class).create();
        String durum = "4.1 V\nŞarj oluyor\n80%\n31.5 °C";
        assertEquals("1250mA", view(ampere_light.class, R.id.level).getText().toString());
        assertEquals(durum, view(ampere_light.class, R.id.durum).getText().toString());
        assertEquals("1250mA", view(ampere_dark.class, R.id.level_dark).getText().toString());
        assertEquals(durum, view(ampere_dark.class, R.id.durum_dark).getText().toString());

        // With the service still alive, a new report must refresh both widgets, keeping the
        // fractional milliamps.
        Battery.report(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, BATTERY_HEALTH_GOOD, 1234567);
        assertEquals("1234.567mA", view(ampere_light.class, R.id.level).getText().toString());
        assertEquals("1234.567mA", view(ampere_dark.class, R.id.level_dark).getText().toString());
    }

    @Test
    public void colourIsBlueWhileChargingElseByLevel() {
        // Created before any report, so each case tests the reaction to a later broadcast; with
        // plug 0 throughout, the colour here follows charging status, unlike the activity test,
        // which keys it on the plugged source.
        Robolectric.buildService(MyBatteryReceiver.class).create();
        int[][] cases = {
                {10, BATTERY_STATUS_CHARGING, Color.parseColor("#03C9A9")},
                {55, BATTERY_STATUS_DISCHARGING, Color.parseColor("#2ECC71")},
                {15, BATTERY_STATUS_DISCHARGING, Color.parseColor("#E87E04")},
                {14, BATTERY_STATUS_DISCHARGING, Color.parseColor("#D91E18")}};
        for (int[] c : cases) {
            Battery.report(c[0], c[1], 0);
            assertEquals("light " + c[0], c[2], view(ampere_light.class, R.id.durum).getCurrentTextColor());
            assertEquals("dark " + c[0], c[2], view(ampere_dark.class, R.id.durum_dark).getCurrentTextColor());
        }
    }
}
