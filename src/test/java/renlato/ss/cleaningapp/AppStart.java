package renlato.ss.cleaningapp;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app from the manifest's launcher intent against the
 * backend stand-in, skips the introduction and writes a screenshot of the screen it reaches to
 * target/start.png. Named so that the plain test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        IntroductionActivity intro = launch(StartTest.launcher());
        intro.findViewById(R.id.tv_skip).performClick();
        HomeActivity home = launch(nextStarted());
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(home).contains("Category Home Cleaning"));

        View root = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("The app reached " + home.getClass().getSimpleName() + "; screenshot: target/start.png");
    }
}
