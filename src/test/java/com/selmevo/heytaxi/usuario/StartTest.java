/*
 * One Robolectric test of app start. It checks that the application has set up the image loader
 * and started NodeService. It then builds the splash, pauses and resumes it, and polls every 100
 * ms, idling the main looper, until the splash starts another activity or 20 s of wall-clock time
 * pass. Finally it requires at least 7.5 s to have passed, the next screen to be the walkthrough,
 * and the splash to be finishing.
 */
package com.selmevo.heytaxi.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmevo.heytaxi.usuario.activity.SplashActivity;
import com.selmevo.heytaxi.usuario.activity.WalkthroughActivity;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The application starts NodeService; the splash plays ~8 s and hands a new user to the walkthrough. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensWalkthroughForNewUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        // The application started this service before any activity was built.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NodeService.class.getName(), service.getComponent().getClassName());

        long start = System.currentTimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Paused (say, a call) and back: the splash still runs its full time.
        splash.pause();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        splash.resume();
        Intent next = null;
        // The loop is bounded at 20 s of wall-clock time, measured from before the splash was
        // built.
        while (next == null && System.currentTimeMillis() - start < 20000) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        // The 7.5 s lower bound, a little under the splash's full run, shows that the pause did
        // not cut the splash short.
        assertTrue(System.currentTimeMillis() - start >= 7500);
        assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
