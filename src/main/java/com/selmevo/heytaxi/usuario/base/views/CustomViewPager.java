/*
 * Vertical view pager whose swiping is off by default and is switched with setPagingEnabled. While
 * it is off, the pager neither handles nor intercepts touches.
 */
package com.selmevo.heytaxi.usuario.base.views;

import android.content.Context;
import android.support.v4.view.KBVerticalViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends KBVerticalViewPager {
	private boolean pagingEnabled = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Paging starts disabled, so setPagingEnabled(true) must be called before the user can
		// swipe.
		this.pagingEnabled = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(e);
		}
		// False leaves the touch unconsumed by the pager.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		// While disabled the pager takes no touch, so child views still get theirs.
		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
