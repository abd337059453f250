/*
 * Robolectric tests of the temperature alert raised by BackgroundService: each test stores a
 * threshold of 40 in the "degerler" preferences, reports a battery temperature in tenths of a
 * degree, creates the service and reads notification id 0. A reading of 400 (40.0 °C) must give a
 * titled alert whose sound resolves, and 399 must give none, so the threshold is inclusive.
 */
package com.cymerex.aslan.batteryampereshield;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void threshold() {
        app.getSharedPreferences("degerler", Context.MODE_PRIVATE).edit().putInt("intValue", 40).commit();
    }

    /**
     * The service is created after the report so it reads that temperature from the sticky
     * broadcast; getNotification(0) is null when nothing was posted under id 0.
     */
    private Notification alertFor(int temperature) {
        Battery.report(50, BATTERY_STATUS_DISCHARGING, 0, temperature, BATTERY_HEALTH_GOOD, 0);
        Robolectric.buildService(BackgroundService.class).create();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void alertsAtTheThreshold() throws Exception {
        Notification alert = alertFor(400);
        assertEquals("Batarya sıcaklığı yüksek!", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("40.0 °C", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(app.getContentResolver().openInputStream(alert.sound));
    }

    @Test
    public void noAlertBelowTheThreshold() {
        assertNull(alertFor(399));
    }
}
