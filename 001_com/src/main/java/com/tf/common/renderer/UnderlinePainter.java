/*
 * Paints one underline into a given rectangle, choosing the drawing by a numeric style code. Solid
 * styles fill the rectangle, and style 3 fills two thin bars. Styles 5 to 14 draw a dashed line
 * whose on and off lengths scale with the rectangle height, and styles 15 to 17 draw zigzag waves.
 * Each style installs a fresh Attr from newAttr, so paint saves the renderer's Attr first and
 * restores it at the end, also for codes that draw nothing.
 */
package com.tf.common.renderer;

import java.awt.Rectangle;

public final class UnderlinePainter {
	
	@SuppressWarnings("javadoc")
	public static enum ShadowType {
		shadow, emboss, engrave 
	}
	
	/**
	 * Plain mutable holder for one underline's horizontal span, offset, weight, style, color and
	 * shadow type; the defaults are zeros, opaque black and no shadow.
	 */
	public final static class UnderlineInfo {
		
	    
			public float    x                   = 0;
			public float    width               = 0;
	
	    
			public float    underlineOffset     = 0;
			public float    underlineWeight     = 0;
		public int      underlineStyle      = 0;
			public int      underlineColor      = 0xFF000000;
			public ShadowType shadowType       = null;
	}
	
	private UnderlinePainter() {
		
	}
	
	/**
	 * Styles 1, 2 and 4 share the solid fill, and codes outside 1 to 17 draw nothing.
	 */
	public static void paint(Renderer r, Rectangle underlineBounds, int underlineStyle, int underlineColor,
	        float underlineWeight) {
		
	    Attr org = r.getAttr();
	    
		switch (underlineStyle) {
			case 1:
			case 2:
			case 4:
				paintSingle(r, underlineBounds, underlineColor);
				break;
			// Double bar: each bar is a third of the height, one at the top and one starting two
			// thirds down. Height 9 gives 3-unit bars at y and y + 6, while integer division makes
			// both bars 0 tall when the height is under 3.
			case 3:
				paintSingle(r, new Rectangle(underlineBounds.x, underlineBounds.y, underlineBounds.width, underlineBounds.height / 3), underlineColor);
				paintSingle(r, new Rectangle(underlineBounds.x, underlineBounds.y + underlineBounds.height * 2 / 3, underlineBounds.width,
						underlineBounds.height / 3), underlineColor);
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			    // Dashed styles stroke a single line along the top edge y with a stroke as wide as
			    // the rectangle height, so dash lengths are multiples of that height.
			    Attr dash = r.newAttr();
				final int thickness = underlineBounds.height;
				float[] dashes = null;
				Stroke stroke = new Stroke();
				dash.setStroke(stroke);
				stroke.mStrokeWidth = thickness;
				stroke.mStrokeMiter = 0;
				stroke.mStrokeDashPhase = 0;
				stroke.mStrokeCap = StrokeCap.BUTT;
				stroke.mStrokeJoin = StrokeJoin.BEVEL;
				// Arrays alternate on and off lengths. For example, style 7 at height 2 gives 10
				// on and 6 off, and style 11 at height 2 gives 12 on, 4 off, 4 on and 4 off.
				switch (underlineStyle) {
					case 5:
						dashes = new float[] { thickness * 1.5f, thickness * 1.5f };
						break;
					case 6:
						dashes = new float[] { thickness * 0.75f, thickness * 0.75f };
						break;
					case 7:
						dashes = new float[] { thickness * 5, thickness * 3 };
						break;
					case 8:
						dashes = new float[] { thickness * 2.5f, thickness * 1.5f };
						break;
					case 9:
						dashes = new float[] { thickness * 11, thickness * 6 };
						break;
					case 10:
						dashes = new float[] { thickness * 5.5f, thickness * 3 };
						break;
					case 11:
						dashes = new float[] { thickness * 6, thickness * 2, thickness * 2, thickness * 2 };
						break;
					case 12:
						dashes = new float[] { thickness * 3, thickness * 1, thickness * 1, thickness * 1 };
						break;
					case 13:
						dashes = new float[] { thickness * 4, thickness * 1.5f, thickness * 1.5f, thickness * 1.5f, thickness * 1.5f, thickness * 1.5f };
						break;
					case 14:
						dashes = new float[] { thickness * 2, thickness * 0.75f, thickness * 0.75f, thickness * 0.75f, thickness * 0.75f, thickness * 0.75f };
						break;
					default:
						dashes = new float[] { thickness * 1, thickness * 1 };
						break;
				}
				stroke.mStrokeDash = dashes;
				dash.setColor(underlineColor);
				// This Attr stays installed until paint restores the original at the end.
				r.setAttr(dash);
				r.drawLine(underlineBounds.x, underlineBounds.y, underlineBounds.x + underlineBounds.width, underlineBounds.y);
				break;
			// Style 15 is a 0.5-wide wave, 16 is a wave 1 + weight wide, and 17 is two thin waves
			// stacked in the top and bottom halves.
			case 15:
				paintWave(r, underlineBounds, underlineColor, false, underlineWeight);
				break;
			case 16:
				paintWave(r, underlineBounds, underlineColor, true, underlineWeight);
				break;
			case 17:
				paintWave(r, new Rectangle(underlineBounds.x, underlineBounds.y, underlineBounds.width, underlineBounds.height/2), underlineColor, false,
						underlineWeight);
				paintWave(r, new Rectangle(underlineBounds.x, underlineBounds.y + underlineBounds.height/2, underlineBounds.width, underlineBounds.height/2), underlineColor,
						false, underlineWeight);
				break;
			default:
				break;
		}
		
		// Restores the caller's Attr after every style, including codes that drew nothing.
		r.setAttr(org);
	}
	
