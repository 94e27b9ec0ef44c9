/*
 * Confirmation dialog for wiping study progress. The positive button resets all progress through
 * StudyManager and then asks the hosting MainMenuActivity to refresh its expired card count. The
 * negative button does nothing beyond the dialog's own dismissal.
 */
package com.telvemex.kanjicards.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telvemex.kanjicards.domain.StudyManager;
import com.telvemex.kanjicards.ui.activities.MainMenuActivity;

public class ConfirmResetProgressDialog extends DialogFragment {
    /**
     * Public tag string for identifying this dialog in the fragment manager.
     */
    public static final String DIALOG_TAG = "ConfirmResetProgress";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Confirm Progress Reset");
        dialog.setMessage("You are about to lose all of your study progress. This will mark all cards as expired and set your mastery level to 0. Do you wish to proceed?");
        dialog.setPositiveButton("Yes, Reset Everything!", new YesButtonClickListener());
        dialog.setNegativeButton("Nevermind, Cancel", new NoButtonClickListener());
        return dialog.create();
    }

    public class YesButtonClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(final DialogInterface dialog, final int which)
        {
            // The cast requires the host activity to be a MainMenuActivity. The reset runs before
            // the refresh so that the count reflects the cleared progress.
            MainMenuActivity activity = (MainMenuActivity)getActivity();
            StudyManager.resetAllProgress();
            activity.updateExpiredCardCount();
        }
    }

    public class NoButtonClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(final DialogInterface dialog, final int which)
        {
        }
    }
}
