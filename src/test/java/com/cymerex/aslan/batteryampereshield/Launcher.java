/*
 * A single Robolectric test used as a runnable preview: it asserts nothing, and every battery
 * value can be overridden with a system property, defaulting to level 80 of 100, 4100 mV, 300
 * tenths of a degree, good health, discharging, unplugged and current 1250000.
 */
package com.cymerex.aslan.batteryampereshield;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the host: it reports the battery state that the system
 * would (the sticky ACTION_BATTERY_CHANGED broadcast and the current-now property) from -D
 * properties, starts MyApp and MainActivity, prints the main screen's texts and saves the window
 * as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to the console so the app's logs appear alongside the
        // printed texts.
        ShadowLog.stream = System.out;
        Battery.report(Integer.getInteger("battery.level", 80), Integer.getInteger("battery.scale", 100),
                Integer.getInteger("battery.voltage", 4100), Integer.getInteger("battery.temperature", 300),
                Integer.getInteger("battery.health", BatteryManager.BATTERY_HEALTH_GOOD),
                Integer.getInteger("battery.status", BatteryManager.BATTERY_STATUS_DISCHARGING),
                Integer.getInteger("battery.plugged", 0), Long.getLong("battery.current", 1250000L));

        // The report comes first so MainActivity finds the sticky battery broadcast when it
        // starts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        System.out.println("== " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
        View window = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; the NATIVE graphics mode above is what lets draw()
        // render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first, printing each TextView as resource entry name and text with
     * newlines flattened to spaces; views without an id print an empty name, and leaves that
     * aren't text print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
