/*
 * Draws underline shapes through a generic Renderer: a zigzag wave, a dashed line, a solid or
 * outlined bar, and a shadow bar. Each static method takes the renderer's current Attr, changes
 * its color and, where needed, its stroke, and passes it back through setAttr before calling
 * drawLine, drawRect or fillRect, so the renderer's attributes stay changed after the call.
 * UnderlineInfo carries per-run settings, of which paintSingleLine reads the color, outline flag
 * and outline fill color.
 */
package com.tf.write.view.rendering;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * 밑줄 페인터.
 */
public final class UnderlinePainter {

	/**
	 * 밑줄 속성 정보.
	 */
	public static final class UnderlineInfo {

        public float x = 0;
        public float width = 0;
        
		public float underlineOffset = 0.0f;

		/** 밑줄의 굵기 */
		public float underlineWeight = 0.0f;

		/** 밑줄의 스타일 */
		public int underlineStyle = 0;

		/** 밑줄의 색상 */
		public int underlineColor = Color.black.getRGB();

		public boolean shadow = false;

		/** 밑줄의 각인 여부 */
		public boolean imprint = false;

		public boolean emboss = false;

		/** 밑줄의 외각선 여부 */
		public boolean outline = false;

		/** 밑줄의 외각선 색 */
		public int outlineForeColor = Color.white.getRGB();
		
		public UnderlineInfo() {
			// do nothing
		}
	}

    /**
     * Only static methods are used, so no instance is created.
     */
    private UnderlinePainter() {
        // do nothing
    }
	
	/**
	 * 파도 모양으로 밑줄을 출력한다.
	 */
	public static void paintWave(Renderer renderer, Rectangle rect, int underlineColor, Stroke stroke, int delta, int height) {
		// The caller's stroke and color are set on the renderer's current attr and passed back
		// through setAttr so every segment below uses them.
		Attr attr = renderer.getAttr();

		attr.setStroke(stroke);
		attr.setColor(underlineColor);
		renderer.setAttr(attr);

		int x = rect.x;
		boolean upDown = false;

		// Each step draws one diagonal of width delta, alternating between rect.y and rect.y +
		// height; with x=0, width 10 and delta 4 the segments start at 0, 4 and 8.
		while (x < rect.width + rect.x) {
			int y1, y2;
			int x2 = x + delta;

			if (upDown) {
				y1 = rect.y + height;
				y2 = rect.y;
			} else {
				y1 = rect.y;
				y2 = rect.y + height;
			}

			// 사각형 끝을 넘어가면 끝점을 사각형 끝에 맞춘다.
			if (rect.x + rect.width < x + delta) {
				// The overshoot is cut from x2 and y2 is moved to equal y1, so the last segment
				// becomes level at its starting height; in the example above the step from 8 to 12
				// is cut to 8 to 10 and drawn flat.
				x2 -= (x + delta) - (rect.x + rect.width);
				if (upDown) {
					y2 += height;
				} else {
					y2 -= height;
				}
			}

			renderer.drawLine(x, y1, x2, y2);
			upDown = !upDown;
			x += delta;
		}
	}

