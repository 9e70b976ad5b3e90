package de.tk.icdapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in the app as Robolectric starts it from the manifest: IcdApplication with the
 * shipped asset database and Koin.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** Lets the main looper run the posted work until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
