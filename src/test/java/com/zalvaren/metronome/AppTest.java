/*
 * Base class for the app's Robolectric tests. launch builds MainActivity and keeps it in activity,
 * which lights, text, click and optionsMenu read, so launch must come before them. Static helpers
 * reach the shared preferences, the local broadcast bus, logged analytics events and the latest
 * dialog. Each helper that can post work drains the paused main looper before returning, so
 * effects are visible at once.
 */
package com.zalvaren.metronome;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.metronome.StringIds;

/** Launches the app as a device does and reads what it shows, sends and saves. */
@RunWith(DeviceRunner.class)
public abstract class AppTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Stores and returns the same activity, so callers can use the result directly.
        return activity = controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // Opened in private mode under the name held by the preferencesName string.
        return app.getSharedPreferences(app.getString(StringIds.preferencesName), Context.MODE_PRIVATE);
    }

    /** Every intent sent on the app's local broadcast bus with this action, from now on. */
    static List<Intent> listen(String action) {
        // The receiver is never unregistered, so the list keeps growing for as long as the bus
        // lives; DeviceRunner resets the bus instance before each test.
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.zalvaren.metronome." + action));
        return sent;
    }

    /** Sends the intents on the app's local broadcast bus, as the app's parts do, and delivers them. */
    static void send(Intent... intents) {
        for (Intent intent : intents) {
            // LocalBroadcastManager queues delivery on the main looper, so nothing reaches
            // receivers until the idle below.
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        }
        idle();
    }

    /** The drawable ids on the first beat indicators. */
    List<Integer> lights(int count) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            View beat = activity.findViewById(activity.getResources().getIdentifier("beat" + i, "id", activity.getPackageName()));
            // Reads the resource id the background drawable was created from, so tests compare ids
            // rather than drawables.
            ids.add(shadowOf(beat.getBackground()).getCreatedFromResId());
        }
        return ids;
    }

    /** Whether the analytics tracker received an event with this action. */
    static boolean tracked(String action) {
        // Matches log lines under tag "Tracker" whose message ends with "action=" followed by the
        // action.
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.endsWith("action=" + action));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(String label) {
        find(activity.getWindow().getDecorView(), label).performClick();
        idle();
    }

    static View find(View view, String label) {
        // Depth-first, children in index order; the first TextView whose text equals label wins,
        // and buttons count because they are TextViews.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // No match yields null, so click throws NullPointerException for a label not on screen.
        return null;
    }

    Menu optionsMenu() {
        // A PopupMenu supplies a real Menu to pass to onCreateOptionsMenu without an action bar;
        // the anchor view only satisfies the constructor.
        Menu menu = new PopupMenu(activity, activity.findViewById(app.metronome.WidgetIds.tempo_display)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static AlertDialog dialog() {
        // Returns null if no dialog was shown and throws ClassCastException if the latest one is
        // not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE.
        dialog.getButton(button).performClick();
        idle();
    }
}