	/**
	 * 점선 모양으로 밑줄을 출력한다.
	 */
	public static void paintDotted(Renderer renderer, Rectangle rect, int lineColor, int dashStyle) {
		Attr attr = renderer.getAttr();

		attr.setColor(lineColor);

		// 선은 실제 사이즈의 중간에서 그려지므로 절반만큼 int로 치환하여 더해준다.
		int lineHeight = rect.height;
		Stroke stroke = new Stroke();

		// Cases 5 to 14 choose dash patterns as multiples of rect.height, and any other style
		// gives equal dash and gap of one height; for a height of 2, case 7 gives dashes of 10 and
		// gaps of 6.
		switch (dashStyle) {
		case 5:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 1.5f, lineHeight * 1.5f };
            stroke.mStrokeDashPhase = 0;
			break;
		case 6:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 0.75f, lineHeight * 0.75f };
            stroke.mStrokeDashPhase = 0;
			break;
		case 7:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 5, lineHeight * 3 };
            stroke.mStrokeDashPhase = 0;
			break;
		case 8:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 2.5f, lineHeight * 1.5f };
            stroke.mStrokeDashPhase = 0;
			break;
		case 9:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 11, lineHeight * 6 };
            stroke.mStrokeDashPhase = 0;
			break;
		case 10:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 5.5f, lineHeight * 3 };
            stroke.mStrokeDashPhase = 0;
			break;
		case 11:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 6, lineHeight * 2, lineHeight * 2, lineHeight * 2 };
            stroke.mStrokeDashPhase = 0;
			break;
		case 12:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 3, lineHeight, lineHeight, lineHeight };
            stroke.mStrokeDashPhase = 0;
			break;
		case 13:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 4, lineHeight * 1.5f, lineHeight * 1.5f, lineHeight * 1.5f, lineHeight * 1.5f, lineHeight * 1.5f };
            stroke.mStrokeDashPhase = 0;
			break;
		case 14:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight * 2, lineHeight * 0.75f, lineHeight * 0.75f, lineHeight * 0.75f, lineHeight * 0.75f, lineHeight * 0.75f };
            stroke.mStrokeDashPhase = 0;
			break;
		default:
			stroke.mStrokeWidth = lineHeight;
			stroke.mStrokeCap = StrokeCap.BUTT;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeMiter = 0f;
            stroke.mStrokeDash = new float[] { lineHeight, lineHeight };
            stroke.mStrokeDashPhase = 0;
			break;
		}
		// With a height of 4 the line runs at rect.y + 2, so the 4-wide stroke covers rect.y to
		// rect.y + 4.
		float midPos = Math.round(stroke.mStrokeWidth / 2);

		attr.setStroke(stroke);
		renderer.setAttr(attr);
		// The start is also shifted right by midPos while the end stays at the rectangle's right
		// edge.
		renderer.drawLine(rect.x + (int) midPos, rect.y + (int) midPos, rect.x + rect.width, rect.y + (int) midPos);
	}

	/**
	 * 한줄 밑줄을 그린다.<br>
	 * 
	 * @param renderer 렌더러
	 * @param rect UnderlineInfo에 담겨진 밑선 속성을 받을 Rectangle
	 */
	public static void paintSingleLine(Renderer renderer, Rectangle rect, UnderlineInfo underlineInfo) {
		Attr attr = renderer.getAttr();
		int underlineColor = underlineInfo.underlineColor;

		// With outline set, the border is drawn in the underline color and then an inner fill in
		// outlineForeColor is drawn over it; the fill is moved one pixel right and down while
		// width and height shrink by one, so (10,20,30,3) fills (11,21,29,2).
		if (underlineInfo.outline == true) {
			attr.setColor(underlineColor);
			renderer.setAttr(attr);
			renderer.drawRect(rect.x, rect.y, rect.width, rect.height);

			attr.setColor(underlineInfo.outlineForeColor);
			renderer.setAttr(attr);
			// These edits change the caller's Rectangle, which keeps the inset values after the
			// call returns.
			rect.x += 1;
			rect.y += 1;
			rect.width -= 1;
			rect.height -= 1;
			renderer.fillRect(rect.x, rect.y, rect.width, rect.height);
		} else {
			// 일반 선.
			attr.setColor(underlineColor);
			renderer.setAttr(attr);
			renderer.fillRect(rect.x, rect.y, rect.width, rect.height);
		}
	}
	
	/**
	 * ShadowUnderline을 그린다.
	 */
	public static void paintSingleShadow(Renderer renderer, Rectangle rect, int color) {
		// Same as the plain branch of paintSingleLine: a filled bar over rect in the given color.
		Attr attr = renderer.getAttr();
		attr.setColor(color);
		renderer.setAttr(attr);
		renderer.fillRect(rect.x, rect.y, rect.width, rect.height);
	}
}
