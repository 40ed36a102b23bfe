package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.base.Fragile;
import com.tf.thinkdroid.show.R;

/**
 * 슬라이드 쇼 플레이 모드 하단의 컨트롤 영역을 생성하는 클래스
 *
 */
public class SlideShowControls extends LinearLayout implements Fragile {
	
	/**
	 * 버튼의 alpha value 중 활성화시 값
	 */
	public final static int ALPHAVALUE_ENABLE = 255;
	
	/**
	 * 버튼의 alpha value 중 비활성화시 값
	 */
	public final static int ALPHAVALUE_DISABLE = 51;
		
	private ImageButton show_slideshow_prev;
	private ImageButton show_slideshow_next;
	
	private ImageButton show_slideshow_note;
	private ImageButton show_slideshow_exit;

	/**
	 * SlideShowControls() 메소드
	 * @param context Context
	 */
	public SlideShowControls(Context context) {
		super(context);
	}

	/**
	 * SlideShowControls() 메소드
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public SlideShowControls(Context context, AttributeSet attrs) {
		super(context, attrs);
	
        LayoutInflater inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params from the XML root are dropped; they are
        // set explicitly at the end of the constructor.
        View view = inf.inflate(R.layout.show_layout_slideshow_controls_content, null);
		addView(view);
        
        show_slideshow_prev = (ImageButton)findViewById(R.id.slideshow_prev);
        show_slideshow_next = (ImageButton)findViewById(R.id.slideshow_next);
        show_slideshow_exit = (ImageButton)findViewById(R.id.slideshow_exit);
        show_slideshow_note = (ImageButton)findViewById(R.id.slideshow_note);

        // Must run after the lookups above, because each button gets its listener here and the
        // layout must contain all four ids.
        initListener();
    
        // Full width and wrapped height replace the params that were dropped when the content was
        // inflated without a parent.
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	
	/** 
	 * initListener() 메소드
	 * 
	 * 컨트롤 영역 하단의 버튼에 대한 터치 이벤트
	 */
	private void initListener() {
		// One listener is shared by all four buttons. It keeps no state and changes only the view
		// it receives.
		ImageViewTouchListener imageViewTouchListener = new ImageViewTouchListener();

		show_slideshow_prev.setOnTouchListener(imageViewTouchListener);
		show_slideshow_next.setOnTouchListener(imageViewTouchListener);
		show_slideshow_exit.setOnTouchListener(imageViewTouchListener);
		show_slideshow_note.setOnTouchListener(imageViewTouchListener);
	}
	
	
	/** 
	 * getExitButton() 메소드
	 * 
	 * Exit(종료) 버튼 참조값
	 * 
	 * @return Exit(종료) 버튼 ImageButton
	 */
	public ImageButton getExitButton() {
		return show_slideshow_exit;
	}
	
	
	/** 
	 * getNextButton() 메소드
	 * 
	 * Next(다음) 버튼 참조값
	 * 
	 * @return Next(다음) 버튼 ImageButton
	 */	
	public ImageButton getNextButton() {
		return show_slideshow_next;
	}
	
	
	/** 
	 * getNoteButton()메소드
	 * 
	 * Note(슬라이드 노트 보기) 버튼 참조값
	 * 
	 * @return Note(슬라이드 노트 보기) 버튼 ImageButton
	 */	
	public ImageButton getNoteButton() {
		return show_slideshow_note;
	}
	
	
	/** 
	 * getPrevButton() 메소드
	 * 
	 * Prev(이전) 버튼 참조값
	 * 
	 * @return Prev(이전) 버튼 ImageButton
	 */
	public ImageButton getPrevButton() {
		return show_slideshow_prev;
	}


	/** 
	 * ImageViewTouchListener 클래스
	 * 
	 * 이미지 터치시 Selected 상태 표시를 위한 배경을 변경
	 */
	private class ImageViewTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.show_icon_slideshow_toolbar_selected);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(null);
					break;
				default :
					break;
			}
			// Returning false leaves the event unconsumed, so the button's own press handling and
			// any click listener still run.
			return false;
		}
	}
	
	/**
	 * 이전 버튼에 대한 클릭 핸들러 설정
	 * @param ocl onClickListener
	 */
	public void setOnPreviewClickListener(OnClickListener ocl) {
		show_slideshow_prev.setOnClickListener(ocl);
	}
	
	/**
	 * 다음 버튼에 대한 클릭 핸들러 설정
	 * @param ocl onClickListener
	 */
	public void setOnNextClickListener(OnClickListener ocl) {
		show_slideshow_next.setOnClickListener(ocl);
	}
	
	/**
	 * 종료 버튼에 대한 클릭 핸들러 설정
	 * @param ocl onClickListener
	 */
	public void setOnExitClickListener(OnClickListener ocl) {
		show_slideshow_exit.setOnClickListener(ocl);
	}
	
	/**
	 * 노트 보기 버튼에 대한 클릭 핸들러 설정
	 * @param ocl onClickListener
	 */
	public void setOnNoteClickListener(OnClickListener ocl) {
		show_slideshow_note.setOnClickListener(ocl);
	}
	
	/**
	 *	버튼의 활성화/비활성화를 제어하는 메소드
	 *	@param button ImageButton
	 *	@param enabled boolean
	 */
	public final void setButtonEnabled(ImageButton button, boolean enabled) {
		button.setEnabled(enabled);
		// A disabled button is dimmed to 51/255, about 20% opacity, and a re-enabled one goes back
		// to fully opaque.
		button.setAlpha(enabled ? ALPHAVALUE_ENABLE : ALPHAVALUE_DISABLE);
	}
}
