/*
 * Shows live battery readings and lets the user set up battery notifications. A
 * BatteryBroadcastReceiver, registered in onStart and removed in onStop, fills the screen on each
 * ACTION_BATTERY_CHANGED broadcast. It shows level, voltage, temperature, health, charge status,
 * plug type, current (from Lollipop on) and a capacity read by reflection, then hands the current
 * to amper_karsilastir and the level and plug type to sarjdurum_gostergesi for the colour scheme.
 * The options menu opens dialogs: notification settings, kept in the "degerler" preferences under
 * intValue, boolean and boolean2, that start or stop BackgroundService; an about box; and a share
 * chooser. A button runs a root check through Shell, and the back key asks for confirmation before
 * finishing.
 */
package com.cymerex.aslan.batteryampereshield;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;

public class MainActivity extends ActionBarActivity {
    private static final String REKLAM_ID = "ca-app-pub-0000000000000000/0000000000";

    public TextView mBatteryLevelText,maxt,mint,def,temperatureLevel,voltageLevel,curent,health,charging,model,root_text,durumu,batarya_kapasite;
    private InterstitialAd interstitial;
    public ProgressBar mBatteryLevelProgress;
    public BroadcastReceiver mReceiver;
    public Tracker t;
    /**
     * Extremes of the whole-milliampere current seen since onCreate; min stays 0 until a reading
     * lower than the running max arrives.
     */
    public long max,min;
    public Drawable renk;
    public SharedPreferences sharedPref;
    public boolean bBoolean_sonuc,aBoolean_sonuc;
    /**
     * savedInt is the stored temperature threshold shown when the notification dialog opens, and
     * doner is the value the seek bar last reported or committed.
     */
    public int savedInt,progress,sicaklik, level,doner;
    /**
     * Static but reassigned to the new dialog's seek bar each time the notification dialog is
     * built.
     */
    public static SeekBar levelSeek;
    public SeekBar see;
    public String root_sorgu;
    public Button sorgula;
    public boolean bildirim_etkin,alarm_etkin;
    private GoogleApiClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clears the private sHasPermanentMenuKey flag on this context's ViewConfiguration through
        // reflection; if the field is missing or inaccessible, the exception is swallowed and the
        // flag keeps its value.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        // The extremes restart whenever the activity is created, so Max and Min cover only
        // readings received since then.
        max=0;
        min=0;

        // The cast requires the application class to be MyApp; otherwise onCreate throws
        // ClassCastException here.
        MyApp application = (MyApp) getApplication();
        t = application.getTracker(MyApp.TrackerName.APP_TRACKER);

        t.setScreenName("Main Activity");
        t.send(new HitBuilders.ScreenViewBuilder().build());


        mBatteryLevelText = (TextView) findViewById(R.id.textView);
        def=(TextView) findViewById(R.id.def);
        mint=(TextView) findViewById(R.id.min);
        maxt=(TextView) findViewById(R.id.max);
        mBatteryLevelProgress = (ProgressBar) findViewById(R.id.bbar);
        voltageLevel = (TextView) findViewById(R.id.voltage_level);
        temperatureLevel = (TextView) findViewById(R.id.temperature_level);
        // The receiver is created here but only registered in onStart, so every view it writes to
        // has already been looked up when the first broadcast arrives.
        mReceiver = new BatteryBroadcastReceiver();
        curent = (TextView) findViewById(R.id.curent);
        charging = (TextView) findViewById(R.id.charging);
        health = (TextView) findViewById(R.id.health);
        model=(TextView)findViewById(R.id.model);
        root_text=(TextView)findViewById(R.id.root_text);
        durumu=(TextView)findViewById(R.id.durumu);
        batarya_kapasite=(TextView) findViewById(R.id.capacity_battery);
        // The same preference file and keys are read and written by bildirim_pencere, so both
        // places must agree on the key names.
        sharedPref = getSharedPreferences("degerler", Context.MODE_PRIVATE);

            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        model.setText(Build.MANUFACTURER+"  "+Build.MODEL+" "+Build.VERSION.RELEASE);

        sorgula=(Button)findViewById(R.id.sorgula);

