/*
 * Mirrors the view and menu item ids from R.id as public static, non-final ints, so they are set
 * only when the class initializes and cannot be switch case labels. Lookups by name, such as
 * "beat" + i through getIdentifier, bypass these fields.
 */
package app.metronome;

import com.zalvaren.metronome.R;

/**
 * View and menu item ids looked up by the activity and the dialogs.
 */
public abstract class WidgetIds {

    public static int about = R.id.about;
    public static int accentFirstBeatSwitch = R.id.accentFirstBeatSwitch;
    /**
     * The view group whose first child LaunchMain reports as the placed banner.
     */
    public static int ad_view_container = R.id.ad_view_container;
    /**
     * The sixteen beat indicators. The shown code finds them by resource name, and AppTest
     * compares the drawable resource each background was created from.
     */
    public static int beat1 = R.id.beat1;
    public static int beat10 = R.id.beat10;
    public static int beat11 = R.id.beat11;
    public static int beat12 = R.id.beat12;
    public static int beat13 = R.id.beat13;
    public static int beat14 = R.id.beat14;
    public static int beat15 = R.id.beat15;
    public static int beat16 = R.id.beat16;
    public static int beat2 = R.id.beat2;
    public static int beat3 = R.id.beat3;
    public static int beat4 = R.id.beat4;
    public static int beat5 = R.id.beat5;
    public static int beat6 = R.id.beat6;
    public static int beat7 = R.id.beat7;
    public static int beat8 = R.id.beat8;
    public static int beat9 = R.id.beat9;
    public static int beatSpinner = R.id.beatSpinner;
    public static int custom_time_sig_label = R.id.custom_time_sig_label;
    public static int increaseTempoBarsLayout = R.id.increaseTempoBarsLayout;
    public static int increaseTempoBarsSpinner = R.id.increaseTempoBarsSpinner;
    public static int increaseTempoBpmLayout = R.id.increaseTempoBpmLayout;
    public static int increaseTempoBpmSpinner = R.id.increaseTempoBpmSpinner;
    public static int increaseTempoSwitch = R.id.increaseTempoSwitch;
    public static int more_apps = R.id.more_apps;
    public static int noteValueSpinner = R.id.noteValueSpinner;
    public static int passcode = R.id.passcode;
    public static int pitchLabel = R.id.pitchLabel;
    public static int pitchSeekBar = R.id.pitchSeekBar;
    public static int privacy_settings = R.id.privacy_settings;
    public static int rate_app = R.id.rate_app;
    public static int remove_ads = R.id.remove_ads;
    public static int tap_tempo_button = R.id.tap_tempo_button;
    public static int tell_a_friend = R.id.tell_a_friend;
    /**
     * AppTest also anchors its PopupMenu on this view to obtain a Menu for the options menu.
     */
    public static int tempo_display = R.id.tempo_display;
    public static int tempo_name = R.id.tempo_name;
    public static int tempo_seekbar = R.id.tempo_seekbar;
    /**
     * The five time signature toggles; LaunchMain prints the text of whichever are checked.
     */
    public static int time_sig_2_4 = R.id.time_sig_2_4;
    public static int time_sig_3_4 = R.id.time_sig_3_4;
    public static int time_sig_4_4 = R.id.time_sig_4_4;
    public static int time_sig_6_8 = R.id.time_sig_6_8;
    public static int time_sig_custom = R.id.time_sig_custom;
    public static int toggle_start_stop = R.id.toggle_start_stop;
}
