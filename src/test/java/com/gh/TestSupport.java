package com.gh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gh.platform.app.GHAppInfo;
import com.gh.stub.PlatformServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Waits for what the SDK's worker threads hand to the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the platform server's stand-in where the SDK's settings point.
     */
    public static PlatformServer startServer() {
        return PlatformServer.start(URI.create(GHAppInfo.getInstance()
                .getPluginParams(RuntimeEnvironment.getApplication()).getServerUrl()).getPort());
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
