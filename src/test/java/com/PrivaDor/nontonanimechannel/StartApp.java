/*
 * Runs MainActivity under Robolectric with native graphics on a 411x891 dp screen, lets it load
 * for about six seconds, prints the texts its views show and saves a PNG of the main content.
 * print walks the view tree and turns each list into one summary line, using texts to flatten the
 * views of each row.
 */
package com.PrivaDor.nontonanimechannel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (build/start.sh, not part of the test run): MainActivity against the admin panel that
 * Config.ADMIN_PANEL_URL (system property admin.panel.url) names; prints each home row and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sixty rounds of 100 ms, about 6 s in all. Each round moves the main looper's clock
        // forward and also sleeps in real time, so replies from background threads can arrive and
        // be posted.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.findViewById(R.id.main_content);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If the target directory does
        // not exist, FileOutputStream throws FileNotFoundException.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * A RecyclerView gets one summary line and is not walked any further. A TextView is printed
     * only while shown. Other groups are walked child by child, and any other view prints nothing.
     */
    private static void print(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            StringBuilder row = new StringBuilder();
            // Only rows that are attached right now are listed, while the item count is the
            // adapter's total, so 15 items may show just a few rows.
            for (int i = 0; i < list.getChildCount(); i++) {
                row.append(" | ").append(texts(list.getChildAt(i)));
            }
            // getResourceEntryName throws Resources.NotFoundException for a list that has no id.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
                    + list.getAdapter().getItemCount() + " items, " + (view.isShown() ? "shown" : "hidden") + ")" + row);
        } else if (view instanceof TextView && view.isShown()) {
            System.out.println("\n" + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Joins the texts of every TextView under the row, depth first and with no separator, whether
     * or not they are shown.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
