/*
 * Wraps one dynamically registered BroadcastReceiver for screen-on, screen-off and user-present
 * broadcasts and forwards each to the current listener. register must come before any events
 * arrive, and unregister must pair with it, because the receiver stays registered with the given
 * context until then.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen goes on or off and when the user unlocks it.
 */
public class DeviceScreenListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;
    private BroadcastReceiver receiver;

    public DeviceScreenListener(Context context) {
        this.context = context;
    }

    /**
     * Calling again only swaps the listener; the receiver is created and registered once, so
     * repeated calls never register twice.
     */
    public void register(ScreenStateListener listener) {
        this.listener = listener;
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The listener is read at delivery time, so a swap by register takes effect for
                // the next broadcast; a null listener drops the broadcast.
                if (DeviceScreenListener.this.listener == null) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    DeviceScreenListener.this.listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    DeviceScreenListener.this.listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    DeviceScreenListener.this.listener.onUserPresent();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    /**
     * With no receiver this only clears the listener, so a second call does not reach
     * unregisterReceiver again.
     */
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listener = null;
    }
}
