/*
 * Shows alert dialogs from an activity: popup shows a message with one OK button whose tap only
 * closes the dialog, and actionPopup adds a second button and runs one of two callbacks, depending
 * on which button is tapped.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple dialogs.
 */
public class Popup {

    public static void popup(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Runs ok or cancel according to the button the user taps. */
    public static void actionPopup(Activity activity, String title, String message,
                                   final Runnable ok, String okText,
                                   final Runnable cancel, String cancelText) {
        // Neither callback is null-checked, so a null one throws when its button is tapped;
        // closing the dialog by back or an outside touch runs neither.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ok.run();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.run();
                    }
                })
                .show();
    }
}
