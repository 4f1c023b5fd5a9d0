/*
 * Runs the showMainScreen test under JUnit from a plain main method. The test draws the activity's
 * whole window into a bitmap, saves it as a PNG and prints the titles in the posts list. The
 * qualifiers give a 360x640 dp screen at xhdpi, which is twice the dp, so 720x1280 pixels. Native
 * graphics mode makes that drawing produce real pixels.
 */
package mike.flameclient;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mike.flameclient.controller.fragment.post.PostsListFragment;

/**
 * The README's start: the app under Robolectric, its host here, against the site stand-in. Writes a picture of the
 * main screen to target/main-screen.png and prints the listed news titles.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit code 1 on any failure lets a calling script tell the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showMainScreen() throws IOException {
        // Glide loads the photos on threads of its own: give them a second.
        for (int i = 0; i < 30; i++) waitForLoads();
        // The window must be laid out by now, because createBitmap rejects a zero width or height.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file.getAbsolutePath());
        for (String title : listedTitles(PostsListFragment.getRecyclerView())) System.out.println("  " + title);
    }
}
