package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.io.RandomAccessFile;

public class RenderView extends SurfaceView implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback
{
	private FlingManager flingManager = new FlingManager( this );
	private boolean allowPageSync = true;
	private boolean animatePageSnapBack = true;
	private int activeLink = -1;
	private long initialTouchDownTime;
	private XYPoint initialTouchDownScrollPos = new XYPoint();
	private int touchZoomMode = 0;
	public ObjectSelector selector;
	private boolean doubleTapZooming;
	private boolean pageTurnActive;
	private boolean pageTurnTouch = false;
	private int selectionMode = 0;
	private ObjRange selectionRange;
	private Point selectionPt0 = new Point(), selectionPt1 = new Point();
	private BlockObj selectionBlockObj;
	private boolean selectionTouching;
	private Point selectionPtEvent = new Point(), selectionPtOffset = new Point();
	private Bitmap selectionHandleLeft;
	private boolean longPressActive;
	RenderState rs;
	PopupBar popupBar;
	Context ctx;
	Resources res;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private Toast pageToast;
	private ToolBar toolBar;
	private int ttsState = 0;
	private boolean ttsOrientationLocked;
	private int ttsOrientation;
	private boolean ttsTracking;
	private boolean activeLinkPressed;
	private FindManager findManager;
	private Toast ttsToast;

	public void onDrawingPath(FreehandTool freehandTool) {
		showSelectionPopup();
	}

