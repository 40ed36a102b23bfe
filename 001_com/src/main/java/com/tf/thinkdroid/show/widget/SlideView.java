package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.drawing.edit.DrawingTrackerView;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.view.SlideViewProvider;

import java.awt.Dimension;

/**
 * 한개의 슬라이드쪽을 표시하는 뷰입니다.
 *
 */
public class SlideView extends DrawingTrackerView {

	/** 렌더링 취소를 위해 슬라이드 렌더러를 잠시 저장시켜두는 변수입니다. */
	protected SlideRenderer currentSlideRenderer;

	/** 가이드 라인을 나타낼지 결정하는 변수입니다. */
	protected boolean drawGuides;
	
	/** 값이 true일때는 비트맵을 요청하지 않습니다. */
	private boolean directRendering;

	/** 로딩이미지는 한개의 인스턴스를 공유합니다. */
	private TextDrawable loadingDrawable;

	/** 슬라이드 비트맵의 최대 너비입니다. */
	private final float maxSlideWidth = 900f;

	/** 빈 슬라이드뷰인지 여부입니다. */
	private boolean isEmptySlideView;

	/** 현재 슬라이드뷰의 기준 너비입니다. */
	private final int slideWidth;

	/** 현재 슬라이드뷰의 기준 높이입니다. */
	private final int slideHeight;

	/** 슬라이드의 비트맵 스케일값입니다. */
	private final float scaleOfBitmap;

	/** 현재 슬라이드 아이디입니다. */
	private int slideId;

	/** 현재 뷰의 비동기 렌더링 상태 */
	private byte renderingState;

	/** scale는 뷰에 설정된 배율입니다. 최초 슬라이드 폭에 비례합니다. */
	private float scale = 1f;

	/** 슬라이드 문서 인터페이스입니다. */
	private final AsyncShowDoc doc;

	/** 슬라이드 드로어블을 비동기로 제공하는 클래스 */
	private final SlideViewProvider asyncHelper;

	/**
	 * SlideView() 메소드입니다.
	 * 
	 * @param context 안드로이드 컨텍스트.
	 * @param doc 비동기 슬라이드 문서
	 * @param asyncHelper 비동기 그리기 위해 필요한 클래스.
	 */
	public SlideView(Context context, AsyncShowDoc doc, SlideViewProvider asyncHelper) {
		super(context);

		if(doc != null) {
			this.doc = doc;

			// scaleOfBitmap maps the paper width in pixels onto maxSlideWidth. For example, a
			// 720-pixel page gives 900 / 720 = 1.25.
			float scaleValue = ShowUtils.twipToPixel(doc.doc.getPageSet().getPaperSize().width);
			scaleOfBitmap = maxSlideWidth / scaleValue;
		} else {
			// A document is required; without one the view is never built.
			throw new NullPointerException();
		}
		
		final Dimension slideSize = doc.getScaledSlideSize(1f);
		
		slideWidth = slideSize.width;
		slideHeight = slideSize.height;

		this.asyncHelper = asyncHelper;
		isEmptySlideView = false;
		drawGuides = false;
	}

	/**
	 * 슬라이드 로딩 드로어블을 만듭니다. 재사용된 로딩드로어블이 없을때 새로 만듭니다.
	 * 
	 * @return 로딩드로어블
	 */
	private Drawable getLoadingDrawable() {
		// 안드로이드에 표시되는 슬라이드 사이즈를 정합니다.

		TextDrawable slideDrawable = loadingDrawable;
				
		// The loading drawable is made once per view at bitmap size and then reused. Its
		// background is set again on every call because the slide id can change.
		if(slideDrawable == null) {
			getResources();
			slideDrawable = new TextDrawable((byte) 0);

			final int width = Math.round(slideWidth * scaleOfBitmap);
			final int height = Math.round(slideHeight * scaleOfBitmap);

			slideDrawable.setBounds(0, 0, width, height);
			loadingDrawable = slideDrawable;
		}
		
		Slide curSlide = getSlide();
		
		// With no slide, because the view is empty or the id is not found, the placeholder falls
		// back to white.
		if(curSlide != null) {
			IShape slideBG = curSlide.getBackground();
			FillFormat fillFormat = slideBG.getFillFormat();
			slideDrawable.setBackgroundColor(TypeConverter.convert(fillFormat.getColor(), fillFormat.getOpacity(), slideBG));
			
		} else {
			slideDrawable.setBackgroundColor(Color.WHITE);
		}

		return slideDrawable;
	}

