/*
 * Base for the Robolectric tests. Before each test it makes sure one loopback push backend exists
 * for the whole JVM and points the push.backend property at it. It also clears BillingManager's
 * static state, so billing starts over each time. The helpers read default preferences and
 * resource strings, start MainActivity and wait for its background startup, and pump the main
 * looper while polling a condition.
 */
package com.valdelia.hazemonitor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.view.View;

import app.billing.BillingManager;

import backend.PushBackend;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as a fresh install, pointed at the stand-in push backend on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static PushBackend backend;

    @Before
    public void freshInstall() throws Exception {
        // The backend is static and made once, so its clients map keeps registrations across tests
        // and test classes. Port 0 lets the system choose a free port, which is read back for the
        // property.
        if (backend == null) {
            backend = new PushBackend(0);
            System.setProperty("push.backend", "http://127.0.0.1:" + backend.server.getAddress().getPort());
        }
        // These statics outlive a single test in the same JVM. Without this reset, an unlock or a
        // client left by an earlier test would change the next one.
        BillingManager.instance = null;
        BillingManager.premiumUnlocked = false;
        BillingManager.premiumPurchase = null;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static MainActivity startMain() throws InterruptedException {
        return started(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Waits for MainActivity's background start: the BillingManager is made, the token registered. */
    static <A> A started(A main) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, so about 5 seconds. Unlike await, it then returns
        // without failing, even if startup is unfinished.
        for (int i = 0; i < 500 && (BillingManager.instance == null || BillingManager.instance.listener == null
                || !prefs().contains("registration_id")); i++) {
            Thread.sleep(10);
        }
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while background work goes on, then once more. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The condition is read before idle, so the looper runs once more after it becomes
            // true and lets any callbacks posted by the finishing work run. It fails after 500
            // tries.
            boolean finished = done.getAsBoolean();
            idle();
            if (finished) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
