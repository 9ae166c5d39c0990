/*
 * Downloads an image from a URL on a background thread and sets it on an ImageView. load checks
 * its arguments, keeps the view and starts the task; doInBackground fetches and decodes the
 * bitmap, and onPostExecute applies it on the UI thread.
 */
package com.selmevo.heytaxi.usuario.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A class to load an image.
 */
public class ImageLoadTask extends AsyncTask {
	
	private ImageView imageView;

	/**
	 * Any network or decoding failure yields null, and the stream is closed in every case.
	 */
	protected Bitmap loadBitmap(String... uri) {
		String photoUrl = uri[0];
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(photoUrl);
			URLConnection ucon = url.openConnection();
			ucon.connect();
			inputStream = ucon.getInputStream();
			BufferedInputStream bufStream = new BufferedInputStream(inputStream);
			bitmap = BitmapFactory.decodeStream(bufStream);
			bufStream.close();
		} catch (Exception e) {
			bitmap = null;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}
	
	public AsyncTask<String, Void, Bitmap> load(ImageView imageView, String imageUrl) {
		// Returns null without starting for a missing view or a URL that isNullOrEmpty rejects. An
		// AsyncTask runs only once, so each image needs a new instance.
		if (imageView == null || NetworkingErrors.isNullOrEmpty(imageUrl)) {
			return null;
		}
		
		this.imageView = imageView;
		
		return super.execute(new String[]{imageUrl});
	}
	
	protected void showBitmap(Bitmap result) {
		if (imageView != null && result != null) {
			imageView.setImageBitmap(result);
		}
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		// load passes a String[] array, so this cast holds.
		return loadBitmap((String[])args);
	}
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}

}