        sorgula.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                root_pencersi();
            }
        });

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // bildirim_etkin still holds its default false at this point, so a missing "boolean" key
        // counts as disabled and the service is stopped at startup.
        if(!sharedPref.getBoolean("boolean", bildirim_etkin)){
            Intent myIntent = new Intent(MainActivity.this, BackgroundService.class);
            stopService(myIntent);}
    }

    /**
     * Builds a non-cancelable dialog whose text turns green or red depending on whether the su
     * command's output looks like a root-only directory listing; only its button closes it.
     */
    public void root_pencersi(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.root_pencere);
        // Runs "ls /data" through su -c, so the listing depends on su being present and allowed.
        String[] command2 = {"su","-c","ls","/data"};

        Shell shell=new Shell();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Looks the view up in the dialog's own layout, shadowing the activity's root_text field
        // of the same name.
        final TextView root_text=(TextView)dialog.findViewById(R.id.root_text);
        // su may wait for the user to grant root, so it runs off the main thread and the answer
        // is shown in the open dialog when it returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Listing /data only works with root, so known entries in the output mean root access
                String deneme_1=shell.sendShellCommand(command2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A substring test on the whole output: any of "app", "anr", "user" or
                        // "data" appearing anywhere counts as root access.
                        if(deneme_1.indexOf("app")>-1 || deneme_1.indexOf("anr")>-1 || deneme_1.indexOf("user")>-1 || deneme_1.indexOf("data")>-1){
                            root_sorgu=(String)getText(R.string.rootaccess);
                            root_text.setTextColor(Color.parseColor("#03C9A9"));
                        }

                        else{
                            root_text.setTextColor(Color.parseColor("#D91E18"));
                            root_sorgu=(String)getText(R.string.rootless);
                        }

                        root_text.setText(root_sorgu);
                    }
                });
            }
        }).start();
        Button dialogButton = (Button) dialog.findViewById(R.id.a_geri);
        dialogButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three items handled here; any other item is passed to the superclass
        // and its answer returned.
        boolean result = true;

        int id = item.getItemId();
        switch(id){
            case R.id.bildirim:
                // The interstitial request only starts loading, so the settings dialog opens at
                // once and the ad shows later, when its listener fires.
                reklam();
                bildirim_pencere();
                break;
            case R.id.aciklama:
                acilir_pencere();
                break;
            case R.id.item_share:
                share();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Each call builds a fresh InterstitialAd and replaces the field; the ad shows only from
     * onAdLoaded, after the load finishes, so a failed load shows nothing.
     */
    public void reklam()
    {
        interstitial = new InterstitialAd(this);


        interstitial.setAdUnitId(REKLAM_ID);


        AdRequest adRequest = new AdRequest.Builder().build();


        interstitial.loadAd(adRequest);


        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }



            }
        });
    }
    /**
     * Builds the notification settings dialog: a 0–60 °C threshold bar plus two check boxes, each
     * change written straight to the preferences with commit and mirrored by starting or stopping
     * BackgroundService.
     */
    public void bildirim_pencere()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bildirim_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        t.send(new HitBuilders.EventBuilder().setCategory("İşlem").setAction("Bildirim").build());


        Button dialogButton = (Button) dialog.findViewById(R.id.b_geri);
        levelSeek=(SeekBar)dialog.findViewById(R.id.ss);
        final TextView derece= (TextView)dialog.findViewById(R.id.derece);
        final CheckBox b_etkin=(CheckBox)dialog.findViewById(R.id.b_etkin);
        final CheckBox s_etkin=(CheckBox)dialog.findViewById(R.id.s_etkin);
        final SharedPreferences.Editor editor= sharedPref.edit();

        // The threshold range is 0 to 60; the bar's value is stored directly as degrees Celsius.
        levelSeek.setMax(60);

        // The progress, bildirim_etkin and alarm_etkin fields act only as defaults when a key has
        // never been written.
        savedInt = sharedPref.getInt("intValue", progress);
        bBoolean_sonuc= sharedPref.getBoolean("boolean", bildirim_etkin);
        aBoolean_sonuc= sharedPref.getBoolean("boolean2", alarm_etkin);

        // These setters run before any listener is attached, so restoring stored values fires no
        // listener and changes no preference.
        levelSeek.setProgress(savedInt);
        b_etkin.setChecked(bBoolean_sonuc);
        s_etkin.setChecked(aBoolean_sonuc);
        // One Intent serves every start and stop call in this dialog.
        final Intent myIntent = new Intent(MainActivity.this, BackgroundService.class);
        final PendingIntent pendingIntent = PendingIntent.getService(MainActivity.this, 0, myIntent, 0);


        derece.setText(Integer.toString(savedInt)+" °C");

        // Dragging only updates the label; the value is saved and the service restarted when the
        // touch ends.
        levelSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                doner=progress;
                derece.setText(Integer.toString(doner)+" °C");

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

                // The service is stopped while the user adjusts the bar and started again in
                // onStopTrackingTouch.
                stopService(myIntent);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // A touch without a drag calls no onProgressChanged, so the bar is read here.
                doner=seekBar.getProgress();


                // commit runs before startService, so the new threshold is already written when
                // the service is started.
                editor.putInt("intValue", doner);
                editor.commit();
               startService(myIntent);
                Toast.makeText(MainActivity.this.getApplicationContext(), doner+" °C", Toast.LENGTH_SHORT).show();


            }
        });




             // Turning notifications on starts the service and unlocks the alarm box and threshold
             // bar; turning them off stops the service, locks both and unchecks the alarm box.
             b_etkin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(b_etkin.isChecked()){
                    startService(myIntent);
                    bildirim_etkin=true;
                    editor.putBoolean("boolean", bildirim_etkin);
                    editor.commit();
                    s_etkin.setEnabled(true);
                    levelSeek.setEnabled(true);
                }


                else{
                    bildirim_etkin=false;
                    stopService(new Intent(MainActivity.this, BackgroundService.class));
                    editor.putBoolean("boolean", bildirim_etkin);
                    editor.commit();
                    levelSeek.setEnabled(false);
                    s_etkin.setEnabled(false);
                    // s_etkin's listener is attached further down, so while this dialog is open
                    // this uncheck runs it and writes boolean2 as false.
                    s_etkin.setChecked(false);
                     }
                }
            });


        // Applies the stored switch once each time the dialog opens, starting or stopping the
        // service even if the user changes nothing.
        if(bBoolean_sonuc){
            s_etkin.setEnabled(true);
            startService(myIntent);
            levelSeek.setEnabled(true);
        }

        else{
            s_etkin.setEnabled(false);
            stopService(new Intent(MainActivity.this, BackgroundService.class));
            // This runs before s_etkin's listener is attached, so unchecking the box here does not
            // rewrite boolean2.
            s_etkin.setChecked(false);
            levelSeek.setEnabled(false);
        }



        // The alarm box can only be toggled while notifications are on, because it is disabled
        // otherwise; turning it on also starts the service again.
        s_etkin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (s_etkin.isChecked()) {
                    alarm_etkin=true;
                    editor.putBoolean("boolean2", alarm_etkin);
                    editor.commit();
                    startService(myIntent);

                } else {

                    alarm_etkin=false;
                    editor.putBoolean("boolean2", alarm_etkin);
                    editor.commit();
                }
            }
        });


        dialogButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shows the about dialog with the developer and description strings in green, closable only
     * through its button.
     */
    public void acilir_pencere()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        t.send(new HitBuilders.EventBuilder().setCategory("İşlem").setAction("Hakkında '21.02.17'").build());

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The about layout reuses the root_text id for its description text.
        TextView text = (TextView)dialog.findViewById(R.id.root_text);
        TextView gelistirici=(TextView)dialog.findViewById(R.id.gelistirici);
        gelistirici.setText(getString(R.string.gelistirici));
        text.setTextColor(Color.parseColor("#03C9A9"));
        gelistirici.setTextColor(Color.parseColor("#03C9A9"));
        text.setText(getText(R.string.acikla));
        Button dialogButton = (Button) dialog.findViewById(R.id.a_geri);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Sends a plain-text share intent with a store link through the system chooser, after logging
     * a share event to the tracker.
     */
    public void share()
    {
        t.send(new HitBuilders.EventBuilder().setCategory("İşlem").setAction("Paylaş").build());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mesaj Konu");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.batteryampereshield");
        startActivity(Intent.createChooser(sharingIntent, getText(R.string.paylas)));
    }


    @Override
    protected void onStart() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state at once and the screen fills without waiting for a change.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onStart();

        client.connect();
        // Starts an app-indexing view action that onStop ends with an identical action before
        // disconnecting the client.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.batteryampereshield/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }
    @Override
    protected void onStop() {
        // Paired with the registration in onStart, so no battery updates reach the views while the
        // activity is stopped.
        unregisterReceiver(mReceiver);
        super.onStop();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.batteryampereshield/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();

    }

    /**
     * max only grows; min starts at 0 and then takes the lowest reading that is not a new max.
     * Example: 300, 200, 250 gives Max 300, Min 200. Below Lollipop no current is available
     * and both show "---".
     */
    public void amper_karsilastir(long gelen_amper){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if ((gelen_amper) > max) {
                max = gelen_amper;
            } else if (min == 0 || gelen_amper < min) {
                min = gelen_amper;
            }


            maxt.setText("Max:\n" + (String.valueOf(max) + "mA"));
            mint.setText("Min:\n" + (String.valueOf(min) + "mA"));
        }
        else{
            maxt.setText("Max:\n" + "---"+ "mA");
            mint.setText("Min:\n" + "---" + "mA");}

    }

    /**
     * Unplugged means the plug string equals sarj_durumu_1, the default getPlugTypeString returns
     * for unmatched values. Any other plug string gives the blue bar and text. When unplugged, a
     * level of 55 or more gives green, 15 to 54 gives orange, and below 15 gives red. Example:
     * unplugged at level 30 takes the baryellow drawable and #E87E04.
     */
    public void sarjdurum_gostergesi(int gelen_level,String gelen_pulg){
        if(!gelen_pulg.equals(getString(R.string.sarj_durumu_1))){
            renk=getResources().getDrawable(R.drawable.barblue);
            mBatteryLevelProgress.setProgressDrawable(renk);
            mBatteryLevelText.setTextColor(Color.parseColor("#03C9A9"));
            maxt.setTextColor(Color.parseColor("#03C9A9"));
            mint.setTextColor(Color.parseColor("#03C9A9"));
        }

        else{
            if(gelen_level>=55){
                renk=getResources().getDrawable(R.drawable.bar);
                mBatteryLevelProgress.setProgressDrawable(renk);
                mBatteryLevelText.setTextColor(Color.parseColor("#2ECC71"));
                maxt.setTextColor(Color.parseColor("#2ECC71"));
                mint.setTextColor(Color.parseColor("#2ECC71"));

            }
            else if(gelen_level<55 && gelen_level>=15){
                renk=getResources().getDrawable(R.drawable.baryellow);
                mBatteryLevelProgress.setProgressDrawable(renk);
                mBatteryLevelText.setTextColor(Color.parseColor("#E87E04"));
                maxt.setTextColor(Color.parseColor("#E87E04"));
                mint.setTextColor(Color.parseColor("#E87E04"));
            }
            else{
                renk=getResources().getDrawable(R.drawable.barred);
                mBatteryLevelProgress.setProgressDrawable(renk);
                mBatteryLevelText.setTextColor(Color.parseColor("#D91E18"));
                maxt.setTextColor(Color.parseColor("#D91E18"));
                mint.setTextColor(Color.parseColor("#D91E18"));
            }

        }
    }
    /**
     * Reads the battery capacity through the internal PowerProfile class by reflection. If
     * construction fails, mPowerProfile stays null, the invoke throws and is caught, and 0.0 is
     * returned, so the screen then shows "0.0 mAh".
     */
    public double getBatteryCapacity() {
        Object mPowerProfile = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }
    private class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {



            // Before Lollipop both currents stay 0, so the current shows "0mA" and
            // amper_karsilastir shows "---".
            BatteryManager mBatteryManager = (BatteryManager)getSystemService(Context.BATTERY_SERVICE);
            long avgCurrent=0;
            long currentNow=0;


            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                avgCurrent = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
                currentNow = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }

            Log.d("SDP_BATTERY", "BATTERY_PROPERTY_CURRENT_AVERAGE = "+ avgCurrent + "mAh");
            Log.d("SDP_BATTERY", "BATTERY_PROPERTY_CURRENT_NOW =  "+ currentNow + "mAh");

            // Missing extras fall back to 0; the level goes straight into both the percent text
            // and the progress bar.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int can = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);



            // The temperature extra is in tenths of a degree: 312 gives 31.2 °C on screen, and
            // sicaklik keeps the truncated 31.
            double temps=temperature/10.0;
            sicaklik=(int)temps;
            voltageLevel.setText(String.valueOf(voltage)+ " mV");
            temperatureLevel.setText(String.valueOf(temps)+" °C");
            mBatteryLevelText.setText(String.valueOf(level) + "%");
            mBatteryLevelProgress.setProgress(level);
            // CURRENT_NOW is in microamperes; whole milliamperes are shown without a fraction
            if(currentNow%1000==0){
                curent.setText(String.valueOf((currentNow/1000))+"mA");
            }
            else {
                curent.setText(String.valueOf((currentNow/1000.0)) + "mA");
            }
            // Integer division truncates toward zero: 1500500 µA gives 1500, and -1500500 gives
            // -1500.
            amper_karsilastir(currentNow/1000);
            health.setText(getHealthString(can));


            // When unplugged, the status stands alone and the plug line is cleared; otherwise the
            // status ends in a colon, followed by a plug type such as "USB".
            if(getPlugTypeString(plugged).equals(getString(R.string.sarj_durumu_1))){
                durumu.setText(getStatusString(status));
                charging.setText("");

            }
            else{
                durumu.setText(getStatusString(status)+":");
                charging.setText(getPlugTypeString(plugged));
            }

            // The capacity is read again by reflection on every broadcast.
            batarya_kapasite.setText(String.valueOf(getBatteryCapacity())+" mAh");
            sarjdurum_gostergesi(level,getPlugTypeString(plugged));

        }
    }

    /**
     * Only exact AC, USB and wireless values are named; 0, as sent when unplugged, and any other
     * value keep the sarj_durumu_1 text that the colour and status logic compare against.
     */
    private String getPlugTypeString(int plugged) {
        String plugType = (String) getText(R.string.sarj_durumu_1);

        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugType = "AC";
                break; case BatteryManager.BATTERY_PLUGGED_USB:
                plugType = "USB";
                break; case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugType = (String) getText(R.string.sarj_baglantı_2);
                break;
        }

        return plugType;
    }

    /**
     * Health values not listed, such as cold or unknown, keep the batarya_saglık_1 text.
     */
    private String getHealthString(int health) {
        String healthString = (String) getText(R.string.batarya_saglık_1);

        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString =(String) getText(R.string.batarya_saglık_3);
                break; case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = (String) getText(R.string.batarya_saglık_5);
                break; case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = (String) getText(R.string.batarya_saglık_2);
                break; case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = (String) getText(R.string.batarya_saglık_4);
                break; case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = (String) getText(R.string.batarya_saglık_6);
                break;
        }

        return healthString;
    }

    /**
     * Discharging and not-charging share one text, and any unlisted status yields an empty string,
     * so a plugged device then shows only ":".
     */
    private String getStatusString(int status) {
        String statusString = "";

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = (String) getText(R.string.sarj_durumu_2);
                break; case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = (String) getText(R.string.sarj_durumu_3);
                break; case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = (String) getText(R.string.sarj_durumu_3);
                break; case BatteryManager.BATTERY_STATUS_FULL:
                statusString = (String) getText(R.string.sarj_durumu_4);
                break;
        }

        return statusString;
    }
    /**
     * Consuming the back key with true stops the default back handling, so the activity closes
     * only from the confirmation dialog.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitByBackKey();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * The positive answer requests an interstitial and then calls finish right away, without
     * waiting for the ad to load; the negative answer only closes the dialog.
     */
    protected void exitByBackKey(){
        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setMessage(getText(R.string.soru))
                .setIcon(getResources().getDrawable(R.drawable.share))
                .setPositiveButton(getText(R.string.cevap1), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        interstitial = new InterstitialAd(MainActivity.this);


                        interstitial.setAdUnitId(REKLAM_ID);


                        AdRequest adRequest = new AdRequest.Builder().build();


                        interstitial.loadAd(adRequest);


                        interstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }
                        });
                        finish();

                    }
                })
                .setNegativeButton(getText(R.string.cevap2), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).show();
    }
}
