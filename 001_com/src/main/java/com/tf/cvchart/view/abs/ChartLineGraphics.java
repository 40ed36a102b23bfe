/*
 * Strokes chart lines and shape outlines from format values: a line weight code becomes a stroke
 * width, a line pattern code becomes a dash array or an 8x8 dotted texture, and the result is
 * pushed to abstract setColor, setupTexture, setStroke and draw primitives on the graphics type G.
 * Pattern 5 and zero-length lines draw nothing. One LinePatternGraphics instance, created in the
 * constructor, owns the texture image and is cleared and redrawn for each textured stroke, so that
 * texture is shared between calls.
 */
package com.tf.cvchart.view.abs;

import java.awt.Shape;

public abstract class ChartLineGraphics<G, I> {
	
	private static final float[] LINE_VECTOR_SMALL_DOT= new float[]{1.0f, 1.0f};
	
	/**
	 * Dash arrays in each table are indexed by lineWeight + 1, so weights -1, 0, 1 and 2 pick
	 * entries 0 to 3.
	 */
	private static final float[][] LINE_VECTOR_DOT = new float[][]{
		new float[] { 3f, 3f }, new float[] { 3f, 3f }, new float[] { 4f, 8f }, new float[] { 6f, 15f }
	};

	private static final float[][] LINE_VECTOR_DASH = new float[][]{
		new float[] { 18f, 8f }, new float[] { 18f, 8f }, new float[] { 18f, 10f }, new float[] { 20f, 12f }
	};

	private static final float[][] LINE_VECTOR_DASH_DOT = new float[][]{
		new float[] { 9f, 3f, 3f, 3f }, new float[] { 9f, 3f, 3f, 3f }, new float[] { 14f, 5f, 5f, 5f },
		new float[] { 22f, 13f, 6f, 13f }
	};

	private static final float[][] LINE_VECTOR_DASH_DOT_DOT = new float[][]{
			new float[] { 9f, 3f, 3f, 3f, 3f, 3f }, new float[] { 9f, 3f, 3f, 3f, 3f, 3f },
			new float[] { 14f, 5f, 5f, 5f, 5f, 5f }, new float[] { 22f, 13f, 6f, 13f, 6f, 13f }
		};

	public G g;
	
	private LinePatternGraphics<G, I> linePatternGraphics;
	
	
	public ChartLineGraphics() {
		// Runs during construction, before subclass fields are assigned.
		linePatternGraphics = createLinePatternGraphics();
	}
	
	protected abstract LinePatternGraphics<G, I> createLinePatternGraphics();
	

	

	
	public final void setGraphics(G g) {
		this.g = g;
	}
	
	/**
	 * State is applied in a fixed order, color, then texture, then stroke, so that each draw
	 * overwrites or clears what the previous one set.
	 */
	public final void drawLine(double x1, double y1, double x2, double y2,
			short lineWeight, short linePattern, int rgb) {
		// pattern 5 means no line
		if (linePattern == 5 || (x1 == x2 && y1 == y2)) {
			return;
		}
		
		float scaledLineWidth = getStrokeWidth(lineWeight);
		float[] pattern = getDashPattern(linePattern, lineWeight);

		setColor(rgb);
		setupTexture(linePattern, rgb);
		setStroke(scaledLineWidth, pattern);
		drawLine(x1, y1, x2, y2);
	}
	
	public final void drawStroke(Shape shape, short lineWeight, short linePattern, int rgb) {
		if (linePattern == 5) {
			return;
		}
		
		float scaledLineWidth = getStrokeWidth(lineWeight);
		float[] pattern = getDashPattern(linePattern, lineWeight);
		
		setColor(rgb);
		setupTexture(linePattern, rgb);
		setStroke(scaledLineWidth, pattern);
		drawStroke(shape);
	}
	
	/**
	 * Weight -1 gives a 0.5 stroke, 0 gives 1, 1 gives 2 and 2 gives 3; any other code falls back
	 * to 1.
	 */
	protected float getStrokeWidth(short lineWeight) {
		float scaledLineWidth = 1.0f;

		switch (lineWeight) {
			case 0:
				break;
			case -1:
				scaledLineWidth = 1.0f - 0.5f;
				break;
			case 1:
				scaledLineWidth = 2.0f;
				break;
			case 2:
				scaledLineWidth = 3.0f;
				break;
			default:
				scaledLineWidth = 1.0f;
		}
		
		return scaledLineWidth;
	}
	
