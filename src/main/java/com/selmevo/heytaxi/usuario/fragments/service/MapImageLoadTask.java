/*
 * Downloads one image from a URL on a background thread, decoding it as RGB_565 with options
 * passed through FindTaxiFragment.calculateInSampleSize for a 64 by 64 target. It then sets the
 * result on the given ImageView on the main thread. Any failure gives a null bitmap, which clears
 * the image.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Descarga una imagen desde una URL y la muestra en un ImageView
 */
class MapImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

    final FindTaxiFragment fragment;

    private ImageView imageView;

    MapImageLoadTask(FindTaxiFragment f, ImageView image) {
        this.fragment = f;
        imageView = image;
    }

    protected Bitmap downloadBitmap(String... url) {

        Bitmap bitmap = null;
        try {

            // Only the first argument is used; an empty argument list throws here, and the task
            // ends with a null result.
            URL imageUrl = new URL(url[0]);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            FindTaxiFragment.calculateInSampleSize(options, 64, 64);
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            InputStream in = imageUrl.openConnection().getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {

        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Bitmap doInBackground(String... arg) {

        return downloadBitmap(arg);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
