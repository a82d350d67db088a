/*
 * Launches MainActivity through Robolectric's full setup and drains the main looper. It then reads
 * widgets by id to print the tempo, chosen time signature, visible beat count, start/stop label
 * and what sits in the ad container. Last, it draws the window's decor view into a bitmap and
 * writes it as a PNG; the class's NATIVE graphics mode is what makes that drawing produce real
 * pixels.
 */
package com.zalvaren.metronome;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.metronome.WidgetIds;

/**
 * Starts the app in its host, Robolectric, as Android does: the manifest's application and
 * providers, then the launcher activity through create, start and resume. Prints what the main
 * screen shows and saves a screenshot to target/main-screen.png.
 * Run: mvn -q test -Dtest=LaunchMain
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMain {

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // window is attached before views are read or drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder checked = new StringBuilder();
        int[] toggles = {WidgetIds.time_sig_2_4, WidgetIds.time_sig_3_4, WidgetIds.time_sig_4_4,
                WidgetIds.time_sig_6_8, WidgetIds.time_sig_custom};
        // Each checked toggle's text is appended with no separator: two checked toggles print as
        // one joined string, none prints an empty string.
        for (int id : toggles) {
            ToggleButton toggle = activity.findViewById(id);
            if (toggle.isChecked()) {
                checked.append(toggle.getText());
            }
        }
        int visibleBeats = 0;
        // Beat views are found by the names beat1 to beat16 through getIdentifier; a name with no
        // matching view yields null and getVisibility then throws.
        for (int i = 1; i <= 16; i++) {
            View beat = activity.findViewById(activity.getResources().getIdentifier("beat" + i, "id", activity.getPackageName()));
            if (beat.getVisibility() == View.VISIBLE) {
                visibleBeats++;
            }
        }
        ViewGroup adContainer = activity.findViewById(WidgetIds.ad_view_container);
        System.out.println("Application:      " + activity.getApplication().getClass().getName());
        System.out.println("Tempo display:    " + ((TextView) activity.findViewById(WidgetIds.tempo_display)).getText());
        System.out.println("Tempo name:       " + ((TextView) activity.findViewById(WidgetIds.tempo_name)).getText());
        System.out.println("Time signature:   " + checked);
        System.out.println("Beat indicators:  " + visibleBeats + " visible");
        System.out.println("Start/stop:       " + ((ToggleButton) activity.findViewById(WidgetIds.toggle_start_stop)).getText());
        // Prints the simple class name of the container's first child, or "no" when it is empty.
        System.out.println("Banner in place:  " + (adContainer.getChildCount() > 0
                ? adContainer.getChildAt(0).getClass().getSimpleName() : "no"));

        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot:       " + png.getAbsolutePath());
    }
}
