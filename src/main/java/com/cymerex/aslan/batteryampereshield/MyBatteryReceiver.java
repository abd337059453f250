package com.cymerex.aslan.batteryampereshield;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Listens for battery changes while the service runs and pushes voltage, status, level,
 * temperature and current into both widget layouts.
 */
public class MyBatteryReceiver extends Service
{
    private  int batterylevel = 0;  //batarya yüzdesi
    private  String batteryStatus = "";     //batarya şarj düzeyi
    long avgCurrent = 0;  //ortalama akım değeri
    long currentNow = 0; //anlık akım değeri
    int voltage;  //milivolt cinsinden batarya gerilimi
    double isi; //santigrat cinsinden batarya sıcaklığı
    public String version;
    public Tracker t;



    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the last
        // battery state at once and the widgets are filled without waiting for the next change.
        registerReceiver(myReceiver, intentFilter);
 }


    //Pil değeri değiştiği zaman güncelleme yapılır
    private BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
            {
                BatteryManager mBatteryManager = (BatteryManager)getSystemService(Context.BATTERY_SERVICE);
                // getLongProperty exists only from API 21. Below that the current fields keep
                // their initial 0, and the widgets show the battery percentage instead of the
                // current.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    avgCurrent = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);  //ortalama akım değeri
                    currentNow = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);  //anlık akım değeri
                    version = "yuksek"; //versiyon 21 veya üstüyse version yükseğe eşitlenir
                    }
                else {
                    version = "dusuk"; //versiyon 21den düşükse versin düşüğe eşitlenir
                }
                Log.d("SDP_BATTERY","BATTERY_PROPERTY_CURRENT_AVERAGE = " + avgCurrent +"mAh");
                Log.d("SDP_BATTERY","BATTERY_PROPERTY_CURRENT_NOW =  " + currentNow +"mAh");

                batterylevel =  intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);  //Pilin yüzde kaçta olduğu değişkene atanır
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);  //pil voltajı değişkene atanır
                double temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0); //pil sıcaklığı değişkene atanır
                // The temperature extra is in tenths of a degree, e.g. 312 becomes 31.2 °C. The
                // division is floating point because temperature is a double.
                isi = temperature /10; //gelen pil sıcaklığı 10 bölünerek celsiusa çevirilir
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,BatteryManager.BATTERY_STATUS_UNKNOWN);
                if(status == BatteryManager.BATTERY_STATUS_CHARGING){
                    batteryStatus=(String)getText(R.string.sarj_durumu_2);}
                else if(status == BatteryManager.BATTERY_STATUS_DISCHARGING){
                    batteryStatus=(String)getText(R.string.sarj_durumu_3);}
                else if(status == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
                    // Not charging shares the same label as discharging.
                    batteryStatus=(String)getText(R.string.sarj_durumu_3);}
                else if(status == BatteryManager.BATTERY_STATUS_FULL){
                    batteryStatus=(String)getText(R.string.sarj_durumu_4);}
                else
                    batteryStatus="";

                //tüm işlemler yapıldıktan sonra gerekli güncellemeler yapılır.
                updateAppWidget(context);
            }
        }

    //widgetleri güncelle
    public void updateAppWidget(Context context){
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),R.layout.ampere_light); //açık versiyon
        if(updateViews.getLayoutId() == R.layout.ampere_light) { //eğer açık versiyon açıksa
            // A screen view hit is sent on every battery broadcast, not only when the widget is
            // added.
            t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
            t.setScreenName("Beyaz Temalı Widget");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

        else{
            t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
            t.setScreenName("Koyu Temalı Widget");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

        if(version=="yuksek") { //eğer ki sdk versiyonu 21 veya üstüyse
            // CURRENT_NOW is in microamperes, e.g. 250000 shows as 250mA and 250500 as 250.5mA.
            if(currentNow%1000==0) //eğer virgüllü değer yoksa virgüllü değer olmadan göster
                updateViews.setTextViewText(R.id.level,currentNow/1000+"mA"); //akım değeri burada gösterilir
            else
                updateViews.setTextViewText(R.id.level,currentNow/1000.0+"mA"); //akım değeri burada gösterilir

        }
        else{ //eğer versiyon 21den düşükse
            updateViews.setTextViewText(R.id.level,batterylevel+"%"); //pil yüzdesi burada gösterilir
        }
        // A charging status overrides the level colours and always shows blue.
        if (batteryStatus.equals(getString(R.string.sarj_durumu_2))){ //Şarj oluyorsa renkler mavi tonlarına geçer
            updateViews.setTextColor(R.id.durum,Color.parseColor("#03C9A9"));
            updateViews.setInt(R.id.level, "setBackgroundResource",R.drawable.radiusblue);
        }
        else{ //değilse
        // Thresholds for the level colours: 55 and up is green, 15 to 54 is orange, below 15 is
        // red.
        if(batterylevel >= 55){ //şarjdaki yüzde 55 veya fazlaysa
            updateViews.setTextColor(R.id.durum,Color.parseColor("#2ECC71"));
            updateViews.setInt(R.id.level, "setBackgroundResource",R.drawable.radiusgreen);
        }
        else if(batterylevel >= 15){ //şarjdaki yüzde 15 veya fazlaysa
            updateViews.setTextColor(R.id.durum,Color.parseColor("#E87E04"));
            updateViews.setInt(R.id.level, "setBackgroundResource",R.drawable.radiusyellow);
        }
        else{ //değilse
            updateViews.setTextColor(R.id.durum,Color.parseColor("#D91E18"));
            updateViews.setInt(R.id.level, "setBackgroundResource",R.drawable.radiusred);
        }}



        // Voltage arrives in millivolts. The cast keeps the fraction, e.g. 4123 shows as 4.123 V
        // rather than 4 V.
        updateViews.setTextViewText(R.id.durum,voltage/(double)1000+" V"+"\n"+batteryStatus+"\n"+batterylevel+"%"+"\n"+isi+" °C");

        // Updating by ComponentName replaces the views of every placed instance of this widget
        // class.
        ComponentName myComponentName = new ComponentName(context, ampere_light.class);  //güncellenecek widget'ı belirten ComponentName oluşturulur
        AppWidgetManager manager = AppWidgetManager.getInstance(context); //bu yapılandırma için kullanılacak AppWidgetManager nesnesi
        manager.updateAppWidget(myComponentName, updateViews); //widgetin güncellenmesi

        //bu kısımdakiler yukardaki işlemlerle aynıdır. Tek farkı koyu widget'ın güncelleme işlemi burada yapılır.
        RemoteViews updateViews2 = new RemoteViews(context.getPackageName(),R.layout.ampere_dark);
        // The dark widget is rebuilt on every broadcast, whether or not one is placed, using the
        // same rules as the light one.
        if(version=="yuksek"){
            if(currentNow%1000==0)
                updateViews2.setTextViewText(R.id.level_dark,currentNow/1000+"mA");
            else
                updateViews2.setTextViewText(R.id.level_dark,currentNow/1000.0+"mA");

        }
        else{
            updateViews2.setTextViewText(R.id.level_dark,batterylevel+"%");
        }
        if (batteryStatus.equals(getString(R.string.sarj_durumu_2))){
            updateViews2.setTextColor(R.id.durum_dark,Color.parseColor("#03C9A9"));
            updateViews2.setInt(R.id.level_dark, "setBackgroundResource",R.drawable.radiusblue);
        }else{
            if(batterylevel >= 55){
                updateViews2.setTextColor(R.id.durum_dark,Color.parseColor("#2ECC71"));
                updateViews2.setInt(R.id.level_dark, "setBackgroundResource",R.drawable.radiusgreen);
            }
            else if(batterylevel >= 15){
                updateViews2.setTextColor(R.id.durum_dark,Color.parseColor("#E87E04"));
                updateViews2.setInt(R.id.level_dark, "setBackgroundResource",R.drawable.radiusyellow);
            }
            else{
                updateViews2.setTextColor(R.id.durum_dark,Color.parseColor("#D91E18"));
                updateViews2.setInt(R.id.level_dark, "setBackgroundResource",R.drawable.radiusred);
            }}

        updateViews2.setTextViewText(R.id.durum_dark,voltage/(double)1000+" V"+"\n"+batteryStatus+"\n"+batterylevel+"%"+"\n"+isi+" °C");

        ComponentName myComponentName2 = new ComponentName(context, ampere_dark.class);
        AppWidgetManager manager2 = AppWidgetManager.getInstance(context);
        manager2.updateAppWidget(myComponentName2, updateViews2);

    };

    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // service and keep updating the widgets.
        unregisterReceiver(myReceiver);

    }
}
