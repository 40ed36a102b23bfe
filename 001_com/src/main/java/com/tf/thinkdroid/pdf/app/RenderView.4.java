package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.util.Stack;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
    TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
  RenderState rs;
  Context ctx;
  PopupBar popupBar;
  private TextToSpeech tts;
  private Toast ttsToast;
  private int ttsState = 0;
  private boolean ttsOrientationLocked;
  private int ttsOrientation;
  private FindBar findBar;
  private ToolBar toolBar;
  public ObjectSelector selector;
  private FindManager findManager;
  private boolean linksEnabled;
  private int activeLink = -1;
  private LinkRects linkRects = new LinkRects();
  private boolean historyEnabled;
  /**
   * Enough view state to restore a page position when going back after following a link.
   */
  private final class HistoryInfo {
    public int pageNum;
    public boolean readMode;
    public int viewLevel;
    public XYPoint scroll;
    public int activeLink;

    HistoryInfo(int pageNum, boolean readMode, int viewLevel, XYPoint scroll, int activeLink) {
      // This point is replaced by the scroll argument a few lines later.
      this.scroll = new XYPoint();
      this.pageNum = pageNum;
      this.readMode = readMode;
      this.viewLevel = viewLevel;
      this.scroll = scroll;
      this.activeLink = activeLink;
    }
  }
  private Stack<HistoryInfo> history = new Stack<>();
  private Thread loadDocThread;
  private Thread calcLinksThread;
  private Toast pageToast;
  private FlingManager flingManager = new FlingManager(this);

  private int selectionMode = 0;
  private BlockObj selectionBlockObj;
  private ObjRange selectionRange;

  /**
   * Back closes the topmost transient UI first, in order: search, popup bar, find bar, speech,
   * history, object selection, and finally the document.
   */
  public boolean backPressed() {
    boolean stopped = false;
    SearchManager manager = SearchManager.getInstance();
    if (SearchManager.isVisible((Activity)ctx)) {
      manager.hideSearch((Activity)ctx, false);
      stopped = true;
    } else if (popupBar != null) {
      cancelSelection(false);
      cancelSelectedObject(true);
      stopped = true;
    } else if (findBar != null && findBar.isShown()) {
      findBar.close();
      stopped = true;
    } else if (cancelTTS()) {
      stopped = true;
    } else if (!history.empty()) {
      if (historyEnabled) {
        HistoryInfo info = history.pop();
        rs.readMode = info.readMode;
        if (rs.readMode) {
          rs.readingLevel = info.viewLevel;
          // In read mode the saved scroll is also stored as a location so the reflowed page can
          // return to it.
          rs.location.set(6, new XYPoint(info.scroll), 0);
        } else
          rs.zoomLevel = info.viewLevel;
        gotoPage(info.pageNum, info.scroll, false, false, true);
        activeLink = info.activeLink;
        invalidate();
      }
        stopped = true;
    } else if (!selector.isEmpty()) {
      cancelSelectedObject(false);
      invalidate();
      stopped = true;
    } else {
      // Closing returns false while the save-changes dialog is shown, so the back press then
      // counts as handled.
      stopped = !closeDocWithSave(true, null);
    }
    return stopped;
  }

  @Override
  public void bringToFront() {
    ViewGroup parent=(ViewGroup)getParent();
    this.requestFocus();
    parent.bringChildToFront(this);
    // keep the overlay controls above this view
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_title_bar")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_gallery_port")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_gallery_land")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_left")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_right")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_up")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_btn_down")));
    parent.bringChildToFront(((Activity)ctx).findViewById(ResourceHelper.getViewId("tfp_title_shadow")));
  }

  // computes the link rects of the current page on a background thread
  public void calcLinks() {
    // Only one link thread runs at a time; a request made while one is running is dropped, not
    // queued.
    boolean wouldCalcLinks = linksEnabled && rs.pageLinkified && !rs.pageLinkRected; 
    
    if (wouldCalcLinks && calcLinksThread == null) {
      linkRects.setRects(null);
      calcLinksThread = new Thread() {
        @Override
        public final void run() {
          try {
            CpdfRender pdfRender = rs.pdfRender;
            boolean readMode = rs.readMode;
            int pageNum = rs.pageNum;
            // The page and mode are read on the worker thread, so they may already differ from the
            // state when calcLinks was called.
            Blocker blocker = pdfRender.pageCache.getBlocker(pageNum, false);
            Vector links = blocker != null? blocker.getLinkRects(pageNum, readMode): null;
            linkRects.setRects(links);
            if (linkRects.haveLinks() && (activeLink != -1))
              rs.ph.pdfUpdate(18, rs.pageNum);
            // Set even when the blocker is missing, so an empty result is not recomputed until
            // something clears the flag.
            rs.pageLinkRected = true;
          } catch (Exception e) {
          } catch (OutOfMemoryError oome) {
          } finally {
            // Cleared in finally so a failed run does not block later calculations.
            calcLinksThread = null;
          }
        }
      };
      calcLinksThread.start();
    }
  }

  public void calcView(boolean readMode, int viewLevel, XYPoint anchor, int anchorMode) {
    try {
      boolean newZoomLevel = false;
      boolean oldReadMode = rs.readMode;

      rs.readMode = readMode;
      if (oldReadMode != rs.readMode)
        newZoomLevel = true;
      if (rs.readMode)
        rs.readingLevel = viewLevel;
      else {
        if (viewLevel != rs.zoomLevel)
          newZoomLevel = true;
        rs.zoomLevel = viewLevel;
      }

      rs.rc.reset(true);

      PointF oldPctPoint = null;
      Integer oldXOffset = null;
      Integer oldYOffset = null;

      // In read mode with no anchor, remember where the current page sat on screen so the same
      // offset can be restored after reflow.
      if (rs.readMode && oldReadMode && (anchor == null)) {
        XYRect pageDevRect = rs.rc.getDevRect(rs.pageNum);
        if (inFlingToReadMode()) {
          if (isHorizontalLayout()) {
            // find x offset 
            oldXOffset = pageDevRect.x - rs.scroll.x;
          } else {
            // find y offset 
            oldYOffset = pageDevRect.y - rs.scroll.y;
          }
        } else {
          // If the page top is on screen its offset is kept; otherwise the bottom offset is tried;
          // if neither is visible nothing is kept and the scroll is left as it was.
          int topOffset = pageDevRect.y - rs.scroll.y;
          int bottomOffset = pageDevRect.y + pageDevRect.height - rs.scroll.y;
          int canvasHeight = getClientHeight();
          if (topOffset >= 0 && topOffset < canvasHeight) 
            oldYOffset = new Integer(topOffset);
          else if (bottomOffset >= 0 && bottomOffset < canvasHeight) 
            oldYOffset = new Integer(-(canvasHeight - bottomOffset));
        }
      } else if ((!rs.readMode) && (!oldReadMode) && (rs.rc.hDevDPI != 0)) {
        if (anchor != null) {
          XYRect pageDevRect = rs.rc.getDevRect(rs.pageNum);
          // Anchor as a fraction of the page's device rect, so zooming keeps the same page point
          // under the anchor. Example: anchor.x 100, scroll.x 400, page x 300, width 1000 gives
          // 0.2.
          oldPctPoint = new PointF(
              (float)(anchor.x + rs.scroll.x - pageDevRect.x) / pageDevRect.width,
              (float)(anchor.y + rs.scroll.y - pageDevRect.y) / pageDevRect.height);
        }
      }

      rs.rc.setScreenSize(getWidth(), getHeight());

      // calc the display area of the cached pages according to the given parameters 
      if (rs.readMode) {
        int width = getWidth();
        int height = getHeight();
        rs.rc.calcReflow(rs.readingLevel, rs.pageNum,
            width, height, rs.pageBlocked);
      } else
        rs.rc.calcPage(rs.zoomLevel, rs.pageNum);

      // The renderer's page zoom is reset only when the mode or zoom level changed, not for
      // read-mode level changes alone.
      if (newZoomLevel) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        rs.pdfRender.setPdfPageZoom(rs.pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI, 
                   rs.rc.hDevDPI, rs.rc.vDevDPI, dm.widthPixels, dm.heightPixels, rs.pdfRender.isTextOnly(rs.pageNum), rs.readMode);
      }

      // determine if the view will have horizontal and/or vertical scrolling
      XYPoint scrollRange = rs.rc.getScrollRange();
      int height = getHeight();
      int width = getWidth();
      rs.horzScroll = scrollRange.x > width;
      rs.vertScroll = scrollRange.y > height;

      // A scrollbar on one axis takes space from the other, so the second axis also scrolls once
      // its content exceeds the size minus the bar width.
      if (rs.horzScroll != rs.vertScroll) {
        if (rs.horzScroll && (scrollRange.y > (height - getScrollbarWH())))
          rs.vertScroll = true;
        else if (rs.vertScroll && (scrollRange.x > (width - getScrollbarWH())))
          rs.horzScroll = true;
      }

      // calc scroll position
      XYRect pageDevRect = rs.rc.getDevRect(rs.pageNum);
      // Mode 2 treats the anchor as an absolute offset inside the page rather than a screen point.
      if ((anchor != null) && (anchorMode == 2)) {
        rs.scroll.x = pageDevRect.x + anchor.x;
        rs.scroll.y = pageDevRect.y + anchor.y;

      } else if (rs.readMode) {
        if ((rs.location.type != 0) && rs.pageBlocked)
          scrollToLocation();
        else if (oldXOffset != null)
          rs.scroll.x = pageDevRect.x - oldXOffset;
        else if (oldYOffset != null) {
          int offset = oldYOffset;
          if (offset >= 0)
            rs.scroll.y = pageDevRect.y - offset;
          else {
            // A negative offset anchors the page bottom: page bottom minus client height gives the
            // scroll that puts the bottom at the canvas edge, and subtracting the negative offset
            // moves it back up by the same amount.
            rs.scroll.y = pageDevRect.y + pageDevRect.height - offset - getClientHeight();
          }
        } else {
          if (!oldReadMode) {
            // entry into read mode
            rs.scroll.x = pageDevRect.x - rs.rc.getPagePadX();
            rs.scroll.y = pageDevRect.y - rs.rc.getPagePadY();
          }
        }
      } else {
        if ((rs.location.type == 0) || !rs.pageBlocked) {
          if (oldPctPoint != null) {
            // Mode 1 centres the anchored page point in the client area; mode 3 puts it back under
            // the anchor's screen position.
            if (anchorMode == 1) {
              rs.scroll.x = (int)(pageDevRect.x + oldPctPoint.x * pageDevRect.width - getWidth() / 2);
              rs.scroll.y = (int)(pageDevRect.y + oldPctPoint.y * pageDevRect.height - getClientHeight() / 2);
            } else if (anchorMode == 3) {
              rs.scroll.x = (int)(pageDevRect.x + oldPctPoint.x * pageDevRect.width - anchor.x);
              rs.scroll.y = (int)(pageDevRect.y + oldPctPoint.y * pageDevRect.height - anchor.y);
            }
          } else if (oldReadMode) {
            // exit from read mode
            rs.scroll.x = pageDevRect.x - rs.rc.getPagePadX();
            rs.scroll.y = pageDevRect.y - rs.rc.getPagePadY();
          }
        } else
          scrollToLocation();
      }

      if (findManager.findMode && (findManager.getNumHits() > 0) && (rs.readMode || (oldReadMode != rs.readMode))) {
        String curText = findManager.curText;
        if (curText != null && curText.length() > 0) {
          findManager.calcHitRects(curText);
          ensureVisible(findManager.getHitRect(findManager.hitIndex), false);
        }
      }

      // if we have entered/left read mode or are in read mode
      // then the link rects need updating for the page
      if (rs.pageLinkRected && (rs.readMode || oldReadMode != rs.readMode)) {
        rs.pageLinkRected = false;
      }
      calcLinks();
      // Clamp the scroll before handing it to the render controller.
      validateScroll(null, false);
      rs.rc.updateScroll(rs.scroll);
    } catch (Exception e) {
      e.printStackTrace();
    }

    hidePopupBar();

    if (toolBar != null) {
      toolBar.zoomControls.setIsZoomInEnabled(getNewViewLevel(-1, true) != -1);
      toolBar.zoomControls.setIsZoomOutEnabled(getNewViewLevel(-1, false) != -1);
    }

    continueTTS();
    ((RenderScreen)ctx).updateCustomTitle();
  }

  /**
   * A temporary copy from a URI can be saved even when unmodified if zero-length saves are
   * allowed; otherwise only modified annotations make a save possible.
   */
  public boolean canSave(boolean zeroLengthAllowed) {
    if ((rs == null) || !rs.docLoaded)
      return false;

    if ((rs.pathName != null) &&
        !(new File(rs.pathName)).canWrite())
      return false;

    if (zeroLengthAllowed && (rs.tempFile != null) && (rs.uri != null))
      return true;

    if (PdfAnnotList.isEnabled() && (rs.pdfRender != null) && rs.pdfRender.annotList.hasModifiedAnnots())
      return true;

    return false;
  }

  /**
   * A new empty selector replaces the cancelled one, so later checks see no selection.
   */
  final void cancelSelectedObject(boolean notifySelector) {
    if (!selector.isEmpty()) {
      selector.cancel(notifySelector);
      selector = new ObjectSelector(this);
    }
    hidePopupBar();
  }
  
  public void cancelSelection(boolean updateScreen) {
    if (selectionMode != 0) {
      selectionMode = 0;
      selectionBlockObj = null;
      selectionRange = null;
      if (updateScreen)
        postInvalidate();
    }
    
    // The popup stays when an object is still selected.
    if (!selector.isSelected())
      hidePopupBar();
  }

  /**
   * Returns true only if speech was active, which lets back consume the key press; undoes the
   * orientation lock and keep-screen-on set for speech.
   */
  public boolean cancelTTS() {
    boolean stopped = false;
    if (ttsState != 0) {
      ttsState = 0;
      if (ttsToast != null)
        ttsToast.cancel();
      if (tts != null)
        tts.stop();
      if (ttsOrientationLocked) {
        ((Activity)ctx).setRequestedOrientation(ttsOrientation);
        ttsOrientationLocked = false;
      }
      setKeepScreenOn(false);
      stopped = true;
    }
    return stopped;
  }

  final void checkReshowSelectionPopup() {
    // Posted so the check runs after current events, and the popup is not shown again during a
    // fling.
    post(new Runnable() {
      @Override
      public final void run() {
        if (((selectionMode == 2) || selector.isSelected()) && 
                  (popupBar == null) && !flingManager.flinging)
          showSelectionPopup();
      }
    });      
  }

  /**
   * Order matters: the loader is flagged cancelled and joined, and the link thread is joined,
   * before the renderer they use is closed.
   */
  public void closeDoc(boolean exit) {
    // stop any ongoing fling animation 
    flingManager.stop();
    
    if (popupBar != null) {
      popupBar.dismiss();
      popupBar = null;
    }

    // wait for the document loading thread to finish
    if (loadDocThread != null) {
      rs.docCancelled = true;
      try {
        loadDocThread.join();
      } catch (InterruptedException ie) {
      } catch (NullPointerException npe) {
      }
    }

    if (calcLinksThread != null) {
      try {
        calcLinksThread.join();
      } catch (InterruptedException ie) {
      } catch (NullPointerException npe) {
      }
    }

	if (pageToast != null) {
	  pageToast.cancel();
	}

    // The recent entry is saved before the render state is torn down.
    saveRecent();

    history.clear();

    if (rs != null) {
      if (rs.rc != null)
        rs.rc.stop();

      if (rs.pdfRender != null) {
        rs.pdfRender.close();
        rs.pdfRender = null;
      }
      
      if (rs.tempFile != null) {
        try {
          rs.tempFile.delete();
          rs.tempFile = null;
        } catch (SecurityException se) {
        }
      }
      
      if (rs.ph != null) {
        rs.ph.close();
        rs.ph = null;
      }
      
      rs.docLoaded = false;
    }

    if (exit) {
      // remove send directories older than three days
      long now = System.currentTimeMillis();
      File sendDir = new File(FileOperation.getSendDir(null));
      if (sendDir.exists()) {
        File[] files = sendDir.listFiles();
        for (int i = 0; i < files.length; i++) {
          File child = files[i];
          // 259200000 ms is three days (3 × 24 × 3600 × 1000).
          if (child.isDirectory() && now - child.lastModified() > 259200000L)
            FileOperation.deleteDirectory(child);
        }
      }
    }

    if (exit) {
      Activity act = (Activity)ctx;
      act.setResult(Activity.RESULT_OK);
      act.finish(); 
    }
    
    // Exit also ends the process after finishing the activity.
    if (exit)
      System.exit(0);
  }

  /**
   * Returns true only if the document was closed right away; with unsaved annotations a dialog
   * decides later and false is returned.
   */
  public boolean closeDocWithSave(boolean exit, final Runnable exitRun) {
    if (!PdfAnnotList.isEnabled() || (rs == null) || 
        (rs.pdfRender == null) || !rs.pdfRender.annotList.hasModifiedAnnots()) {
      saveThumbnail();
      closeDoc(exit);
      return true;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
    builder.setMessage(ResourceHelper.getStringId("tfp_save_changes"));
    builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        // A temporary document has no path of its own, so Save As is offered instead.
        if (rs.tempFile != null)
          ((RenderScreen)ctx).showSaveAs(true, exit);
        else {
          File saveFile = new File(rs.pathName);
          if (saveFile.canWrite()) {
            try {
              saveModifiedAnnots(rs.pathName, true, false);
              saveThumbnail();
              closeDoc(exit);
            } catch (Exception e) {
              Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
            }
          } else {
            // An existing unwritable file offers Save As; if the path no longer exists the
            // document just closes without saving.
            if (saveFile.exists()) {
              AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
              builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
              builder.setMessage(ResourceHelper.getStringId("tfp_err_read_only_file"));
              builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_ok"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  ((RenderScreen)ctx).showSaveAs(true, exit);
                }
              });
              builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                  closeDoc(exit);
                }
              });
              builder.show();
            } else
              closeDoc(exit);
          }
        }
      }
    });
    builder.setNeutralButton(ResourceHelper.getStringId("tfp_misc_no"), new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        closeDoc(exit);
      }
    });
    // Cancel leaves the document open.
    builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_cancel"), null);
    builder.show();
    return false;
  }

  @Override
  protected int computeHorizontalScrollExtent() {
    return getWidth();
  }

  @Override
  protected int computeHorizontalScrollOffset() {
    return rs != null? rs.scroll.x: 0;
  }

  @Override
  protected int computeHorizontalScrollRange() {
    return ((rs == null) || !rs.docLoaded || (rs.rc == null))? 0: rs.rc.getScrollRange().x;
  }

  @Override
  protected int computeVerticalScrollExtent() {
    // Vertical extent uses the client height, not the full view height, matching the scroll
    // calculations above.
    return getClientHeight();
  }

  @Override
  protected int computeVerticalScrollOffset() {
    return rs != null? rs.scroll.y: 0;
  }

  @Override
  protected int computeVerticalScrollRange() {
    return ((rs == null) || !rs.docLoaded || (rs.rc == null))? 0: rs.rc.getScrollRange().y;
  }

  public void continueTTS() {
    // Speech continues to the next block only when it is in state 3 and the page has been blocked.
    if ((ttsState == 3) && rs.pageBlocked)
      speakText(getTextToSpeak(false));
  }

  public void doSave() {
    if (rs.tempFile != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
      builder.setTitle(ResourceHelper.getStringId("tfp_app_name"));
      builder.setMessage(Utils.replace(ctx, "tfp_confirm_save", "%1", rs.docTitle));
      builder.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
          // Saves a temporary document as its title directly under external storage, adding the
          // separator when it is missing.
          String filePath = (!extDir.endsWith(File.separator)? extDir + File.separator: extDir) +
               rs.docTitle;
          File dstFile = new File(filePath);
          doSaveAs(rs.tempFile, dstFile);
        }
      });
      builder.setNegativeButton(ResourceHelper.getStringId("tfp_misc_no"), null);
      builder.show();
    } else {
      File dstFile = new File(rs.pathName);
      // A document with a path is saved in place.
      doSaveAs(dstFile, dstFile);
    }
  }

}
