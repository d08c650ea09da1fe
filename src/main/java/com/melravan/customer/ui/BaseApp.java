/*
 * Runs once per app process at startup. It creates the notification channels, then sets up
 * preferences and push-token registration, then binds the built-in printer service. Each of the
 * last two stages sits in its own try block that logs and swallows any Throwable. That way the app
 * still starts on devices where Firebase setup or the printer service is unavailable.
 */
package com.melravan.customer.ui;

import service.PrinterServiceConnection;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.sunmi.peripheral.printer.InnerPrinterException;

import prefs.AppPreferences;

import channel.NotificationChannels;

import printer.PrinterHelper;

import push.PushTokenHelper;

public class BaseApp extends Application {

    private static final String TAG = "BaseApp";

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationChannels.create(this);

        try {
            new AppPreferences(this);
            new PushTokenHelper(getApplicationContext());
            PushTokenHelper.register(getApplicationContext(), "base-app-process-start");
        } catch (Throwable t) {
            Log.w(TAG, "Early Firebase/FCM bootstrap unavailable", t);
        }

        try {
            PrinterHelper printerHolder = PrinterHelper.INSTANCE;
            try {
                PrinterServiceConnection connection = printerHolder.callback;
                // Binding needs the shared connection object held by PrinterHelper. If it is null,
                // an InnerPrinterException is raised and the inner catch prints it.
                if (connection == null) {
                    throw new InnerPrinterException("parameter must be not null!");
                } else {
                    Intent intent = new Intent();
                    intent.setPackage("woyou.aidlservice.jiuiv5");
                    intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                    // already running. The connection's callbacks report when the binding is made.
                    this.getApplicationContext().bindService(intent, connection, 1);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Throwable t) {
            Log.w(TAG, "Sunmi printer service unavailable on this device", t);
        }


    }
}
