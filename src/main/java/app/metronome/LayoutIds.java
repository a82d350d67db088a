package app.metronome;

import com.zalvaren.metronome.R;

/**
 * Layout resource ids inflated by the activity and the dialogs.
 */
public abstract class LayoutIds {

    public static int activity_main = R.layout.activity_main;
    public static int metronomeSettingsDialog = R.layout.metronome_settings_dialog;
    public static int spinnerItem = R.layout.spinner_item;
    public static int timeSignatureDialog = R.layout.time_signature_dialog;
}
