package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    // Drawing state
    RenderState rs;

    // MotionEvent handling
    private FlingManager flingManager = new FlingManager(this);
    private boolean scrollingToPage = false;
    private LinkRects linkRects = new LinkRects();
    private int trackBallDeltaX, trackBallDeltaY;

    // Text selection
    public ObjectSelector selector;
    private int selectionMode = 0;
    private Point selectionPt0 = new Point(), selectionPt1 = new Point();
    private ObjRange selectionRange;

    // Text to speech
    private TextToSpeech tts;
    private int ttsState = 0;

    // Page number display
    private TextView pageNumCtrl;
    private PageNumControlHandler pnch;
    private Toast pageToast;

    // Popups
    PopupBar popupBar;

    // Context
    Context ctx;
    Resources res;

    //////////////////////////////////////////////////////////////////////////////////////
    // Public methods (API)
    /////////////////////////////////////////////////////////////////////////////////////
    public boolean areAnnotationsVisible(int pageNum) {
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // Helper methods
    //////////////////////////////////////////////////////////////////////////////////////

    private boolean inFlingToPageMode() {
        return  rs != null
                && ! rs.readMode
                && rs.rc != null
                && rs.rc.isSinglePageLayout();
    }

    private boolean inFlingToReadMode() {
        return  rs != null
                && rs.readMode
                && rs.rc != null
                && rs.rc.isSinglePageLayout();
    }

    private boolean isHorizontalLayout() {
        return  rs != null
                && rs.rc != null
                && rs.rc.isHorizontalLayout();
    }

    private boolean isVerticalLayout() {
        return  rs != null
                && rs.rc != null
                && rs.rc.isVerticalLayout();
    }

    /**
     * A link counts as visible only if one of its rectangles overlaps the screen by more than 2
     * pixels in both directions. Note that intersect shrinks screenRect in place, so each later
     * rectangle is tested against the shrunken area, not the full screen.
     */
    private boolean isLinkVisible(int linkX) {
        if (rs.rc != null && linkRects.haveLinks() && linkX != -1) {
            XYRect linkRect;
            RectF screenRect = new RectF(0, 0, getWidth(), getClientHeight());
            Matrix m = getMatrix(rs.pageNum);
            RectF r = new RectF();

            for (Enumeration e = linkRects.getRect(linkX).rects.elements(); e.hasMoreElements();) {
                linkRect = (XYRect)e.nextElement();
                m.mapRect(r, linkRect.getRectF());
                if (screenRect.intersect(r) && screenRect.width() > 2 && screenRect.height() > 2) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPinchZoomSupported() {
        boolean pinchPolicy = System.getProperty("com.seltatec.zoompolicy", "pinch").
                                                 toLowerCase().
                                                 indexOf("pinch") >= 0;
        if (pinchPolicy) {
            // Below API 7 the feature query does not exist, so pinch zoom is assumed to be
            // supported.
            return Build.VERSION.SDK_INT < 7 || ctx.getPackageManager().
                   hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        }

        return false;
    }

    /**
     * Accumulates trackball steps per axis and returns true until three steps in the same
     * direction have built up, so small jitters are swallowed. A reversal of direction resets that
     * axis counter to zero before counting.
     */
    private boolean isTrackBallSlop(int action, int deltaX, int deltaY) {

       if (action == 6) {
          if (deltaX > 0) {
              if (trackBallDeltaX < 0) {
                  trackBallDeltaX = 0;
              }
              ++trackBallDeltaX;
          } else if (deltaX < 0) { // deltaX < 0
              if (trackBallDeltaX > 0) {
                  trackBallDeltaX = 0;
              }
              --trackBallDeltaX;
          }

          if (deltaY > 0) {
              if (trackBallDeltaY < 0) {
                  trackBallDeltaY = 0;
              }
              ++trackBallDeltaY;
          } else if (deltaY < 0) {
              if (trackBallDeltaY > 0) {
                  trackBallDeltaY = 0;
              }
              --trackBallDeltaY;
          }

          // Any movement on an axis whose count is still below 3 swallows the event. Only when a
          // moving axis reaches 3 do both counters reset and the move pass through.
          if (deltaX != 0 && Math.abs(trackBallDeltaX) < 3
           || deltaY != 0 && Math.abs(trackBallDeltaY) < 3) {
              return true;
          }
       }

       // Reached by any other action or by a move that passed the threshold, so the next move
       // starts counting from zero.
       trackBallDeltaX = trackBallDeltaY = 0;
       return false;
    }

    /**
     * Moves the selection end point by a screen delta and clamps it to the page bounds. When the
     * rotation is 90 or 270 the width and height of the page are swapped.
     */
    private void moveSelectionCursor(int deltaX, int deltaY) {
        Point pt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);

        pt.x += deltaX;
        pt.y += deltaY;
        Point pagePt = getPagePoint(rs.pageNum, pt.x, pt.y);
        XYRect vpRect = rs.rc.getUserRect(rs.pageNum, false);

        if (pagePt.x < 0) pagePt.x = 0;
        if (pagePt.y < 0) pagePt.y = 0;
        if (rs.rotation == 0 || rs.rotation == 180) {
            if (pagePt.x > vpRect.width) {
                pagePt.x = vpRect.width;
            }
            if (pagePt.y > vpRect.height) {
                pagePt.y = vpRect.height;
            }
        } else {
            if (pagePt.x > vpRect.height) {
                pagePt.x = vpRect.height;
            }
            if (pagePt.y > vpRect.width) {
                pagePt.y = vpRect.width;
            }
        }

        selectionPt1.x = pagePt.x;
        selectionPt1.y = pagePt.y;

        // Only mode 7 recomputes the range from the two points; other modes just move the cursor.
        if (selectionMode == 7) {
            // update selection range for new selectionPt1
            selectionRange = rs.pdfRender.getObjRangeFromPoints(selectionPt0, selectionPt1,
                                                                  false, rs.readMode, false,
                                                                  false, rs.pageNum);
        }

        // scroll when the moved cursor leaves the visible area
        if (pt.x < 0 || pt.x > getWidth()) {
            rs.scroll.x += deltaX;
        }
        if (pt.y < 0 || pt.y > getClientHeight()) {
            rs.scroll.y += deltaY;
        }

        validateScroll(null, false);
        invalidate();
    }

    /**
     * Writes a PNG of the current page under the external storage folder, but only for file URIs
     * and only while the sandbox policy is not enabled. A broadcast with the document URI then
     * announces the thumbnail.
     */
    private void saveThumbnail() {
        if (rs.docLoaded && rs.pdfRender != null) {
            // check to see if this is file based externally for file backed types only
            if (System.getProperty("com.seltatec.sandboxpolicy", "disabled").
                equalsIgnoreCase("enabled") ||
                !rs.uri.getScheme().equalsIgnoreCase("file")) {
                return;
            }

            String thumbFolder = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                 File.separator + ".seltatec" + File.separator +
                                 rs.uri.getScheme() + rs.uri.getPath() +
                                 File.separator;
            File thumbDir = new File(thumbFolder);
            File thumb = new File(thumbFolder + "thumbnail.png");
            Bitmap bitmap = rs.pdfRender.getPageBitmap(rs.pageNum);

            if (bitmap != null) {
                // Locking the render bitmap keeps it from being recycled while it is scaled. A
                // bitmap that is already recycled is skipped.
                synchronized(bitmap) {
                    if (bitmap.isRecycled()) {
                        return;
                    }

                    Activity act = (Activity)ctx;
                    DisplayMetrics metrics = new DisplayMetrics();
                    act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    Math.round(202 * metrics.density);
                    Math.round(202 * metrics.density);

                    int thumbWidth = 480;
                    int thumbHeight = 522;

                    int scaleWidth, scaleHeight;

                    // Fits the page into 480x522 while keeping its aspect ratio. For example a
                    // 1000x2000 page gives 480/1000 = 0.48 against 522/2000 = 0.261, so it is
                    // scaled by height to 261x522.
                    if ((float)thumbWidth / bitmap.getWidth() <= (float)thumbHeight / bitmap.getHeight()) {
                        scaleWidth = thumbWidth;
                        scaleHeight = bitmap.getHeight() * thumbWidth / bitmap.getWidth();
                    } else {
                        scaleHeight = thumbHeight;
                        scaleWidth = bitmap.getWidth() * thumbHeight / bitmap.getHeight();
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);

                    if (bitmap != null && rs.supportsEditing) {
                        Vector vec = rs.pdfRender.annotList.getRenderObjs(rs.pageNum);
                        if (vec.size() > 0) {
                            Bitmap mutableBitmap;
                            // Annotations need a mutable canvas, so an immutable scaled copy is
                            // duplicated and the original recycled.
                            if (!bitmap.isMutable()) {
                                mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                                bitmap.recycle();
                            } else {
                                mutableBitmap = bitmap;
                            }

                            Canvas canvas = new Canvas(mutableBitmap);
                            Paint paint = new Paint();
                            RenderComps rc = new RenderComps(canvas, paint, null);
                            XYRect clipRect = new XYRect(0, 0, 10000, 10000);
                            XYRect vpRect = rs.rc.getUserRect(rs.pageNum, false);

                            rc.setParms(mutableBitmap.getWidth(), vpRect.width, 0, 0, clipRect, new ColorMode());

                            // paint the annots
                            for (int j = 0, n = vec.size(); j < n; j++) {
                                RenderObj renderObj = (RenderObj)vec.elementAt(j);
                                renderObj.render(rc);
                            }

                            bitmap = mutableBitmap;
                        }
                    }

                    if (bitmap != null) {
                        try {
                            thumbDir.mkdirs();
                            thumbDir.mkdir();
                            thumb.createNewFile();

                            OutputStream stream = new FileOutputStream(thumb);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        catch (Error err) {
                            err.printStackTrace();
                        }

                        // The scaled bitmap is a private copy, so recycling it leaves the page
                        // bitmap owned by the renderer intact.
                        bitmap.recycle();

                        Intent broadIntent = new Intent();
                        broadIntent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                        broadIntent.addCategory("com.tf.intent.category.DEFAULT");
                        broadIntent.setData(rs.uri);
                        act.sendBroadcast(broadIntent);
                    }
                }
            }
        }
    }

    /**
     * Shows the popup bar for the selection, anchored at the topmost and bottommost on-screen
     * selection rectangles. It is not shown when no part of the selection is visible.
     */
    private void showRangePopup(boolean addAnnotOnly) {
        Rect rect;
        int x0, y0, x1, y1;

        // get preferred popup bar x,y position
        rect = new Rect(0, 0, getWidth(), getClientHeight());
        x0 = rect.centerX();
        y0 = getClientHeight();
        x1 = rect.centerX();
        y1 = 0;
        boolean onscreen = false;
        Enumeration e = rs.pdfRender.getPageRectFromObjRange(selectionRange,
                                                                     false, rs.readMode,
                                                                     rs.pageNum).rects.elements();
        while (e.hasMoreElements()) {
            XYRect xyRect = (XYRect) e.nextElement();
            rect = getScreenRect(rs.pageNum, xyRect);

            if (rect.intersect(new Rect(0, 0, getWidth(), getClientHeight()))) {
                onscreen = true;
                if (rect.top < y0) {
                    x0 = rect.centerX();
                    y0 = rect.top;
                }
                if (rect.bottom > y1) {
                    x1 = rect.centerX();
                    y1 = rect.bottom;
                }
            }
        }

        if (onscreen) {
            int labels[] = null;
            String tags[] = null;

            if (addAnnotOnly) {
                labels = new int[3];
                int idx = 0;
                tags = new String[3];

                labels[idx] = ResourceHelper.getStringId("tfp_misc_sticky_note");
                tags[idx++] = "sticky";

                labels[idx] = ResourceHelper.getStringId("tfp_misc_underline");
                tags[idx++] = "underline";

                labels[idx] = ResourceHelper.getStringId("tfp_misc_crossout");
                tags[idx++] = "crossout";
            }

            if (labels == null) {
                // Without annotations only copy and search are offered. The tags array is always
                // four long, so labels.length decides how many entries are used.
                labels = new int[PdfAnnotList.isEnabled() ? 4 : 2];
                tags = new String[4];

                int idx = 0;
                labels[idx] = ResourceHelper.getStringId("tfp_misc_copy");
                tags[idx++] = "copy";
                if (PdfAnnotList.isEnabled()) {
                    labels[idx] = ResourceHelper.getStringId("tfp_misc_highlight");
                    tags[idx++] = "highlight";
                }

                labels[idx] = ResourceHelper.getStringId("tfp_misc_search");
                tags[idx++] = "search";
                if (PdfAnnotList.isEnabled()) {
                    labels[idx] = ResourceHelper.getStringId("tfp_misc_more");
                    tags[idx++] = "more";
                }
            }

            // Display the Popupbar
            popupBar = new PopupBar(this, labels, tags, false, 1,
                new PopupBar.PopupBarListener() {
                    @Override
                    public final void onClick(int index, String tag) {
                        hidePopupBar();

                        if (tag.equals("copy")) {
                            if (rs.pdfRender.okToExtractText()) {
                                copySelection();
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_copy"), false);
                            }
                        } else if (tag.equals("highlight")) {
                            if (rs.pdfRender.allowAnnotationEdits()) {
                                String text = getSelectedText();
                                addTextAnnotation(2, text, null, Color.YELLOW);
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                            }
                        } else if (tag.equals("underline")) {
                            if (rs.pdfRender.allowAnnotationEdits()) {
                                String text = getSelectedText();
                                addTextAnnotation(3, text, null, Color.GREEN);
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                            }
                        } else if (tag.equals("crossout")) {
                            if (rs.pdfRender.allowAnnotationEdits()) {
                                String text = getSelectedText();
                                addTextAnnotation(4, text, null, Color.RED);
                            } else {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                            }
                        } else if (tag.equals("search")) {
                            String text = getSelectedText();
                            ((RenderScreen)ctx).showSearch(text);
                        } else if (tag.equals("more")) {
                            // "more" reopens the bar with only the annotation actions.
                            showRangePopup(true);
                        } else if (tag.equals("sticky")) {
                            // Sticky notes are refused in read mode even when edits are allowed.
                            if (! rs.pdfRender.allowAnnotationEdits()) {
                                Utils.showAlertDlg(getContext(), ResourceHelper.getStringId("tfp_security_comments"), false);
                            } else if (rs.readMode) {
                                Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_create_page_comment"), false);
                            } else {
                                String text = getSelectedText();
                                addStickyNoteAnnotation(text);
                            }
                        }
                    }
                });

            // The dismiss listener clears the field so a stale bar is never hidden twice.
            if (popupBar != null) {
                popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        popupBar = null;
                    }
                });
                popupBar.show(new Point(x0, y0), new Point(x1, y1));
            }
        }
    }

    /**
     * QUEUE_FLUSH drops any pending speech. The utterance id lets the completion callback fire for
     * this text.
     */
    private void speakText(String text) {
        tts.setOnUtteranceCompletedListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UID");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        ttsState = 2; // speaking
    }

    private void updatePageToast(int pageNum) {
        if (pageNumCtrl != null) {
            pageNumCtrl.setText(Integer.toString(pageNum) + "/" + Integer.toString(getNumPages()));
            pageNumCtrl.setVisibility(View.VISIBLE);

            // set up a timer
            pnch.removeMessages(1);
            pnch.sendEmptyMessageDelayed(1, 3 * 1000);
        } else if (pageToast != null) {
            String txt = Integer.toString(pageNum) + " / " + Integer.toString(getNumPages());
            if (txt == null) {
                txt = Utils.replace(
                        Utils.replace(res.getString(ResourceHelper.getStringId("tfp_misc_page")),
                        "%1", Integer.toString(pageNum)), "%2", Integer.toString(getNumPages()));
            }
            pageToast.setText(txt);

            Window win = ((Activity)ctx).getWindow();
            Rect r = new Rect();
            win.getDecorView().getWindowVisibleDisplayFrame(r);
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            // Only the second setGravity takes effect. It puts the toast above the bottom of this
            // view, 34 pixels up.
            pageToast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, loc[1] - r.top);
            pageToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, r.bottom - loc[1] - getHeight() - 2*17);
            pageToast.show();
       }
    }

    /**
     * Clamps rs.scroll to the range allowed by the current layout mode, and a non-null p widens
     * the vertical range so a fling or typing target stays reachable. With skipFirstLastCheck true
     * the range spans the whole document instead of snapping to the current page or reflow
     * position.
     */
    private void validateScroll(XYPoint p, boolean skipFirstLastCheck) {
        XYPoint scrollRange = rs.rc.getScrollRange();
        int width = getWidth();
        int height = getClientHeight();
        int minX = 0;
        int maxX = Math.max(0, scrollRange.x - width);
        int minY = 0;
        int maxY = Math.max(0, scrollRange.y - height);

        // In read mode the scroll snaps to a reflow position: in vertical layout minY becomes the
        // last reflow position at or above scroll.y, and minY equals maxY pins the scroll there.
        if (inFlingToReadMode()) {
            XYPoint xy0 = rs.rc.getFirstReflowPos();
            XYPoint xy;

            if (skipFirstLastCheck) {
                XYPoint xy1 = rs.rc.getLastReflowPos();
                minX = xy0.x;
                minY = xy0.y;
                maxX = xy1.x;
                maxY = xy1.y;
            } else if (isVerticalLayout()) {
                minX = 0;
                minY = xy0.y;

                // The walk visits every reflow position, so the cost grows with the number of
                // positions on each call.
                for (xy = rs.rc.getNextReflowPos(xy0);
                     xy != null;
                     xy = rs.rc.getNextReflowPos(xy))
                {
                    if (xy.y <= rs.scroll.y) {
                        minY = xy.y;
                    }
                }
                maxY = minY;
            } else {
                minX = xy0.x;
                minY = 0;

                for (xy = rs.rc.getNextReflowPos(xy0);
                     xy != null;
                     xy = rs.rc.getNextReflowPos(xy))
                {
                    if (xy.x <= rs.scroll.x) {
                        minX = xy.x;
                    }
                }
                maxX = minX;
            }
        } else if (inFlingToPageMode()) {
            XYRect vpRect;

            if (skipFirstLastCheck) {
                // While scrolling to a page the default bounds from scrollRange stay in force, so
                // the target page is not cut off by the bounds of the most visible page.
                if (!scrollingToPage) {
                    vpRect = rs.rc.getDevRect(rs.rc.getMostVisiblePage(rs.scroll));
                    XYRect firstPageRect = rs.rc.getDevRect(1);
                    XYRect lastPageRect = rs.rc.getDevRect(getNumPages());

                    if (isHorizontalLayout()) {
                        // The margin is half the free space, never less than 5, so a narrow page
                        // is centred. For example a width of 480 and a page width of 400 give
                        // (480-400)/2 = 40 on each side; a page wider than the screen gets 5.
                        minX = firstPageRect.x - Math.max((width - firstPageRect.width)/2, 5);
                        maxX = Math.max(0, lastPageRect.x + lastPageRect.width + Math.max((width - lastPageRect.width)/2, 5) - width);
                        minY = vpRect.y - Math.max((height - vpRect.height)/2, 5);
                        maxY = Math.max(0, vpRect.y + vpRect.height + Math.max((height - vpRect.height)/2, 5) - height);
                    } else {
                        minX = vpRect.x - Math.max((width - vpRect.width)/2, 5);
                        maxX = Math.max(0, vpRect.x + vpRect.width + Math.max((width - vpRect.width)/2, 5) - width);
                        minY = firstPageRect.y - Math.max((height - firstPageRect.height)/2, 5);
                        maxY = Math.max(0, lastPageRect.y + lastPageRect.height + Math.max((height - lastPageRect.height)/2, 5) - height);
                    }
                }
            } else {
                vpRect = rs.rc.getDevRect(rs.pageNum);
                if (isHorizontalLayout()) {
                    // A page no wider than the screen is pinned at its centred position. Otherwise
                    // the scroll may move freely inside the page but stops 5 pixels past either
                    // edge.
                    if (vpRect.width <= width) {
                        minX = maxX = vpRect.x - (width - vpRect.width)/2;
                    } else {
                        if (vpRect.x - 5 > rs.scroll.x) {
                            minX = maxX = vpRect.x - 5;
                        } else if (vpRect.x + vpRect.width + 5 < rs.scroll.x + width){
                            minX = maxX = vpRect.x + vpRect.width + 5 - width;
                        } else {
                            minX = 0; // existing scroll.x is valid
                            maxX = Math.max(0, scrollRange.x - width);
                        }
                    }

                    minY = vpRect.y - Math.max((height - vpRect.height)/2, 5);
                    // Unlike maxX in the other branch, this has no Math.max(0, ...) guard, so it
                    // can be negative and below minY.
                    maxY = vpRect.y + vpRect.height + Math.max((height - vpRect.height)/2, 5) - height;
                } else {
                    minX = vpRect.x - Math.max((width - vpRect.width)/2, 5);
                    maxX = vpRect.x + vpRect.width + Math.max((width - vpRect.width)/2, 5) - width;

                    if (vpRect.height <= height) {
                        minY = maxY = vpRect.y - (height - vpRect.height)/2;
                    } else {
                        if (vpRect.y - 5 > rs.scroll.y) {
                            minY = maxY = vpRect.y - 5;
                        } else if (vpRect.y + vpRect.height + 5 < rs.scroll.y + height){
                            minY = maxY = vpRect.y + vpRect.height + 5 - height;
                        } else {
                            minY = 0; // existing scroll.y is valid
                            maxY = Math.max(0, scrollRange.y - height);
                        }
                    }
                }
            }
        }

        if (p != null) {
            // Flinging or typing mode - keep p within the scroll range
            int screenKbHeight = selector.getSoftKeyboardSize();
            // With the soft keyboard up in horizontal layout, a short page is centred in the
            // reduced client area, and a tall page may scroll between its padded top and bottom.
            // The extra 4 adds slack at the bottom.
            if (screenKbHeight > 0 && isHorizontalLayout()) {
                XYRect pgRect = rs.rc.getDevRect(rs.pageNum);
                if (pgRect.height < height) {
                    minY = (getHeight() - height) / 2;
                    maxY = minY;
                } else {
                    minY = pgRect.y - rs.rc.getPagePadY();
                    maxY = pgRect.y + pgRect.height + rs.rc.getPagePadY() + 4 - height;
                }

                // During a fling the range is widened to include p, so an animation that
                // overshoots is not clamped mid-flight.
                if (flingManager.isFlinging()) {
                    minY = Math.min(p.y, minY);
                    maxY = Math.max(p.y, maxY);
                 }
            } else if (screenKbHeight == 0 && isVerticalLayout()) {
                maxY = Math.max(p.y, maxY);
            }
        }

        // Clamp x before y; when minX exceeds maxX the scroll lands on minX, so the lower bound
        // wins.
        if (rs.scroll.x < minX) {
            rs.scroll.x = minX;
        } else if (rs.scroll.x > maxX) {
            rs.scroll.x = maxX;
        }

        if (rs.scroll.y < minY) {
            rs.scroll.y = minY;
        } else if (rs.scroll.y > maxY) {
            rs.scroll.y = maxY;
        }
    }
}
