package com.pelroren.busjie;

import android.widget.ProgressBar;

/**
 * The application Robolectric runs in tests (it picks "Test" + the manifest's application class by name).
 * AppCompat wraps the activity's resources in a Resources of its own, whose class loader is the JVM's rather than
 * Robolectric's; the first indeterminate ProgressBar drawn there then fails to inflate its drawable. One ProgressBar
 * made from the application's resources first puts that drawable in the shared cache.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        new ProgressBar(this);
    }
}
