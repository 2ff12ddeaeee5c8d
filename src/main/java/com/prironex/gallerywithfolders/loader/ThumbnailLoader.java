package com.prironex.gallerywithfolders.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

/**
 * Decodes small thumbnails of media files off the main thread into their image views. The
 * thumbnails stay in a memory cache that a retained fragment keeps, so a recreated activity shows
 * them again at once.
 */
public class ThumbnailLoader {
	private static final String CACHE_TAG = "thumbnail_cache";
	private final LruCache<String, Bitmap> cache;
	private final int size;

	public ThumbnailLoader(Activity activity, FragmentManager fragmentManager) {
		size = activity.getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail_size);
		CacheFragment holder = (CacheFragment) fragmentManager.findFragmentByTag(CACHE_TAG);
		if (holder == null) {
			holder = new CacheFragment();
			fragmentManager.beginTransaction().add(holder, CACHE_TAG).commit();
		}
		cache = holder.cache;
	}

	/** Shows the file's thumbnail in the view: at once when cached, else once it is decoded. */
	public void loadThumbnail(String path, String mediaType, ImageView imageView) {
		// The tag tells a recycled view's late thumbnail from the one it shows now.
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		imageView.setImageBitmap(bitmap);
		if (bitmap == null) {
			new ThumbnailTask(path, mediaType, imageView).execute();
		}
	}

	/** Holds the cache across recreations of its activity. */
	public static class CacheFragment extends Fragment {
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}

	private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		private final String path;
		private final String mediaType;
		private final ImageView imageView;

		ThumbnailTask(String path, String mediaType, ImageView imageView) {
			this.path = path;
			this.mediaType = mediaType;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			if ("images".equals(mediaType)) {
				return BitmapUtils.decodeScaledBitmap(path, size, size);
			}
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				cache.put(path, bitmap);
				if (path.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
