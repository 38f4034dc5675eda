/*
 * A Robolectric smoke run. It starts the local Backend, launches MainActivity with a launcher
 * intent, waits for text to appear, prints the visible texts and writes a PNG of the window,
 * stopping the backend in finally whatever happens.
 */
package com.calmefen.vrplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calmefen.vrplayer.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the backend stand-in, launches the app as its launcher intent does, prints the
 * texts on screen and saves target/start.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.calmefen.vrplayer", MainActivity.class.getName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            View decor = activity.getWindow().getDecorView();
            try {
                // The wait ends once more than six texts are visible. If it fails with an
                // AssertionError, the error is swallowed so the screen is still printed and saved.
                Ui.await(() -> Ui.visibleTexts(decor).size() > 6);
            } catch (AssertionError e) {
                // shows what is there after the wait
            }
            System.out.println("== On screen: " + Ui.visibleTexts(decor));
            // Native graphics mode makes decor.draw paint real pixels. The decor must have a
            // nonzero size, because createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, because FileOutputStream does not create
            // directories. Maven creates it during the build.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Saved target/start.png");
        } finally {
            backend.stop();
        }
    }
}
