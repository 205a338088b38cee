package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk class, with only the two members the app calls.
 */
public class FacebookSdk {
    private static Context applicationContext;

    /**
     * Keeps the application context of the given context.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The context kept by sdkInitialize, or null before it is called.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
