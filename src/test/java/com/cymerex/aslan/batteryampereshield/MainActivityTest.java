/*
 * Robolectric tests of MainActivity: battery readings are pushed through Battery.report and
 * checked on the activity's fields, and reports sent while the activity is running cover the live
 * refresh path. Other tests drive the root check, the notification settings dialog that writes the
 * "degerler" preferences and starts or stops BackgroundService, the about dialog, sharing, and the
 * exit prompt on back.
 */
package com.cymerex.aslan.batteryampereshield;

import static android.os.BatteryManager.BATTERY_HEALTH_COLD;
import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_WIRELESS;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.BatteryManager.BATTERY_STATUS_UNKNOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs the whole startup lifecycle; tests that report before calling it check the first read
     * of the sticky broadcast, and the rest check later updates.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBatteryReadings() {
        // Temperature 315 in tenths shows as 31.5 °C, and current 1250000 shows as 1250mA, so the
        // reading is divided by 1000.
        Battery.report(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, BATTERY_HEALTH_GOOD, 1250000);
        MainActivity activity = start();
        assertEquals("80%", activity.mBatteryLevelText.getText().toString());
        assertEquals(80, activity.mBatteryLevelProgress.getProgress());
        assertEquals("4100 mV", activity.voltageLevel.getText().toString());
        assertEquals("31.5 °C", activity.temperatureLevel.getText().toString());
        assertEquals("1250mA", activity.curent.getText().toString());
        assertEquals("İyi", activity.health.getText().toString());
        assertEquals("Şarj oluyor:", activity.durumu.getText().toString());
        assertEquals("AC", activity.charging.getText().toString());

        // After readings of 1250000 and 900000, the Max and Min labels hold the extremes seen so
        // far.
        Battery.report(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, BATTERY_HEALTH_GOOD, 900000);
        assertEquals("Max:\n1250mA", activity.maxt.getText().toString());
        assertEquals("Min:\n900mA", activity.mint.getText().toString());

        // 1234567 shows as 1234.567mA while 1250000 showed as 1250mA, so only whole values lose
        // the decimal part; being below 1250 it leaves the maximum unchanged.
        Battery.report(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, BATTERY_HEALTH_GOOD, 1234567);
        assertEquals("1234.567mA", activity.curent.getText().toString());
        assertEquals("Max:\n1250mA", activity.maxt.getText().toString());
    }

    @Test
    public void levelColourIsBlueWhenPluggedElseByLevel() {
        MainActivity activity = start();
        // Each row is level, plugged source and expected colour; the rows pin the plugged case at
        // a low level and the unplugged boundary between 15 and 14.
        int[][] cases = {
                {10, BATTERY_PLUGGED_AC, Color.parseColor("#03C9A9")},
                {55, 0, Color.parseColor("#2ECC71")},
                {15, 0, Color.parseColor("#E87E04")},
                {14, 0, Color.parseColor("#D91E18")}};
        for (int[] c : cases) {
            Battery.report(c[0], BATTERY_STATUS_DISCHARGING, c[1]);
            assertEquals("level " + c[0], c[2], activity.mBatteryLevelText.getCurrentTextColor());
        }
    }

    @Test
    public void labelsForUnpluggedPluggedAndUnlistedValues() {
        MainActivity activity = start();
        // Full and wireless first, then discharging unplugged, which empties the source label,
        // then an unknown status and cold health, which fall outside the listed values and give an
        // empty status and Bilinmiyor.
        Battery.report(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_WIRELESS);
        assertEquals("Dolu:", activity.durumu.getText().toString());
        assertEquals("Kablosuz", activity.charging.getText().toString());

        Battery.report(50, BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("Şarj olmuyor", activity.durumu.getText().toString());
        assertEquals("", activity.charging.getText().toString());

        Battery.report(50, BATTERY_STATUS_UNKNOWN, 0, 300, BATTERY_HEALTH_COLD, 0);
        assertEquals("", activity.durumu.getText().toString());
        assertEquals("Bilinmiyor", activity.health.getText().toString());
    }

    @Test
    public void rootCheckSaysNoRootWithoutSu() throws InterruptedException {
        // The answer reaches the dialog later, so the loop polls up to 500 times at 10 ms, idling
        // the main looper each time, and stops as soon as the text is set; where su can't start,
        // Shell returns an empty string and the no-root text must appear.
        start().sorgula.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && text(dialog, R.id.root_text).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Root erişimi yok", text(dialog, R.id.root_text));
    }

    @Test
    public void notificationSettingsRestoreAndSaveTheAlert() {
        SharedPreferences prefs = app.getSharedPreferences("degerler", Context.MODE_PRIVATE);
        // The stored threshold 45 and both flags set to true must show up in the dialog when it
        // opens.
        prefs.edit().putInt("intValue", 45).putBoolean("boolean", true).putBoolean("boolean2", true).commit();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.bildirim);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seek = (SeekBar) dialog.findViewById(R.id.ss);
        CheckBox notifications = (CheckBox) dialog.findViewById(R.id.b_etkin);
        assertEquals(45, seek.getProgress());
        assertTrue(notifications.isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.s_etkin)).isChecked());

        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        // The tracking callbacks are called by hand around the progress change, as a drag would; a
        // touch with no change still leaves 45 stored.
        listener.onStartTrackingTouch(seek);
        listener.onStopTrackingTouch(seek);
        assertEquals(45, prefs.getInt("intValue", 0));
        // Cleared so the started-service check below can only match a start caused by saving 38.
        shadowApp.clearStartedServices();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(38);
        listener.onStopTrackingTouch(seek);
        assertEquals(38, prefs.getInt("intValue", 0));
        assertEquals(BackgroundService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Unchecking notifications must stop BackgroundService and write false to both boolean
        // keys.
        notifications.performClick();
        assertEquals(BackgroundService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("boolean", true));
        assertFalse(prefs.getBoolean("boolean2", true));
    }

    @Test
    public void aboutShowsTheAppAndDeveloperTexts() {
        // The about dialog reuses the root_text view id for its text.
        shadowOf(start()).clickMenuItem(R.id.aciklama);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.acikla), text(dialog, R.id.root_text));
        assertEquals(app.getString(R.string.gelistirici), text(dialog, R.id.gelistirici));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity activity = start();
        // The share item must wrap a plain-text ACTION_SEND in a chooser titled Paylaş, with text
        // starting with the store details link.
        shadowOf(activity).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Paylaş", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        // The negative button must leave the activity running and the positive one must finish it,
        // with the looper idled after each click so the queued work has run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uygulamadan çıkmak istiyor musunuz?", shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
