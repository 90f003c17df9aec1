package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the device's default network through Android's ConnectivityManager and tells its
 * listeners whether it is connected.
 */
public class TTPConnectivityManager {
    public interface Listener {
        void onConnectivityChanged(boolean connected);
    }

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, because the network callbacks run on a system thread while addListener may run on
     * another.
     */
    private volatile boolean mConnected;

    public TTPConnectivityManager(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Gives the state a value before the callback first reports.
        mConnected = activeNetwork != null && activeNetwork.isConnected();
        // Only the default network becoming available or being lost changes the state. Other
        // callback events leave it alone.
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                setConnected(true);
            }

            @Override
            public void onLost(Network network) {
                setConnected(false);
            }
        });
    }

    /**
     * The listener hears the current state at once, as Android reports the default network to a
     * new callback, and every change after.
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
        // A listener may hear the same state twice: once here, and again when the callback first
        // reports.
        listener.onConnectivityChanged(mConnected);
    }

    private void setConnected(boolean connected) {
        mConnected = connected;
        for (Listener listener : mListeners) {
            listener.onConnectivityChanged(connected);
        }
    }
}
