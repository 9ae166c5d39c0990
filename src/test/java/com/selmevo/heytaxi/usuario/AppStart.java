/*
 * Runs the app inside Robolectric as a host and records what it shows, without asserting anything.
 * It resolves the launcher activity and shows it, then loops for a set number of seconds, idling
 * the main looper every 100 ms. On each pass it creates every service the app has started, then
 * picks the next activity started by the current screen or, failing that, by the application. show
 * builds an activity, draws it full-screen into a bitmap and writes a numbered PNG. The activity
 * it returns becomes the screen whose started intents are checked next.
 */
package com.selmevo.heytaxi.usuario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: Robolectric is the app's host. It launches the manifest's launcher activity, starts each
 * activity and service the app starts, idles the main looper while the app runs, prints each screen and saves a PNG
 * of it under target/screens. Not part of the normal test run (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Only the first match is used; with no launcher activity in the manifest, get(0) throws
        // before any screen is shown.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // An explicit component is set because show reads the class name from getComponent.
        launch.setClassName(app, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity current = show(launch, 1, dir);
        int screens = 1;
        // The run length comes from the system property start.seconds and is 20 by default; for
        // example, -Dstart.seconds=5 gives a 5000 ms window.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Runs whatever main-thread work is due, so the app can start services and activities
            // before this pass inspects them.
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            // Each getNextStartedService call takes one queued intent, so this loop drains the
            // queue and ends when it returns null.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // startCommand(0, 1) passes no flags and start id 1, the same for every service
                // built here.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                System.out.println("service: " + type.getName());
            }
            // Starts made by the current screen are checked before those made through the
            // application, so at most one new screen is shown per pass.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // Intents without a component, such as implicit settings or dial intents, are skipped
            // because show needs a class name.
            if (next != null && next.getComponent() != null) {
                current = show(next, ++screens, dir);
            }
        }
    }

    private static Activity show(Intent intent, int number, File dir) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs at the display size force the decor view to fill the bitmap, whatever size
        // its content asks for.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen number leads the file name, so screen 3 of a class Foo becomes 3-Foo.png and
        // the files sort in the order they were shown.
        File png = new File(dir, number + "-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + number + ": " + type.getName() + " -> " + png);
        return activity;
    }
}
