/*
 * Paints the drawing layer of a spreadsheet view onto a Canvas: either a whole chart sheet, or the
 * shapes and embedded charts that float over normal cells. init must run before paint, because it
 * binds the SheetViewGuide and sheet. updateSize supplies the view width and height that paint
 * uses to cull off-screen shapes. Charts and shapes are recorded once into Picture objects kept in
 * chartCache and shapeCache, then replayed on later frames. removeCache and clearCache drop
 * entries so the next paint records them again.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;
import android.view.WindowManager;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SheetDrawingPainter {
	
	private Context context;
	/**
	 * Sheet index passed to the guide's getXOnView and getYOnView when placing shapes.
	 */
	private int position;
	/**
	 * Recorded chart pictures keyed by ChartDoc; an entry is reused, whatever the later zoom or
	 * bounds, until removeCache or clearCache drops it.
	 */
	public AbstractMap<ChartDoc, Picture> chartCache;
	public AbstractMap<IShape, Picture> shapeCache;
	private CVSheet sheet;
	private SheetViewGuide viewGuide;
	
	/**
	 * View size in pixels, set by updateSize; a shape whose on-screen box lies wholly outside 0..w
	 * by 0..h is skipped.
	 */
	private int w;
	private int h;
	
	private ShapeRendererFactory shapeRendererFactory;
	
	private Paint boxPaint;
	private Path boxPath;
	
	/**
	 * True for a chart sheet; chartSheetWidth and chartSheetHeight are computed only while they
	 * are not positive, so they are set once and then kept.
	 */
	private boolean chartType;
	private int chartSheetWidth;
	private int chartSheetHeight;
	
	public SheetDrawingPainter (Context context, int position){
		this.context = context;
		this.position = position;
		chartCache = new HashMap<ChartDoc, Picture>();
		shapeCache = new HashMap<IShape, Picture>();
		
		shapeRendererFactory = new CalcShapeRendererFactory();
		
		boxPaint = new Paint();
		boxPaint.setAntiAlias(TFConfiguration.ANTI_ALIAS);
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPath = new Path();
	}
	
	/**
	 * Records the chart into a new Picture sized to the rect's width and height and painted from
	 * 0,0, so only the rect's size matters, not its position.
	 */
	private static Picture buildChartCache(CVSheet sheet, ChartDoc chartDoc, Rect rect) {
		final Picture cache = new Picture();
		final Canvas canvas = cache.beginRecording(rect.right - rect.left, rect.bottom - rect.top);
		final AndroidChartViewPainter painter = new AndroidChartViewPainter(chartDoc, sheet, sheet);
		painter.setupChart();
		painter.paintChart(canvas, 0, 0, rect.right - rect.left, rect.bottom - rect.top);
		cache.endRecording();
		return cache;
	}
	
	/**
	 * Drops every recorded picture and also DrawingImageManager's unlimited image cache, so the
	 * next paint renders everything again.
	 */
	public final void clearCache(){
		chartCache.clear();
		shapeCache.clear();
		DrawingImageManager.clearUnlimitedCache();
	}
	
	public final void init(SheetViewGuide sheetViewGuide){
		viewGuide = sheetViewGuide;
		sheet = viewGuide.getSheet();
		// Sheet type 2 sends paint down the chart sheet branch.
		chartType = sheet.getSheetType() == 2;
		
		//차트 시트 크기: 가로 방향 화면 크기의 두 배
		if(chartType && (chartSheetWidth <= 0 || chartSheetHeight <= 0)){
			Display dis = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int varA = dis.getWidth();
			int varB = dis.getHeight();
			
			// Swap so varA is the longer side: a 480x800 portrait display gives varA 800 and varB
			// 480, which the shifts turn into a 1600x960 chart sheet.
			if(varA < varB){
				int tmp = varA;
				varA = varB;
				varB = tmp;
			}
			chartSheetWidth = varA<<1;
			chartSheetHeight = varB<<1;
		}
	}
	
	public final void paint(Canvas canvas, final SheetFilm sheetFilm) {
		if(chartType){
			CVSheet sheet = this.sheet;
			SheetViewGuide viewGuide = this.viewGuide;

			ChartDoc chartDoc = sheet.getChartDoc4ChartSheet();
			if (chartDoc != null) {
				// The chart sheet picture is recorded at the zoom in effect on its first paint and
				// drawn at that size afterward, so a new zoom shows only once the entry is
				// removed.
				Picture chartViewCache = chartCache.get(chartDoc);
				if (chartViewCache == null) {
					float zoomFactor = viewGuide.getZoomFactor();
					
					int width = (int)(chartSheetWidth * zoomFactor);
					int height = (int)(chartSheetHeight * zoomFactor);
					Rect rect = this.tempRect;
					rect.set(0, 0, width, height);
					
					chartViewCache = buildChartCache(sheet, chartDoc, rect);
					chartCache.put(chartDoc, chartViewCache);
				}

				int scrollX = viewGuide.getScrollX();
				int scrollY = viewGuide.getScrollY();
				
				// Drawing is skipped only when the scroll offset lies past both the picture's
				// width and its height.
				if(scrollX > chartViewCache.getWidth() && scrollY > chartViewCache.getHeight()) return;
				
				// Translating by the negative scroll puts the visible part of the picture at the
				// canvas origin; restore undoes this for later drawing.
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.translate(-scrollX, -scrollY);
				chartViewCache.draw(canvas);
				canvas.restore();
			}
		} else {
			SheetViewGuide viewGuide = this.viewGuide;
			CVSheet sheet = this.sheet;
			
			// While a fast fling runs, picture shapes are drawn as plain outlines instead of being
			// rendered.
			boolean fastFlingMode = viewGuide.isFastFlingRunning();
			
			IShapeList shapeList = sheet.getShapeList();
			int size = shapeList.size();
			if(size > 0){
				ShapeRendererFactory factory = shapeRendererFactory;
				
				Rect rect1 = tempRect;
				RectF rect2 = tempRectF;
				RectF rect3 = tempRotRectF;
				Rect rect4 = twipRect;
				
				Matrix matrix = tempMatrix;
				
				IClientBounds clientBounds;
				CVRCBounds shapeBounds;
				
				float zoomFactor = viewGuide.getZoomFactor();
				
				// The visible row and column range runs from the first offsets to the last entries
				// of the film's view infos; it is used to skip unrotated shapes outside it.
				int startRow = firstRowOffset.index;
				int endRow = ((RowViewInfo) sheetFilm.rowInfos.getLastInfo()).index;
				int startCol = firstColOffset.index;
				int endCol = ((ColViewInfo) sheetFilm.colInfos.getLastInfo()).index;
				
				int sheetIndex = position;
				
				boolean rotated;
				int shapeCol1;
				int shapeRow1;
				int shapeCol2;
				int shapeRow2;
				
				for (int i = 0; i < size; i++) {
					final IShape shape = shapeList.get(i);
					
					// Shapes that carry a source comment are not painted here.
					if(shape.get(CVComment.KEY_SOURCE_COMMENT) != null) continue;
					
					rotated = false;
					if(shape.getRotation() != 0){
						rotated = true;
					}
					
					clientBounds = shape.getBounds();
					// Only shapes anchored to cells through CVShapeBounds are painted; any other
					// bounds type is skipped.
					if(clientBounds instanceof CVShapeBounds){
						shapeBounds = ((CVShapeBounds)clientBounds).getRcBounds();
						// Rotated shapes skip the row and column test because their rotated box
						// can reach outside the anchor cells; they are culled later in pixels.
						if(rotated){
							shapeRow1 = shapeBounds.row1;
							shapeCol1 = shapeBounds.col1;
							shapeRow2 = shapeBounds.row2;
							shapeCol2 = shapeBounds.col2;
						} else {
							shapeRow1 = shapeBounds.row1;
							shapeCol1 = shapeBounds.col1;
							
							//안에 그려가야 되는 대상 셀이 하나도 없다면 패스
							if(shapeRow1 > endRow || shapeCol1 > endCol) continue;
							
							shapeRow2 = shapeBounds.row2;
							shapeCol2 = shapeBounds.col2;
							
							if(shapeRow2 < startRow || shapeCol2 < startCol) continue;
						}
					} else {
						continue;
					}
					
					int shapeX = viewGuide.getXOnView(sheetIndex, shapeCol1);
					int shapeY = viewGuide.getYOnView(sheetIndex, shapeRow1);
					
					int cc1 = viewGuide.getColWidth(shapeCol1, false);
					int rc1 = viewGuide.getRowHeight(shapeRow1, false);
					
					// Anchor offsets are fractions of the cell: columns in 1/1024 of the width,
					// rows in 1/256 of the height. For example, colOffset1 512 in a 64px column
					// adds 32px, and rowOffset1 128 in a 20px row adds 10px.
					rect1.left = shapeX + ((cc1 * shapeBounds.colOffset1) >> 10);
					rect1.top = shapeY + ((rc1 * shapeBounds.rowOffset1) >> 8);
					
					shapeX = viewGuide.getXOnView(sheetIndex, shapeCol2);
					shapeY = viewGuide.getYOnView(sheetIndex, shapeRow2);
					
					int cc2 = viewGuide.getColWidth(shapeCol2, false);
					int rc2 = viewGuide.getRowHeight(shapeRow2, false);
					
					rect1.right = shapeX + ((cc2 * shapeBounds.colOffset2) >> 10);
					rect1.bottom = shapeY + ((rc2 * shapeBounds.rowOffset2) >> 8);
					
					// A rotated box is turned about its centre, and its axis-aligned bounds are
					// tested against the view, so a shape whose corners swing into view is still
					// drawn.
					if(rotated){
						rect3.set(rect1);
						
						matrix.reset();
						matrix.postRotate((float)shape.getRotation(), rect3.centerX(), rect3.centerY());
						matrix.mapRect(rect3);
						
						if(rect3.right < 0 || rect3.bottom < 0 || rect3.left > w || rect3.top > h) continue;
					} else if(rect1.right < 0 || rect1.bottom < 0 || rect1.left > w || rect1.top > h) continue;
					
					if (shape instanceof CVHostControlShape) {
						IHostObj hostObj = ((CVHostControlShape)shape).getHostObj();
						// Only ChartDoc host objects are drawn. Their picture is recorded at the
						// first on-screen rect size and later stretched into the current rect by
						// drawPicture.
						if (!(hostObj instanceof CVAutoFilter) && hostObj instanceof ChartDoc) {
							ChartDoc chartDoc = (ChartDoc) hostObj;
							Picture chartViewCache = chartCache.get(chartDoc);
							if (chartViewCache == null) {
								chartViewCache = buildChartCache(sheet, chartDoc, rect1);
								chartCache.put(chartDoc, chartViewCache);
							}
							canvas.drawPicture(chartViewCache, rect1);
						}
					} else {
						if(fastFlingMode && ShapeTypeUtils.isPictureShape(shape.getShapeType())){
							Path path = boxPath;
							path.reset();
							path.moveTo(rect1.left, rect1.top);
							path.lineTo(rect1.right, rect1.top);
							path.lineTo(rect1.right, rect1.bottom);
							path.lineTo(rect1.left , rect1.bottom);
							path.close();
							canvas.drawPath(path, boxPaint);
						}
						else {
							// Zero-width or zero-height boxes, such as straight lines, are widened
							// to zoomFactor pixels so the picture has a drawable size.
							rect2.set(rect1);
							
							rect2.right = rect2.width() > 0 ? rect2.right : rect2.left + zoomFactor;
							rect2.bottom = rect2.height() > 0 ? rect2.bottom : rect2.top + zoomFactor;
							
							Picture shapeCache = this.shapeCache.get(shape);
							if(shapeCache == null){
								float dx = rect2.left;
								float dy = rect2.top;
	
								// Picture size truncates the float span and adds one pixel: left
								// 10.0 and right 50.5 give width 41.
								int width = (int)(rect2.right - dx) + 1;
								int height = (int)(rect2.bottom - dy) + 1;
								// The renderer draws at the picture's origin, so rect2 is moved to
								// 0,0 for recording and back to dx,dy afterward for the final
								// draw.
								rect2.offsetTo(0f, 0f);
								
								IShapeRenderer<?> renderer = factory.createShapeRenderer(shape);
								
								shapeCache = new Picture();
								Canvas shapeCanvas = shapeCache.beginRecording(width, height);
								
								// Twip bounds are converted from the on-screen pixel rect and
								// given to the renderer together with the origin-based pixel rect
								// and the zoom.
								rect4.left = CVUnitConverter.pixelToTwip(rect1.left);
								rect4.right = CVUnitConverter.pixelToTwip(rect1.right);
								rect4.top = CVUnitConverter.pixelToTwip(rect1.top);
								rect4.bottom = CVUnitConverter.pixelToTwip(rect1.bottom);
								renderer.draw(shapeCanvas, rect4, rect2, zoomFactor);
								shapeCache.endRecording();
								this.shapeCache.put(shape, shapeCache);
								rect2.offsetTo(dx, dy);
							}
							// Replays the cached picture scaled into the current rect, so a shape
							// recorded at one size follows later moves and zooms.
							canvas.drawPicture(shapeCache, rect2);
						}
					}
				}
			}
		}
	}
	
	/**
	 * For a shape, drops its picture and, when it hosts a chart, that chart's picture too. A
	 * ChartDoc alone removes only its chart picture, and any other object is ignored.
	 */
	public final void removeCache(Object data){
		if(data instanceof IShape){
			this.shapeCache.remove(data);
			if(data instanceof CVHostControlShape && ((CVHostControlShape)data).getHostObj() != null){
				if(((CVHostControlShape) data).getHostObj() instanceof ChartDoc){
					this.chartCache.remove(((CVHostControlShape) data).getHostObj());
				}
			}
		} else if (data instanceof ChartDoc){
			this.chartCache.remove(data);
		}
	}
	
	public final void updateSize(int w, int h){
		this.w = w;
		this.h = h;
	}
	
	//cache
	private CellOffset.Row firstRowOffset = new CellOffset.Row();
	private CellOffset.Col firstColOffset = new CellOffset.Col();
	private List<TwipValue> cTwips = new ArrayList<TwipValue>();
	private List<TwipValue> rTwips = new ArrayList<TwipValue>();
	private transient TwipValue temp = new TwipValue(0, 0);
	
	//temp
	private Rect tempRect = new Rect();
	/**
	 * Scratch objects reused by every paint call instead of being allocated per frame; tempRect
	 * also holds the chart sheet's recording size.
	 */
	private Rect twipRect = new Rect();
	private RectF tempRectF = new RectF();
	private RectF tempRotRectF = new RectF();
	private Matrix tempMatrix = new Matrix();
}
