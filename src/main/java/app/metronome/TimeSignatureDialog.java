/*
 * Lets the user choose a time signature's beats per bar and note value with two spinners. Both are
 * preloaded from the shared preferences file, and the choice is written back only when OK is
 * pressed. On any dismissal the fragment passes the event on to its activity if that activity
 * implements OnDismissListener, so the activity can reread the settings.
 */
package app.metronome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class TimeSignatureDialog extends DialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View timeSignatureDialogView = getActivity().getLayoutInflater().inflate(LayoutIds.timeSignatureDialog, null);
        final SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(getString(StringIds.preferencesName), Context.MODE_PRIVATE);

        Spinner beatSpinner = timeSignatureDialogView.findViewById(WidgetIds.beatSpinner);
        Spinner noteValueSpinner = timeSignatureDialogView.findViewById(WidgetIds.noteValueSpinner);

        ArrayAdapter<CharSequence> beatAdapter = ArrayAdapter.createFromResource(timeSignatureDialogView.getContext(),
                ArrayIds.beatOptions, LayoutIds.spinnerItem);
        beatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        beatSpinner.setAdapter(beatAdapter);

        ArrayAdapter<CharSequence> noteValueAdapter = ArrayAdapter.createFromResource(timeSignatureDialogView.getContext(),
                ArrayIds.noteValueOptions, LayoutIds.spinnerItem);
        noteValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        noteValueSpinner.setAdapter(noteValueAdapter);

        // With nothing stored, the dialog opens on 4/4.
        int savedBeats = prefs.getInt("BEAT", 4);
        int savedNoteValue = prefs.getInt("NOTE_VALUE", 4);
        // Beats are stored 1-based; a stored 3 selects position 2.
        beatSpinner.setSelection(savedBeats - 1, true);

        // Note values 2, 4 and 8 map to positions 0, 1 and 2. Any other stored value leaves the
        // spinner on its first item.
        if (2 == savedNoteValue) {
            noteValueSpinner.setSelection(0, true);
        } else if (4 == savedNoteValue) {
            noteValueSpinner.setSelection(1, true);
        } else if (8 == savedNoteValue) {
            noteValueSpinner.setSelection(2, true);
        }

        builder.setView(timeSignatureDialogView)
                .setTitle(StringIds.timeSignatureTitle)
                .setPositiveButton(StringIds.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                final SharedPreferences.Editor editor = prefs.edit();
                                // The reverse of the restore mapping: position 2 saves 3 beats.
                                editor.putInt("BEAT", beatSpinner.getSelectedItemPosition() + 1);

                                // A position outside 0 to 2 writes no NOTE_VALUE, so the stored
                                // value stays as it was.
                                if (noteValueSpinner.getSelectedItemPosition() == 0) {
                                    editor.putInt("NOTE_VALUE", 2);
                                } else if (1 == noteValueSpinner.getSelectedItemPosition()) {
                                    editor.putInt("NOTE_VALUE", 4);
                                } else if (2 == noteValueSpinner.getSelectedItemPosition()) {
                                    editor.putInt("NOTE_VALUE", 8);
                                }

                                // commit() finishes before the dialog is dismissed, so the
                                // activity sees the new values when onDismiss reaches it.
                                editor.commit();
                            }
                        });

        return builder.create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        final Activity activity = getActivity();
        // This also runs when the dialog is cancelled without OK, and then the activity sees the
        // old values.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
