package com.pelroren.busjie;

import android.widget.ProgressBar;

import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The application Robolectric runs in tests (it picks "Test" + the manifest's application class by name).
 * AppCompat wraps the activity's resources in a Resources of its own, whose class loader is the JVM's rather than
 * Robolectric's; the first indeterminate ProgressBar drawn there then fails to inflate its drawable. One ProgressBar
 * made from the application's resources first puts that drawable in the shared cache.
 * Each test starts a new application, as a process start would: subscribers left on the event bus by an earlier
 * test's screens are dropped.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Only constructing it matters, because this fills the drawable cache. The instance is
        // dropped.
        new ProgressBar(this);
        try {
            // A private field of the event bus, read by reflection. If it is renamed, every test
            // fails at startup with the exception below.
            Field registrations = EventBus.class.getDeclaredField("registrations");
            registrations.setAccessible(true);
            ((List<?>) registrations.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
