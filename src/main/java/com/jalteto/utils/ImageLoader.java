package com.jalteto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures off the main thread and keeps them in memory by URL. The constructor's arguments
 * and DisplayImage's second and third are not needed (HelpExchangeAdapter passes a null context).
 */
public class ImageLoader {
	/**
	 * Only the main thread reads or writes the cache. Nothing is ever evicted, so every loaded
	 * bitmap is kept for the loader's life.
	 */
	private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, String dir) {
	}

	public void DisplayImage(final String url, String type, Context context, final ImageView imageView) {
		// The view shows the URL it was last given, so a recycled row never shows an older picture.
		imageView.setTag(url);
		if (cache.containsKey(url)) {
			imageView.setImageBitmap(cache.get(url));
			return;
		}
		// One thread per call not yet cached. Two calls for one URL before the first answer both
		// download.
		new Thread() {
			public void run() {
				try {
					// Constants.url builds the address; the cache key stays the URL as given.
					InputStream in = new URL(Constants.url(url)).openStream();
					// Data that won't decode gives null, which is cached too and shown as an empty
					// image.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							cache.put(url, bitmap);
							// A view since given another URL is left alone.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