	/**
	 * Pattern 20 uses the weight-independent 1-on 1-off dash. Patterns 1 to 4 take their dash from
	 * a table by weight, and 0 or unknown patterns draw solid (null).
	 */
	private static float[] getDashPattern(short linePattern, short lineWeight) {
		float[] pattern = null;
		switch (linePattern) {
		case 20:
			pattern = LINE_VECTOR_SMALL_DOT;
			break;
		case 2:
			pattern = lineWeight < LINE_VECTOR_DOT.length ? LINE_VECTOR_DOT[lineWeight + 1] : null;
			break;
		case 1:
			pattern = lineWeight < LINE_VECTOR_DASH.length ? LINE_VECTOR_DASH[lineWeight + 1] : null;
			break;
		case 3:
			pattern = lineWeight < LINE_VECTOR_DASH_DOT.length ? LINE_VECTOR_DASH_DOT[lineWeight + 1] : null;
			break;
		case 4:
			pattern = lineWeight < LINE_VECTOR_DASH_DOT_DOT.length ? LINE_VECTOR_DASH_DOT_DOT[lineWeight + 1] : null;
			break;
		case 0:
		default:
			pattern = null;
			break;
		}
		return pattern;
	}
	
	/**
	 * Patterns 6, 7 and 8 redraw the shared texture, first clearing it with -1, as dot grids.
	 * Pattern 7 offsets each odd row by 1 on a step of 2, which gives a checkerboard. Pattern 6
	 * starts odd rows at -2 and pattern 8 starts them at 2, both on a step of 4. Other patterns
	 * clear the texture with null so that a previous one does not persist.
	 */
	private void setupTexture(short linePattern, int rgb) {
		switch (linePattern) {
		case 6:
			LinePatternGraphics<G, I> g = linePatternGraphics;
			g.clear(-1);
			g.setColor(rgb);
			int w = g.getTextureWidth();
			int h = g.getTextureHeight();
			for (int y = 0; y < h; y++) {
				for (int x = ((y & 0x01) == 0? 0 : -2); x < w; x += 4) {
					g.drawPoint(x, y);
				}
			}
			setTexture(g.texture);
			break;
		case 7:
			g = linePatternGraphics;
			g.clear(-1);
			g.setColor(rgb);
			w = g.getTextureWidth();
			h = g.getTextureHeight();
			for (int y = 0; y < h; y++) {
				for (int x = ((y & 0x01) == 0? 0 : 1); x < w; x += 2) {
					g.drawPoint(x, y);
				}
			}
			setTexture(g.texture);
			break;
		case 8:
			g = linePatternGraphics;
			g.clear(-1);
			g.setColor(rgb);
			w = g.getTextureWidth();
			h = g.getTextureHeight();
			for (int y = 0; y < h; y++) {
				for (int x = ((y & 0x01) == 0? 0 : 2); x < w; x += 4) {
					g.drawPoint(x, y);
				}
			}
			setTexture(g.texture);
			break;
		default :
			setTexture(null);
		}
	}
	
	protected abstract void setColor(int rgb);
	protected abstract void setStroke(float width, float[] pattern);
	protected abstract void setTexture(I img);
	
	public abstract void setAntiAlias(boolean antiAlias);
	
	// line 한줄을 그림.
	protected abstract void drawLine(double x1, double y1, double x2, double y2);

	// shape의 line을 그림.
	protected abstract void drawStroke(Shape shape);
	
	
	////////////////////////////////////////////////////////////

	public static abstract class LinePatternGraphics<G, I> {
		
		/**
		 * Image that setupTexture reads directly and passes to setTexture; it is created at 8x8 in
		 * the constructor.
		 */
		I texture;
		public G textureGraphics;
		
		public LinePatternGraphics() {
			texture = createImage(8, 8);
			textureGraphics = getImageGraphics(texture);
		}
		
		
		public final int getTextureWidth() {
			return getImageWidth(texture);
		}
		public final int getTextureHeight() {
			return getImageHeight(texture);
		}
		
		
		protected abstract I createImage(int w, int h);
		
		protected abstract G getImageGraphics(I img);
		protected abstract int getImageWidth(I img);
		protected abstract int getImageHeight(I img);
		
		public abstract void setColor(int rgb);
		public abstract void clear(int rgb);
		
		public abstract void drawPoint(int x, int y);
	}

}