	/**
	 * 렌더링 취소
	 */
	public void cancelRenderer() {
		// Only raises the cancel flag on a drawing that is already running. If none is running,
		// nothing happens.
		synchronized(this) {
			if(currentSlideRenderer != null) {
				currentSlideRenderer.isCancel = true;
			}
		}
	}

	/**
	 * 빈슬라이드를 위한 드로어블을 만듭니다.
	 * 
	 * @return 빈슬라이드드로어블
	 */
	public BitmapDrawable createEmptySlideDrawable() {
		// 안드로이드에 표시되는 슬라이드 사이즈를 정합니다.
		final int width = Math.round(slideWidth * scaleOfBitmap);
		final int height = Math.round(slideHeight * scaleOfBitmap);

		final Bitmap bitmap = ShowAndroidMemoryManager.createBitmap(width, height, Bitmap.Config.RGB_565);
		final BitmapDrawable slideDrawable = new BitmapDrawable(bitmap);
		slideDrawable.setBounds(0, 0, width, height);

		return slideDrawable;
	}

	/**
	 * 슬라이드 비트맵을 만듭니다.
	 * 
	 * @return 슬라이드 비트맵을 반환합니다.
	 */
	public Bitmap createSlideBitmap() {
		// 안드로이드에 표시되는 슬라이드 사이즈를 정합니다.
		final int width = Math.round(slideWidth * scaleOfBitmap);
		final int height = Math.round(slideHeight * scaleOfBitmap);

		return ShowAndroidMemoryManager.createBitmap(width, height, Bitmap.Config.RGB_565);
	}

	/**
	 * 새로운 슬라이드를 만듭니다.
	 * 
	 * @return 슬라이드드로어블
	 */
	public Drawable createSlideDrawable() {
		Slide slide = getSlide();

		if(slide != null) {
			// 안드로이드에 표시되는 슬라이드 사이즈를 정합니다.

			final int width = Math.round(slideWidth * scaleOfBitmap);
			final int height = Math.round(slideHeight * scaleOfBitmap);

			slide.getSlideId();
			final Bitmap bitmap = ShowAndroidMemoryManager.createBitmap(width, height, Bitmap.Config.RGB_565);

			if(bitmap != null) {

				final Canvas canvas = new Canvas(bitmap);
				// Slide coordinates are at view scale 1, so the canvas is scaled to fill the
				// larger bitmap.
				canvas.scale(scaleOfBitmap, scaleOfBitmap);

				final Context context = getContext();
				final boolean result = drawSlide(context, canvas, slide, drawGuides);

				if(result) {
					final BitmapDrawable slideDrawable = new BitmapDrawable(bitmap);
					slideDrawable.setBounds(0, 0, width, height);
					return slideDrawable;
				} else {
					// When drawing fails the new bitmap is recycled here and null is returned, so
					// the caller never receives it.
					bitmap.recycle();
				}
			}
		}
		return null;
	}

	/**
	 * 슬라이드를 그려서 드로어블에 담습니다.
	 * 
	 * @return 드로어블
	 */
	public Drawable createSlideDrawable(Bitmap bitmap) {
		Slide slide = getSlide();

		if(slide != null) {
			// 안드로이드에 표시되는 슬라이드 사이즈를 정합니다.
			final int width = Math.round(slideWidth * scaleOfBitmap);
			final int height = Math.round(slideHeight * scaleOfBitmap);

			final Canvas canvas = new Canvas(bitmap);
			canvas.scale(scaleOfBitmap, scaleOfBitmap);
			
			final boolean result = drawSlide(getContext(), canvas, slide, drawGuides);

			// When drawing fails the bitmap passed in is not recycled; it stays with the caller.
			if(result) {
				final BitmapDrawable slideDrawable = new BitmapDrawable(bitmap);
				slideDrawable.setBounds(0, 0, width, height);
				return slideDrawable;
			}
		}
	
		return null;
	}