	/**
	 * The new Attr carries only the color; it replaces the installed one and is left for paint to
	 * undo.
	 */
	private static void paintSingle(Renderer r, Rectangle underlineBounds, int underlineColor) {
		
		Attr color = r.newAttr();
		color.setColor(underlineColor);
		r.setAttr(color);
		r.fillRect(underlineBounds.x, underlineBounds.y, underlineBounds.width, underlineBounds.height);
	}
	
	// draws a zigzag line, one segment per height step, clipped at the right edge
	private static void paintWave(Renderer r, Rectangle underlineBounds, int underlineColor, boolean isThick, float weight) {
		
		// weight matters only for thick waves.
		Attr stroke = r.newAttr();
		Stroke s = new Stroke();
		stroke.setStroke(s);
		final float strokeWeight = isThick ? 1 + weight : 0.5f;
		s.mStrokeWidth = strokeWeight;
		stroke.setColor(underlineColor);
		r.setAttr(stroke);
		
		final int height = underlineBounds.height;
		int x = underlineBounds.x;
		int y = 0;
		boolean descend = false;
		// Each segment moves right by the box height and alternates between the top and bottom
		// edges, giving 45 degree diagonals. A height of 0 or less would never move x forward,
		// so nothing is drawn then.
		while (height > 0 && x < underlineBounds.width + underlineBounds.x) {
		    if (descend) {
		        y = underlineBounds.y + height;
		    } else {
		        y = underlineBounds.y;
		    }

		    int nextX = x + height;
		    int nextY;
		    boolean nextDescend = true;
			if (descend) {
		        nextDescend = false;
		        nextY = underlineBounds.y;
			} else {
			    nextY = underlineBounds.y + height;
			}
			// Last-segment clipping trims x and y by the same offset, so the slope stays
			// unchanged. Example: x 0, y 10, width 10, height 4 draws (0,10)-(4,14), then
			// (4,14)-(8,10), then (8,10) toward (12,14), which is cut by 2 to (10,12).
			if (underlineBounds.x + underlineBounds.width < nextX) {
				int offset = (nextX - (underlineBounds.x + underlineBounds.width));
				nextX -= offset;
				if (nextDescend) {
				    nextY -= offset;
				} else {
				    nextY += offset;
				}
			}
			r.drawLine(x, y, nextX, nextY);
			
			descend = nextDescend;
			// x advances by the full height even after clipping, which pushes it past the right
			// edge and ends the loop.
			x += height;
		}
	}
}
