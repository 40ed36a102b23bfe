package com.tf.thinkdroid.scribblepad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * 낙서장의 도형 하나를 나타내는 클래스. Path를 사용한다.
 */
public final class ScribbleShape extends Drawable implements Parcelable {

  /** 색이 지정되지 않은 도형을 점선으로 그리기 위한 Paint 객체 */
  private final static Paint EMPTY_PAINT;

  /**
   * 스태틱 생성자
   */
  static {
    Paint ep_ = new Paint();
    ep_.setAntiAlias(true);
    ep_.setStyle(Paint.Style.STROKE);
    ep_.setColor(Color.BLACK);
    // Shapes with neither a fill nor a line colour are drawn as a dashed outline, with 2 pixels
    // drawn and 4 pixels skipped.
    ep_.setPathEffect(new DashPathEffect(new float[] { 2f, 4f }, 0f));
    EMPTY_PAINT = ep_;
  }

  /** 도형을 그리기 위한 Paint 객체 */
  private final Paint paint;

  /** 도형의 내부를 채색하는 색 */
  private Integer fillColor;

  /** 도형의 선을 채색하는 색*/
  private Integer lineColor;

  /** 선의 두께 */
  private float lineWidth;

  /** 도형이 닫혀있는지에 대한 여부 */
  private boolean closed;

  /** 도형을 그리는 {@link Path} 객체 */
  private final TraceablePath path;

  ScribbleShape(ScribbleShape s1, Integer fc, Integer lc, float lw) {
    TraceablePath dest = new TraceablePath();
    // The even-odd rule makes regions where a stroke crosses itself alternate between filled and
    // unfilled.
    dest.setFillType(Path.FillType.EVEN_ODD);

    TraceablePath src = null;

    if (s1 != null) {
      src = s1.path;
    }

    if (src != null && !src.isEmpty()) {
      // The copy is built from an optimized version of the source path, with the line width given
      // as both parameters; an empty or missing source leaves the copy empty.
      src.optimize(dest, lw, lw);
    }

    // initialize paint.
    Paint paint = new Paint();
    paint.setAntiAlias(true);

    this.paint = paint;

    this.path = dest;
    this.fillColor = fc;
    this.lineColor = lc;
    this.lineWidth = lw;

    // The copy keeps the source's closed state, so a closed copy ignores further moveTo and lineTo
    // calls.
    this.closed = (s1 != null) ? s1.closed : false;
  }

  /*
   * 도형 그리기를 종료 하는 함수.
   */
  final void close() {
    path.close();
    this.closed = true;
  }

  /**
   * 도형의 영역을 계산
   * @param result 계산된 영역이 저장될 사각형
   * @param computeWithStrokeBounds 사용되지 않음 (항상 정확한 영역을 계산)
   */
  final void computeBounds(RectF result, boolean computeWithStrokeBounds) {
    path.computeBounds(result, true);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("synthetic-access")
  @Override
  public final void draw(Canvas canvas) {
    TraceablePath path = this.path;
    Paint paint = this.paint;

    Integer fc = fillColor;
    Integer lc = lineColor;
    if (fc == null && lc == null) {
      canvas.drawPath(path, EMPTY_PAINT);
    } else {
      // The fill is drawn before the stroke, so the line stays visible on top of the fill.
      if (fc != null) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fc);
        canvas.drawPath(path, paint);
      }

      if (lc != null) {
        float lw = this.lineWidth;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lc);
        paint.setStrokeWidth(lw);
        canvas.drawPath(path, paint);
      }
    }
  }

  /**
   * 채색될 색을 반환
   * @return 채색될 색
   */
  final Integer getFillColor() {
    return fillColor;
  }

  /**
   * 선에 채색될 색을 반환
   * @return 선에 채색될 색
   */
  final Integer getLineColor() {
    return lineColor;
  }

  /**
   * 선의 두께를 반환
   * @return 선의 두께
   * */
  final float getLineWidth() {
    return lineWidth;
  }

  @Override
  public final int getOpacity() {
    return 0;
  }

  /**
   * 도형이 있는 지에 대한 정보를 반환하는 함수.
   * @return 도형이 존재하는 경우 false, 아닌 경우는 true
   */
  final boolean isEmpty() {
    return path.isEmpty();
  }

  /**
   * 입력 좌표에 선을 그린다
   * @param x x 좌표
   * @param y y 좌표
   */
  final void lineTo(float x, float y) {
    // Once a shape is closed, further points are ignored until reset() is called.
    if (closed) {
      return;
    }
    path.lineTo(x, y);
  }

  /**
   * 입력 좌표로 선을 옮기는 함수.
   * @param x x 좌표
   * @param y y 좌표
   */
  final void moveTo(float x, float y) {
    if (closed) {
      return;
    }
    path.moveTo(x, y);
  }

  /**
   * path를 리셋 하는 함수.
   */
  final void reset() {
    path.reset();
    this.closed = false;
  }

  @Override
  public final void setAlpha(int v) {
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
  }

  /**
   * 채색될 색을 설정하는 함수.
   * @param fc 채색될 색
   */
  final void setFillColor(Integer fc) {
    this.fillColor = fc;
  }

  /**
   * 선에 채색될 색을 설정하는 함수.
   * @param lc 선에 채색될 색
   */
  final void setLineColor(Integer lc) {
    this.lineColor = lc;
  }

  //MS VML SPEC
  /**
   * 도형의 VML 정보를 쓰는 함수.
   * @param out 도형의 VML 정보를 쓰는 객체
   * @throws IOException
   */
  public final void toSerializedString(Appendable out) throws IOException {
    StringBuilder sb = new StringBuilder();
    // Output format: "x,y,width,height " taken from the integer bounds, then the VML path, then
    // the fill colour, line colour and width, each after a space; a missing colour is written as
    // "null".
    Rectangle br = path.getBounds();
    sb.append(br.x);
    sb.append(",").append(br.y);
    sb.append(",").append(br.width);
    sb.append(",").append(br.height);
    sb.append(" ");
    out.append(sb);
    path.toVMLPathString(out);

    sb.setLength(0);
    sb.append(" ").append(fillColor);
    sb.append(" ").append(lineColor);
    sb.append(" ").append(lineWidth);
    out.append(sb);
  }

  /**
   * Matrix를 이용하여 도형의 내부 Path를 변경
   * @param m 변경에 사용될 Matrix
   */
  final void transform(Matrix m) {
    path.transform(m);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    StringBuilder sb = new StringBuilder();
    try {
      toSerializedString(sb);
      // If writing fails, nothing is written to the parcel, and the error is only printed.
      dest.writeString(sb.toString());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
