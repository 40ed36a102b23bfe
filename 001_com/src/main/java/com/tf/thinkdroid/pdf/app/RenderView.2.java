package com.tf.thinkdroid.pdf.app;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class RenderView extends SurfaceView implements
	TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener,
	SurfaceHolder.Callback 
{
	Context ctx;
	Resources res;
	RenderState rs;
	public ObjectSelector selector;

	private int activeLink = -1;
	private LinkRects linkRects = new LinkRects();
	private boolean activeLinkPressed;
	
	private ObjRange selectionRange;
	private BlockObj selectionBlockObj;
	private int selectionMode = 0;	// selection cursor mode
	
	private Point selectionPt0 = new Point();
	private Point selectionPt1 = new Point();

	//--------------------------------------------------------------------------
	// activates the nearest visible link in the direction of a non-touch
	// movement
	//--------------------------------------------------------------------------
	
	private boolean activateLinkOnNonTouchEvent(float distX, float distY) {

		boolean linkActivated = false;
		if (!selector.isEditing() && linkRects.haveLinks()) {
			float dx, dy;
			// Maps the movement into page coordinates so that "left" means left on the rotated
			// page; read mode is never rotated.
			if (!rs.readMode) {		
				if (rs.rotation == 90) {
					dx = distY; dy = -distX; // 90
				} else if (rs.rotation == 180) {
					dx = -distX; dy = -distY; // 180
				} else if (rs.rotation == 270) {
					dx = - distY; dy = distX; // 270
				} else {
					dx = distX; dy = distY;// 0
				}
			} else {
				dx = distX; dy = distY;// 0
			}
			
			int selectDirection, nextLink;
			// Direction codes: 1 left, 2 up, 3 right, 4 down. The larger axis decides, and a tie
			// goes to the vertical axis.
			if (Math.abs(dx) > Math.abs(dy)) {
				if (dx < 0)
					selectDirection = 1;
		        else 
		        	selectDirection = 3;
			} else {
				if (dy < 0)
					selectDirection = 2;
		        else 
		        	selectDirection = 4;
			}
			
			nextLink = -1;
			// Single-pass block so that any early break skips to the result check with nextLink
			// still -1.
			do {
				if (!linkRects.haveLinks())
					break;
				int n = linkRects.size();
				if (n == 0)
					break;
				
				Vector<XYRect> rects = null;
				XYRect r;
				int l0, l1, t0, b0;
				
				if (activeLink != -1)
					rects = getVisibleRects(linkRects.getRect(activeLink));
				// With no visible active link, the reference edges become 0 for right/down and
				// Integer.MAX_VALUE for left/up, so every visible link lies ahead and the nearest
				// one to the page edge wins.
				if (rects == null || rects.size() == 0) {	// no active link, or the active link is invisible
					if (selectDirection==3 || selectDirection==4) {					
						l0=0;l1=0;t0=0;b0=0;
					} else {
						l0=Integer.MAX_VALUE;l1=Integer.MAX_VALUE;t0=Integer.MAX_VALUE;b0=Integer.MAX_VALUE;
					}
				} else {
					r = rects.elementAt(0);
					l0 = r.x;
					l1 = l0 + r.width;
					t0 = r.y;
					b0 = t0 + r.height;
				}
				
				// a link on the same line is preferred over any other candidate
				int sameLineDist = Integer.MAX_VALUE;
				int sameLineLink = -1;
				int nextLinkDist = Integer.MAX_VALUE;
				int dist;
				
				// Up/down search (directions 2 and 4): distance is measured vertically from the
				// active link's top (or bottom in read mode) to each candidate's rect.
				if (selectDirection != 1 && selectDirection != 3) {
					for (int i=0; i < n; i++) {
						rects = getVisibleRects(linkRects.getRect(i));
						if (rects.size()==0) continue;
						
						dist = Integer.MIN_VALUE;
						int t1 = Integer.MIN_VALUE;
						r = null;
						// Stops at the first rect of this link that lies strictly in the search
						// direction; if none does, dist stays non-positive and the link is
						// skipped.
						for (int j=0, np=rects.size(); j<np; j++) {
							r = rects.elementAt(j);
							
							t1 = r.y + r.height;
							if (selectDirection == 4) {
								if (rs.readMode)
									dist = t1 - t0; // below
								else
									dist = r.y - t0;
							} else {
								if (rs.readMode)
									dist = b0 - r.y; // up
								else
									dist = t0 - r.y;
							}
							if (dist > 0) break;	// get the first rect
						}
						
						if (dist <= 0) continue;
						// In read mode a candidate must also lie after the active link in reading
						// order (below it or to its right when moving down, above or left when
						// moving up).
						if (rs.readMode
								&& !(selectDirection == 4 ? (b0 <= r.y || l0 < r.x) : (t0 >= t1 || l0 > r.x)))
							continue;
								
						// Horizontal overlap with the active link counts as the same column; such
						// a link beats any other candidate regardless of distance.
						if (r.x < l1 && r.x + r.width > l0) {// the rect is on the same line
							if (dist < sameLineDist) {
								sameLineDist = dist;
								sameLineLink = i;
							}
						} else if (dist < nextLinkDist) {
							nextLinkDist = dist;
							nextLink = i;
						}
					}
				} else {
					for (int i=0; i < n; i++) {
						if (!isLinkVisible(i)) continue;
						r = linkRects.getRect(i).rects.elementAt(0);
						if (selectDirection == 1)
							dist = l0 - (r.x + r.width);	// left
						else
							dist = r.x - l1;	// right
						if (dist <= 0) continue;
						
						// Vertical overlap counts as the same line for left/right moves.
						if (r.y < b0 && t0 < r.y + r.height) {// the rect is on the same line
							if (dist < sameLineDist) {
								sameLineDist = dist;
								sameLineLink = i;
							}
						} else {
							// Off-line links count only if their vertical offset is under half the
							// horizontal distance and under 450; the offset is weighted double,
							// e.g. dist 100 and yDist 40 give 180.
							int yDist = Math.abs(r.y - t0);
							if (yDist < dist/2 && yDist < 450) {
								int weightedDist = dist + yDist*2;
								if (weightedDist < nextLinkDist) {
									nextLinkDist = weightedDist;
									nextLink = i;
								}
							}
						}
					}
				}
				
				if (sameLineLink != -1)
					nextLink = sameLineLink;
				
			} while(false);
						
			// Moving to a new link clears the pressed state so it is not followed until pressed
			// again.
			if (nextLink != -1) {
				activeLink = nextLink;
				activeLinkPressed = false;
				invalidate();
				linkActivated = true;
			}
		}
		return linkActivated;
	}


	//--------------------------------------------------------------------------
	// adds an annotation to the current selection
	//--------------------------------------------------------------------------
	final void addAnnotation(int type, String noteTitle, String noteText) {

		Vector rcs = null;
		Vector<Integer> wModeBuff = null;
		if (selectionRange != null) {
			PageRect pr = rs.pdfRender.getPageRectFromObjRange(selectionRange, true, false,
					rs.pageNum);
			rcs = pr.rects;
			wModeBuff = pr.wModes;
		}
		else if (selector.type() == 3) {
			// freehand drawing: each path becomes one element
			Vector<Vector<XYPoint>> paths = ((FreehandTool) selector).drawingPaths;
			if (paths != null && !paths.isEmpty()) {
				rcs = new Vector<Vector<XYPoint>>();
				for (Iterator<Vector<XYPoint>> iter = paths.iterator(); iter.hasNext(); ) {
					rcs.addElement(iter.next());
				}
			}
		}
		else if (selector.type() == 1) {
			Point p = ((PointSelector) selector).point;
			rcs = new Vector<XYRect>();
			rcs.addElement(new XYRect(p.x, p.y, 0, 0));
		}
		else if (selector.type() == 2) {
			XYRect selRect = ((RectSelector) selector).getRect();
			rcs = new Vector<XYRect>();
			rcs.addElement(selRect);
		}

		// The selection is cleared only after its rects have been collected above, since they come
		// from selectionRange and the selector.
		cancelSelection(false);
		cancelSelectedObject(false);
		
		if (rcs != null) {
			PdfAnnot annot;
			int annotData = 0;
			int pageNum = rs.pageNum;
			int color;
			switch (type) {
			case 1:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_sticky_note_color", 0xFFFFFF00);
				break;
			case 2:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_highlight_color", 0xFFFFFF00);
				break;
			case 3:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_underline_color", 0xFF00FF00);
				break;
			case 4:
				color = PreferenceManager.getDefaultSharedPreferences(getContext())
				.getInt("tfp_cross_out_color", 0xFFFF0000);
				break;
			case 7:
				color = Prefs.getTextBoxColor(getContext());
				annotData = Prefs.getTextBoxFillColor(getContext());
				break;
			case 18:
				color = Prefs.getFreehandColor(getContext());
				break;
			default:
				color = Prefs.getDrawingColor(getContext());
				break;
			}
			// Border width: text boxes (7) and freehand (18) have their own setting; all other
			// types use the drawing width.
			int borderWidth = type == 7
					? Prefs.getTextBoxBorderWidth(getContext())
					: type == 18
					? Prefs.getFreehandWidth(getContext())
					: Prefs.getDrawingWidth(getContext());
					
			annot = PdfAnnot.createInstance(type, noteTitle, "", rcs, wModeBuff, pageNum, color, 
					annotData, borderWidth,	rs.pdfRender.annotList);
			rs.pdfRender.annotList.addUserAnnotObj(annot);
			annot.setContents(noteText);

			// Read mode rebuilds the reflow blocks so the new annotation shows; otherwise
			// non-markup annotations open in an editing selector at once.
			if (rs.readMode) {
				rs.pdfRender.makeReflowAnnotationBlocks(rs.pageNum,
						rs.rc.hDevDPI,	rs.rc.hUserDPI);
			} else if (annot.isSupported() && !annot.isTextMarkup()) {
				selector = new AnnotSelector(this, annot, true);
				showSelectionPopup();
			}
		}

		// Redraws all pages and sibling views so the new annotation appears.
		rs.rc.reset(true);
		rs.rc.drawPages(null, rs.scroll, getPageMsg(), true);
		updateSiblingViews(true);
	}

	final void addStickyNoteAnnotation(String selectionText) {
		
		NoteDialog noteEdit = new NoteDialog(getContext(),
				selectionText, true, new NoteDialog.OnNoteChangeListener() {
					@Override
					public final void onNoteChange(String text) {
						addAnnotation(1, 
							res.getString(ResourceHelper.getStringId("tfp_misc_sticky_note")),
								text);
					}
				});
		noteEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialog) {
				checkReshowSelectionPopup();
			}
		});
		noteEdit.show();
	}
	

	private void clickSelectionCursor() {
		
		// Mode 6 anchors the selection start at the cursor and moves to mode 7; a second click in
		// mode 7 ends the selection.
		if (selectionMode == 6) {
			selectionMode = 7;
			selectionPt0.x = selectionPt1.x;
			selectionPt0.y = selectionPt1.y;
			invalidate();
		}
		else if (selectionMode == 7) {
			finishSelection();
		}
	}
	

	/**
	 * Projects the point onto the infinite line through the two points, so u can fall outside
	 * 0..1. Coincident line points give a zero divisor and NaN coordinates.
	 */
	private static PointF closestPoint(float linePtX0, float linePtY0, float linePtX1, float linePtY1,
		float pointX, float pointY) {
		
        float dx = linePtX1 - linePtX0, dy = linePtY1 - linePtY0;
        
        float u = (pointX - linePtX0) * dx + (pointY - linePtY0) * dy;
        u /= dx * dx + dy * dy; 
        
        return new PointF(linePtX0 + u * dx,  linePtY0 + u * dy);
	}
	
	
	private void copySelection() {
		
		String selText = getSelectedText();

		if (selText != null) {
			ClipboardManager cm = (ClipboardManager) ctx.getSystemService(
					Context.CLIPBOARD_SERVICE);
			if (cm != null) {
				cm.setText(selText);
				Toast toast = Toast.makeText(ctx,
						ResourceHelper.getStringId("tfp_text_copied"),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
						0, getClientHeight()/4);
				toast.show();
			}
		}
	} 
	

	static int getColorFilter() {
		return 0;
	}
	
	
	private void drawPageRect(Canvas canvas, PageRect pr, int cr, boolean fillRect) {
		
		Region r = new Region();
		Enumeration<XYRect> e = pr.rects.elements();
		Rect rr;
		Rect lastRect = null;
	
		while (e.hasMoreElements()) {
			Rect screenRect = getScreenRect(rs.pageNum, e.nextElement());
			rr = screenRect;
			// Where consecutive rects overlap horizontally, the gap between them is filled so the
			// outline forms one shape instead of separate boxes.
			if (lastRect != null && rr.right >= lastRect.left 
					&& rr.left <= lastRect.right) {
				int top = Math.min(rr.top, lastRect.bottom);
				int bottom = Math.max(rr.bottom, lastRect.top);
				rr = new Rect(rr.left, top, rr.right, bottom);
			}
			r.union(rr);
			lastRect = screenRect;
		}
		Paint hiLightPaint = new Paint();
		
		// MULTIPLY darkens the page under the outline; the optional fill is then drawn half
		// transparent in normal mode.
		hiLightPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.MULTIPLY));

		hiLightPaint.setColor(cr);
		hiLightPaint.setAlpha(255);
		int cornerWidth = Utils.calcScaledPixelSize(ctx, 3);
		hiLightPaint.setPathEffect(new CornerPathEffect(cornerWidth));
		hiLightPaint.setStyle(Paint.Style.STROKE);
		hiLightPaint.setStrokeWidth(cornerWidth);
		hiLightPaint.setAntiAlias(true);
		
		Path rPath = r.getBoundaryPath();			
		canvas.drawPath(rPath, hiLightPaint);
		
		if (fillRect) {
			hiLightPaint.setXfermode(null);
			hiLightPaint.setAlpha(128);
			hiLightPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(rPath, hiLightPaint);
		}
	}
	

	private void finishSelection() {
		
		if (selectionBlockObj != null) {
			selectionMode = 1;
			invalidate();
			showSelectionPopup();
		} 
		else if (selectionRange != null) {
			// Without resizable selections, or when started with the cursor (mode 7), the text is
			// copied and the selection dropped at once.
			if (!rs.supportsResizableSelections || selectionMode == 7) {
				copySelection();
				cancelSelection(true);
			} else {
				selectionMode = 2;
				invalidate();
				showSelectionPopup();
			}
		}
		else if (!selector.isEmpty()) {
			showSelectionPopup();
		}
	}
	

	/**
	 * Returns the bounds of all freehand points, or null when no freehand paths exist.
	 */
	private XYRect getDrawingPathBBox() {
		
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		
		if (selector.type() == 3) {
			Vector<Vector<XYPoint>> drawingPaths = ((FreehandTool) selector).drawingPaths;
			if (!drawingPaths.isEmpty()) {
				for (Iterator<Vector<XYPoint>> iter = drawingPaths.iterator(); iter.hasNext(); ) {
					for (Iterator<XYPoint> iter2 = iter.next().iterator(); iter2.hasNext(); ) {
						XYPoint pt = iter2.next();
						if (minX > pt.x) minX = pt.x;
						if (minY > pt.y) minY = pt.y;
						if (maxX < pt.x) maxX = pt.x;
						if (maxY < pt.y) maxY = pt.y;
					}
				}
				return new XYRect(minX, minY, maxX - minX, maxY - minY);
			}
		}
		return null;
	}
	


	private int getFirstVisibleLink() {
		
		if (linkRects.haveLinks()) {
			int n = linkRects.size();
			for (int i = 0; i < n; i++) {
				if (isLinkVisible(i))
					return i;
			}
		}
		return -1;
	}
	


	/**
	 * Maps page user coordinates to view pixels: scale by device/user DPI, rotate, then shift so
	 * the rotated page's corner lands at its device position minus scroll.
	 */
	private Matrix getMatrix(int pageNum) {
		
		XYRect pgRect = rs.rc.getDevRect(pageNum);
		Matrix m = new Matrix();
		
		if (rs.readMode) {
			m.postTranslate(pgRect.x - rs.scroll.x, pgRect.y - rs.scroll.y);
		} else {
			m.postScale((float) rs.rc.hDevDPI / rs.rc.hUserDPI, 
					(float) rs.rc.vDevDPI / rs.rc.vUserDPI);
			m.postRotate(rs.rotation);
			// is there a neat matrix to do this for rotation ?
			if (rs.rotation == 0) {
				m.postTranslate(pgRect.x - rs.scroll.x, pgRect.y - rs.scroll.y);
			} else if (rs.rotation == 90) {
				m.postTranslate(pgRect.x + pgRect.width - rs.scroll.x,
						pgRect.y - rs.scroll.y);
			} else if (rs.rotation == 180) {
				m.postTranslate(pgRect.x + pgRect.width - rs.scroll.x,
						pgRect.y + pgRect.height - rs.scroll.y);
			} else if (rs.rotation == 270) {
				m.postTranslate(pgRect.x - rs.scroll.x,
						pgRect.y + pgRect.height - rs.scroll.y);
			}
		}
		return m;
	}
	

	private int getNewViewLevel(int delta, boolean zoomIn) {
		
		int zoomLevel;
		int[] zoomLevels;
		if (rs.readMode) {
			zoomLevels = rs.readingLevels;
			zoomLevel = rs.readingLevel;
		} else {
			// Zoom steps: fit page, then fit width if more than 200 above it, then preset levels
			// beyond fit width + 200. Entry 0 of rs.zoomLevels is never used.
			Vector<Integer> newLevels = new Vector<Integer>();		
			int fitPageLevel = rs.rc.calcFitPageZoomLevel();
			int fitWidthLevel = rs.rc.calcFitWidthZoomLevel();
			newLevels.addElement(fitPageLevel);
			if (fitWidthLevel > fitPageLevel + 200)
				newLevels.addElement(fitWidthLevel);
			fitWidthLevel += 200;
			for (int i = 1; i < rs.zoomLevels.length; i++)
				if (rs.zoomLevels[i] > fitWidthLevel)
					newLevels.addElement(rs.zoomLevels[i]);
			zoomLevels = new int[newLevels.size()];
			for (int i = 0; i < zoomLevels.length; i++) {
				zoomLevels[i] = newLevels.elementAt(i);
			}
			zoomLevel = rs.zoomLevel;
		}
		int newLevel = -1;
		if (zoomIn) {
			for (int l = 1; l < zoomLevels.length; l++) {
				if (zoomLevels[l] > zoomLevel) {
					newLevel = zoomLevels[l];
					break;
				}
			}
		} else {
			// Zooming out to the first (fit page) level returns 0 instead of its numeric value,
			// outside read mode. Returns -1 when there is no further level in that direction.
			for (int l = zoomLevels.length - 2; l >= 0; l--) {
				if (zoomLevels[l] < zoomLevel) {
					if (rs.readMode || l > 0) {
						newLevel = zoomLevels[l];
					} else
						newLevel = 0;
					break;
				}
			}
		}
		return newLevel;
	}
	

	private int getNextVisibleLink(int currLink) {
		
		if (linkRects.haveLinks() && currLink != -1) {
			int n = linkRects.size();
			for (int i = currLink + 1; i < n; i++) {
				if (isLinkVisible(i))
					return i;
			}
		}
		return -1;
	}
	

	final String getSelectedText() {
		
		String selectedText = null;
		if (selectionRange != null) {
			PageRect pr = rs.pdfRender.getPageRectFromObjRange(
					selectionRange, true, rs.readMode, rs.pageNum);
			if (pr != null)
				selectedText = pr.str;
		}
		return selectedText;
	}
	

	private String getTextToSpeak(boolean nextPage) {
		
		String str = null;
		if (rs.readMode) {
			int width = getWidth();
			int height = getHeight();
			ObjRange oRange;
			str = null;
			Point pt0, pt1;
			// With nextPage the range is the screen after the current one, below in vertical
			// layout or to the right otherwise.
			if (isVerticalLayout()) {
				if (nextPage) {
					pt0 = getPagePoint(rs.pageNum, 0, height);
					pt1 = getPagePoint(rs.pageNum, width, height * 2);
				} else {
					pt0 = getPagePoint(rs.pageNum, 0, 0);
					pt1 = getPagePoint(rs.pageNum, width, height);
				}
			} else {
				if (nextPage) {
					pt0 = getPagePoint(rs.pageNum, width, 0);
					pt1 = getPagePoint(rs.pageNum, width * 2, height);
				} else {
					pt0 = getPagePoint(rs.pageNum, 0, 0);
					pt1 = getPagePoint(rs.pageNum, width, height);
				}
			}
			oRange = rs.pdfRender.getObjRangeFromPoints(pt0,
					pt1, true, rs.readMode, false, false, rs.pageNum);
			if (oRange != null) {
				PageRect pr = rs.pdfRender.getPageRectFromObjRange(oRange, true, 
						rs.readMode, rs.pageNum);
				str = pr.str;
			}
		} else {
			str = rs.pdfRender.getPageText(rs.pageNum);
		}
		// Never returns null; missing text yields an empty string.
		return str != null ? (str.length() > 0 ? str : "") : "";
	}
	

	private Vector<XYRect> getVisibleRects(PageRect pr) {
		
		Vector<XYRect> rcs = new Vector<XYRect>();
		if (rs.rc != null) {
			RectF clientRect = new RectF(0, 0, getWidth(), getClientHeight());
			Matrix m = getMatrix(rs.pageNum);
			RectF tmp = new RectF();
			XYRect r;
			
			Vector<XYRect> rects = pr.rects;
			for (int i=0, n=rects.size(); i<n; i++) {
				r = rects.elementAt(i);
				m.mapRect(tmp, r.getRectF());
				// intersect() overwrites clientRect with the overlap, so every later rect is
				// tested against that smaller area, not the full view. Overlaps of 2 pixels or
				// less do not count.
				if (clientRect.intersect(tmp) && clientRect.width() > 2
						&& clientRect.height() > 2)
					rcs.addElement(r);
			}
		}
		return rcs;
	}
	

	private int getZoomLevel() {
		
		// Values 0 to 3 stand for fit page, width, height and portrait; any other value is the
		// zoom level itself.
		return rs.zoomLevel == 0 ? 
				rs.rc.calcFitPageZoomLevel() :
				rs.zoomLevel == 1 ? 
				rs.rc.calcFitWidthZoomLevel() :
				rs.zoomLevel == 2 ? 
				rs.rc.calcFitHeightZoomLevel() :
				rs.zoomLevel == 3 ? 
				rs.rc.calcFitPortraitZoomLevel() :
				rs.zoomLevel;
	}
	

	private void goToLink(int currentActiveLink) {
		
		PageRect pr = linkRects.getRect(currentActiveLink);
		// Type 3 is an internal destination, type 4 a URI; other types do nothing.
		if (pr.type == 3) {
			LinkTarget linkTarget = new LinkTarget(pr.link, rs.pdfRender);
			if (linkTarget.isValid()) {
				gotoLocation(linkTarget.getPageNum(), 9, linkTarget.getScrollPoint(), 0, true);
			}
		} else if (pr.type == 4) {
			gotoURI(pr.str);
		}
	}
}
