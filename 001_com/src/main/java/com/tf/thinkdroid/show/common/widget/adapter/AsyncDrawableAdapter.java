/*
 * Wraps a source DrawableAdapter, caching its Drawables by index and fetching missing ones through
 * an AsyncDataProvider. getDrawable returns the cached Drawable, or the progress Drawable while a
 * request runs; the consumer then caches the result and fires onDrawableInvalidated. ungetDrawable
 * delays each release by ungetDelay through a Handler, and a getDrawable for the same index in
 * that time cancels it. The adapter takes over the source's callback and forwards its events, and
 * destroy gives the callback back.
 */
package com.tf.thinkdroid.show.common.widget.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tf.base.Debug;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

import java.util.HashMap;
import java.util.Iterator;

/**
 * {@link DrawableAdapter} that uses a source {@link DrawableAdapter} to get Drawables for the source but adds
 * additional features.
 * <ul>
 * <li> Caches the retrieved Drawables. </li>
 * <li> Supports asynchronous retrieval of Drawables. </li>
 * </ul>
 */
public final class AsyncDrawableAdapter extends BaseDrawableAdapter implements DrawableAdapter.Callback {
	
	/**
	 * Caches produced Drawables; a null result is retried up to maxRetryCount times, retryDelay
	 * milliseconds apart, with the count kept per index in retryCount.
	 */
	private final class DrawableConsumer implements AsyncDataProvider.Consumer {
		
		private final int maxRetryCount = 3;
		private final HashMap<Integer, Integer> retryCount = new HashMap<Integer, Integer>();
		private final long retryDelay = 1000;
		
		@Override
		public void consume(int key, Object value) {
			Drawable drawable = (Drawable) value;
			if (drawable != null) {
				retryCount.remove(key);
				cache.put(key, drawable);
				if (Debug.isDebug()) {
					Debug.println(AsyncDrawableAdapter.this.getClass().getSimpleName(), "STORED_CACHE_FOR_" + key + ": " + drawable);
				}
				Callback callback = getCallback();
				if (callback != null) callback.onDrawableInvalidated(key);
			}
			else if (ungetHandler.hasMessages(key)) {
				retryCount.remove(key);
			}
			else {
				Integer in = retryCount.get(key);
				// The first null gives 1 and schedules a retry; the fourth gives 4, which exceeds
				// 3, so the count is dropped and no more retries are made.
				int val = (in == null) ? 1 : in.intValue() + 1;
				if (val <= maxRetryCount) {
					asyncHelper.sendRequestDelayed(key, retryDelay);
					retryCount.put(key, val);
				}
				else retryCount.remove(key);
			}
		}
		
		@Override
		public void handleException(int key, Throwable e) {
			e.printStackTrace();
		}
	}
	
	private final class DrawableProducer implements AsyncDataProvider.Producer {
		
		@Override
		public void cancel(int key) {
			// nothing here
		}

		@Override
		public Object produce(int key) throws Exception {
			return source.getDrawable(key);
		}
	}
	
	/**
	 * Performs the delayed release, with the index in msg.what and the Drawable in msg.obj.
	 */
	private final class UngetHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			int slideIndex = msg.what;
			Drawable drawable = (Drawable) msg.obj;
			Drawable val = cache.get(slideIndex);
			
			// The cache entry is dropped only if it still holds this same instance, so a different
			// Drawable cached for the index is kept; the given Drawable goes back to the source
			// either way.
			if (drawable == val) {
				val = cache.remove(slideIndex);
				if (Debug.isDebug()) {
					Debug.println(AsyncDrawableAdapter.this.getClass().getSimpleName(), "REMOVED_CACHE_FOR_" + slideIndex + ": " + val);
				}
			}
			