	/**
	 * Setup TTS and startup utterance
	 */
	@Override
	public void onInit(int status)
	{
		if ( status == 0 )
		{
			String ttsText = getTextToSpeak( false );
			speakText( ttsText );
			final Activity act = (Activity)ctx;
			ttsOrientation = act.getRequestedOrientation();
			int currentConfig = res.getConfiguration().orientation;
			// While speaking, the screen is locked to its current orientation and the previous
			// request is kept in ttsOrientation. Any other orientation value leaves it unlocked.
			if ( currentConfig == Configuration.ORIENTATION_LANDSCAPE )
			{
				act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
				ttsOrientationLocked = true;
			}
			else if ( currentConfig == Configuration.ORIENTATION_PORTRAIT )
			{
				act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
				ttsOrientationLocked = true;
			}

			setKeepScreenOn( true );
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if ( rs != null && rs.docLoaded )
		{
			if ( ( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) && ttsToast != null )
			{
				ttsToast.cancel();
			}

			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_VOLUME_UP:
				{
					// Volume-up starts long-press tracking only while TTS is idle. The key is
					// consumed only while tracking; otherwise the default volume handling runs.
					if ( rs.supportsTTS && ttsState == 0 )
					{
						ttsState = 1;
						event.startTracking();
						ttsTracking = true;
					}

					if ( ttsTracking )
					{
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					// At or below fit-height zoom, the down key turns the page. Zoomed in further,
					// or in reading view, it scrolls one client height instead.
					if ( !isReadingView() && getPageNum() < getNumPages()
										 && getZoomLevel() <= rs.rc.calcFitHeightZoomLevel() )
					{
						scrollToPage( getPageNum() + 1, true );
					}
					else
					{
						scrollDelta( 0, getClientHeight(), 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					if ( !isReadingView() && getPageNum() > 1
										 && getZoomLevel() <= rs.rc.calcFitHeightZoomLevel() )
					{
						scrollToPage( getPageNum() - 1, true );
					}
					else
					{
						scrollDelta( 0, -getClientHeight(), 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					if ( selectionMode == 6
										 || selectionMode == 7 )
					{
						// Each keypress moves the cursor by at least 3, and by more as the key
						// repeats.
						moveSelectionCursor( -Math.max( event.getRepeatCount(), 3 ), 0 );
					}
					else if ( !activateLinkOnNonTouchEvent( -1, 0 ) )
					{
						scrollDelta( -getWidth() / 10, 0, 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					if ( selectionMode == 6
										 || selectionMode == 7 )
					{
						moveSelectionCursor( Math.max( event.getRepeatCount(), 3 ), 0 );
					}
					else if ( !activateLinkOnNonTouchEvent( 1, 0 ) )
					{
						scrollDelta( getWidth() / 10, 0, 4 );
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				{
					if ( selectionMode == 6
										 || selectionMode == 7 )
					{
						clickSelectionCursor();
					}
					else if ( activeLink != -1 )
					{
						activeLinkPressed = true;
						invalidate();
					}
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress( int keyCode, KeyEvent event )
	{
		boolean ret = false;
		if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP && ttsState == 1 )
		{
			final RenderScreen screen = (RenderScreen)ctx;
			screen.triggerTTS();
			ret = true;
		}

		return ret;
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		if ( rs != null )
		{
			if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP )
			{
				// Releasing volume-up ends tracking, so later volume presses go back to default
				// handling while ttsState stays 1.
				ttsTracking = false;
			}
			else if ( activeLink != -1 )
			{
				if ( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER )
				{
					activeLinkPressed = false;
					invalidate();
					// The link is followed on key release, not on press; the press only draws it
					// as pressed.
					goToLink( activeLink );
				}
			}
			else
			{
				if ( keyCode == KeyEvent.KEYCODE_FORWARD_DEL && popupBar != null )
				{
					return true;
				}
				else if ( !selector.isEmpty() && keyCode == KeyEvent.KEYCODE_BACK )
				{
					cancelSelectedObject( true );
					return true;
				}
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// stop a running search and go back to the current page before saving state
		if ( findManager.findMode && findManager.progress != null)
		{
			findManager.stop();
			gotoPage( rs.pageNum, null, false, false, true );
		}

		if ( pageToast != null )
		{
			pageToast.cancel();
		}

		saveRecent();

		return super.onSaveInstanceState();
	}

	// --------------------
	// Input event handling
	// --------------------

	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		if ( rs == null || rs.rc == null || !rs.docLoaded )
		{
			return false;
		}
		else if ( pageTurnActive && !pageTurnTouch )
		{
			return true;
		}

		if ( isTTSActive( true ) )
		{
			return true;
		}

		int ex = (int)e.getX();
		int ey = (int)e.getY();

		// for handles:
		selectionPtEvent.set( ex, ey );

		if ( e.getAction() == MotionEvent.ACTION_CANCEL )
		{
			selectionTouching = false;
		}
		else if ( e.getAction() == MotionEvent.ACTION_DOWN )
		{
			allowPageSync = false;
			initialTouchDownTime = System.currentTimeMillis();
			initialTouchDownScrollPos.x = rs.scroll.x;
			initialTouchDownScrollPos.y = rs.scroll.y;
			selectionTouching = true;
		}
		else if ( e.getAction() == MotionEvent.ACTION_UP )
		{
			allowPageSync = true;
			selectionTouching = false;
			updateSiblingViews( true );
		}

		// Once a long press has fired, the rest of that gesture is consumed here until the finger
		// lifts.
		if ( longPressActive )
		{
			if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				longPressActive = false;
			}

			return true;
		}

		// A pending long-press message is dropped on every down or up, and during a zoom, so that
		// a long press fires only for a finger held still.
		if ( e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP ||
			 touchZoomMode != 0 )
		{
			longPressHandler.removeMessages( 0 );
		}

		if ( popupBar != null )
		{
			int popupLoc[] = new int[2];
			popupBar.getContentView().getLocationOnScreen( popupLoc );
			// The copy is placed in the popup's own coordinates using raw screen positions,
			// because the popup is not a child of this view.
			final MotionEvent adjEvent = MotionEvent.obtain( e );
			adjEvent.setLocation( e.getRawX() - popupLoc[0], e.getRawY() - popupLoc[1] );
			if ( popupBar.getContentView().onTouchEvent( adjEvent ) )
			{
				return true;
			}
		}

		if ( selector.onTouchEvent( e ) )
		{
			return true;
		}
		if ( selector.isCancelled() )
		{
			cancelSelectedObject( false );
		}

		// A touch leaves keyboard cursor selection (modes 6 and 7) and begins a fresh drag
		// selection from the touch point.
		if ( e.getAction() == MotionEvent.ACTION_DOWN &&
			 ( selectionMode == 6 ||
			   selectionMode == 7 ) )
		{
			selectionMode = 4;
			cancelSelectedObject( false );
			hidePopupBar();
			invalidate();
		}
		// see if we're resizing an existing selection
		if ( e.getAction() == MotionEvent.ACTION_DOWN &&
			 selectionMode == 2 && rs.supportsResizableSelections )
		{
			// The grab radius for a handle depends on whether a handle bitmap exists. Without one
			// it scales with screen DPI; for example 240 dpi gives 10 px, and the hit distance D
			// is four times that (40 px).
			int handleL = selectionHandleLeft == null ? getScreenDPI() / 24 : 13;
			PageRect pr = rs.pdfRender.getPageRectFromObjRange( selectionRange, false,
																		 rs.readMode, rs.pageNum );
			if ( pr.rects.size() > 0 )
			{
				Point screenPtL1;
				Point screenPtR1;
				XYRect rr = pr.rects.firstElement();
				// Reflow mode always counts as horizontal text. Otherwise the writing mode of the
				// first and last rects decides whether the handles sit above or below the text, or
				// beside it.
				boolean startingSelection = ( !rs.readMode && pr.wModes.firstElement().intValue() == 0 ) ||
											 rs.readMode;
				if ( startingSelection )
				{
					screenPtL1 = getScreenPoint( rs.pageNum, rr.x, rr.y );
					screenPtL1.y -= handleL;
				}
				else
				{
					screenPtL1 = getScreenPoint( rs.pageNum, rr.x + rr.width, rr.y );
					screenPtL1.x += handleL;
				}
				XYRect rrLast = pr.rects.lastElement();
				boolean endingSelection = ( !rs.readMode && pr.wModes.lastElement().intValue() == 0 ) ||
										 rs.readMode;
				if ( endingSelection )
				{
					screenPtR1 = getScreenPoint( rs.pageNum, rrLast.x + rrLast.width, rrLast.y + rrLast.height );
					screenPtR1.y += handleL;
				}
				else
				{
					screenPtR1 = getScreenPoint( rs.pageNum, rrLast.x, rrLast.y + rrLast.height );
					screenPtR1.x -= handleL;
				}
				double d1 = Math.sqrt( (ex-screenPtL1.x)*(ex-screenPtL1.x) +
									   (ey-screenPtL1.y)*(ey-screenPtL1.y) );
				double d2 = Math.sqrt( (ex-screenPtR1.x)*(ex-screenPtR1.x) +
									   (ey-screenPtR1.y)*(ey-screenPtR1.y) );
				int D = handleL * 4;
				// Grabbing the start handle swaps the ends: selectionPt0 becomes the fixed far end
				// and selectionPt1 becomes the moving end. Mode 4 then only ever moves
				// selectionPt1.
				if ( d1 <= D )
				{
					if ( startingSelection )
					{
						selectionPt0.x = rrLast.x + rrLast.width;
						selectionPt0.y = rrLast.y + rrLast.height/2;
						selectionPt1.x = rr.x;
						selectionPt1.y = rr.y + rr.height/2;
					}
					else
					{
						selectionPt0.x = rrLast.x + rrLast.width/2;
						selectionPt0.y = rrLast.y + rrLast.height;
						selectionPt1.x = rr.x + rr.width/2;
						selectionPt1.y = rr.y;
					}

					// keep the signed distance between the dragged selection end and the finger:
					Point pt = getScreenPoint( rs.pageNum, selectionPt1.x, selectionPt1.y );
					// Later moves add this offset to the finger position, so the end does not jump
					// to where the finger touched.
					selectionPtOffset.x = pt.x - ex;
					selectionPtOffset.y = pt.y - ey;

					selectionMode = 4;
					hidePopupBar();
					return true;
				}
				else if ( d2 <= D )
				{
					if ( endingSelection )
					{
						selectionPt0.x = rr.x;
						selectionPt0.y = rr.y + rr.height/2;
						selectionPt1.x = rrLast.x + rrLast.width;
						selectionPt1.y = rrLast.y + rrLast.height/2;
					}
					else
					{
						selectionPt0.x = rr.x + rr.width/2;
						selectionPt0.y = rr.y;
						selectionPt1.x = rrLast.x + rrLast.width/2;
						selectionPt1.y = rrLast.y + rrLast.height;
					}

					// keep the signed distance between the dragged selection end and the finger:
					Point pt = getScreenPoint( rs.pageNum, selectionPt1.x, selectionPt1.y );
					selectionPtOffset.x = pt.x - ex;
					selectionPtOffset.y = pt.y - ey;

					selectionMode = 4;
					hidePopupBar();
					return true;
				}
			}
		}

		// image selection:
		if ( selectionMode == 3 )
		{
			if ( e.getAction() == MotionEvent.ACTION_DOWN )
			{
				Point pt = getPagePoint( rs.pageNum, e );
				selectionBlockObj = rs.pdfRender.getImageBlockObjFromPoint( pt, rs.readMode, rs.pageNum );
				if ( selectionBlockObj != null )
				{
					invalidate();
				}
			}
			else if ( e.getAction() == MotionEvent.ACTION_MOVE )
			{
				if ( selectionBlockObj != null )
				{
					Point pt = getPagePoint( rs.pageNum, e );
					BlockObj newSelBlockObj = rs.pdfRender.getImageBlockObjFromPoint( pt, rs.readMode, rs.pageNum );
					// Moving the finger off the image that was first hit clears the selection, so
					// lifting the finger then selects nothing.
					if ( selectionBlockObj != newSelBlockObj )
					{
						selectionBlockObj = null;
						invalidate();
					}
				}
			}
			else if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				finishSelection();
			}

			return true;
		}
		else if ( selectionMode == 4 )
		{
			if ( e.getAction() == MotionEvent.ACTION_DOWN )
			{
				Point pt = getPagePoint( rs.pageNum, e );
				selectionPt0.x = selectionPt1.x = pt.x;
				selectionPt0.y = selectionPt1.y = pt.y;
			}
			else if ( e.getAction() == MotionEvent.ACTION_MOVE )
			{
				Point pt = getPagePoint( rs.pageNum, ex+selectionPtOffset.x, ey+selectionPtOffset.y );
				selectionPt1.x = pt.x;
				selectionPt1.y = pt.y;
				selectionRange = rs.pdfRender.getObjRangeFromPoints( selectionPt0, selectionPt1,
																						 false,
																						 rs.readMode, false,
																						 false, rs.pageNum );
				invalidate();
			}
			else if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				// If the drag covered no objects, the mode returns to 0 instead of finishing an
				// empty selection.
				if ( selectionRange != null )
				{
					finishSelection();
				}
				else
				{
					selectionMode = 0;
					postInvalidate();
				}
			}

			return true;
		}
		else if ( selectionMode == 5 )
		{
			if ( e.getAction() == MotionEvent.ACTION_MOVE )
			{
				Point pt = getPagePoint( rs.pageNum, e );
				selectionRange = rs.pdfRender.getObjRangeFromPoints( pt, pt,
																		 false,
																		 rs.readMode, false,
																		 true, rs.pageNum );
				invalidate();
			}
			else if ( e.getAction() == MotionEvent.ACTION_UP )
			{
				if ( selectionRange != null )
				{
					finishSelection();
				}
				else
				{
					selectionMode = 0;
					postInvalidate();
				}
			}

			return true;
		}

		if ( isPinchZoomSupported() )
		{
			scaleDetector.onTouchEvent( e );
		}

		// gestures are only detected while no touch zoom is in progress
		if ( touchZoomMode == 0 )
		{
			gestureDetector.onTouchEvent( e );
		}

		if ( e.getAction() == MotionEvent.ACTION_UP )
		{
			if ( toolBar != null )
			{
				// the zoom policy is read here but not applied
				System.getProperty( "com.seltatec.zoompolicy", "traditional" ).toLowerCase().indexOf( "traditional" );
			}
			if ( touchZoomMode != 0 )
			{
				touchZoomMode = 0;
				invalidate();
			}
		}

		if ( e.getAction() == MotionEvent.ACTION_UP )
		{
			if ( inFlingToPageMode() )
			{
				if ( !flingManager.isFlinging() )
				{
					int targetPage = rs.rc.getMostVisiblePage( rs.scroll );
					// When the snap does not scroll and the most visible page differs from the
					// current one, the page number is synced directly.
					if ( !scrollToPage( targetPage, animatePageSnapBack ) &&
						 rs.pageNum != targetPage )
					{
						syncVisiblePage();
					}
				}
			}
			else
			{
				syncVisiblePage();
			}

			// Only presses longer than the tap timeout reshow the selection popup. Quick taps are
			// left to the gesture detector.
			if ( System.currentTimeMillis() - initialTouchDownTime > ViewConfiguration.getTapTimeout() )
			{
				checkReshowSelectionPopup();
			}
		}
		else if ( e.getAction() == MotionEvent.ACTION_MOVE )
		{
			isPinchZoomSupported();
		}


		return true;
	}

	@Override
	public boolean onTrackballEvent( MotionEvent event )
	{
		if ( isTTSActive( true ) )
		{
			return true;
		}
		else if ( rs != null && rs.docLoaded )
		{
			if ( selector.isEditing() )
			{
				return super.onTrackballEvent( event );
			}

			int tx = (int)( event.getX() * event.getXPrecision() );
			int ty = (int)( event.getY() * event.getYPrecision() );

			if ( event.getAction() == MotionEvent.ACTION_MOVE )
			{
				if ( selectionMode == 6 ||
					 selectionMode == 7 )
				{
					moveSelectionCursor( tx, ty );
				}
				else if ( !activateLinkOnNonTouchEvent( event.getX(), event.getY() ) )
				{
					int divisor = 20;
					// Trackball units are scaled to one twentieth of the smaller view side. For
					// example, a 480 px side gives 24 px per unit.
					tx *= Math.min( getWidth(), getClientHeight() ) / divisor;
					ty *= Math.min( getWidth(), getClientHeight() ) / divisor;
					scrollDelta( tx, ty, 6 );
				}
			}
			else if ( event.getAction() == MotionEvent.ACTION_DOWN &&
					( selectionMode == 6 ||
					  selectionMode == 7 ) )
			{
				clickSelectionCursor();
			}
			else
			{
				return super.onTrackballEvent( event );
			}

			return true;
		}
		else
		{
			return super.onTrackballEvent( event );
		}
	}

	// ------------------
	// TTS events
	// ------------------
	@Override
	public void onUtteranceCompleted( String utteranceId )
	{
		if ( ttsState != 0 )
		{
			((Activity) ctx).runOnUiThread( new Runnable() {
				@Override
				public final void run()
				{
					// In reflow mode speech first moves through screenfuls of the same page. At
					// the end of a page it turns the page and sets state 3. After the last page it
					// cancels.
					if ( rs.readMode )
					{
						if ( rs.rc.getNextReflowPos( rs.scroll ) != null )
						{
							scrollScreenful( true, false );
							String textToSpeak = getTextToSpeak(true);
							speakText(textToSpeak);
						}
						else
						{
							if ( ( rs.pageNum + 1 ) <= getNumPages() )
							{
								scrollScreenful( true, false );
								ttsState = 3;
							}
							else
							{
								cancelTTS();
							}
						}
					}
					else
					{
						if ( ( rs.pageNum + 1 ) <= getNumPages() )
						{
							ttsState = 3;
							scrollToPage( rs.pageNum + 1, true );
						}
						else
						{
							cancelTTS();
						}
					}
				}
			} );
		}
	}

	public CpdfRender openDocument( Object fileName, Object pw, RandomAccessFile raf, Uri uri, String password,
														int pageNum, int maxZoom, int layoutMode, Drawable thumbDrawable )
														  throws BadCatalogException, DamagedException,
																 EncryptedException, OpenFileException,
																 Exception, OutOfMemoryError
	{
		if ( uri != null )
		{
			initView( uri, uri.getLastPathSegment(), uri.getPath(), password, null, maxZoom,
					  65538, false, false, false,
					  false, false, false );
			rs.pageNum = pageNum;
			rs.pdfRender.loadFile( rs.pathName, password, null );
		}
		else
		{
			initView( null, null, null, password, null, maxZoom,
					  65538, false, false, false,
					  false, false, false );
			rs.pageNum = pageNum;
			rs.pdfRender.loadFile( raf, password, null );
		}

		rs.pdfRender.parentPdfObserver = rs.ph;
		// notify the handler right away if the view is already shown:
		rs.docLoaded = true;
		if ( isShown() )
		{
			rs.docPending = false;
			rs.ph.pdfUpdate( 3, 0 );
		}

		return rs.pdfRender;
	}

	public void performZoom( int newZoomLevel )
	{
		if ( syncVisiblePage() )
		{
			// Zoom level 1 is treated as a request for fit-width.
			int newLevel = newZoomLevel == 1 ? rs.rc.calcFitWidthZoomLevel() : newZoomLevel;
			calcView( rs.readMode, newLevel, new XYPoint( getWidth()/2, getClientHeight()/2 ), 1 );
			invalidate();
		}
	}

	public void performZoom( int newZoomLevel, final Point pageCenter )
	{
		final int initialZoomLevel = getZoomLevel();
		final long initialTime = System.currentTimeMillis();
		final int zoomCyclesMillis = 375;
		doubleTapZooming = true;
		final int initialThreadPriority = Thread.currentThread().getPriority();
		Thread.currentThread().setPriority( Thread.MAX_PRIORITY );
		// lower the render engine's priority while animating, remembering the previous setting
		final int readInterruptablePrioritySetting = rs.pdfRender.setPriority( 1 );
		DecelerateInterpolator interp = new DecelerateInterpolator();
		do
		{
			// The loop stops early if the render state or renderer has gone away during the
			// animation. The priority reset after the loop still reads rs.pdfRender.
			if ( rs == null || rs.pdfRender == null )
			{
				break;
			}

			long now = System.currentTimeMillis();
			float curTimePercentToUse = 1.0f;
			// With the bitmap cache off, the fraction is fixed at 1, so the loop runs once and
			// jumps straight to the target zoom. With it on, the fraction grows over 375 ms; for
			// example 187 ms gives about 0.5 before the easing curve is applied.
			float interpVal = interp.getInterpolation( rs.pdfRender.bitmapCacheEnabled ? Math.min( 1, ( now - initialTime ) /  (float)zoomCyclesMillis ) : curTimePercentToUse );
			// The delta is computed on the positive difference and then added or subtracted, so
			// the zoom moves toward the target from either side. With zoom 100 going to 200 and
			// interpVal 0.5, the level is 150.
			int curZoomLevel = newZoomLevel > initialZoomLevel ? initialZoomLevel + (int)( interpVal * ( newZoomLevel - initialZoomLevel ) ) :
																initialZoomLevel - (int)( interpVal * ( initialZoomLevel - newZoomLevel ) );
			// The page point is turned back into screen space on every step. This keeps the same
			// page content under the zoom center while the scale changes.
			Point screenPoint = getScreenPoint( rs.pageNum, pageCenter.x, pageCenter.y );
			calcView( rs.readMode, curZoomLevel, new XYPoint( screenPoint.x, screenPoint.y ), 1 );
			if ( interpVal < 1 )
			{
				this.invalidate();
			}
			else break;
		}
		while ( true );

		doubleTapZooming = false;
		invalidate();
		checkReshowSelectionPopup();
		// Both priorities raised or lowered before the loop are restored here on every path out of
		// it, including the early break.
		Thread.currentThread().setPriority( initialThreadPriority ); // reset
		rs.pdfRender.setPriority( readInterruptablePrioritySetting ); // reset
	}

}
