package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: requests to the server stand-in answer on other threads. */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        // The wait is capped at ten seconds, and the failure names what was awaited.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idle before each check, so callbacks other threads have posted to the main
                // looper run first.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition becomes a test failure rather than escaping as
            // checked.
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the work posted so far, and whatever it posts in the next half second, run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Always takes the full half second, idling the looper throughout.
        until("half a second", () -> System.currentTimeMillis() >= end);
    }
}
