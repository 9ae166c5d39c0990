/*
 * Callback for receiving a chosen date as a Calendar; DateDialogFragment holds one statically.
 */
package com.selmevo.heytaxi.usuario.util;

import java.util.Calendar;

public interface DateSelectionListener {

	public void onDateSelected(Calendar calendar);
	
}
