package com.gh;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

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
     * Whether Glide shows a loaded image: the image itself, or its cross-fade from the placeholder.
     */
    public static boolean loaded(Drawable drawable) {
        return drawable instanceof GlideDrawable || drawable instanceof TransitionDrawable;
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
