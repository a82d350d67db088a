/*
 * Mirrors the app's string resource ids as public static ints, each copied from R.string when the
 * class initializes. The shown callers, AboutDialog, NotificationReceiver and AppTest, read them
 * here rather than from R. The fields are not final, so they are not compile-time constants and
 * cannot be switch case labels, and a write to one changes what every later reader gets. The list
 * is ordered by name, uppercase first, apart from the last two entries.
 */
package app.metronome;

import com.zalvaren.metronome.R;

/**
 * String resource ids read by the activity, the dialogs, the service and the receiver.
 */
public abstract class StringIds {

    public static int No = R.string.No;
    public static int Rate = R.string.Rate;
    public static int RateTheApp = R.string.RateTheApp;
    /**
     * Italian tempo markings such as grave, largo, adagio, moderato and presto are spread through
     * the list by name, not by speed.
     */
    public static int adagio = R.string.adagio;
    public static int ads_not_removed = R.string.ads_not_removed;
    public static int ads_removed = R.string.ads_removed;
    public static int alallegretto = R.string.alallegretto;
    public static int allegro = R.string.allegro;
    public static int allegro2 = R.string.allegro2;
    public static int andante = R.string.andante;
    public static int andantino = R.string.andantino;
    /**
     * Title of both the about dialog and the reminder notification.
     */
    public static int app_name = R.string.app_name;
    public static int beat_value_title = R.string.beat_value_title;
    public static int cancel = R.string.cancel;
    public static int close = R.string.close;
    public static int custom_time_signature = R.string.custom_time_signature;
    public static int dismiss = R.string.dismiss;
    /**
     * duple, triple and quadruple name meters by beats per bar; whole, half, quarter and the
     * dotted forms name note values.
     */
    public static int duple = R.string.duple;
    public static int enter_tempo = R.string.enter_tempo;
    public static int grave = R.string.grave;
    public static int half = R.string.half;
    public static int half_dotted = R.string.half_dotted;
    public static int hint_tempo = R.string.hint_tempo;
    public static int invalid_passcode = R.string.invalid_passcode;
    public static int larghetto = R.string.larghetto;
    public static int largo = R.string.largo;
    public static int lento = R.string.lento;
    public static int maestoso = R.string.maestoso;
    public static int maestososcherzando = R.string.maestososcherzando;
    public static int marcia = R.string.marcia;
    public static int message_passcode = R.string.message_passcode;
    public static int moderato = R.string.moderato;
    public static int moderato2 = R.string.moderato2;
    public static int none = R.string.none;
    public static int not_valid_passcode = R.string.not_valid_passcode;
    public static int notificationText = R.string.notificationText;
    public static int notificationTitle = R.string.notificationTitle;
    public static int ok = R.string.ok;
    public static int passcode_accepted = R.string.passcode_accepted;
    public static int passcode_title = R.string.passcode_title;
    /**
     * Its string is the SharedPreferences file name that AppTest.prefs opens in private mode.
     */
    public static int preferencesName = R.string.preferencesName;
    public static int prestissimo = R.string.prestissimo;
    public static int presto = R.string.presto;
    public static int quadruple = R.string.quadruple;
    public static int quarter = R.string.quarter;
    public static int rating_dialog_message = R.string.rating_dialog_message;
    public static int removeads_dialog_message = R.string.removeads_dialog_message;
    public static int removeads_dialog_negative = R.string.removeads_dialog_negative;
    public static int removeads_dialog_positive = R.string.removeads_dialog_positive;
    public static int removeads_dialog_title = R.string.removeads_dialog_title;
    public static int restart_msg = R.string.restart_msg;
    public static int sample = R.string.sample;
    public static int saw = R.string.saw;
    public static int settingsTitle = R.string.settingsTitle;
    public static int share_message = R.string.share_message;
    public static int share_title = R.string.share_title;
    /**
     * sine, square, saw and triangle are waveform shapes offered beside sample and tone.
     */
    public static int sine = R.string.sine;
    public static int square = R.string.square;
    public static int subdiv_title = R.string.subdiv_title;
    public static int submit = R.string.submit;
    public static int tempo_hint = R.string.tempo_hint;
    public static int timeSignatureTitle = R.string.timeSignatureTitle;
    public static int tone = R.string.tone;
    public static int triangle = R.string.triangle;
    public static int triple = R.string.triple;
    public static int unavailable_msg = R.string.unavailable_msg;
    public static int vivace = R.string.vivace;
    public static int whole = R.string.whole;
    public static int whole_dotted = R.string.whole_dotted;
    /**
     * Body text of the reminder notification that NotificationReceiver posts.
     */
    public static int reminderText = R.string.reminderText;
    /**
     * Message of AboutDialog, whose single button is labelled with close.
     */
    public static int aboutText = R.string.aboutText;
}
