package com.selmevo.heytaxi.usuario.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Puts the picked date in the dialog's calendar and hands it to the date listener.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateDialogFragment fragment;

	DateSetListener(DateDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		DateDialogFragment.calendar.set(year, monthOfYear, dayOfMonth);
		DateDialogFragment.dateListener.onDateSelected(DateDialogFragment.calendar);
	}
}