	/**
	 * 생성된 객체를 중단시킨후 자원을 해제합니다.
	 */
	public void destroy() {
		// The pending request is cancelled before the cached drawable is removed and its bitmap
		// recycled.
		asyncHelper.cancelRequest(slideId);
		ShowAndroidMemoryManager.recycleBitmapFromDrawable(asyncHelper.removeSlideDrawable(slideId));
	}

	/**
	 * 슬라이드를 그립니다.
	 * 
	 * @param context 안드로이드 컨텍스트
	 * @param canvas 비트맵 캔버스
	 * @param slide 슬라이드
	 * @param drawGuides 가이드라인 그리기
	 * @return 그리기 성공 여부
	 */
	protected boolean drawSlide(Context context, Canvas canvas, Slide slide, boolean drawGuides) {
		synchronized(this) {
			// The renderer is published under the lock so cancelRenderer on another thread can
			// reach it. The drawing itself runs outside the lock, so it can be cancelled midway.
			currentSlideRenderer = new SlideRenderer(context);
		}

		final boolean result = currentSlideRenderer.drawSlide(canvas, slide, drawGuides);

		synchronized(this) {
			// Cleared afterwards so a later cancel does not flag a renderer that has already
			// finished.
			currentSlideRenderer = null;
		}

		return result;
	}

	/**
	 * 현재 슬라이드의 렌더링 상태를 반환합니다.
	 * 
	 * @return 슬라이드의 그리기 상태.
	 */
	public byte getRenderingState() {
		return renderingState;
	}

	/**
	 * 배율값을 리턴합니다.
	 * 
	 * @return float 배율값
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * 연관된 슬라이드 인스턴스를 반환합니다.
	 */
	public Slide getSlide() {
		// The slide is looked up by id on every call and may be null. An empty view never resolves
		// one.
		return isEmptySlideView ? null : doc.findSlideById(slideId);
	}

	/**
	 * 슬라이드 뷰의 높이를 리턴합니다.
	 * 
	 * @return 슬라이드 뷰의 높이
	 */
	public int getSlideHeight() {
		return slideHeight;
	}

	/**
	 * 슬라이드 아이디를 리턴합니다.
	 * 
	 * @return 슬라이드아이디
	 */
	public int getSlideId() {
		return slideId;
	}

	/**
	 * 슬라이드 뷰의 너비를 리턴합니다.
	 * 
	 * @return 슬라이드 뷰의 너비
	 */
	public int getSlideWidth() {
		return slideWidth;
	}

	/**
	 * 슬라이드 드로어블을 다시 요청합니다.
	 */
	public void invalidateCache() {
		// An empty view never asks for a drawable.
		if(isEmptySlideView == false) {
			asyncHelper.sendRequest(slideId, this);
		}
	}

	/**
	 * 트랙커의 목표도형을 갱신합니다.
	 */
	public void invalidateShapeTracker() {
		IShape targetShape = getTargetShape();
		final ShapeBoundsTracker tracker = (ShapeBoundsTracker) getTracker();
		if(tracker != null && targetShape != null) {
			post(new Runnable() {
				@Override
				public void run() {
					tracker.updateTracker(targetShape);
				}
			});
		}
	}

	/**
	 * 다이렉트 렌더링 여부를 반환합니다.
	 * 
	 * @return 값이 true일때만 다이렉트 렌더링
	 */
	public boolean isDirectRendering() {
		return directRendering;
	}

