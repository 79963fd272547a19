/*
 * Initializes the Fresco image pipeline once when the process starts, before any activity loads
 * images into its views.
 */
package com.ralririo.openinwhats;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
