package com.obrirel.pe1_seller_app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers shared by the screens.
 */
public class AppCommonMethods {
    private Context mContext;

    public AppCommonMethods(Context context) {
        this.mContext = context;
    }

    /**
     * True when the device has an active network that is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