	/**
	 * 빈 슬라이드뷰인지 체크합니다.
	 * 
	 * @return 빈 슬라이드뷰이면 true
	 */
	public boolean isEmptySlideView() {
		return isEmptySlideView;
	}

	/**
	 * 슬라이드 드로어블이 없으면 로딩드로어블을 그립니다.
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable slideDrawable;

		if(isEmptySlideView == false) {
			slideDrawable = asyncHelper.getSlideDrawable(slideId);

			if(slideDrawable == null) {
				// A missing drawable starts an asynchronous request unless rendering is direct.
				// The loading drawable is shown until the result arrives.
				if(isDirectRendering() == false) {
					invalidateCache();
				}
				slideDrawable = getLoadingDrawable();
			}
		} else {
			slideDrawable = getLoadingDrawable();
		}

		if(slideDrawable != null) {
			canvas.save();

			// 비트맵 배율을 되돌리고 뷰 배율을 적용합니다.

			canvas.scale(scale / scaleOfBitmap, scale / scaleOfBitmap);
			slideDrawable.draw(canvas);
			canvas.restore();
		}

		super.onDraw(canvas);
		
		if (AsyncDataProvider.asyncDataLock){ // 스크롤 중이 아니면 잠금을 해제합니다.
			// The shared lock is released once scrolling has stopped. This cast requires the
			// context to be a ShowActivity.
			if ( !((ShowActivity) getContext()).isSlideViewScrolling() ) {
				AsyncDataProvider.asyncDataLock = false;
			}
		}
	}

	/**
	 * 슬라이드 뷰를 크기를 계산합니다.
	 * 
	 * @param wSpec 너비 스펙
	 * @param hSpec 높이 스펙
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		// The measure specs are ignored; the size is always the slide size times scale.
		final int width = Math.round(slideWidth * scale);
		final int height = Math.round(slideHeight * scale);
		setMeasuredDimension(width, height);
	}

	/**
	 * 드로어블의 비트맵에 슬라이드를 그립니다.
	 * 
	 * @param slideDrawable 슬라이드 드로어블
	 * @return 그리기에 성공하면 true
	 */
	public boolean renderSlideDrawable(BitmapDrawable slideDrawable) {
		Slide slide = getSlide();
		Canvas canvas = new Canvas(slideDrawable.getBitmap());
		canvas.scale(scaleOfBitmap, scaleOfBitmap);
		return drawSlide(getContext(), canvas, slide, drawGuides);
	}

	/**
	 * 다이렉트 렌더링 여부를 설정합니다.
	 * 
	 * @param directRendering 만드는 즉시 그릴때는 true 우선 그려두고 나중에 그릴때는 false
	 */
	public void setDirectRendering(boolean directRendering) {
		this.directRendering = directRendering;
	}

	/**
	 * set to empty.
	 * 
	 * @param isEmptySlideView 빈슬라이드뷰 사용 유무
	 */
	public void setEmptySlideView(boolean isEmptySlideView) {
		this.isEmptySlideView = isEmptySlideView;
	}

	/**
	 * 비동기 렌더링중에서 렌더링 상태를 설정합니다.
	 * 
	 * @param state 렌더링 상태.
	 */
	public void setRenderingState(byte state) {
		this.renderingState = state;
	}

	/**
	 * 슬라이드뷰에 배율을 설정합니다.
	 * 
	 * @param scale 슬라이드 배율
	 */
	public void setScale(float scale) {
		// A negative scale is clamped to 0, and layout is requested only when the value actually
		// changes.
		final float s = Math.max(0f, scale);
		if(s != this.scale) {
			this.scale = s;
			requestLayout();
		}
	}

	/**
	 * 슬라이드뷰에 슬라이드 아이디를 설정합니다.
	 * 
	 * @param slideId 슬라이드 아이디
	 */
	public void setSlideId(int slideId) {
		this.slideId = slideId;
		// Switching slides requests the new slide's drawable at once, unless this is an empty
		// view.
		invalidateCache();
	}
}
