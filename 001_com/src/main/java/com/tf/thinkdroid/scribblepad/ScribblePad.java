package com.tf.thinkdroid.scribblepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.TrackerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 낙서장 화면을 나타내는 뷰.
 * 현재 지원 가능한 모양의 종류는 Path(다각선)이다.
 */
public class ScribblePad extends TFScrollView {

  /** 그려진 도형들이 보관되는 컬렉션 */
  private final List<ScribbleShape> shapes = new ArrayList<ScribbleShape>(4);

  /** 낙서장의 크기 (픽셀 단위, 4 ~ 4096 범위로 제한됨) */
  final int padWidth, padHeight;

  /** 사용자의 입력 이벤츠를 처리 */
  private final ScribblePadInputHandler inputHandler;

  /** 선택된 도형을 추적하는 트래커 */
  private final ShapeBoundsTracker<ScribbleShape> tracker;

  /** 사용자가 현재 그리고 있는 임시 도형 */
  final ScribbleShape drawDummy;

  /**
   * 낙서장 컨트롤의 생성자
   *
   * @param context 창 환경
   * @param w 낙서장의 폭
   * @param h 낙서장의 높이
   */
  public ScribblePad(Context context, int w, int h) {
    super(context);

    setBackgroundColor(Color.WHITE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // 소프트웨어 렌더러를 사용하도록 한다.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Clamp both sides into 4..4096 pixels; for example, a width of 0 becomes 4 and a width of
    // 9000 becomes 4096.
    int crw = Math.max(4, Math.min(w, 4096));
    int crh = Math.max(4, Math.min(h, 4096));

    ScribbleShapeBoundsAdapter adapter = new ScribbleShapeBoundsAdapter(this);
    ShapeBoundsTracker<ScribbleShape> tracker = new ShapeBoundsTracker<ScribbleShape>(context, adapter);
    TrackerView trackerView = new TrackerView(context);
    trackerView.setTracker(tracker);

    PadView padView = new PadView(context);

    FrameLayout fl = new FrameLayout(context);
    // The pad view and the tracker overlay get the same clamped size and are stacked in one
    // FrameLayout, so the tracker draws on top in the same coordinates as the shapes.
    fl.addView(padView, crw, crh);
    fl.addView(trackerView, crw, crh);

    addView(fl,
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    // The handler reads this view's scroll offsets to turn touch points into pad coordinates, so
    // it must listen on this scrolling view.
    ScribblePadInputHandler handler = new ScribblePadInputHandler(this);
    setOnTouchListener(handler);

    this.padWidth = crw;
    this.padHeight = crh;
    this.inputHandler = handler;
    this.tracker = tracker;

    // The shape being drawn starts with no fill, a black line and a width of 10, and its path
    // starts empty; later shapes copy these colours and this width.
    this.drawDummy = new ScribbleShape(null, null, Color.BLACK, 10);
  }

  /**
   * 현재 선택된 도형들의 컬렉션을 반환한다.
   * @return 선택된 도형들의 컬렉션
   */
  private List<ScribbleShape> getSelectedShapes() {
    // At most one shape can be selected, because the only source is the tracker target; the list
    // is empty when nothing is tracked.
    ArrayList<ScribbleShape> selections = new ArrayList<ScribbleShape>(1);

    ScribbleShape t = getTrackerTarget();
    if (t != null) {
      selections.add(t);
    }

    return selections;
  }

  /**
   * 트래킹 중비 도형을 반환
   * @return 트래킹 중인 도형
   */
  private ScribbleShape getTrackerTarget() {
    return tracker.getTarget();
  }

  /**
   * 도형을 등록하는 함수.
   * @param shape 등록할 도형
   */
  final void addShape(ScribbleShape shape) {
    shapes.add(shape);
    invalidate();
  }

  /**
   * 선택된 도형의 속성이 변경되었을 경우 툴바 업데이트 처리를 하는 함수.
   */
  public final void checkSelectedShapeChanged() {
    ScribbleShape target = getTrackerTarget();
    if(target != null) {
      if(drawDummy == null)
        return;

      // A null colour counts as 0 on both sides, so a null colour and a colour of value 0 compare
      // as equal.
      Integer c1 = drawDummy.getFillColor();
      int fc = (c1 == null) ? 0 : c1;

      Integer c2 = drawDummy.getLineColor();
      int lc = (c2 == null) ? 0 : c2;

      Integer c3 = target.getFillColor();
      int fc2 = (c3 == null) ? 0 : c3;

      Integer c4 = target.getLineColor();
      int lc2 = (c4 == null) ? 0 : c4;

      // The toolbar is told only when the selected shape's colours differ from the drawing
      // colours.
      if (fc != fc2 || lc != lc2) {
        // This cast assumes the pad was created with a ScribblePadActivity as its context.
        ScribblePadActivity a = (ScribblePadActivity) getContext();
        a.updateToolbars(fc2, lc2);
      }
    }
  }

  /**
   * 모든 선택된 도형 선택 해제 하는 함수.
   */
  final void clearSelection() {
    tracker.setTarget(null);
    invalidate();
  }

  /**
   * 그려진 도형들을 감싸는 bound를 계산하는 함수.
   * @param outerRect 영역이 저장되는 사각형 객체, null인 경우 새로 생성됨.
   */
  public final void computeShapesBounds(RectF outerRect) {
    if (outerRect == null) {
      outerRect = new RectF();
    }
    RectF r = new RectF();
    for (ScribbleShape shape : shapes) {
      shape.computeBounds(r, true);
      // An all-zero rectangle is taken to mean "not set yet", so the first shape's bounds are
      // copied in as they are.
      if (outerRect.left == 0 && outerRect.top == 0 && outerRect.right == 0 && outerRect.bottom == 0) {
        outerRect.set(r);
        continue;
      }
      float l = Math.min(outerRect.left, r.left);
      float t = Math.min(outerRect.top, r.top);
      float r_ = Math.max(outerRect.right, r.right);
      float b = Math.max(outerRect.bottom, r.bottom);

      // Min and max already give ordered edges; these swaps only keep the rectangle ordered if its
      // edges were passed in the wrong order.
      if(r_ < l) {
        float p = l;
        l = r_;
        r_ = p;
      }

      if(b < t) {
        float p = t;
        t = b;
        b = p;
      }

      // The result is written only into outerRect; when a null is passed in, the new rectangle is
      // never returned to the caller.
      outerRect.set(l, t, r_, b);
    }
  }

  /**
   * 낙서장 내부에 있는 좌표에 등록되어 있는 도형이 있는지 쿼리하는 함수.
   * @param x x 좌표
   * @param y y 좌표
   * @return 좌표를 포함하는 도형, 없으면 null
   */
  final ScribbleShape findShapeByCoordination(float x, float y) {
    // Hits are tested against each shape's bounding rectangle, not its exact outline, so a point
    // inside the box of an open stroke still selects that shape.
    int count = shapes.size();
    if (count > 0) {
      RectF r = new RectF();
      // 나중에 추가된 도형부터 탐색하여 나중에 그려진 녀석이 선택 되도록 함
      for (int i = count - 1; i >= 0; i--) {
        ScribbleShape shape = shapes.get(i);
        shape.computeBounds(r, true);
        if (r.contains(x, y)) {
          return shape;
        }
      }
    }
    return null;
  }

  /**
   * 편집 모드를 반환
   * @return 편집 모드
   */
  public final int getMode() {
    return inputHandler.getMode();
  }

  /**
   * 낙서장 세로 크기를 반환.
   * @return 낙서장 세로 크기
   */
  public final int getPadHeight() {
    return padHeight;
  }

  /**
   * 낙서장 가로 크기를 반환.
   * @return 낙서장 가로 크기
   */
  public final int getPadWidth() {
    return padWidth;
  }

  /**
   * 낙서장에 그려진 도형들의 컬렉션을 반환.
   * @return 그려진 도형들의 컬렉션
   */
  public final ScribbleShape[] getShapes() {
    // Returns null, not an empty array, when there are no shapes.
    int cnt = this.shapes.size();
    ScribbleShape[] shapes = null;
    if (cnt > 0) {
      shapes = new ScribbleShape[cnt];
      this.shapes.toArray(shapes);
    }
    return shapes;
  }

  /**
   * 그려진 도형이 있는 지에 대한 정보를 반환.
   * @return 그려진 도형이 없는 경우 true, 그렇지 않은 경우는 false
   */
  public final boolean isEmpty() {
    return shapes.isEmpty();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The scroll update is requested only once; the flag is cleared after the first layout that
    // follows the request.
    if (isUpdateScrollOnLayout()) {
      setUpdateScrollOnLayout(false);
    }
  }

  /**
   * 선택된 도형을 삭제.
   */
  public final void removeSelectedShapes() {
    List<ScribbleShape> selections = getSelectedShapes();

    for (ScribbleShape s : selections) {
      if (s == null) continue;
      // The contains check comes before remove, so removing a shape that is already gone does
      // nothing and causes no redraw.
      if (shapes.contains(s)) {
        if (shapes.remove(s)) {
          ScribbleShape tt = getTrackerTarget();
          if (s.equals(tt)) {
            tracker.setTarget(null);
          }
          invalidate();
        }
      }
    }
  }

  /**
   * 특정 도형을 선택.
   * @param sshape 선택할 도형
   */
  final void select(ScribbleShape sshape) {
    tracker.setTarget(sshape);
  }

  /**
   * 선택된 도형에 배경색을 설정하는 함수.
   * @param c 도형의 배경색, null인 경우 배경색을 설정하지 않음.
   */
  public void setFillColorToSelectedShapes(Integer c) {
    List<ScribbleShape> selections = getSelectedShapes();

    for (ScribbleShape s : selections) {
      s.setFillColor(c);
    }

    // The drawing shape also takes the colour, so the next stroke uses it even when nothing is
    // selected.
    drawDummy.setFillColor(c);
    invalidate();
  }

  /**
   * 선택된 도형에 선의 색을 설정하는 함수.
   * @param c 선의 색, null인 경우 선의 색을 설정하지 않음.
   */
  public void setLineColorToSelectedShapes(Integer c) {
    List<ScribbleShape> selections = getSelectedShapes();

    for (ScribbleShape s : selections) {
      s.setLineColor(c);
    }

    drawDummy.setLineColor(c);
    invalidate();
  }

  /**
   * 사용자 입력시 동작 모드 설정
   * {@link ScribblePadInputHandler#setMode(int)}를 참고
   * @param mode 동작 모드
   */
  public void setMode(int mode) {
    inputHandler.setMode(mode);
  }

  /**
   * 화면에 도형들을 출력하는 뷰
   */
  private final class PadView extends View {

    /**
     * Constructor.
     * @param context Context 객체
     */
    public PadView(Context context){
      super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      for (ScribbleShape shape : shapes) {
        shape.draw(canvas);
      }
      // The stroke in progress is drawn last, on top of the finished shapes.
      if (!drawDummy.isEmpty()) {
        drawDummy.draw(canvas);
      }
    }
  }
}