			source.ungetDrawable(slideIndex, drawable);
		}
	}
	
	final AsyncDataProvider<Drawable> asyncHelper;
	final HashMap<Integer, Drawable> cache;
	private final Drawable progressDrawable;
	final DrawableAdapter source;
	final UngetHandler ungetHandler;
	private final long ungetDelay = 1000;
	private int srcPosition;
	private int dstPosition;
	
	/**
	 * Constructs an AsyncDrawableAdapter.
	 * @param source The source DrawableAdapter for the Drawable.
	 * @param progressDrawable The Drawable to be shown while the source Drawable is not loaded.
	 */
	public AsyncDrawableAdapter(DrawableAdapter source, Drawable progressDrawable) {
		AsyncDataProvider.Producer producer = new DrawableProducer();
		AsyncDataProvider.Consumer consumer = new DrawableConsumer();
		asyncHelper = new AsyncDataProvider<Drawable>(producer, consumer);
		
		cache = new HashMap<Integer, Drawable>(source.getDrawableCount());
		ungetHandler = new UngetHandler();
		this.source = source;	
		this.progressDrawable = progressDrawable;
		// The source's callback is taken before this adapter replaces it, so source events pass
		// through here to the original listener.
		setCallback(this.source.getCallback());
		this.source.setCallback(this);
		srcPosition = -1;
		dstPosition = -1;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter#destroy()
	 */
	@Override
	public final void destroy() {
		// Pending delayed releases are dropped and every cached Drawable is handed back to the
		// source at once, including those whose release was still waiting.
		ungetHandler.removeCallbacksAndMessages(null);
		for (Iterator<Integer> iter = cache.keySet().iterator(); iter.hasNext();) {
			Integer key = iter.next();
			Drawable drawable = cache.get(key);
			if (Debug.isDebug()) Debug.println(getClass().getSimpleName(), "REMOVED_CACHE_FOR_" + key + ": " + drawable);
			source.ungetDrawable(key, drawable);
		}
		cache.clear();
		// Gives the source back its original callback before destroying it.
		source.setCallback(getCallback());
		source.destroy();
		asyncHelper.destroy();
	}
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter#getDrawable(int)
	 */
	@Override
	public final Drawable getDrawable(int index) {
		// Cancels a pending delayed release for this index, so a Drawable released within the last
		// ungetDelay milliseconds is reused from the cache.
		ungetHandler.removeMessages(index);
		Drawable d = cache.get(index);
		if (d == null) {
			// The consumer later fires onDrawableInvalidated for this index, so the caller can ask
			// again and get the loaded Drawable.
			asyncHelper.sendRequest(index);
			d = progressDrawable;
		}
		return d;
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter#getDrawableCount()
	 */
	@Override
	public final int getDrawableCount() {
		return source.getDrawableCount();
	}
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter.Callback#onDrawableInvalidated(int)
	 */
	@Override
	public final void onDrawableInvalidated(int index) {
		Callback callback = getCallback();
		if (callback != null) callback.onDrawableInvalidated(index);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter.Callback#onDrawableSizeChanged(int, int)
	 */
	@Override
	public final void onDrawableSizeChanged(int width, int height) {
		Callback callback = getCallback();
		if (callback != null) callback.onDrawableSizeChanged(width, height);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter#ungetDrawable(int, android.graphics.drawable.Drawable)
	 */
	@Override
	public final void ungetDrawable(int index, Drawable drawable) {
		asyncHelper.cancelRequest(index);
		if (drawable != null) {
			// The progress Drawable is never sent to the handler, because it did not come from the
			// source.
			if (drawable != progressDrawable) {
				ungetHandler.sendMessageDelayed(Message.obtain(ungetHandler, index, drawable), ungetDelay);
			}
		}
		else {
			// A null Drawable releases the cached entry at once, with no delay.
			drawable = cache.remove(index);
			if (Debug.isDebug()) Debug.println(getClass().getSimpleName(), "REMOVED_CACHE_FOR_" + index + ": " + drawable);
			source.ungetDrawable(index, drawable);
		}
	}
}
