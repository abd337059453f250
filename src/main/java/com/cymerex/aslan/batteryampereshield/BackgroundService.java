/*
 * Watches battery temperature from a service and raises an alarm notification when it reaches a
 * stored threshold. onCreate loads the threshold from shared preferences and registers a receiver
 * for battery-change broadcasts. Each broadcast converts the reported temperature to degrees, and
 * at or above the threshold calls bildirimGonder, which posts a sounding, vibrating notification
 * that opens MainActivity. onDestroy unregisters the receiver, and clients in the same process can
 * bind to reach the instance through LocalBinder.
 */
package com.cymerex.aslan.batteryampereshield;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

public class BackgroundService extends Service {
    int threshold;
    public SharedPreferences sharedPref;
    double isi;
    boolean bak;
    boolean ses;
    Context context;
    Uri soundUri;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        sharedPref = getSharedPreferences("degerler", Context.MODE_PRIVATE);
        // The threshold is read only here, so a later preference change takes effect only when the
        // service is created again. With no stored value the field's default of 0 is used, so any
        // temperature of 0 °C or above sounds the alarm.
        threshold = sharedPref.getInt("intValue", threshold);
        ses = sharedPref.getBoolean("boolean2", ses);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and then every later change; onDestroy must undo this
        // registration.
        this.registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Toast.makeText(this, getText(R.string.olustu), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {

        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // service.
        unregisterReceiver(mBatInfoReceiver);


    }
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Battery temperature is reported in tenths of a degree Celsius
            int sicaklik = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Dividing by 10.0 keeps the fraction: 415 becomes 41.5, whereas integer division
            // would give 41.
            isi = sicaklik / 10.0;

            System.out.println(isi + "/" + threshold);
            System.out.println(bak);
            // With threshold 40, a reading of 40.0 alarms and 39.9 does not; every qualifying
            // broadcast posts the notification again.
            if (isi >= threshold) {
                bildirimGonder();
            }

        }
    };

    public void bildirimGonder() {
        String message = "Sıcak";
        // Points the notification sound at the app's raw alarm resource by package name and
        // resource id.
        soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        Notification notification = null;
        // Below Lollipop the notification is built with getNotification; newer releases get the
        // big-text style, a red accent and maximum priority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification =
                    new Notification.Builder(this)
                            .setContentTitle(getText(R.string.uyari))
                            .setContentText(String.valueOf(isi) + " °C")
                            .setSmallIcon(R.mipmap.alert_128)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setSound(soundUri)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_ana256))
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent)
                            .getNotification();
            // FLAG_INSISTENT repeats the sound until the notification is dismissed; ORing it in
            // keeps the builder's auto-cancel flag.
            notification.flags |= Notification.FLAG_INSISTENT;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 means each new alarm replaces the previous notification instead of
            // adding another.
            notificationManager.notify(0, notification);


        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification =
                        new Notification.Builder(this)
                                .setContentTitle(getText(R.string.uyari))
                                .setContentText(String.valueOf(isi) + " °C")
                                .setStyle(new Notification.BigTextStyle().bigText(message))
                                .setSmallIcon(R.mipmap.alertii)
                                .setColor(Color.RED)
                                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                .setSound(soundUri)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_ana512))
                                .setAutoCancel(true)
                                .setContentIntent(contentIntent)
                                .build();
                notification.priority = Notification.PRIORITY_MAX;
                // Both flags are ORed in so the builder's auto-cancel flag stays.
                notification.flags |= Notification.FLAG_INSISTENT;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id 0 as the older branch, so repeated alarms keep a single
            // notification.
            notificationManager.notify(0, notification);
        }
        System.out.println(isi);

        System.out.print(ses);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reloads the threshold.
        return Service.START_STICKY;
    }

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same LocalBinder, so all clients reach this one service instance.
        return mBinder;
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        BackgroundService getService() {
            // Return this instance so clients can call public methods
            return BackgroundService.this;
        }
    }

}
