/*
 * ListView subclass that changes only touch interception: the base method still runs on each
 * event, but its result is thrown away.
 */
package com.selmevo.heytaxi.usuario.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) { // Never intercepts touches meant for child views
		super.onInterceptTouchEvent(event);
		return false;
	}

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
