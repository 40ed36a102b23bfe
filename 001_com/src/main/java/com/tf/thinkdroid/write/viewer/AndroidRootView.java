package com.tf.thinkdroid.write.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.event.ScrollChangedListener;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.formatting.FastPageLoadAndroidHelper;
import com.tf.write.memory.IMemoryController;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.Caret;
import com.tf.write.view.DocumentView;
import com.tf.write.view.LineView;
import com.tf.write.view.RootView;
import com.tf.write.view.ViewChangeListener;
import com.tf.write.view.formatting.IFormattingProcessor;
import com.tf.write.view.rendering.AndroidWriteRendererFactory;

import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

public class AndroidRootView extends TFTextView implements
		ScrollChangedListener, Selection.OnSelectionChangeListener, RootView,
		ViewChangeListener {
	public DocumentView mView = null;

	/** caret */
	public Caret mCaret;

	private TFScaleGestureDetector mGestureDetector;
	public GestureHandler mGestureHandler;
	private FastPageLoadAndroidHelper mIFastDocumentLoadingListener;
	private int mMinimumHeight;
	private int mScreenWidth;
	private boolean mAllMarksVisible = false;
	private boolean mPicturePlaceholdersVisible = false;

	private ViewChangeListener mViewChangeListener = null;

	public int mHighlightColor = 0xffbbddff;

	/**
	 * 생성 쓰레드를 기억. 이곳에 나오는 쓰레드는 Android의 메인쓰레드이다
	 */
	private Thread mUiThread = null;

	/** Heavy한 그림을 그려주지 않을 지 여부 */
	private boolean mWillNotDrawHeavyElements = false;

	private boolean mIsFlowView = false;

	/**
	 * Display mode<br>
	 * 0 : 기본 배경, 1, 2 : 단색 배경<br>
	 */
	private int mDisplayMode = 0;

	public AndroidDocument mDocument = null;

	/** 플래그. 줌링크가 배율을 조정하는 기간에만 존재 함 */
	private boolean mIsZoomRenderingMode = false;

	/** 캐시(밀림 방지용) */
	private Bitmap mCache = null;

	/** 캐시한 화면 영역 */
	private Rect mVisibleRect = new Rect();

	/**
	 * 메모리가 허용하는 상황에서도 무조건 스크롤링이 끝난 후에
	 * 단락, 페이지 사이의 간격을 반영하도록 만들기 위한 플래그
	 */
	private boolean mForceRelayout = false;

	/**
	 * 스크린을 채웠는지 여부. 한번도 채우지 않았던 경우라면 UserInteraction 때 무조건 다시 그려준다.
	 */
	private boolean mIsScreenFilled = false;

	/** Show bookmark */
	private boolean mShowBookmarks = false;

	private float mZoomFactor = 0.0f;
	private float mOldZoomFactor = 0.0f;

	private int oldPageIndex = -1;

	/** Paint */
	Paint pnt = new Paint();

	// because do layout, can't paint when is re-formatting.
	// this flag will check here.
	private boolean mIsReformatting = false;

	//리랜더링 혹은 반투명모드인가? 
	private int mRenderingMode = 0;

	//스크롤타입Dragging : scrollbar를 drag(for normal view)
	//Settling : flipchart가 normal view가 아니면서 손을 놓은 상태
	//Idle : normal view
	private int mScrollingType = 0;

	//zoom을 수행한 다음 발생하는 offset변경을 무시하기 위한 변수
	private boolean mIsZoomRelativeScroll = false;

	private boolean mIsTyping = false;
	
	//리렌더링 딜레이 타이머
	private Timer scrollRepaintTimer = new Timer("ScrollRepaintTimer");
	private Object LOCK = new Object();
	
	private int scrollEventCount = 0;

	public RendererFactory mRendererFactory;

	/**
	 * @param context
	 * @param mDocument
	 * @param screenWidth
	 * @param minimumHeight
	 */
	public AndroidRootView(Context context, AndroidDocument mDocument,
			int screenWidth, int minimumHeight) {
		super(context);

		setLongClickable(false);
		setId(R.id.write_control_rootview);
		// Records the constructing thread. repaint() and relayout() treat it as the UI thread, so
		// this object must be built on the UI thread.
		mUiThread = Thread.currentThread();
		setScreenSize(screenWidth, minimumHeight);
		mRendererFactory = new AndroidWriteRendererFactory();
		mRendererFactory.setAntialiasing(true);
		setHighlightColor(StyleUtils.getDefaultTextHighlightColor(context));
		setViewChangeListener(this);
		this.mDocument = mDocument;
		setBackgroundImage(null);
		// getActivity() casts the context, so the context must be a WriteActivity.
		getActivity().getContainerView().addOnScrollChangedListener(this);
		mDocument.getSelection().addOnSelectionChangeListener(this);

		// configration
		initPreference();

		// setLayerType exists from API level 11. The container is drawn in software from that
		// level on.
		if (Build.VERSION.SDK_INT >= 11) {
			getActivity().getContainerView().setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private TimerTask task;
	/**
	 * Debounces the return to normal rendering. Each call adds one to scrollEventCount, and its
	 * task takes one away 50 ms later. Only the task that brings the count back to 0 schedules the
	 * repaint, so a burst of calls ends in a single repaint about 50 ms after the last one.
	 */
	private void finishScroll() {
		synchronized (LOCK) {
			scrollEventCount++;
		}
		task = new TimerTask() {
			@Override
			public final void run() {
				synchronized (LOCK) {
					scrollEventCount--;
					if (scrollEventCount == 0) {
						scrollRepaintTimer.schedule(new TimerTask() {
							@Override
							public final void run() {
								// The state may have changed during the delay. Rendering is reset
								// only if the scroll state is still 1. repaint() runs on the timer
								// thread here, so it goes through postInvalidate().
								if (mScrollingType == 1) {
									mRenderingMode = 0;
									repaint();
								}
							}
						}, 0);
					}
				}

			}
		};
		scrollRepaintTimer.schedule(task, 50);
	}

	/**
	 * 현재 페이지 위치 설명해주는 거 표시
	 */
	private void showPageIndex() {
		if (mView == null) {
			return;
		}
		// The page index is shown 1-based, e.g. index 2 of 10 gives "3 / 10". The toast appears
		// only when the page changes. The initial -1 makes the first call always show it.
		int curIndex = mView.getCurPageIndex();
		if (curIndex != oldPageIndex) {
			oldPageIndex = curIndex;
			String res = curIndex + 1 + " / " + mView.getViewCount();
			getActivity()
					.showToastMessage(res, Toast.LENGTH_SHORT, Gravity.TOP|Gravity.RIGHT,
							(int) Dip.dip2px(5),
							(int) Dip.dip2px(80));
		}
	}

	/**
	 * 첫번째로 mZoomFactor를 변경
	 */
	@Override
	public final void changeFirstZoomFactor() {
		// Only the first time, while the factor is still 0. A new file uses the activity's
		// specified factor. Otherwise the page is fitted to the screen width, e.g. 720 px / 960 px
		// = 0.75. With no view, or a width of 0, the factor stays 0.
		if (mZoomFactor == 0) {
			WriteActivity activity = getActivity();
			Float tempFactor = null;
			// 새로 파일을 열었을 경우만 activity에 지정된 zoom factor를 적용한다
			if (activity.getDocumentContext().isNewFile()) {
				tempFactor = activity.getSpecifyZoomFactor();
			}
			if (tempFactor != null) {
				mZoomFactor = tempFactor;
			} else if (getOriginalWidth() != 0) {
				mZoomFactor = (float) mScreenWidth / getOriginalWidth();
			}
		}
	}

	protected GestureHandler createGestureHandler() {
		return new GestureHandler(getActivity());
	}

	/**
	 * 자식들을 미리 로딩한다.
	 */
	@Override
	public final void fastLoadChildren() {
		mIsScreenFilled = false;

		onPreLoad();
		mView = new DocumentView(mDocument, this);

		// Activity를 포맷팅 리스너로 등록한다.
		IFormattingProcessor formattingProcessor = mView
				.getIFormattingProcessor();
		formattingProcessor.addIFormattingListener(getActivity());
		// Uses the helper field directly. getIFastDocumentLoadListener() must have run earlier, or
		// this field is null. onPostLoad() runs when the helper is told the load has ended.
		mIFastDocumentLoadingListener.setFormatter(formattingProcessor);
		if (formattingProcessor instanceof IMemoryController) {
			WriteMemoryManager.getInstance().addMemoryController(
					(IMemoryController) formattingProcessor);
		}
		// The view lays out its children at the screen width converted to twips, rounded to a
		// whole twip.
		int twipWidth = Math.round(Converter.pixel2twip(mScreenWidth));
		mView.fastLoadChildren(twipWidth);
	}

	/** WriteActivity 얻기 */
	public WriteActivity getActivity() {
		return (WriteActivity) getContext();
	}

	/**
	 * @return caret
	 */
	public final Caret getCaret() {
		return mCaret;
	}

	/**
	 * return display mode
	 */
	@Override
	public final int getDisplayMode() {
		return mDisplayMode;
	}

	/**
	 * @return document
	 */
	@Override
	public final AndroidDocument getDocument() {
		return mDocument;
	}

	/**
	 * @return Returns the view.
	 */
	@Override
	public final DocumentView getDocumentView() {
		return mView;
	}

	/**
	 * Highlight color for text.
	 * 
	 * @return The highlight color.
	 */
	@Override
	public final int getHighlightColor() {
		return mHighlightColor;
	}

	public final IFastDocumentLoadListener getIFastDocumentLoadListener() {
		if (mIFastDocumentLoadingListener == null) {
			mIFastDocumentLoadingListener = new FastPageLoadAndroidHelper(this);
		}

		return mIFastDocumentLoadingListener;
	}

	public final Range getLine(final int pos, final int jump,
			final Position.Bias bias) {

		if (mView != null) {
			return mView.getLine(pos, jump, bias);
		}

		return null;
	}

	/**
	 * 주어진 위치와 이동값, bias에 기반해 LineView를 구한다.
	 * 
	 * @param pos
	 * @param jump
	 * @param bias
	 * 
	 * @return LineView, view가 없으면 null
	 */
	public final LineView getLineView(final int pos, final int jump,
			final Position.Bias bias) {
		if (mView != null) {
			return mView.getLineView(pos, jump, bias);
		}

		return null;
	}

	/**
	 * 주어진 값에 기반한 visiblity정보를 가지고 그다음 Visible Position을 구한다.
	 * 
	 * @param currPos
	 * @param value
	 * @param whiteSpaceSkipped
	 * 
	 * @return Range, view가 없으면 null
	 */
	public final Range getNextVisiblePosition(int currPos, Range value,
			Range whiteSpaceSkipped) {
		if (mView != null) {
			return mView.getNextPosition(currPos, value,
					whiteSpaceSkipped);
		}

		return null;
	}

	/** 문서의 원래 width (pixel) */
	public final int getOriginalWidth() {
		int width = 0;

		if (mView != null) {
			width = Math.round(Converter.twip2pixel(mView.getWidth()));
		}

		// 0 while no DocumentView exists.
		return width;
	}

	/**
	 * @return rendererFactory
	 */
	@Override
	public final RendererFactory getRendererFactory() {
		return mRendererFactory;
	}

	@Override
	public final int getRendringMode() {
		return mRenderingMode;
	}

	@Override
	public final int getScreenSize() {
		return mScreenWidth;
	}

	/**
	 * @return viewChangeListener
	 */
	@Override
	public final ViewChangeListener getViewChangeListener() {
		return mViewChangeListener;
	}

	/**
	 * @return zoom factor
	 */
	@Override
	public final float getZoomFactor() {
		return mZoomFactor;
	}

	public void initPreference() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		setAllMarksVisible(pref.getBoolean(
				"write_pref_key_show_all_marks", false));
		setPicturePlaceholdersVisible(pref.getBoolean(
				"write_pref_key_show_picture_placeholders", false));
	}

	/**
	 * Only the clip area, converted to twips, is painted. The view is drawn at offset 0, 0 in
	 * canvas coordinates.
	 */
	public void innerDraw(Canvas canvas) {
		Rectangle rectTwips = new Rectangle();
		rectTwips.x = (int) Converter.pixel2twip(canvas.getClipBounds().left);
		rectTwips.y = (int) Converter.pixel2twip(canvas.getClipBounds().top);
		rectTwips.width = (int) Converter.pixel2twip(canvas.getClipBounds().right - canvas.getClipBounds().left);
		rectTwips.height = (int) Converter.pixel2twip(canvas.getClipBounds().bottom - canvas.getClipBounds().top);

		Renderer renderer = mRendererFactory.newRenderer(canvas);
		mView.paint(renderer, rectTwips, 0.0f, 0.0f);
	}

	/** all marks를 보일것인가? */
	@Override
	public final boolean isAllMarksVisible() {
		return mAllMarksVisible;
	}

	@Override
	public boolean isCaretPaintable() {
		return false;
	}

	/**
	 * 문서가 flow view상태인가?
	 */
	public final boolean isFlowView() {
		return false;
	}

	@Override
	public boolean isMagnifierPainting() {
		return false;
	}

	/** picture place holders */
	@Override
	public final boolean isPicturePlaceholdersVisible() {
		return mPicturePlaceholdersVisible;
	}

	/**
	 * returns whether it's performing reformmating
	 */
	@Override
	public final boolean isReformatting() {
		return mIsReformatting;
	}

	/** show bookmark */
	@Override
	public final boolean isShowBookmarks() {
		return mShowBookmarks;
	}

	/**
	 * 자식들을 로딩한다.
	 */
	public final void loadChildren() {
		mIsScreenFilled = false;
		onPreLoad();
		mView = new DocumentView(mDocument, this);

		// Activity를 포맷팅 리스너로 등록한다.
		IFormattingProcessor formattingProcessor = mView
				.getIFormattingProcessor();
		formattingProcessor.addIFormattingListener(getActivity());
		if (formattingProcessor instanceof IMemoryController) {
			WriteMemoryManager.getInstance().addMemoryController(
					(IMemoryController) formattingProcessor);
		}
		onPostLoad();
		int twipWidth = Math.round(Converter.pixel2twip(mScreenWidth));
		mView.loadChildren(twipWidth);
	}

	/**
	 * 현재 mView를 기준으로 Document offset으로부터 해당 위치의 영역을 얻어낸다.
	 * 재포맷 중이거나 view가 없으면 null을 리턴한다.
	 * 
	 * @param offset
	 *            Document offset
	 * @param value
	 * @param bias
	 *            Which character bounding box to return when given a
	 *            model location.
	 * @return The bounding box (twips) of the character if available.
	 */
	@Override
	public final Rectangle modelToView(final int offset, final int value,
			final Position.Bias bias) {
		if (mIsReformatting) {
			return null;
		}
		// Reads the layout under the document read lock. The lock is always released in finally,
		// even when null is returned.
		try {
			mDocument.readLock();
			if (mView != null) {
				return mView.modelToView(0, 0, offset, value, bias);
			} else {
				return null;
			}
		} finally {
			mDocument.readUnlock();
		}
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(mView == null || mIsReformatting){
			return;
		}
		
		// While a zoom gesture is in progress, the bitmap captured at mOldZoomFactor is stretched
		// instead of laying out the document again. For example, old 1.0 and new 1.5 give p = 1.5.
		if (mIsZoomRenderingMode && null != mCache) {
			Matrix matrix = new Matrix();
			float p = mZoomFactor / mOldZoomFactor;
			matrix.setScale(p, p);

			// 확대에 의해 좌표가 틀어지는 것을 보정한다.
			AbstractView view = mView.getView(mView.getCurPageIndex());
			float py = Converter.twip2pixel(view.getWidth() * mZoomFactor)
					- Converter.twip2pixel(view.getWidth() * mOldZoomFactor);
			py /= 2;

			py = mVisibleRect.top - py;
			float width = Converter.twip2pixel(view.getWidth() * mZoomFactor);
			float oldWidth = Converter.twip2pixel(view.getWidth() * mOldZoomFactor);

			// Moves the scaled bitmap back by half the growth in page width so it stays centred.
			// For example, a page 600 px wide at the old factor and 900 px at the new one gives a
			// shift of 150 px to the left of mVisibleRect.left. py applies the same width-based
			// shift to the top.
			float px = mVisibleRect.left - (width - oldWidth) / 2;
			matrix.postTranslate(px, py);
			canvas.drawBitmap(mCache, matrix, new Paint());
		} else {

			try {
				mDocument.readLock();
				super.onDraw(canvas);
				innerDraw(canvas);
			} finally {
				mDocument.readUnlock();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mIsTyping = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			mDocument.readLock();
			int width = mScreenWidth;
			int height = mMinimumHeight;
			if (mView != null) {
				width = (int) Converter.twip2pixel(mView.getZoomedWidth());
				height = (int) Converter.twip2pixel(mView.getZoomedHeight());
			}
			// Once a view exists, its zoomed size is measured in pixels. The height never drops
			// below mMinimumHeight.
			setMeasuredDimension(width, Math.max(height, mMinimumHeight));
		} finally {
			mDocument.readUnlock();
		}
	}

	@Override
	public void onPostLoad() {
	}

	public void onPreLoad() {
	}

	/**
	 * Picks a lighter rendering mode from the vertical distance of this scroll step. For example,
	 * t = 500 and oldt = 460 give yOff = 40, so the mode is 1. A distance of 150 gives mode 2.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		//zoom을 수행한 다음 발생하는 스크롤은 무시한다.
		if (mIsZoomRelativeScroll) {
			// The first scroll after a zoom that set this flag is skipped, and the flag is cleared
			// so later scrolls are handled again.
			mIsZoomRelativeScroll = false;
		} else {
			// After a key press, scrolls leave the rendering mode unchanged until
			// onScrollStateChanged clears mIsTyping.
			if(mIsTyping){
				return;
			}
			int yOff = Math.abs(t - oldt);
			if (yOff > 200) {
				mRenderingMode = 3;
			}

			if (yOff > 100) {
				mRenderingMode = 2;
			} else if ((mAllMarksVisible && mScrollingType == 2) || yOff > 30) {
				/** all marks visible일때는 세틀링 중에도 가벼운 렌더링 모드를 사용한다. */
				mRenderingMode = 1;
			} else {
				// With all marks visible, the reset is deferred through finishScroll(). Otherwise
				// normal rendering is restored at once. Nothing is reset while the zoom cache is
				// in use.
				if (!mIsZoomRenderingMode) {
					// 스크롤이 멈추면 렌더링 모드를 정상으로 되돌려 화면을 새로 그린다.
					if(mAllMarksVisible){
						finishScroll();
					}else{
						mRenderingMode = 0;
					}
				}
			}
		}
	}

	/**
	 * 스크롤 상태가 바뀌었을 때 호출된다.
	 */
	@Override
	public final void onScrollStateChanged(int scrollState) {
		if (mIsTyping) {
			mIsTyping = false;
		}
		// State 1 while a lighter mode is active starts the delayed return to normal rendering.
		// The new state is stored after that check, so the check does not see it.
		if (scrollState == 1 && mRenderingMode != 0) {
			finishScroll();
		}
		mScrollingType = scrollState;
	}

	@Override
	public void onSelectionChange(Selection sel) {
		repaint();
		if (getActivity() != null) {
			getActivity().ensureVisibility(
					(sel.getVisibleRange() != null) ? sel.getVisibleRange() : sel.current());
		}
	}

	@Override
	public final boolean onTextContextMenuItem(int id) {
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean eventProcessed = false;
		// The base text view sees every event first. For read-only DRM files, only its result is
		// returned.
		eventProcessed |= super.onTouchEvent(ev);
		
		// readonly DRM 파일일 때는 제스처 처리를 하지 않는다.
		if(getActivity().isReadOnlyDRMFile()){
			return eventProcessed;
		}

		// The gesture detector and handler are created on the first touch that reaches this point.
		if (mGestureDetector == null) {
			mGestureHandler = createGestureHandler();
			mGestureDetector = new TFScaleGestureDetector(getContext(), mGestureHandler);
		}
		if (mGestureDetector.onTouchEvent(ev)) {
			eventProcessed = true;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			eventProcessed = mGestureHandler.onMove(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			eventProcessed = mGestureHandler.onUp(ev);
		}
		return eventProcessed;
	}

	/**
	 * Consumes a relayout deferred by viewChanged(), at most once per request.
	 */
	public final void onUserInteraction() {
		if (mForceRelayout) {
			mForceRelayout = false;
			relayout(false);
		}
	}

	@Override
	public final void processOutOfMemory() {
		getActivity().processOutOfMemory();
	}

	/**
	 * 레이아웃을 다시 요청한다. UI 쓰레드가 아니면 post로 넘긴다.
	 */
	@Override
	public final void relayout(final boolean adjustViewPort) {

		// Off the UI thread, the request is posted so that requestLayout() and ensureVisibility()
		// run on the UI thread.
		if (mUiThread == Thread.currentThread()) {
            requestLayout();
	        if (adjustViewPort) {
				getActivity().ensureVisibility(
						getActivity().getDocument().getSelection().current(),
						false);
			}
		} else {
			post(new Runnable() {
                @Override
				public final void run() {
                    requestLayout();
	                    if (adjustViewPort) {
							getActivity().ensureVisibility(
									getActivity().getDocument().getSelection()
											.current(), false);
						}
					}
                });
		}
	}

	/**
	 * View level에서의 repaint 요청이다.
	 */
	@Override
	public final void repaint() {
		// No invalidation is issued while reformatting, since onDraw skips painting then anyway.
		if (mIsReformatting) {
			return;
		}
		if (mUiThread == Thread.currentThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * View level에서의 repaint 요청이다.
	 */
	@Override
	public final void repaint(final int x, final int y, final int width,
			final int height) {
		if (mIsReformatting) {
			return;
		}
		if (mUiThread == Thread.currentThread()) {
			// Converts width and height into the right and bottom edges that invalidate expects.
			invalidate(x, y, x + width, y + height);
		} else {
			postInvalidate(x, y, x + width, y + height);
		}
	}

	/**
	 * @param allMarksVisible
	 *            the allMarksVisible to set
	 */
	@Override
	public void setAllMarksVisible(boolean allMarksVisible) {
		// Only a change of value triggers a repaint. The invalidation draws later, so it sees the
		// new value stored below.
		if (mAllMarksVisible != allMarksVisible) {
			if(mView != null){
				repaint();
			}
			mAllMarksVisible = allMarksVisible;
		}
	}

	/**
	 * @param drawable
	 */
	public void setBackgroundImage(Drawable drawable) {

		// A null drawable means the default top-to-bottom gradient.
		if (drawable == null) {
			drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffdee4eb, 0xffa7b1bd});
		}
		getActivity().getContainerView().setBackgroundDrawable(drawable);
	}

	/**
	 * caret 세팅
	 * 
	 * @param caret
	 */
	public void setCaret(Caret caret) {
		mCaret = caret;
	}

	/**
	 * display mode<br>
	 * 0 : 기본 배경 이미지 <br>
	 * 1, 2 : 각각 지정된 단색 배경 <br>
	 * 
	 * @param displayMode
	 */
	public void setDisplayMode(int displayMode) {
		mDisplayMode = displayMode;

		// Modes 1 and 2 give this view and its container the same solid colour. Any other value
		// restores the default gradient.
		if (displayMode == 1) {
			setBackgroundColor(0xffbdb5a0);
			getActivity().getContainerView().setBackgroundColor(0xffbdb5a0);
		} else if (displayMode == 2) {
			setBackgroundColor(0xff191816);
			getActivity().getContainerView().setBackgroundColor(0xff191816);
		} else {
			// 원래 그대로
			setBackgroundImage(null);
		}
	}

	/**
	 * 문서가 flow view상태인지 여부 지정
	 * 
	 * @param flowView
	 */
	public void setFlowView(boolean flowView) {
		mIsFlowView = flowView;
		getActivity().getContainerView().setHorizontalScrollBarEnabled(!mIsFlowView);
	}

	/**
	 * Highlight color 지정.
	 * 
	 * @param color
	 *            The color to set color.
	 */
	public void setHighlightColor(int color) {
		mHighlightColor = color;
	}

	/**
	 * @param picturePlaceholdersVisible
	 *            the picturePlaceholdersVisible to set
	 */
	public void setPicturePlaceholdersVisible(
			boolean picturePlaceholdersVisible) {
		if (mPicturePlaceholdersVisible != picturePlaceholdersVisible) {
			if(mView != null){
				repaint();
			}
			mPicturePlaceholdersVisible = picturePlaceholdersVisible;
		}
	}

	/**
	 * flag for reformating 
	 */
	public void setReformatting(boolean reformatting) {
		mIsReformatting = reformatting;
	}

	public void setRendringMode(int mode) {
		mRenderingMode = mode;
	}

	/**
	 * Screen size 지정
	 * 
	 * @param screenSize
	 *            The size of screen.
	 */
	public void setScreenSize(int screenSize, int minimumHeight) {

		mScreenWidth = screenSize;
		mMinimumHeight = minimumHeight;
		// An existing view is invalidated so that its layout picks up the new size.
		if (mView != null) {
			mView.invalidate();
		}
	}

	/**
	 * @param showBookmarks
	 *            true면 보이면
	 */
	public void setShowBookmarks(boolean showBookmarks) {
		if (mShowBookmarks != showBookmarks) {
			if(mView != null){
				repaint();				
			}
			mShowBookmarks = showBookmarks;
		}
	}

	/**
	 * viewport에 변화가 생겼을 경우 무언가 행동을 취하기 위한 listener 지정
	 * 
	 * @param listener
	 */
	public void setViewChangeListener(ViewChangeListener listener) {
		mViewChangeListener = listener;
	}

	/** Heavy한 그림이 그려지지 않는다고 표시하기 */
	public void setWillNotDrawHeavyElements(boolean value) {
		mWillNotDrawHeavyElements = value;
	}

	/**
	 * text 확대하기
	 */
	public void setZoomFactor(float zoomFactor, boolean isCaret) {

		// isCaret = true ends the zoom gesture. The cache is dropped and normal rendering is
		// restored. If the cache was taken at this same factor, no relayout follows.
		if (isCaret) {

			// 캐시 시점과 배율이 같으면 relayout하지 않는다.
			if (mIsZoomRenderingMode && (mOldZoomFactor == zoomFactor)) {
				isCaret = false;
			}
			mIsZoomRenderingMode = false;
			mCache = null;
			mRenderingMode = 0;
		} else {
			mIsZoomRenderingMode = true;
			// Only the first call of a gesture captures the bitmap, and mOldZoomFactor records the
			// factor it was drawn at. Later calls reuse it until isCaret = true clears it.
			if (mCache == null) {
				if (isEnabled()) {
					// 보여주고 있는 부분만 캐시한다.
					getLocalVisibleRect(mVisibleRect);
					Bitmap bitmap = Bitmap.createBitmap(getWidth(),
							mVisibleRect.height(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					// Shifts drawing so that the top-left of the visible rect lands at the bitmap
					// origin. The bitmap then holds only what is on screen.
					canvas.translate(-mVisibleRect.left, -mVisibleRect.top);
					draw(canvas);
					mCache = bitmap;
					mOldZoomFactor = mZoomFactor;
				}
			}
		}

		// mZoomFactor is updated only once a DocumentView exists. Before that, the call changes
		// only the cache state.
		if (mView != null) {
			mZoomFactor = zoomFactor;
			mView.invalidate();
			repaint();
		}

		if (isCaret) {
			// The relayout can move the scroll offset. This makes onScrollChanged skip that one
			// scroll.
			mIsZoomRelativeScroll = true;
			relayout(false);
		} else {
			repaint();
		}
	}

	/**
	 * 뷰포트가 변경되었다고 알리기. <br>
	 * 
	 * 메모리가 허용하더라도 공백 및 페이지 구분 간격 등을 구체적으로 정확히 지정하기 위해 <br>
	 * User Interaction(실제로는 스크롤링이 끝났을 때) 시점에 relayout을 받을 필요가 있다
	 * 
	 */
	@Override
	public final void viewChanged() {

		if (mIsReformatting) {
			return;
		}

		// Until the screen has been filled once, a document shorter than the minimum height is
		// laid out again at once. After that, the relayout waits for onUserInteraction() via
		// mForceRelayout.
		if (!mIsScreenFilled
				&& Converter.twip2pixel(mView.getZoomedHeight()) < mMinimumHeight) {
			relayout(false);
			getActivity().getContainerView().postInvalidate();
		} else {
			mForceRelayout = true;
			mIsScreenFilled = true;
		}
	}

	/**
	 * convert coordinates
	 * 
	 * @param x
	 * @param y
	 * @return 해당 위치의 Range, 없으면 null
	 */
	public final Range viewToModel(final int x, final int y) {
		if (mIsReformatting || !isEnabled()) {
			return null;
		}

		try {
			mDocument.readLock();
			if (mView != null) {
				return mView.viewToModel(0, 0, x, y);
			} else {
				return null;
			}
		} finally {
			// Runs in finally, so the page indicator is checked on every call that gets past the
			// early return, including ones that return null.
			showPageIndex();
			mDocument.readUnlock();
		}
	}

	@Override
	public final boolean willNotDrawHeavyElements() {
		return mWillNotDrawHeavyElements;
	}
}
