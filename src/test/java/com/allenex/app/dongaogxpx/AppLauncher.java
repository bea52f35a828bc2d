package com.allenex.app.dongaogxpx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way its host does (not a test: the surefire run leaves it out; README has the command):
 * the stand-in server, the manifest's Application, then the launcher activity, with the looper advanced.
 * -Dapp.clicks="text1,text2" clicks those texts in turn, following each activity the app opens. Prints the activity
 * reached and the texts on its screen; with -Drobolectric.graphicsMode=NATIVE it also writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        AppDriver app = new AppDriver().launch();
        app.until(() -> false, 3000);
        while (app.follow()) {
            app.until(() -> false, 3000);
        }
        String clicks = System.getProperty("app.clicks", "");
        for (String text : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            System.out.println("click: " + text);
            app.click(text.trim()).until(() -> false, 3000);
            while (app.follow()) {
                app.until(() -> false, 3000);
            }
        }
        System.out.println("activity: " + app.current.getClass().getName()
                + (app.current.isFinishing() ? " (finished)" : ""));
        System.out.println("dialog: " + (app.dialog() != null));
        System.out.println("texts: " + app.texts());
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/screen.png");
        }
    }
}
