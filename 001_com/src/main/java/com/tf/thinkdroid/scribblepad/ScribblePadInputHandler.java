package com.tf.thinkdroid.scribblepad;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tf.thinkdroid.common.view.TFScaleGestureDetector;

/**
 * 사용자의 입력에 의한 낙서장의 동작을 처리하는 클래스.
 * {@link TFScaleGestureDetector.TFSimpleOnScaleGestureListener} 상속
 */
public final class ScribblePadInputHandler extends TFScaleGestureDetector.TFSimpleOnScaleGestureListener implements View.OnTouchListener {

  /** 화면 이동 모드 */
  private final static int
      PAD_MODE_PAN = 0,

      /** 사용자 입력으로 도형 그리기 */
      PAD_MODE_ADD = 1,

      /** 확대/축소 제스처 중, 터치를 소비하지 않음 */
      PAD_MODE_SETTING = 2;

  /** ScribblePad 객체 */
  private final ScribblePad pad;

  /** 동작의 기준이 되는 최초 입력 이벤트 */
  private MotionEvent downEvent;

  /** 편집 모드 */
  private int mode;
  
  /** 이전에 했던 마지막 편집 모드 */
  private int lastMode;

  /**
   * Constructor.
   * @param pad 낙서장 객체
   */
  ScribblePadInputHandler(ScribblePad pad) {
    this.pad = pad;
    // The gesture detector calls back into this object for down, scroll and scale events.
    this.gd = new TFScaleGestureDetector(pad.getContext(), this);

    // Handlers start in drawing mode.
    this.mode = PAD_MODE_ADD;
  }

  /**
   * 두 이벤트 사이의 거리를 계산하는 함수.
   * @param e1 계산의 기준이 되는 이벤트
   * @param e2 비교할 이벤트
   * @return 거리
   */
  private static float distance(MotionEvent e1, MotionEvent e2) {
    float dx = e2.getX() - e1.getX();
    float dy = e2.getY() - e1.getY();
    return (float) Math.sqrt((dx * dx) + (dy * dy));
  }

  /**
   * 사용자 입력 이벤트를 처리하는 함수.
   * @param first 최초 이벤트
   * @param current 현재 발생한 이벤트
   */
  private boolean handle(MotionEvent first, MotionEvent current) {
    boolean handled = false;

    MotionEvent downEvent = this.downEvent;

    if (downEvent != null) {
      handled = true;
      ScribbleShape dd;
      switch (mode) {
        case PAD_MODE_PAN:
          break;
        case PAD_MODE_ADD:
          switch (current.getAction()) {
            case MotionEvent.ACTION_UP:
              dd = pad.drawDummy;
              if (!dd.isEmpty()) {
                // When a stroke ends within 20 pixels of where it started, it is closed into a
                // loop.
                boolean autoClose = (distance(first, current) <= 20f);
                if (autoClose) {
                  dd.close();
                }
                Integer fc = dd.getFillColor();
                Integer lc = dd.getLineColor();
                float lw = dd.getLineWidth();
                // The finished stroke is copied with its current colours and width before the
                // drawing shape is reset; resetting first would leave nothing to copy.
                ScribbleShape s = new ScribbleShape(dd, fc, lc, lw);
                dd.reset();
                pad.addShape(s);
                pad.select(s);
              }
              break;
            case MotionEvent.ACTION_MOVE:
              dd = pad.drawDummy;
              if (dd.isEmpty()) {
                float ds = distance(first, current);
                // The first 10 pixels of movement are ignored, so a tap never starts a stroke;
                // once drawing begins, the selection is cleared.
                if (ds >= 10) {
                  dd.moveTo(first.getX(), first.getY());
                  dd.lineTo(current.getX(), current.getY());
                  pad.clearSelection();
                }
              } else {
                dd.lineTo(current.getX(), current.getY());
                pad.invalidate();
              }
              break;
          }
          break;
        case PAD_MODE_SETTING:
          handled = false;
          break;
        default:
          handled = false;
          break;
      }
    }

    return handled;
  }

  /**
   * 현재의 편집 모드를 반환
   * @return 편집 모드
   */
  final int getMode() {
    return mode;
  }

  @Override
  public final boolean onDown(MotionEvent e) {
    // A copy is kept as the start of the gesture; it is cleared on ACTION_UP.
    downEvent = MotionEvent.obtain(e);
    return (mode != PAD_MODE_SETTING);
  }

  @Override
  public final boolean onScaleBegin(ScaleGestureDetector detector) {
    lastMode = mode;
    // While pinching, the mode is switched so that scroll events do not draw; onScaleEnd restores
    // the previous mode.
    setMode(PAD_MODE_SETTING);
    return true;
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector detector) {
    setMode(lastMode);
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return handle(e1, e2);
  }

  /** ScaleGestureDetector 속성을 사용하기 위한 변수 */
  private TFScaleGestureDetector gd;

  @Override
  public final boolean onTouch(View v, MotionEvent ev) {
    boolean consume = true;

    MotionEvent event = MotionEvent.obtain(ev);
    // Touch points are moved by the scroll offset, so handle() works in pad coordinates rather
    // than screen coordinates.
    event.offsetLocation(pad.getScrollX(), pad.getScrollY());

    gd.onTouchEvent(event);

    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        // ACTION_UP is handled directly here because the gesture detector reports no scroll for
        // the final up event.
        handle(downEvent, event);
        downEvent = null;
        break;
    }

    if(pad!=null) {
      pad.checkSelectedShapeChanged();
    }

    // Touches are not consumed during a pinch, so the scroll view itself can handle them.
    consume = (mode != PAD_MODE_SETTING);
    return consume;
  }

  /**
   * 현재 편집 모드를 설정하는 함수.
   * @param mode 편집 모드
   */
  final void setMode(int mode) {
    if (mode != this.mode) {
      this.mode = mode;
    }
  }
}
