/*
 * Opens a share chooser limited to apps whose package or activity name contains "twitter",
 * ignoring case, or shows an error toast when none is installed. Each matching activity gets its
 * own plain-text ACTION_SEND intent, pinned to its package and carrying the text, subject and
 * title.
 */
package com.selmevo.heytaxi.usuario.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.selmevo.heytaxi.usuario.R;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

	public static void shareViaTwitter(Context context, String title,
			String text, String subject) {

		List<Intent> shareIntentList = new ArrayList<Intent>();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
		// When no app handles plain-text sends at all, the method returns without a chooser or a
		// toast.
		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
						"twitter")
						|| resolveInfo.activityInfo.name.toLowerCase()
								.contains("twitter")) {

					share.putExtra(Intent.EXTRA_TEXT, text);
					share.putExtra(Intent.EXTRA_SUBJECT, subject);
					share.putExtra(Intent.EXTRA_TITLE, title);

					share.setPackage(resolveInfo.activityInfo.packageName);
					shareIntentList.add(share);
				}
			}

			if (shareIntentList.size() > 0) {
				// The first targeted intent becomes the chooser's main target and the rest go in
				// EXTRA_INITIAL_INTENTS; with three matches, one is removed and two become extras.
				Intent chooserIntent = Intent.createChooser(
						shareIntentList.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList
						.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			} else {
				ToastUtils.showErrorToast(
						context,
						context.getString(R.string.twitter_not_installed));
			}
		}

	}

}
