/*
 * Reports the feed dialog's result as a toast: success at the top only when there is no error and
 * a post_id came back, an error toast for failures other than cancellation, and nothing for a
 * cancelled dialog or a result without a post_id.
 */
package com.selmevo.heytaxi.usuario.util;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.selmevo.heytaxi.usuario.R;

final class ShareCompleteListener implements
		WebDialog.OnCompleteListener {
	final Activity activity;
	ShareCompleteListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onComplete(Bundle values,
	        FacebookException error) {
	    	if (error == null) {
	    		if (values.getString("post_id") != null) {
	    			// Successfully posted the message
	    			ToastUtils.showSuccessToastTop(activity, activity.getString(R.string.message_published));
	    	    } 
	        } else if (!(error instanceof FacebookOperationCanceledException)) {
				// Posting failed for a reason other than cancellation
	    		ToastUtils.showErrorToast(activity, activity.getString(R.string.message_unpublished));
	        }
	 }
}
