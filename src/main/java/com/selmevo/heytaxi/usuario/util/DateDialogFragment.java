/*
 * Shows a date picker preset to the day in the static calendar, built on the static context, and
 * hands the choice to a DateSetListener made with this fragment. Callers must set calendar and
 * context before the dialog is created, since onCreateDialog reads both.
 */
package com.selmevo.heytaxi.usuario.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DateDialogFragment extends DialogFragment {

    static Calendar calendar;
	public static String TAG = "DateDialogFragment";
	static DateSelectionListener dateListener;
	static Context context;
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DateSetListener(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	int year = calendar.get(Calendar.YEAR);
    	// Calendar.MONTH is zero-based, the form DatePickerDialog takes, so no adjustment is made.
    	int month = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
    	return new DatePickerDialog(context, onDateSetListener, year, month, day);
    }
}
