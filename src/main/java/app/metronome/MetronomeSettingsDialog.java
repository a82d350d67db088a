/*
 * Builds the metronome settings dialog: a pitch seek bar, an accent-first-beat switch, an
 * increase-tempo switch and two spinners for the tempo step and bar count. Every control reads its
 * first state from one private SharedPreferences file and writes back with commit() as soon as it
 * changes, so the Close button has nothing to apply. Pitch and accent changes are also sent as
 * local broadcasts, so a receiver in the same process can react without rereading preferences. The
 * two spinners are shown only while increase-tempo is on.
 */
package app.metronome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MetronomeSettingsDialog extends DialogFragment {

    /**
     * Maps progress 0 to 12 onto note names one semitone apart, from low E to high E; for example
     * 5 gives "A" and 12 gives "E (High)". Any other value leaves the label text unchanged.
     */
    private void setPitchLabel(TextView pitchLabel, int pitchProgress) {
        if (pitchProgress == 0)
            pitchLabel.setText("E (Low)");
        else if (1 == pitchProgress)
            pitchLabel.setText("F");
        else if (2 == pitchProgress)
            pitchLabel.setText("F\u266F/G\u266D");
        else if (3 == pitchProgress)
            pitchLabel.setText("G");
        else if (4 == pitchProgress)
            pitchLabel.setText("G\u266F/A\u266D");
        else if (5 == pitchProgress)
            pitchLabel.setText("A");
        else if (6 == pitchProgress)
            pitchLabel.setText("A\u266F/B\u266D");
        else if (7 == pitchProgress)
            pitchLabel.setText("B");
        else if (8 == pitchProgress)
            pitchLabel.setText("C");
        else if (9 == pitchProgress)
            pitchLabel.setText("C\u266F/D\u266D");
        else if (10 == pitchProgress)
            pitchLabel.setText("D");
        else if (11 == pitchProgress)
            pitchLabel.setText("D\u266F/E\u266D");
        else if (12 == pitchProgress)
            pitchLabel.setText("E (High)");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View metronomeSettingsDialogView = getActivity().getLayoutInflater().inflate(LayoutIds.metronomeSettingsDialog, null);
        // The file name comes from a string resource that TimeSignatureDialog also uses, so both
        // dialogs read and write the same preferences file.
        final SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(getString(StringIds.preferencesName), Context.MODE_PRIVATE);

        final SeekBar pitch = metronomeSettingsDialogView.findViewById(WidgetIds.pitchSeekBar);
        final TextView pitchLabel = metronomeSettingsDialogView.findViewById(WidgetIds.pitchLabel);
        // The listener is attached before setProgress at the end of this block. If the stored
        // pitch differs from the seek bar's starting progress, opening the dialog therefore saves
        // and broadcasts that value once.
        pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so changes made in code are saved and broadcast just like
                // drags. commit() writes to disk synchronously on each progress step.
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("PITCH", progress);
                editor.commit();

                Log.d("PITCH", String.valueOf(progress));

                // Receivers must register for this exact action string and read the int extra
                // "pitch".
                Intent intent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_PITCH");
                intent.putExtra("pitch", progress);
                // The fragment may already be detached when the callback runs, and then
                // getActivity() returns null; the broadcast is skipped but the preference is still
                // saved.
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                }

                setPitchLabel(pitchLabel, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // With no stored pitch the default is 12, the high E label.
        pitch.setProgress(prefs.getInt("PITCH", 12));
        // Sets the label directly, because setProgress fires no callback when the value equals the
        // current progress.
        setPitchLabel(pitchLabel, pitch.getProgress());

        final Switch accentFirstBeatSwitch = metronomeSettingsDialogView.findViewById(WidgetIds.accentFirstBeatSwitch);
        final Switch increaseTempoSwitch = metronomeSettingsDialogView.findViewById(WidgetIds.increaseTempoSwitch);

        // Accent defaults to on and increase-tempo to off. setChecked does not trigger the click
        // listeners below, so nothing is written while the dialog opens.
        if (prefs.getBoolean("IS_ACCENT_FIRST_BEAT", true)) {
            accentFirstBeatSwitch.setChecked(true);
        } else {
            accentFirstBeatSwitch.setChecked(false);
        }

        if (prefs.getBoolean("INCREASE_TEMPO", false)) {
            increaseTempoSwitch.setChecked(true);
        } else {
            increaseTempoSwitch.setChecked(false);
        }

        final LinearLayout increaseTempoBPMLayout = metronomeSettingsDialogView.findViewById(WidgetIds.increaseTempoBpmLayout);
        final LinearLayout increaseTempoBarsLayout = metronomeSettingsDialogView.findViewById(WidgetIds.increaseTempoBarsLayout);

        // GONE also frees the layouts' space in the dialog, which VISIBLE gives back when the
        // switch is turned on.
        if (increaseTempoSwitch.isChecked()) {
            increaseTempoBPMLayout.setVisibility(View.VISIBLE);
            increaseTempoBarsLayout.setVisibility(View.VISIBLE);
        } else {
            increaseTempoBPMLayout.setVisibility(View.GONE);
            increaseTempoBarsLayout.setVisibility(View.GONE);
        }

        // A Switch toggles itself before its click listener runs, so isChecked() already holds the
        // new state here.
        increaseTempoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences.Editor editor = prefs.edit();

                if (increaseTempoSwitch.isChecked()) {
                    increaseTempoBPMLayout.setVisibility(View.VISIBLE);
                    increaseTempoBarsLayout.setVisibility(View.VISIBLE);

                    editor.putBoolean("INCREASE_TEMPO", true);
                    editor.commit();

                } else {
                    increaseTempoBPMLayout.setVisibility(View.GONE);
                    increaseTempoBarsLayout.setVisibility(View.GONE);

                    editor.putBoolean("INCREASE_TEMPO", false);
                    editor.commit();
                }
            }
        });

        accentFirstBeatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences.Editor editor = prefs.edit();

                if (accentFirstBeatSwitch.isChecked()) {
                    editor.putBoolean("IS_ACCENT_FIRST_BEAT", true);
                    editor.commit();

                } else {
                    editor.putBoolean("IS_ACCENT_FIRST_BEAT", false);
                    editor.commit();
                }

                // The extra is read back from preferences just after the synchronous commit, so it
                // matches the switch state that was just saved.
                Intent intent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_ACCENT");
                intent.putExtra("accentEnabled", prefs.getBoolean("IS_ACCENT_FIRST_BEAT", true));
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                }
            }
        });

        final Spinner increaseTempoBPMSpinner = metronomeSettingsDialogView.findViewById(WidgetIds.increaseTempoBpmSpinner);

        ArrayAdapter<CharSequence> bpmAdapter = ArrayAdapter.createFromResource(metronomeSettingsDialogView.getContext(),
                ArrayIds.bpmOptions, android.R.layout.simple_spinner_item);

        bpmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        increaseTempoBPMSpinner.setAdapter(bpmAdapter);

        final Spinner increaseTempoBarsSpinner = metronomeSettingsDialogView.findViewById(WidgetIds.increaseTempoBarsSpinner);

        ArrayAdapter<CharSequence> barsAdapter = ArrayAdapter.createFromResource(metronomeSettingsDialogView.getContext(),
                ArrayIds.barsOptions, android.R.layout.simple_spinner_item);

        barsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        increaseTempoBarsSpinner.setAdapter(barsAdapter);

        // Both values are stored 1-based, while spinner positions are 0-based. A stored 3 selects
        // position 2, and the default 1 selects the first item.
        final int selectedIncreaseTempoBPM = prefs.getInt("INCREASE_TEMPO_BPM", 1);
        final int selectedIncreaseTempoBars = prefs.getInt("INCREASE_TEMPO_BARS", 1);
        increaseTempoBPMSpinner.setSelection(selectedIncreaseTempoBPM - 1, true);
        increaseTempoBarsSpinner.setSelection(selectedIncreaseTempoBars - 1, true);

        // Any selection callback, including one raised for the initial selection, writes pos + 1,
        // so a value loaded above is saved back unchanged.
        increaseTempoBPMSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {

                final SharedPreferences.Editor editor = prefs.edit();
                // Adding 1 reverses the -1 applied when the selection was restored.
                editor.putInt("INCREASE_TEMPO_BPM", pos + 1);
                editor.commit();

            }

            public void onNothingSelected(AdapterView parent) {
                // Leave blank.
            }
        });

        increaseTempoBarsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {

                final SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("INCREASE_TEMPO_BARS", pos + 1);
                editor.commit();
            }

            public void onNothingSelected(AdapterView parent) {
                // Leave blank.
            }
        });

        builder.setView(metronomeSettingsDialogView)
                .setTitle(StringIds.settingsTitle);

        // Close only dismisses the dialog, because each setting was saved when it changed.
        builder.setNegativeButton(StringIds.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        return builder.create();
    }
}
