package com.tf.thinkdroid.pdf.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;

/**
 * Surface view that paints the current PDF state, search hits, link highlight, text selection,
 * speech cursor and the page-turn curl in one onDraw pass.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

  public ObjectSelector selector;

  RenderState rs;

  private FindManager findManager;
  /**
   * Color passed to drawPageRect for search hits; the value holds no alpha byte, so any opacity
   * comes from drawPageRect.
   */
  private int findColor = 0xC000;

  private boolean doubleTapZooming;
  private boolean pageTurnActive;
  private Bitmap pageTurnForeBitmap;
  private Bitmap pageTurnBackBitmap;
  private RectF pageTurnForeRect;
  private Point pageTurnCurPt = new Point();
  private Point pageTurnStartPt = new Point();

  private ObjRange findRange;
  private ObjRange selectionRange;
  private int selectionMode = 0;
  private Point selectionPt1 = new Point();
  private BlockObj selectionBlockObj;

  Resources res;

  private Bitmap selectionHandleLeft;

  /**
   * Index into linkRects of the highlighted link; -1 means no link is highlighted and skips the
   * link drawing.
   */
  private int activeLink = -1;
  private boolean activeLinkPressed;

  private LinkRects linkRects = new LinkRects();

  @Override
  protected void onDraw(Canvas canvas) {

    int canvasW = getWidth();
    int canvasH = getHeight();

    // A view with no size yet cannot be laid out or rendered, so nothing is drawn until a real
    // size arrives.
    if (canvasW <= 0 || canvasH <= 0) {
      return;
    }

    // Until a document is loaded and has a render context, only a black background and a possible
    // error message are drawn.
    if (rs == null || !rs.docLoaded || rs.rc == null) {

      Paint textPaint = new Paint();
      textPaint.setColor(0xFF000000);
      Rect view = new Rect(0, 0, canvasW, canvasH);

      canvas.drawRect(view, textPaint);

      if (rs != null) {
        // docPending is cleared before acting so the next repaint does not start the load a second
        // time.
        if (rs.docPending) {
          rs.docPending = false;
          if (rs.docLoaded) {
            rs.ph.pdfUpdate(3, 0);
          } else {
            loadDoc(rs.pathName, rs.password);
          }

        } else if (rs.docError) {
          Utils.drawMsg(canvas, view, res.getString(ResourceHelper.getStringId("tfp_msg_err_loading_file")));
        }
      }

      return;
    }

    // True only when an orientation was recorded before and the device orientation now differs;
    // the first frame records it without counting as a change.
    boolean wasPortrait = rs.rc.getOrientation() != Configuration.ORIENTATION_UNDEFINED
            && rs.rc.getOrientation() != res.getConfiguration().orientation;

    rs.rc.setOrientation(res.getConfiguration().orientation);

    // find out if we are in a new orientation
    boolean orientationChanged = wasPortrait;

    int cvW = rs.rc.getScreenWidth();
    int cvH = rs.rc.getScreenHeight();
    // Compares the live canvas size with the size the render context last laid out for; any
    // mismatch triggers a re-layout below.
    boolean sizeChanged = !(canvasW == cvW && canvasH == cvH);
    boolean rotationChanged = rs.rotation != rs.rc.getRotation();

    // set new zoom level
    if (orientationChanged || sizeChanged || rotationChanged) {

      // save current page and pos
      XYRect cur = rs.rc.getDevRect(rs.pageNum);
      // Scroll offset relative to the current page's top-left, saved before re-layout so the
      // reading position can be scaled back afterwards.
      XYPoint curPt = new XYPoint(rs.scroll.x - cur.x, rs.scroll.y - cur.y);

      // remember if we were in a fit mode
      boolean fitPageOld, fitWidOld, fitHgtOld, fitPortOld;

      fitPageOld = fitWidOld = fitHgtOld = fitPortOld = false;

      int newZoomLevel = rs.zoomLevel;

      // zoom levels 0..3 stand for fit page, fit width, fit height and fit portrait
      if (sizeChanged) {

        // Each flag is set only outside read mode, when the level is that fit mode's own index or
        // equals that fit's computed level, and the level is none of the other three fit indices;
        // at most one flag can be true.
        fitPageOld = !rs.readMode && rs.zoomLevel != 1 && rs.zoomLevel != 2 && rs.zoomLevel != 3 && (rs.zoomLevel == 0 || rs.zoomLevel == rs.rc.calcFitPageZoomLevel());
        fitWidOld = !rs.readMode && rs.zoomLevel != 0 && rs.zoomLevel != 2 && rs.zoomLevel != 3 && (rs.zoomLevel == 1 || rs.zoomLevel == rs.rc.calcFitWidthZoomLevel());
        fitHgtOld = !rs.readMode && rs.zoomLevel != 0 && rs.zoomLevel != 1 && rs.zoomLevel != 3 && (rs.zoomLevel == 2 || rs.zoomLevel == rs.rc.calcFitHeightZoomLevel());
        fitPortOld = !rs.readMode && rs.zoomLevel != 0 && rs.zoomLevel != 1 && rs.zoomLevel != 2 && (rs.zoomLevel == 3 || rs.zoomLevel == rs.rc.calcFitPortraitZoomLevel());
      }

      // if rotation changed, update it
      if (rotationChanged) {
        // Rotation is pushed into the render context before the screen size so the fit levels
        // computed below use the new rotation.
        rs.rc.setRotation(rs.rotation);
      }

      // update size
      rs.rc.setScreenSize(canvasW, canvasH);
      // The fit flags must be computed before this call, because the calc*ZoomLevel results depend
      // on the old screen size.
      rs.rc.setBackDrawable(getBackgroundDrawable());

      // recalc view at the new zoom level
      if (rs.readMode) {
        calcView(rs.readMode, rs.readingLevel, null, 0);
      } else if (orientationChanged || rotationChanged) {

        // Orientation or rotation change ignores the old zoom and takes the orientation's zoom
        // level; in fling-to-page mode it is raised to at least fit-page for the current page so a
        // whole page stays visible.
        int zoomLev = getOrientationZoomLevel();
        if (inFlingToPageMode()) {
          zoomLev = Math.max(zoomLev, rs.rc.calcFitPageZoomLevel(rs.pageNum));
        }

        calcView(rs.readMode, zoomLev, null, 0);
      } else if (fitPageOld) {

        calcView(false, 0, null, 0);

      } else if (fitWidOld) {

        calcView(false, 1, null, 0);

      } else if (fitHgtOld) {
        calcView(false, 2, null, 0);

      } else if (fitPortOld) {
        calcView(false, 3, null, 0);

      } else {

        // A custom zoom is kept, but never below the new fit-page level, so the document cannot
        // shrink smaller than one page.
        calcView(false, Math.max(newZoomLevel, rs.rc.calcFitPageZoomLevel()), null, 0);
      }

      // if the current page is still the most visible one, keep the relative
      // position (in read mode after a size change); otherwise scroll to the
      // center of that page.
      if (rs.rc.getMostVisiblePage(null) == rs.pageNum && !fitHgtOld) {

        if (rs.readMode && sizeChanged) {
          XYRect dev = rs.rc.getDevRect(rs.pageNum);
          if (this.isHorizontalLayout()) {
            // Rescales the old offset to the new page size; e.g. offset 300 on an old width of 600
            // becomes 500 on a new width of 1000. The long cast keeps the product from overflowing
            // int.
            rs.scroll.x = dev.x + (int) ((long) dev.width * curPt.x / cur.width);
            rs.scroll.y = 0;
          } else {
            rs.scroll.x = 0;
            rs.scroll.y = dev.y + (int) ((long) dev.height * curPt.y / cur.height);
          }
        }
      } else {

        XYRect dev = rs.rc.getDevRect(rs.pageNum);
        // Centres the current page in the view; height uses getClientHeight rather than getHeight.
        rs.scroll.x = dev.x + dev.width / 2 - getWidth() / 2;
        rs.scroll.y = dev.y + dev.height / 2 - getClientHeight() / 2;
      }

      // validate scroll to ensure we are inside max/min limits
      validateScroll(null, false);
    }

    // if not doing a doubleTapZoom and not finished rendering doc, then
    // async render unless the page objects are already cached.
    boolean cacheReady = false;
    // During a double-tap zoom cacheReady stays false, so pages draw without async rendering.
    if (!doubleTapZooming) {
      if (!rs.readMode && !rs.pageFinished) {
        CpdfRender pdfRender = rs.pdfRender;
        int pageNum = rs.pageNum;
        CpdfRender.PageCache pageCache = pdfRender.pageCache;
        // Page objects count as cached only for a page number in range with a cache entry whose
        // objects are present; index 0 is never treated as cached.
        boolean pageObjsCached = pageNum > 0 && pageNum <= pageCache.pageCacheInfoArray.length
                && pageCache.pageCacheInfoArray[pageNum] != null
                && pageCache.getObjs(pageNum, false) != null;
        // With the bitmap cache disabled there is nothing to wait for, so drawing counts as ready.
        cacheReady = pageObjsCached || !rs.pdfRender.bitmapCacheEnabled;
      } else {
        cacheReady = true;
      }
    }

    // while turning a page, only read mode draws without async rendering
    boolean drawReady = pageTurnActive ? rs.readMode : cacheReady;

    // draw the pages to canvas
    rs.rc.drawPages(canvas, rs.scroll, getPageMsg(), drawReady);

    // For selector type 4 the selection is drawn under the annotations; for every other type it is
    // drawn over them.
    if (selector.type() == 4) {
      selector.draw(canvas);
      rs.rc.drawPageAnnotations(canvas);
    } else {
      rs.rc.drawPageAnnotations(canvas);
      selector.draw(canvas);
    }

    selector.drawHandles(canvas);

    if (findManager.findMode) {

      int hitIndex = findManager.hitIndex;
      int numHits = findManager.getNumHits();

      for (int i = 0; i < numHits; i++) {

        drawPageRect(canvas, findManager.getHitRect(i), findColor, (i == hitIndex));
      }

    } else if (findRange != null) {

      PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(findRange, false, rs.readMode, rs.pageNum);

      if (pageRect != null) {
        drawPageRect(canvas, pageRect, findColor, true);
      }
    }

    // link
    int lActiveLink = this.activeLink;
    // Copied to locals so the check and the draw use the same pair even if the fields change while
    // drawing.
    boolean lActiveLinkPressed = this.activeLinkPressed;

    if (linkRects.haveLinks() && lActiveLink != -1) {
      drawPageRect(canvas, linkRects.getRect(lActiveLink), 0xE77921, lActiveLinkPressed);
    }

    if (selectionBlockObj != null) {

      Paint paint = new Paint();
      paint.setColor(0xFFA8CDF1);
      paint.setStyle(Paint.Style.FILL);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

      XYRect xyR;

      if (rs.readMode) {
        // Read mode uses the block's reflowed coordinates, page mode its page coordinates; both
        // become an x/y/width/height rect in page space.
        xyR = new XYRect(selectionBlockObj.reflowXBegin, selectionBlockObj.reflowYBegin, selectionBlockObj.reflowXEnd - selectionBlockObj.reflowXBegin, selectionBlockObj.reflowYEnd - selectionBlockObj.reflowYBegin);
      } else {
        xyR = new XYRect(selectionBlockObj.xBegin, selectionBlockObj.yBegin, selectionBlockObj.xEnd - selectionBlockObj.xBegin, selectionBlockObj.yEnd - selectionBlockObj.yBegin);
      }

      canvas.drawRect(getScreenRect(rs.pageNum, xyR), paint);

    } else if (selectionRange != null) {

      PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false, rs.readMode, rs.pageNum);

      // Only a range of type 1 is drawn as a multi-rect outline; other types draw nothing here.
      if (pageRect != null && pageRect.type == 1) {

        // Merging the rects into one Region gives a single outline without seams where line rects
        // overlap.
        Region region = new Region();
        XYRect pXyR;
        Enumeration e = pageRect.rects.elements();

        while (e.hasMoreElements()) {
          pXyR = (XYRect) e.nextElement();
          region.union(new Rect(pXyR.x, pXyR.y, pXyR.x + pXyR.width, pXyR.y + pXyR.height));
        }

        Paint paint = new Paint();
        paint.setColor(0xFFA8CDF1);
        paint.setStyle(Paint.Style.FILL);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        Path path = region.getBoundaryPath();
        // The region is in page coordinates; the page matrix maps the boundary to screen space.
        path.transform(getMatrix(rs.pageNum));

        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(null);

        canvas.drawPath(path, paint);

        if (rs.supportsResizableSelections) {

          // Handles are not drawn in selection modes 5 and 7.
          if (selectionMode != 5 && selectionMode != 7) {

            if (selectionHandleLeft != null) {

              Paint handlePaint = new Paint();
              handlePaint.setStyle(Paint.Style.FILL);
              handlePaint.setColor(0xFF2EA9FF);

              XYRect pr1 = pageRect.rects.firstElement();
              Point p1 = getScreenPoint(rs.pageNum, pr1.x, pr1.y);
              Point p2 = getScreenPoint(rs.pageNum, pr1.x, pr1.y + pr1.height - 1);

              XYRect pr2 = pageRect.rects.lastElement();
              Point p3 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y);
              Point p4 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y + pr2.height - 1);

            } else {

              // Handle size follows screen density; e.g. 240 dpi gives a 10 px circle radius.
              int smallCircleRadius = getScreenDPI() / 24;

              Paint handlePaint = new Paint();
              handlePaint.setStyle(Paint.Style.FILL);
              handlePaint.setColor(0xFFFF9900);

              Point centerPt = null;
              Point endPt = null;

              XYRect pr1 = pageRect.rects.firstElement();

              // In read mode or horizontal writing (wMode 0) the start handle is a vertical bar at
              // the left edge with its knob above; otherwise it is a horizontal bar on the top
              // edge with its knob to the right.
              if (rs.readMode || pageRect.wModes.firstElement() == 0) {
                Point p1 = getScreenPoint(rs.pageNum, pr1.x, pr1.y);
                Point p2 = getScreenPoint(rs.pageNum, pr1.x, pr1.y + pr1.height - 1);
                canvas.drawRect(p1.x - 1.5f, p1.y, p1.x + 1.5f, p2.y, handlePaint);
                centerPt = new Point(p1.x, p1.y - smallCircleRadius);
              } else {
                Point p1 = getScreenPoint(rs.pageNum, pr1.x, pr1.y);
                Point p2 = getScreenPoint(rs.pageNum, pr1.x + pr1.width - 1, pr1.y);
                canvas.drawRect(p1.x, p1.y - 1.5f, p2.x, p1.y + 1.5f, handlePaint);
                centerPt = new Point(p2.x + smallCircleRadius, p2.y);
              }

              // The gradient centre sits half a radius above the knob centre so the light spot
              // falls on its upper part.
              endPt = new Point(centerPt.x, centerPt.y - smallCircleRadius / 2);
              handlePaint.setShader(new RadialGradient(endPt.x, endPt.y, smallCircleRadius, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));

              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);

              handlePaint.setShader(null);
              handlePaint.setColor(0xFFFFFFFF);
              handlePaint.setStyle(Paint.Style.STROKE);

              int dropShadowColor = Color.GRAY;
              handlePaint.setShadowLayer(2, 0, 2, dropShadowColor);

              handlePaint.setStrokeWidth(2);
              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);
              handlePaint.clearShadowLayer();

              handlePaint.setStyle(Paint.Style.FILL);
              handlePaint.setColor(0xFFFF9900);

              XYRect pr2 = pageRect.rects.lastElement();

              // The end handle mirrors the start: a bar on the right edge with its knob below, or
              // a bar on the bottom edge with its knob to the left.
              if (rs.readMode || pageRect.wModes.lastElement() == 0) {
                Point p1 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y);
                Point p2 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y + pr2.height - 1);
                canvas.drawRect(p1.x - 1.5f, p1.y, p1.x + 1.5f, p2.y, handlePaint);
                centerPt = new Point(p2.x, p2.y + smallCircleRadius);
              } else {
                Point p1 = getScreenPoint(rs.pageNum, pr2.x, pr2.y + pr2.height - 1);
                Point p2 = getScreenPoint(rs.pageNum, pr2.x + pr2.width - 1, pr2.y + pr2.height - 1);
                canvas.drawRect(p1.x, p1.y - 1.5f, p2.x, p1.y + 1.5f, handlePaint);
                centerPt = new Point(p1.x - smallCircleRadius, p1.y);
              }

              endPt = new Point(centerPt.x, centerPt.y - smallCircleRadius / 2);
              handlePaint.setShader(new RadialGradient(endPt.x, endPt.y, smallCircleRadius, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));

              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);

              handlePaint.setShader(null);
              handlePaint.setColor(0xFFFFFFFF);
              handlePaint.setStyle(Paint.Style.STROKE);
              handlePaint.setShadowLayer(2, 0, 2, dropShadowColor);
              handlePaint.setStrokeWidth(2);
              canvas.drawCircle(centerPt.x, centerPt.y, smallCircleRadius, handlePaint);
              handlePaint.clearShadowLayer();
              handlePaint.clearShadowLayer();

            }
          }
        }
      }
    }

    if (selectionMode == 6 || selectionMode == 7) {
      // Speech cursor is centred on selectionPt1; the bitmap is decoded from resources on every
      // frame in modes 6 and 7.
      Bitmap speakCursor = BitmapFactory.decodeResource(res, ResourceHelper.getDrawableId("tfp_cur_select_text"));
      Point screenPoint = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
      int srcWidth = speakCursor.getWidth();
      int srcHeight = speakCursor.getHeight();
      int srcX = screenPoint.x - srcWidth / 2;
      int srcY = screenPoint.y - srcHeight / 2;
      // At 90 or 270 degrees the cursor is turned 90 degrees about its own centre and then moved
      // to the same top-left point.
      if (rs.rotation == 0 || rs.rotation == 180) {
        canvas.drawBitmap(speakCursor, srcX, srcY, null);
      } else {
        Matrix matrix = new Matrix();
        matrix.postRotate(90, srcWidth / 2, srcHeight / 2);
        matrix.postTranslate(srcX, srcY);
        canvas.drawBitmap(speakCursor, matrix, null);
      }

    }

    if (pageTurnActive) {

      // keep the current point left of pageTurnForeRect.right
      if (pageTurnCurPt.x >= pageTurnForeRect.right) {
        pageTurnCurPt.x = (int) pageTurnForeRect.right - 1;
      }
      if (pageTurnCurPt.y < pageTurnForeRect.top) {
        pageTurnCurPt.y = (int) pageTurnForeRect.top;
      } else if (pageTurnCurPt.y > pageTurnForeRect.bottom) {
        pageTurnCurPt.y = (int) pageTurnForeRect.bottom;
      }

      Paint paint = new Paint();
      paint.setAntiAlias(true);

      // b is the grabbed point on the right edge at the drag start height; the fold line is the
      // perpendicular bisector of b and the current point, passing through their midpoint m.
      PointF b = new PointF(pageTurnForeRect.right, pageTurnStartPt.y);
      PointF m = new PointF((b.x + pageTurnCurPt.x) / 2, (b.y + pageTurnCurPt.y) / 2);

      float dy = b.y - pageTurnCurPt.y;
      float dx = pageTurnCurPt.x - b.x;
      // Nudges zero differences so neither the slope nor its negative reciprocal divides by zero.
      if (dy == 0) {
        dy = 0.001f;
      }
      if (dx == 0) {
        dx = 0.001f;
      }
      float slope = dy / dx;
      slope = -1 / slope;

      // Where the fold line meets each page edge; a point stays null when the crossing lies
      // outside that edge's span.
      float topX = m.x + (m.y - pageTurnForeRect.top) / slope;
      PointF topPt = null;
      if (topX >= pageTurnForeRect.left && topX <= pageTurnForeRect.right) {
        topPt = new PointF(topX, pageTurnForeRect.top);
      }

      float bottomX = m.x + (m.y - pageTurnForeRect.bottom) / slope;
      PointF bottomPt = null;
      if (bottomX >= pageTurnForeRect.left && bottomX <= pageTurnForeRect.right) {
        bottomPt = new PointF(bottomX, pageTurnForeRect.bottom);
      }

      float leftY = m.y + slope * (m.x - pageTurnForeRect.left);
      PointF leftPt = null;
      if (leftY >= pageTurnForeRect.top && leftY <= pageTurnForeRect.bottom) {
        leftPt = new PointF(pageTurnForeRect.left, leftY);
      }

      float rightY = m.y + slope * (m.x - pageTurnForeRect.right);
      PointF rightPt = null;
      if (rightY >= pageTurnForeRect.top && rightY <= pageTurnForeRect.bottom) {
        rightPt = new PointF(pageTurnForeRect.right, rightY);
      }

      // Each fold corner is the reflection of a page corner across the fold line: the closest
      // point on the fold line is found and the corner is mirrored through it.
      PointF tempRecCorner = closestPoint(m.x, m.y, pageTurnForeRect.left, leftY, pageTurnForeRect.left, pageTurnForeRect.top);
      PointF recCornerA = new PointF(tempRecCorner.x - (pageTurnForeRect.left - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.top) + tempRecCorner.y);

      tempRecCorner = closestPoint(m.x, m.y, topX, pageTurnForeRect.top, pageTurnForeRect.right, pageTurnForeRect.top);
      PointF recCornerB = new PointF(tempRecCorner.x - (pageTurnForeRect.right - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.top) + tempRecCorner.y);

      tempRecCorner = closestPoint(m.x, m.y, bottomX, pageTurnForeRect.bottom, pageTurnForeRect.right, pageTurnForeRect.bottom);
      PointF recCornerC = new PointF(tempRecCorner.x - (pageTurnForeRect.right - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.bottom) + tempRecCorner.y);

      tempRecCorner = closestPoint(m.x, m.y, bottomX, pageTurnForeRect.bottom, pageTurnForeRect.left, pageTurnForeRect.bottom);
      PointF recCornerD = new PointF(tempRecCorner.x - (pageTurnForeRect.left - tempRecCorner.x), (tempRecCorner.y - pageTurnForeRect.bottom) + tempRecCorner.y);

      // A reflected corner is added to the folded flap only when it lands on the page side of the
      // right edge and the fold cuts the matching edges.
      boolean reverseCurlB = leftPt != null || topPt != null;
      reverseCurlB = reverseCurlB && recCornerB.x <= pageTurnForeRect.right;

      boolean reverseCurlC = leftPt != null || bottomPt != null;
      reverseCurlC = reverseCurlC && recCornerC.x <= pageTurnForeRect.right;

      boolean reverseCurlD = false;
      boolean reverseCurlA = false;

      if (leftPt != null) {
        if (slope <= 0) {
          reverseCurlA = true;
        } else {
          reverseCurlD = true;
        }
      }

      Path inkPath = null;
      Path curlPath = null;
      PointF p1 = null;
      PointF p2 = null;

      // Which two edges the fold crosses decides the shape of the page part left unfolded
      // (curlPath) and the fold edge (p1, p2) the flap starts from.
      if (topPt != null && bottomPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(topPt.x, pageTurnForeRect.top);
        curlPath.lineTo(bottomPt.x, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(topPt.x, topPt.y);
        inkPath.lineTo(bottomPt.x, bottomPt.y);
        p1 = topPt;
        p2 = bottomPt;
      } else if (topPt != null && rightPt != null) {

        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(topPt.x, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
        curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(topPt.x, topPt.y);
        inkPath.lineTo(rightPt.x, rightPt.y);
        p1 = topPt;
        p2 = rightPt;
      } else if (topPt != null && leftPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(topPt.x, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.left, leftPt.y);

        inkPath = new Path();
        inkPath.moveTo(topPt.x, topPt.y);
        inkPath.lineTo(leftPt.x, leftPt.y);
        p1 = topPt;
        p2 = leftPt;
      } else if (rightPt != null && bottomPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.top);
        curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
        curlPath.lineTo(bottomPt.x, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(rightPt.x, rightPt.y);
        inkPath.lineTo(bottomPt.x, bottomPt.y);
        p1 = rightPt;
        p2 = bottomPt;
      } else if (leftPt != null && rightPt != null) {
        curlPath = new Path();
        inkPath = new Path();
        if (reverseCurlD) {
          curlPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
          curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.top);
          curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
          curlPath.lineTo(pageTurnForeRect.left, leftPt.y);

          inkPath.moveTo(rightPt.x, rightPt.y);
          inkPath.lineTo(leftPt.x, leftPt.y);
        } else {
          curlPath.moveTo(pageTurnForeRect.left, leftPt.y);
          curlPath.lineTo(pageTurnForeRect.right, rightPt.y);
          curlPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.bottom);
          curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

          inkPath.moveTo(leftPt.x, leftPt.y);
          inkPath.lineTo(rightPt.x, rightPt.y);
        }

        p1 = leftPt;
        p2 = rightPt;
      } else if (leftPt != null && bottomPt != null) {
        curlPath = new Path();
        curlPath.moveTo(pageTurnForeRect.left, leftPt.y);
        curlPath.lineTo(bottomPt.x, pageTurnForeRect.bottom);
        curlPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);

        inkPath = new Path();
        inkPath.moveTo(leftPt.x, leftPt.y);
        inkPath.lineTo(bottomPt.x, bottomPt.y);
        p1 = leftPt;
        p2 = bottomPt;
      }

      if (curlPath != null && inkPath != null) {

        curlPath.close();

        if (reverseCurlD) {
          inkPath.lineTo(recCornerD.x, recCornerD.y);
        }

        if (reverseCurlC) {
          inkPath.lineTo(recCornerC.x, recCornerC.y);
        }

        if (reverseCurlB) {
          inkPath.lineTo(recCornerB.x, recCornerB.y);
        }

        if (reverseCurlA) {
          inkPath.lineTo(recCornerA.x, recCornerA.y);
        }

        inkPath.close();

        // Order matters: the next page goes first, then the clipped unfolded part of the current
        // page, then the flap on top.
        canvas.drawBitmap(pageTurnBackBitmap, 0, 0, paint);

        canvas.save();
        canvas.clipPath(curlPath);
        canvas.drawBitmap(pageTurnForeBitmap, 0, 0, paint);
        canvas.restore();

        Matrix matrix = new Matrix();
        float[] src = new float[8];
        src[0] = pageTurnForeRect.right;
        src[1] = pageTurnForeRect.top;
        src[2] = pageTurnForeRect.left;
        src[3] = pageTurnForeRect.top;
        src[4] = pageTurnForeRect.left;
        src[5] = pageTurnForeRect.bottom;
        src[6] = pageTurnForeRect.right;
        src[7] = pageTurnForeRect.bottom;
        float[] dst = new float[8];
        dst[0] = recCornerB.x;
        dst[1] = recCornerB.y;
        dst[2] = recCornerA.x;
        dst[3] = recCornerA.y;
        dst[4] = recCornerD.x;
        dst[5] = recCornerD.y;
        dst[6] = recCornerC.x;
        dst[7] = recCornerC.y;
        // Maps the page's four corners onto their reflected positions so the back of the flap
        // shows the page content mirrored.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(inkPath, paint);

        // The flap is painted white with the mirrored page at low alpha on top, giving a faint
        // see-through back.
        paint.setAlpha(0x30);
        canvas.save();
        canvas.clipPath(inkPath);
        canvas.drawBitmap(pageTurnForeBitmap, matrix, paint);
        paint.setAlpha(0xFF);
        canvas.restore();

        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(inkPath, paint);

        /* draw shadow */
        Path shadowPath = new Path();

        int shadowWidth = 8;
        double angle;
        // Shadow is a band shadowWidth px to each side of the fold edge; a vertical edge uses
        // angle PI so the offset is horizontal.
        if (p1.x == p2.x) {
          angle = Math.PI;
        } else {
          angle = Math.atan((p2.y - p1.y) / (p2.x - p1.x)) + Math.PI / 2;
        }
        float xOffset = shadowWidth * (float) Math.cos(angle);
        float yOffset = shadowWidth * (float) Math.sin(angle);
        shadowPath.moveTo(p1.x - xOffset, p1.y - yOffset);
        shadowPath.lineTo(p2.x - xOffset, p2.y - yOffset);
        shadowPath.lineTo(p2.x + xOffset, p2.y + yOffset);
        shadowPath.lineTo(p1.x + xOffset, p1.y + yOffset);
        shadowPath.close();

        canvas.save();
        // The shadow is limited to the page area outside the unfolded part, plus the flap, so it
        // falls across the uncovered next page and the flap.
        canvas.clipRect(pageTurnForeRect);
        canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        canvas.clipPath(inkPath, Region.Op.UNION);
        paint.setColor(0xFF888888);
        paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(shadowPath, paint);
        canvas.restore();

      }
    }
  }
}
