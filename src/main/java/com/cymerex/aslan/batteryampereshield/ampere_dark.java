/*
 * Starts MyBatteryReceiver as a service on each widget update request; the manager and widget ids
 * it is passed go unused, so every instance is refreshed the same way.
 */
package com.cymerex.aslan.batteryampereshield;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget; MyBatteryReceiver fills it on every battery broadcast.
 */
public class ampere_dark extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, MyBatteryReceiver.class));
    }
}
