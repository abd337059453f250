/*
 * Test helper that makes Robolectric's battery look as a device would report it, and returns only
 * after receivers have handled the report. The two shorter overloads fill defaults: scale 100 and
 * voltage 4100, plus temperature 300, good health and current 500000 for the three-argument form.
 */
package com.cymerex.aslan.batteryampereshield;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Reports a battery state as the system does: current-now, then the sticky broadcast. */
final class Battery {
    static void report(int level, int scale, int voltage, int temperature, int health, int status, int plugged,
            long currentNow) {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the broadcast so a receiver that queries current-now while handling it reads
        // the new value.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, currentNow);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Without idling the main looper, registered receivers would not yet have run when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void report(int level, int status, int plugged, int temperature, int health, long currentNow) {
        report(level, 100, 4100, temperature, health, status, plugged, currentNow);
    }

    static void report(int level, int status, int plugged) {
        report(level, status, plugged, 300, BatteryManager.BATTERY_HEALTH_GOOD, 500000);
    }
}
