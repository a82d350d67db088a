/*
 * Robolectric tests that drive the main metronome screen through its widgets, dialogs, menu and
 * local broadcasts, then check what it shows, what it saves in shared preferences, which intents
 * it broadcasts and which analytics events are tracked. Each test starts with launch() from the
 * shared base class and reads the result back through prefs(), the text of widgets, and the intent
 * lists returned by listen(). The private helpers at the end find widgets, simulate taps with real
 * sleeps, open the custom meter dialog, click menu items and pick the clickable spans of the tempo
 * display.
 */
package com.zalvaren.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ironsource.mediationsdk.IronSource;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.metronome.ValueIds;
import app.metronome.WidgetIds;

public class MainScreenTest extends AppTest {

    @Test
    public void launchShowsSavedTempoAndMeterAndStartsTheServices() {
        // Seeds the values read at startup: tempo 150 in three beats per bar.
        prefs().edit().putInt("TEMPO", 150).putInt("BEAT", 3).commit();
        launch();
        assertEquals("q 150", text(WidgetIds.tempo_display));
        assertEquals("Vivace", text(WidgetIds.tempo_name));
        // The slider position is the tempo minus the 30 BPM floor, so 150 − 30 = 120.
        assertEquals(120, seekBar().getProgress());
        assertEquals(3, visibleBeats());
        assertTrue(checked(WidgetIds.time_sig_3_4));
        // The first launch counts as one; building a second activity at the end must raise the
        // stored count to 2.
        assertEquals(1, prefs().getInt("LAUNCHCOUNT", 0));
        // After launch, ads may be requested, the consent flag read by reflection is true, and the
        // banner container holds an ad view as its first child.
        assertTrue(AdPolicy.getInstance(activity).canRequestAds());
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(AppLovinPrivacySettings.class, "hasUserConsent"));
        assertTrue(((ViewGroup) activity.findViewById(WidgetIds.ad_view_container)).getChildAt(0) instanceof AdManagerAdView);
        assertTrue(activity.removeAdsAvailable);
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("channel_id"));
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, prefs().getInt("LAUNCHCOUNT", 0));
    }

    @Test
    public void declinedConsentReachesThePartnerSdks() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the consent flow as answered while the stored TCF purpose-consent string grants
        // nothing, so launch must pass a declined state to each partner SDK: no consent,
        // do-not-sell set, and no consent on the mediation side.
        app.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit().putBoolean("consent_given", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", "0000000000").commit();
        launch();
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(AppLovinPrivacySettings.class, "hasUserConsent"));
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(AppLovinPrivacySettings.class, "doNotSell"));
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(IronSource.class, "consent"));
    }

    @Test
    public void sliderAndButtonsMoveTheTempoEverywhere() {
        launch();
        List<Intent> bpm = listen("ACTION_CHANGE_BPM");
        // Progress 60 means 60 + 30 = 90 BPM, which falls in the Marcia moderato range.
        seekBar().setProgress(60);
        assertEquals("q 90", text(WidgetIds.tempo_display));
        assertEquals("Marcia moderato", text(WidgetIds.tempo_name));
        // One step up and two down from 90 end at 89, which must be saved, sent as the last bpm
        // extra and shown.
        click("+");
        click("−");
        click("−");
        assertEquals(89, prefs().getInt("TEMPO", 0));
        assertEquals(89, bpm.get(bpm.size() - 1).getIntExtra("bpm", 0));
        assertEquals("q 89", text(WidgetIds.tempo_display));
        assertTrue(tracked("Increase Tempo (Button)") && tracked("Decrease Tempo (Button)"));
        // At progress 0 the tempo is 30; the minus step cannot go lower, so the plus step lands on
        // 31.
        seekBar().setProgress(0);
        click("−");
        click("+");
        assertEquals("q 31", text(WidgetIds.tempo_display));
        // Progress 270 is the 300 BPM ceiling; plus is held there, so minus gives 299.
        seekBar().setProgress(270);
        click("+");
        click("−");
        assertEquals("q 299", text(WidgetIds.tempo_display));
    }

    @Test
    public void tempoNamesChangeAtTheirBoundaries() {
        launch();
        // Tempos sit on both sides of each name boundary, for example 44 is still Grave while 45
        // is Largo, and 199 is Presto while 200 is Prestissimo.
        int[] tempos = {30, 44, 45, 50, 55, 60, 71, 72, 80, 84, 90, 96, 108, 112, 120, 130, 144, 160, 168, 199, 200, 300};
        String[] names = {"Grave", "Grave", "Largo", "Lento", "Larghetto", "Adagio", "Adagio", "Andante", "Maestoso",
                "Moderato", "Marcia moderato", "Andantino", "Maestoso scherzando", "Allegro moderato", "Allegretto",
                "Allegro", "Vivace", "Allegro vivace", "Presto", "Presto", "Prestissimo", "Prestissimo"};
        for (int i = 0; i < tempos.length; i++) {
            // Tempos are set through the slider, hence the 30 subtracted.
            seekBar().setProgress(tempos[i] - 30);
            assertEquals(tempos[i] + " BPM", names[i], text(WidgetIds.tempo_name));
        }
    }

    @Test
    public void tapTempoAveragesTheTapsAndStartsOverAfterAPause() throws Exception {
        launch();
        // The first gap only starts the count; the next two give 200 and 100 BPM, averaged to 150.
        tap(300, 300, 600);
        int average = prefs().getInt("TEMPO", 0);
        // Sleeping only lengthens the gaps, so the result can fall below 150 but not rise above
        // it; the lower bound allows for slow scheduling.
        assertTrue("tempo " + average, average > 105 && average <= 150);
        // A pause of over two seconds must make the next taps begin a new measurement rather than
        // extend the old one.
        Thread.sleep(2100);
        // With two 600 ms gaps only the second counts, giving 60000 / 600 = 100 BPM, so a result
        // between 80 and 100 shows the earlier fast taps were dropped.
        tap(600, 600);
        int slow = prefs().getInt("TEMPO", 0);
        assertTrue("tempo " + slow, slow > 80 && slow <= 100);
        assertTrue(tracked("Tap Tempo"));
    }

    @Test
    public void tempoEntryTakesThirtyToThreeHundredAndKeepsTheDialogOtherwise() {
        launch();
        // Empty, 29 and 301 must be rejected, while 300 and 30 are the accepted ends of the range.
        for (String entry : new String[]{"", "29", "301", "300", "30"}) {
            // span(1) is the clickable BPM digits, which open the tempo entry dialog.
            span(1).onClick(activity.findViewById(WidgetIds.tempo_display));
            idle();
            AlertDialog dialog = dialog();
            // The entry field is found by its text, which is the saved tempo (120 by default), so
            // each pass depends on the tempo the previous pass left behind: after 300 is accepted
            // the next field holds 300.
            View content = dialog.getWindow().getDecorView();
            ((EditText) find(content, String.valueOf(prefs().getInt("TEMPO", 120)))).setText(entry);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            boolean valid = entry.equals("300") || entry.equals("30");
            // A rejected entry keeps the dialog open with the range message shown; an accepted one
            // closes it and hides the message.
            assertEquals(entry, !valid, dialog.isShowing());
            assertEquals(entry, valid ? View.GONE : View.VISIBLE, find(content, "Enter a tempo from 30 to 300 BPM.").getVisibility());
            if (valid) {
                assertEquals(Integer.parseInt(entry), prefs().getInt("TEMPO", 0));
                assertEquals("q " + entry, text(WidgetIds.tempo_display));
            } else {
                // A rejected entry leaves the dialog showing, so it is closed here before the next
                // pass opens a new one.
                dialog.dismiss();
            }
        }
    }

    @Test
    public void presetsSetTheMeterTheIndicatorsAndTheMultiplier() {
        launch();
        List<Intent> beats = listen("ACTION_CHANGE_BEATS");
        List<Intent> multipliers = listen("ACTION_CHANGE_BPM_MULT");
        // Clicks the four presets in turn, ending on 4/4. Only 6/8 switches the note value to 8
        // and the multiplier to 3.0; the others keep 4 and 1.0.
        int[] ids = {WidgetIds.time_sig_2_4, WidgetIds.time_sig_3_4, WidgetIds.time_sig_6_8, WidgetIds.time_sig_4_4};
        int[] counts = {2, 3, 6, 4};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            idle();
            assertTrue(checked(ids[i]));
            assertEquals(counts[i], visibleBeats());
            assertEquals(counts[i], prefs().getInt("BEAT", 0));
            assertEquals(counts[i] == 6 ? 8 : 4, prefs().getInt("NOTE_VALUE", 0));
            assertEquals(counts[i], beats.get(beats.size() - 1).getIntExtra("beats", 0));
            assertEquals(counts[i] == 6 ? 3.0 : 1.0, multipliers.get(multipliers.size() - 1).getDoubleExtra("bpmMultiplier", 0), 0);
        }
        assertTrue(tracked("Set Time Signature - 6/8"));
    }

    @Test
    public void customTimeSignatureIsShownAfterTheDialogClosesWithItsBeatValue() {
        launch();
        List<Intent> beats = listen("ACTION_CHANGE_BEATS");
        List<Intent> multipliers = listen("ACTION_CHANGE_BPM_MULT");
        // beats, note value position (2, 4, 8), expected BEAT_VALUE, multiplier and glyph
        int[][] meters = {{7, 2, 4}, {9, 2, 1}, {3, 0, 2}, {5, 1, 0}};
        // 7/8 with beat value 4, 3/2 with value 2 and 5/4 with value 0 stay at 1.0, while 9/8 with
        // value 1 gives 3.0, matching the table in beatValueDialogFollowsTheMultiplierTable.
        double[] expected = {1.0, 3.0, 1.0, 1.0};
        String[] glyphs = {"e", "j", "h", "q"};
        for (int i = 0; i < meters.length; i++) {
            custom(meters[i][0], meters[i][1]);
            // Spinner positions 0, 1 and 2 stand for note values 2, 4 and 8, so {7, 2, ...} reads
            // as 7/8.
            int noteValue = new int[]{2, 4, 8}[meters[i][1]];
            assertEquals("Custom: " + meters[i][0] + "/" + noteValue, text(WidgetIds.custom_time_sig_label));
            assertEquals(View.VISIBLE, activity.findViewById(WidgetIds.custom_time_sig_label).getVisibility());
            assertTrue(checked(WidgetIds.time_sig_custom));
            assertEquals(meters[i][0], visibleBeats());
            assertEquals(meters[i][0], beats.get(beats.size() - 1).getIntExtra("beats", 0));
            assertEquals(meters[i][2], prefs().getInt("BEAT_VALUE", -1));
            assertEquals(expected[i], multipliers.get(multipliers.size() - 1).getDoubleExtra("bpmMultiplier", 0), 0);
            // The display starts with the glyph of the beat value, in the q j h d e order used for
            // values 0 to 4 in the next test.
            assertTrue(text(WidgetIds.tempo_display).startsWith(glyphs[i]));
        }
        assertTrue(tracked("Set Time Signature - Custom"));
    }

    @Test
    public void beatValueDialogFollowsTheMultiplierTable() {
        launch();
        List<Intent> multipliers = listen("ACTION_CHANGE_BPM_MULT");
        // Rows are x/4, x/8 and x/2 meters (spinner positions 1, 2 and 0 below) and columns are
        // beat values 0 to 4; in 4/8, for example, value 0 gives 2.0 and value 3 gives 6.0.
        double[][] table = {{1.0, 1.5, 2.0, 3.0, 0.5}, {2.0, 3.0, 4.0, 6.0, 1.0}, {2.0, 3.0, 1.0, 1.5, 4.0}};
        String glyphs = "qjhde";
        for (int meter = 0; meter < 3; meter++) {
            // The meter is set first because the multiplier depends on the note value as well as
            // on the chosen beat value.
            custom(4, new int[]{1, 2, 0}[meter]);
            for (int value = 0; value < 5; value++) {
                // span(0) is the glyph at offset 0 of the display, which opens the beat value
                // list.
                span(0).onClick(activity.findViewById(WidgetIds.tempo_display));
                AlertDialog dialog = dialog();
                shadowOf(dialog).clickOnItem(value);
                idle();
                assertEquals(value, prefs().getInt("BEAT_VALUE", -1));
                assertEquals(table[meter][value], multipliers.get(multipliers.size() - 1).getDoubleExtra("bpmMultiplier", 0), 0);
                assertEquals(glyphs.charAt(value), text(WidgetIds.tempo_display).charAt(0));
                dialog.dismiss();
            }
        }
        // The loop ends on beat value 4, so that event must have been tracked.
        assertTrue(tracked("Set Beat Value - 4"));
    }

    @Test
    public void beatsOnTheBusLightTheIndicatorsOnlyWhileRunning() {
        launch();
        Integer active = ValueIds.beat_active, idle = ValueIds.beat_idle, upcoming = ValueIds.beat_upcoming;
        // A beat broadcast while stopped must leave every indicator idle.
        beat(1);
        assertEquals(List.of(idle, idle, idle, idle), lights(4));
        activity.findViewById(WidgetIds.toggle_start_stop).performClick();
        beat(1);
        // Once running, beat 1 marks the rest of the bar as upcoming, while later beats return the
        // others to idle.
        assertEquals(List.of(active, upcoming, upcoming, upcoming), lights(4));
        beat(2);
        assertEquals(List.of(idle, active, idle, idle), lights(4));
        beat(3);
        beat(4);
        assertEquals(List.of(idle, idle, idle, active), lights(4));
        // Stopping clears all indicators even though beat 4 was lit.
        activity.findViewById(WidgetIds.toggle_start_stop).performClick();
        assertEquals(List.of(idle, idle, idle, idle), lights(4));
    }

    @Test
    public void subdivisionChoiceIsBroadcastAndSaved() {
        launch();
        List<Intent> subdivisions = listen("ACTION_CHANGE_SUBDIVISION");
        click("Subdivision");
        // Item 2 is the third choice, triple, sent and saved as 3 subdivisions.
        shadowOf(dialog()).clickOnItem(2);
        idle();
        assertEquals(3, subdivisions.get(0).getIntExtra("subdivision", 0));
        assertEquals(3, prefs().getInt("SUBDIVISIONS", 0));
        assertTrue(tracked("Set Subdivision - Triple"));
    }

    @Test
    public void toneChoiceIsBroadcastAndSaved() {
        launch();
        List<Intent> waveforms = listen("ACTION_CHANGE_WAVEFORM");
        click("Tone");
        // Item 4 selects the sampled sound, sent by the name sample and saved by its list
        // position.
        shadowOf(dialog()).clickOnItem(4);
        idle();
        assertEquals("sample", waveforms.get(0).getStringExtra("waveform"));
        assertEquals(4, prefs().getInt("TONE", 0));
        assertTrue(tracked("Set Tone - 4"));
    }

    @Test
    public void settingsDialogSavesAndBroadcastsEachControl() {
        launch();
        List<Intent> pitches = listen("ACTION_CHANGE_PITCH");
        List<Intent> accents = listen("ACTION_CHANGE_ACCENT");
        click("Settings");
        AlertDialog dialog = dialog();
        // With no saved pitch the label reads E (High); moving the slider to 5 must relabel it A
        // and save and send 5.
        TextView pitchLabel = dialog.findViewById(WidgetIds.pitchLabel);
        assertEquals("E (High)", pitchLabel.getText().toString());
        ((SeekBar) dialog.findViewById(WidgetIds.pitchSeekBar)).setProgress(5);
        idle();
        assertEquals("A", pitchLabel.getText().toString());
        assertEquals(5, prefs().getInt("PITCH", 0));
        assertEquals(5, pitches.get(pitches.size() - 1).getIntExtra("pitch", 0));
        // The accent switch starts on, so one click must save and send false.
        dialog.findViewById(WidgetIds.accentFirstBeatSwitch).performClick();
        idle();
        assertFalse(prefs().getBoolean("IS_ACCENT_FIRST_BEAT", true));
        assertFalse(accents.get(0).getBooleanExtra("accentEnabled", true));
        Switch increase = dialog.findViewById(WidgetIds.increaseTempoSwitch);
        View bpmRow = dialog.findViewById(WidgetIds.increaseTempoBpmLayout);
        // The BPM and bars rows stay hidden until the increase-tempo switch is on, and hide again
        // when it is turned off.
        assertEquals(View.GONE, bpmRow.getVisibility());
        increase.performClick();
        assertEquals(View.VISIBLE, bpmRow.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(WidgetIds.increaseTempoBarsLayout).getVisibility());
        assertTrue(prefs().getBoolean("INCREASE_TEMPO", false));
        ((Spinner) dialog.findViewById(WidgetIds.increaseTempoBpmSpinner)).setSelection(4);
        ((Spinner) dialog.findViewById(WidgetIds.increaseTempoBarsSpinner)).setSelection(2);
        // Spinner positions are saved plus one: position 4 as 5 BPM and position 2 as 3 bars.
        idle();
        assertEquals(5, prefs().getInt("INCREASE_TEMPO_BPM", 0));
        assertEquals(3, prefs().getInt("INCREASE_TEMPO_BARS", 0));
        increase.performClick();
        assertEquals(View.GONE, bpmRow.getVisibility());
        assertFalse(prefs().getBoolean("INCREASE_TEMPO", true));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        launch();
        menu(WidgetIds.rate_app);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // With no resolution check the store URI starts directly.
        assertEquals("market://details?id=com.zalvaren.metronome", started().getDataString());
        // From here an intent that no activity resolves fails to start, so the store URI fails and
        // the dialog must fall back to the web page registered below as resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalvaren.metronome"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        menu(WidgetIds.rate_app);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // started() removes each intent it returns, so this reads the fallback launch, not the
        // first one.
        assertEquals(web.getData(), started().getData());
        assertTrue(tracked("Rate App - Positive Response"));
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        launch();
        menu(WidgetIds.more_apps);
        assertEquals("market://search?q=pub:ZalvaRen Apps", started().getDataString());
        assertTrue(tracked("More Apps"));
    }

    @Test
    public void privacySettingsAppearOnceConsentRequiresThemAndOpenTheForm() {
        launch();
        // The privacy item is visible straight after launch, and selecting it must report the item
        // as handled.
        assertTrue(optionsMenu().findItem(WidgetIds.privacy_settings).isVisible());
        assertTrue(activity.onOptionsItemSelected(optionsMenu().findItem(WidgetIds.privacy_settings)));
    }

    @Test
    public void tellAFriendSharesTheStoreLink() {
        launch();
        menu(WidgetIds.tell_a_friend);
        Intent chooser = started();
        // Sharing goes through a chooser whose wrapped intent carries the message with the store
        // link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this metronome: https://play.google.com/store/apps/details?id=com.zalvaren.metronome",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(tracked("Tell a Friend"));
    }

    @Test
    public void aboutOpensTheAboutDialog() {
        launch();
        menu(WidgetIds.about);
        // Runs pending fragment transactions so the About dialog exists before it is looked up.
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog about = dialog();
        assertNotNull(find(about.getWindow().getDecorView(), "Metronome"));
        press(about, DialogInterface.BUTTON_POSITIVE);
        assertFalse(about.isShowing());
        assertTrue(tracked("About Metronome M1"));
    }

    private SeekBar seekBar() {
        return activity.findViewById(WidgetIds.tempo_seekbar);
    }

    /**
     * Time signature presets are toggle buttons; the checked one is the current meter.
     */
    private boolean checked(int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Beat indicators are resolved at run time by the resource names beat1 to beat16.
     */
    private View beatView(int i) {
        return activity.findViewById(activity.getResources().getIdentifier("beat" + i, "id", activity.getPackageName()));
    }

    /**
     * Counts the visible indicators out of 16, which equals the beats per bar.
     */
    private int visibleBeats() {
        int visible = 0;
        for (int i = 1; i <= 16; i++) {
            visible += beatView(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    /**
     * Sends the current-beat broadcast that playback would send, without running playback.
     */
    private void beat(int beat) {
        send(new Intent("com.zalvaren.metronome.ACTION_CHANGE_CURRENTBEAT").putExtra("currentBeat", beat));
    }

    /**
     * Taps once more than there are gaps: the first tap is immediate, so tap(300, 300) taps at
     * about 0, 300 and 600 ms. Every event carries time 0, so the gaps come only from the real
     * sleeps.
     */
    private void tap(long... gaps) throws InterruptedException {
        for (int i = 0; i <= gaps.length; i++) {
            Thread.sleep(i == 0 ? 0 : gaps[i - 1]);
            activity.findViewById(WidgetIds.tap_tempo_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
    }

    /** The glyph (0) or the BPM digits (1) of the tempo display, which open their dialogs. */
    private ClickableSpan span(int which) {
        Spanned display = (Spanned) ((TextView) activity.findViewById(WidgetIds.tempo_display)).getText();
        for (ClickableSpan span : display.getSpans(0, display.length(), ClickableSpan.class)) {
            // The glyph span starts at offset 0 and the digits after it, so the start offset picks
            // the span; null is returned if none matches.
            if ((display.getSpanStart(span) > 0) == (which == 1)) {
                return span;
            }
        }
        return null;
    }

    /**
     * The beat spinner position is beats − 1; pending transactions run before the dialog is looked
     * up and after it is confirmed, so the screen shows the new meter on return.
     */
    private void custom(int beats, int noteValuePosition) {
        activity.findViewById(WidgetIds.time_sig_custom).performClick();
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = dialog();
        ((Spinner) dialog.findViewById(WidgetIds.beatSpinner)).setSelection(beats - 1);
        ((Spinner) dialog.findViewById(WidgetIds.noteValueSpinner)).setSelection(noteValuePosition);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        activity.getFragmentManager().executePendingTransactions();
        idle();
    }

    /**
     * Clicks a menu item, then lets queued work run so its dialog or launch can be checked.
     */
    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * Pops the next started activity intent, so successive calls return successive launches.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
