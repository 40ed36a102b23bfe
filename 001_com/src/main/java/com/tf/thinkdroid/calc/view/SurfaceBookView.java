package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tf.base.Debug;
import com.tf.base.TFLog;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Defines public interface of BookView
 */
public class SurfaceBookView extends SurfaceView implements
		SurfaceHolder.Callback, PropertyChangeListener {
	/**
	 * The thread that draws the book view on the surface
	 */
	protected SurfaceThread drawThread = null;
	protected BookView bookView = null;
	private boolean drawedAfterSurfaceChanged = false;
	/**
	 * True until the first draw; the first draw raises thread priorities and notifies the
	 * activity.
	 */
	private boolean notYetDrawed;
	private boolean blockSurfaceDraw = false;

	private Queue<PropertyChangeEvent> eventQueue = new LinkedList<PropertyChangeEvent>();
	protected Object lock = new Object();

	/**
	 * Background thread that applies queued events and draws the book view onto the surface.
	 */
	final class SurfaceThread extends Thread {
		boolean mRun = false;
		boolean mWait = false;
		/** Surface holder the thread draws on */
		SurfaceHolder mHolder;

		public SurfaceThread(SurfaceHolder holder) {
			mHolder = holder;
		}

		@Override
		public final void run() {
			SheetViewGuide viewGuide = bookView.viewGuide;

			while (mRun) {
				Canvas c = null;
				try {
					// While there is no surface, the thread parks on the lock until surfaceCreated
					// or stopThread notifies it.
					if (mWait) {
						synchronized (lock) {
							try {
								// rechecked under the lock, so a notify sent before the wait is
								// not lost
								if (mWait && mRun) {
									lock.wait();
								}
							} catch (InterruptedException e) {
								TFLog.error(TFLog.Category.CALC,
										e.getMessage(), e);
							}
						}
						continue;
					}
					// A running fling is advanced on this thread, since nothing is posted when a
					// surface view is present.
					if (viewGuide.isScrollerRunning()) {
						viewGuide.runScroller();
					}
					// Blocks until an event arrives, so a frame is drawn only after events are
					// applied.
					waitForEvents();
					applyEvents();
					// lockCanvas may return null when the surface is not ready; drawing is skipped
					// then.
					c = mHolder.lockCanvas();
					if (null != c) {
						drawSurface(c);
					}

				} catch (Exception e) {
					TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
				} finally {
					try {
						// do this in a finally so that if an exception is
						// thrown
						// during the above, we don't leave the Surface in
						// an inconsistent state
						if (null != c) {
							mHolder.unlockCanvasAndPost(c);
						}
					} catch (Exception e) {

					}
				}
			}
		}

		public final synchronized void setRunning(boolean run) {
			mRun = run;
		}

		public final synchronized void setWaiting(boolean wait) {
			mWait = wait;
		}
	}

	/**
	 * Constructor that is called when inflating a view from XML with a
	 * default style.
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the view
	 * @param defStyle
	 *            the default style to apply to this view
	 */
	public SurfaceBookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 * 
	 * @see android.view.View#View(Context, AttributeSet)
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the view
	 */
	public SurfaceBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Constructor that is called when inflating a view from code.
	 * 
	 * @param context
	 */
	public SurfaceBookView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);

		initBookView();

		// register our interest in hearing about changes to our surface
		notYetDrawed = true;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// The thread starts in waiting mode; surfaceCreated releases it.
		drawThread = new SurfaceThread(holder);
		drawThread.setRunning(true);
		drawThread.setWaiting(true);
		drawThread.start();
	}

	public static void onChangeActiveSheet() {

	}

	/**
	 * Execute events in eventQueue while holding the lock object.
	 * 
	 * @return <code>true</code> if at least one event was processed
	 */
	public final boolean applyEvents() {
		// execute events now if we have done waiting for them to occur

		boolean executedEvents = false;

		synchronized (lock) {
			Queue<PropertyChangeEvent> queue = eventQueue;
			if (queue.size() > 0) {
				executedEvents = true;

				PropertyChangeEvent pcEvent = null;
				PropertyChangeEvent zoomEvent = null;
				do {
					pcEvent = queue.poll();
					if (pcEvent == null) {
						break;
					}

					String propName = pcEvent.getPropertyName();

					// to prevent from repainting same immediate images, we should
					// skip some multiple zoom events and apply only the last one.
					boolean handlingEvent = true;
					// Zoom events are held back and only the last one is applied after the loop.
					// Three queued zooms, for example, cause one relayout.
					if (propName == "zoom") {
						handlingEvent = false;
						zoomEvent = pcEvent;
					}

					if (handlingEvent) {
						handlePropertyChangeEvent(pcEvent);

						// stop after a move while the scroller is still running
						// or after a "cheeeeeezzzzze" event
						if (propName == "movedBy"
								&& bookView.viewGuide.scroller.isRunning()
								|| propName == "cheeeeeezzzzze") {
							break;
						}
					}
				} while (pcEvent != null);

				// handle the zoom event we collected
				if (zoomEvent != null) {
					handlePropertyChangeEvent(zoomEvent);
				}
			}
			return executedEvents;
		}
	}

	/**
	 * Draws the surface in a new Thread created by this Activity.
	 * 
	 * @param c
	 *            a Canvas to draw on
	 */
	protected final void drawSurface(Canvas c) {

		if (notYetDrawed) {
			// raise the drawing thread's priority for the first draw
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		}
		Debug.println("SurfaceBookView.drawSurface()");
		bookView.draw(c);

		if (notYetDrawed) {
			notYetDrawed = false;
			((CalcViewerActivity) this.getContext()).onSurfaceDrawed();
			((CalcViewerActivity) this.getContext()).getUiThread()
					.setPriority(Thread.MAX_PRIORITY);
		}

		if (drawedAfterSurfaceChanged == false) {
			drawedAfterSurfaceChanged = true;
		}

	}

	/**
	 * Returns book view
	 */
	public final BookView getBookView() {
		return bookView;
	}

	/**
	 * Do proper layouting for book
	 * 
	 * @param evt
	 */
	public void handlePropertyChangeEvent(PropertyChangeEvent evt) {

		bookView.propertyChange(evt);

		// moving, zooming and sheet changes are laid out immediately
		String evtName = evt.getPropertyName();
		if (evtName == "movedBy"
				|| evtName == "x" || evtName == "y"
				|| evtName == "zoom"
				|| evtName == "pivotZoomAdjusting"
				|| evtName == "pivotZoomAdjusted"
				|| evtName == "sheetFrozen"
				|| evtName == "activeSheet"
				|| evtName == "sheetListModified") {
			bookView.doLayoutImmediately();
		} else if (evtName == "flingFinished") {
			bookView.invalidate();
		}

		Debug.println("PropertyChangeEvent: name=" + evt.getPropertyName()
				+ ", value=" + evt.getNewValue());

		// Pooled events are recycled here, so callers must not keep them after handling.
		if (evt instanceof CVMutableEvent) {
			((CVMutableEvent) evt).recycle();
		}
	}

	protected void initBookView() {
		bookView = new BookView(getContext());
	}

	/**
	 * Gets whether or not one or more draw calls have been made to any View
	 * added to this view hierarchy since the most recently received
	 * surfaceChanged(SurfaceHolder, int, int, int) call.
	 * 
	 * @return whether or not one or more draw calls have been made to any View
	 *         added to this view hierarchy since the most recently received
	 *         surfaceChanged(SurfaceHolder, int, int, int) call.
	 */
	public final boolean isDrawedAfterSurfaceChanged() {
		return drawedAfterSurfaceChanged;
	}

	/**
	 * Dispatches touch event to the child views. To deliver the event, it call
	 * the {@code BookView}'s {@code dispatchTouchEvent} method.
	 * 
	 * @param event
	 *            {@code MotionEvent}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return bookView.dispatchTouchEvent(event);
	}

	/**
	 * Adds a event and notify to thread to fire the event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String evtName = evt.getPropertyName();

		if (evtName == "cheeeeeezzzzze") {
			if (evt.getNewValue() == Boolean.TRUE) {
				blockSurfaceDraw = true;
			} else {
				blockSurfaceDraw = false;
			}
		}

		// While blocked, events go straight to the book view and bypass the queue and the draw
		// thread, including the "cheeeeeezzzzze" event itself.
		if (blockSurfaceDraw == true) {
			bookView.propertyChange(evt);
		} else {
			synchronized (lock) {
				// The event is copied into a pooled event because the handler recycles it after
				// use.
				eventQueue.add(CVMutableEvent.obtain(evt.getSource(),
						evt.getPropertyName(), evt.getOldValue(),
						evt.getNewValue()));
				// Wakes the draw thread from waitForEvents or from a paused wait.
				lock.notifyAll();
			}
		}
	}

	public final void stopThread() {
		drawThread.setRunning(false);
		boolean retry = true;

		// The notify lets a thread blocked in wait observe that mRun is now false.
		synchronized (lock) {
			lock.notifyAll();
		}

		// The join is retried until it completes, so this method returns only after the thread has
		// ended.
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
				TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
	}

	/**
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
	 *      , int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Debug.println("SurfaceBookView.surfaceChanged()");
		drawedAfterSurfaceChanged = false;

		int widthSpec, heightSpec;

		// bookView is measured and laid out by hand to the surface size.
		widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

		bookView.measure(widthSpec, heightSpec);
		bookView.layout(0, 0, width, height);

		// use custom event for default values
		CVMutableEvent evt = CVMutableEvent.obtain(this,
				"movedBy", null, new Point(0, 0));
		bookView.fireEvent(evt);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Debug.println("SurfaceBookView.surfaceCreated()");

		if (drawThread.isAlive()) {
			drawThread.setWaiting(false);
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread parks before its next frame until a new surface exists.
		drawThread.setWaiting(true);
	}

	public final void waitForEvents() {
		synchronized (lock) {
			// if there are no events to process, wait for one instead of doing
			// the drawing right now
			// be sure to do this from within the synchronized block to prevent
			// other threads from notifying until we're waiting
			if (eventQueue.isEmpty() && drawThread.mRun) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
				}
			}
		}
	}
}
