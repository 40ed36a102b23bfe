package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    private FindBar findBar;
    PopupBar popupBar;
    RenderState rs;
    private ToolBar toolBar;
    private PopupBar editBar;
    private boolean surfaceValid;
    private TextToSpeech tts;
    private ObjRange selectionRange, findRange;
    private BlockObj selectionBlockObj;
    private boolean allowPageSync = true;
    public ObjectSelector selector;
    private int findColor = 0xC000;
    private int activeLink = -1;
    private int selectionMode = 0;
    private Point selectionPt0 = new Point();
    private Point selectionPt1 = new Point();
    Context ctx;
    Resources res;

    /**
     * Switches the active tool. An unfinished freehand drawing is saved as an annotation first,
     * and only then is the old selector cancelled; reversing the order would lose its strokes.
     */
    public void setDrawMode(int mode) {
        // Commit a pending freehand drawing before switching tools
        if (selector.type() == 3 && !selector.isCancelled() && !((FreehandTool)selector).drawingPaths.isEmpty()) {
            String name = res.getString(ResourceHelper.getStringId("tfp_misc_pencil"));
            Prefs.getDrawingColor(getContext());
            addAnnotation(18, name, null);
            showSelectionPopup();
        }

        // The selection, the popup and the old selector have to be torn down before a new selector
        // is assigned, or the outgoing tool could still react to the dismiss listeners and
        // cancellation.
        cancelSelection(false);
        hidePopupBar();
        selector.cancel(true);

        if (mode == 0) {
            selector = new ObjectSelector(this);
        } else if (mode == 2) {
            selector = new FreehandTool(this);
        } else if (mode == 1) {
            // A sticky note is placed at the page point under the center of the view, so a note
            // created from the menu always appears where the user is looking.
            cancelSelectedObject(false);
            Point point = getPagePoint(rs.pageNum, getWidth()/2, getHeight()/2);
            selector = new PointSelector(this, point, null);
            addStickyNoteAnnotation(null);
        } else if (mode == 3) {
            selector = new RectSelector(this, 0, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addRectAnnotation(12, getResources().getString(ResourceHelper.getStringId("tfp_misc_rectangle")), null, Prefs.getDrawingColor(getContext()));
                                    }
                    });
        } else if (mode == 4) {
            selector = new RectSelector(this, 1, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addRectAnnotation(13, getResources().getString(ResourceHelper.getStringId("tfp_misc_oval")), null, Prefs.getDrawingColor(getContext()));
                                    }
                    });
        } else if (mode == 5) {
            selector = new RectSelector(this, 2, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addRectAnnotation(10, getResources().getString(ResourceHelper.getStringId("tfp_misc_line")), null, Prefs.getDrawingColor(getContext()));
                                    }
                    });
        } else if (mode == 6) {
            selector = new RectSelector(this, 3, Prefs.getDrawingWidth(getContext()),
                    Prefs.getDrawingColor(getContext()), 0,
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addRectAnnotation(11, getResources().getString(ResourceHelper.getStringId("tfp_misc_line")), null, Prefs.getDrawingColor(getContext()));
                                    }
                    });
        } else if (mode == 7) {
            // A text box uses its own border width and colors from the preferences, and it is
            // added with a color of 0 instead of the drawing color used by the shapes above.
            selector = new RectSelector(this, 0, Prefs.getTextBoxBorderWidth(getContext()),
                    Prefs.getTextBoxColor(getContext()), Prefs.getTextBoxFillColor(getContext()),
                    new RectSelector.OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        addRectAnnotation(7, getResources().getString(ResourceHelper.getStringId("tfp_misc_text_box")), null, 0);
                                    }
                    });
        }
    }

    public void setFindBar(FindBar findBar) {
        if (findBar != null) {
            this.findBar = findBar;
            findBar.init(this);
        }
    }

    public void setFindColor(int fc) {
        findColor = fc;
    }

    public void setFindRange(ObjRange range) {
        findRange = range;
    }

    public void setPageNumControl(TextView tv) {
        if (tv != null) {
            tv.setVisibility(View.GONE);
        }
    }

    public void setReadMode(boolean mode) {
        cancelSelection(false);
        cancelSelectedObject(false);

        if (!mode) {
            // When leaving read mode, the page zoom is kept at least as large as fit-page, so the
            // document never comes back smaller than one fitted page.
            rs.zoomLevel = Math.max(getZoomLevel(), rs.rc.calcFitPageZoomLevel());
        }

        calcView(mode, (mode) ? rs.readingLevel : rs.zoomLevel, null, 0);
        invalidate();
    }

    public void setToolBar(ToolBar tb) {
        toolBar = tb;

        toolBar.zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.show(true);
                zoomIn();
            }
        });

        toolBar.zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.show(true);
                zoomOut();
            }
        });
    }

    public void showAnnotDeleteDialog(final PdfAnnot annot) {
        if (!rs.pdfRender.allowAnnotationEdits()) {
            Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
            return;
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
        dlg.setTitle(ResourceHelper.getStringId("tfp_app_name"));
    	dlg.setMessage(res.getString(ResourceHelper.getStringId("tfp_confirm_delete_comment")));
    	dlg.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	try {
	            	rs.pdfRender.annotList.removeAnnotObj(annot);
	                cancelSelectedObject(true);
	                redrawAnnotations();
            	} catch (Exception e) {
            		Utils.showAlertDlg(ctx, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
            	}
            }
        });
    	dlg.setNegativeButton(ResourceHelper.getStringId("tfp_misc_no"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                showSelectionPopup();
            }
        });
        dlg.show();
    }

    public void showEditBar(final View parent, boolean show) {
        if (!show) {
            if (editBar != null) {
                editBar.dismiss();
            }
        } else if (!rs.pageBlocked) {
            Utils.showWaitPageLoad(ctx);
        } else {
            int[] commands = new int[] {ResourceHelper.getStringId("tfp_menu_select_text"),
                    ResourceHelper.getStringId("tfp_misc_select_all"),
                    ResourceHelper.getStringId("tfp_misc_add_sticky_note"),
                    ResourceHelper.getStringId("tfp_misc_draw_rectangle"),
                    ResourceHelper.getStringId("tfp_misc_draw_oval"),
                    ResourceHelper.getStringId("tfp_misc_draw_line"),
                    ResourceHelper.getStringId("tfp_misc_draw_arrow"),
                    ResourceHelper.getStringId("tfp_misc_draw_freehand"),
                    ResourceHelper.getStringId("tfp_misc_draw_text_box")};
            editBar = new PopupBar(parent, commands, null, true, 2,
                    new PopupBar.PopupBarListener() {
                        @Override
                        public void onClick(int command, String key) {
                            // The bar is dismissed before the command runs, so its dismiss
                            // listener clears editBar even when the command opens another popup.
                            showEditBar(parent, false);
                            if (command == ResourceHelper.getStringId("tfp_menu_select_text")) {
                                startSelection(6);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_select_all")) {
                                selectAll();
                            } else if (!rs.pdfRender.allowAnnotationEdits()) {
                                Utils.showAlertDlg(getContext(), ResourceHelper.getStringId("tfp_security_comments"), false);
                            } else if (rs.readMode) {
                                Utils.showAlertDlg(getContext(), ResourceHelper.getStringId("tfp_err_create_page_comment"), false);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_add_sticky_note")) {
                                setDrawMode(1);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_rectangle")) {
                                setDrawMode(3);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_oval")) {
                                setDrawMode(4);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_line")) {
                                setDrawMode(5);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_arrow")) {
                                setDrawMode(6);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_freehand")) {
                                setDrawMode(2);
                            } else if (command == ResourceHelper.getStringId("tfp_misc_draw_text_box")) {
                                setDrawMode(7);
                            }
                        }
                    });
            editBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    editBar = null;
                }
            });
            // Anchored at the bottom center of the parent, raised by the bar padding so the bar
            // stays inside the parent.
            Point anchorPt = new Point(parent.getWidth()/2, parent.getHeight()-editBar.getPadding());
            editBar.show(anchorPt, anchorPt);
        }
    }

    final void showSelectionPopup() {
        // Only one popup is shown at a time, so any existing one is hidden before the current
        // selection decides which popup to show.
        hidePopupBar();

        if (selectionBlockObj != null) {
            // a block selection has no popup
        } else if (selectionRange != null) {
            showRangePopup(false);
        } else if (selector.type() == 4) {
            PdfAnnot annot = ((AnnotSelector)selector).annot;
            XYRect devRect = null;

            // In reflow mode an annotation can cover several rectangles. The first one with a
            // positive y is used; if there is none, the last rectangle is used. If the list is
            // empty, devRect stays null.
            if (rs.readMode) {
                Vector<XYRect> rects = annot.getReflowRects();
                for (XYRect rect : rects) {
                    devRect = rect;
                    if (rect.y > 0) {
                        break;
                    }
                }
            } else {
                devRect = annot.getDevRect();
            }

            Rect rect = getScreenRect(rs.pageNum, devRect);

            // No popup is shown for an annotation that lies fully outside the visible client area.
            if (rect.left > getWidth() || rect.right < 0 ||
                rect.top  > getClientHeight() || rect.bottom < 0) {
                return;
            }

            int c;
            int n;
            int x0 = rect.centerX();
            int y0 = rect.top;
            int x1 = rect.centerX();
            int y1 = rect.bottom;

            // The array size has to match the entries filled in below: note, color and delete make
            // 3, and a drawing adds thickness to make 4. A type 7 annotation fills color and
            // thickness, so with c of 3 its delete entry lands in the last slot.
            if (annot.isDrawing()) {
            	c = 4;
            } else {
            	c = 3;
            }
            
            int[] commands = new int[c];
            String[] keys = new String[commands.length];

            if (annot.getType() == 7) {
                n = 0;
                commands[n] = ResourceHelper.getStringId("tfp_misc_color");
                keys[n++] = "color";
                commands[n] = ResourceHelper.getStringId("tfp_misc_thickness");
                keys[n++] = "thickness";
            } else {
                n = 0;
                commands[n] = ResourceHelper.getStringId("tfp_misc_note");
                keys[n++] = "note";
                commands[n] = ResourceHelper.getStringId("tfp_misc_color");
                keys[n++] = "color";
                if (annot.isDrawing()) {
                	commands[n] = ResourceHelper.getStringId("tfp_misc_thickness");
                    keys[n++] = "thickness";
                }
            }

            // Delete always takes the slot after the last filled entry, so it is the final item on
            // the bar.
            commands[n] = ResourceHelper.getStringId("tfp_menu_delete");
            keys[n] = "delete";
            popupBar = new PopupBar(this, commands, keys, false, 1, new AnnotPopupListener(this, annot));
            popupBar.setOnDismissListener(new AnnotPopupDismissListener(this));
            popupBar.show(new Point(x0, y0), new Point(x1, y1));
            invalidate();
        } else if (selector.type() == 3) {
            XYRect rect = getDrawingPathBBox();
            Rect bbox = getScreenRect(rs.pageNum, new XYRect(rect.x, rect.y, rect.width, rect.height));
            int x0 = bbox.centerX();
            int y0 = bbox.top;
            int x1 = bbox.centerX();
            int y1 = bbox.bottom;
            int[] commands = new int[] {ResourceHelper.getStringId("tfp_misc_done"),
                    ResourceHelper.getStringId("tfp_misc_undo"),
                    ResourceHelper.getStringId("tfp_misc_cancel")};
            String[] keys = new String[] {"done", "undo", "cancel"};

            popupBar = new PopupBar(this, commands, keys, false, 1, new DrawingPopupListener(this));
            popupBar.setOnDismissListener(new DrawingPopupDismissListener(this));
            popupBar.show(new Point(x0, y0), new Point(x1, y1));
        } else if (selector.type() == 1) {
            Point pt = ((PointSelector)selector).point;
            Rect rect = getScreenRect(rs.pageNum, new XYRect(pt.x, pt.y, 0, 0));
            int x0 = rect.centerX();
            int y0 = rect.top;
            int x1 = rect.centerX();
            int y1 = rect.bottom;
            int[] commands = new int[] {ResourceHelper.getStringId("tfp_misc_search"),
                    ResourceHelper.getStringId("tfp_misc_select_all"),
                    ResourceHelper.getStringId("tfp_misc_sticky_note")};
            popupBar = new PopupBar(this, commands, null, false, 1, new PointPopupListener(this));
            popupBar.setOnDismissListener(new PointPopupDismissListener(this));
            popupBar.show(new Point(x0, y0), new Point(x1, y1));
        }
    }

    public void startSelection(int type) {
        cancelSelection(true);
        selectionMode = type;

        // Text selection mode 6 starts as an empty caret at the page point under the center of the
        // client area, with both ends at the same point.
        if (selectionMode == 6) {
            Point pt = getPagePoint(rs.pageNum, getWidth()/2, getClientHeight()/2);
            selectionPt0.x = selectionPt1.x = pt.x;
            selectionPt0.y = selectionPt1.y = pt.y;
        }

        // Any highlighted link is cleared so that it does not compete with the new selection.
        activeLink = -1;
        invalidate();
    }

    public void startTTS() {
        // The first call creates the engine, and onInit runs once it is ready. Later calls reuse
        // that engine and call onInit straight away with SUCCESS.
        if (tts == null) {
            tts = new TextToSpeech(ctx, this);
        } else {
            onInit(TextToSpeech.SUCCESS);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // This flag tracks whether the surface can currently be drawn to. It is set here and
        // cleared in surfaceDestroyed.
        surfaceValid = true;
        invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceValid = false;
    }

    /**
     * Returns false when the current page was changed to match the most visible page, and true
     * when nothing changed or syncing is disabled.
     */
    public boolean syncVisiblePage() {
        boolean retVal = true;

        if (rs != null && rs.rc != null) {
            if (allowPageSync) {
                int pageNum = rs.rc.getMostVisiblePage(rs.scroll);
                if (pageNum != rs.pageNum) {
                    gotoPage(pageNum, null, false, false, true);
                    retVal = false;
                }
            }
        }

        return retVal;
    }

    final void updateAfterSaveAs(Uri uri, String name, String path) {
        rs.uri = uri;
        rs.docTitle = name;
        rs.pathName = path;
        ((RenderScreen)ctx).setTitle(name);

        // The temporary copy is no longer needed after a save as, so a failed delete is ignored.
        // If delete throws, tempFile is left unchanged.
        if (rs.tempFile != null) {
            try {
                rs.tempFile.delete();
                rs.tempFile = null;
            } catch (SecurityException e) {}
        }

        saveRecent();
    }

    public void updateLayout() {
        // This only acts when the layout differs from 65538, so calling it again does nothing. The
        // most visible page is read before the layout changes, because the new layout moves every
        // page.
        if (rs != null && rs.rc != null && 65538 != rs.rc.getLayout()) {
            int pageNum = rs.rc.getMostVisiblePage(null);
            rs.layout = 65538;
            rs.rc.setLayout(65538);

            if (rs.readMode) {
                // The negative page padding is passed as the offset so that the reflowed view
                // starts at the content edge.
                XYPoint offset = new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY());
                calcView(true, rs.readingLevel, offset, 2);
            } else {
                // If the most visible page differs from the current page, the view is centered on
                // the current page. For example, a page at x=100 with width 800 in a 480-wide view
                // scrolls to 100+400-240 = 260.
                if (pageNum != rs.pageNum) {
                    XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
                    rs.scroll.x = pageRect.x + pageRect.width/2 - getWidth()/2;
                    rs.scroll.y = pageRect.y + pageRect.height/2 - getHeight()/2;
                }

                // The scroll position is clamped before it is sent to the render context, so the
                // context never receives a position outside the document.
                validateScroll(null, false);
                rs.rc.updateScroll(rs.scroll);
            }

            invalidate();
        }
    }

    public void updateProgress(int state) {
        if (rs == null || ctx == null) {
            return;
        }

        final Activity wndActiv = ((Activity)ctx);

        if (rs.supportsCustomTitle) {
            if (rs.supportsProgressBar) {
                ProgressBar progressBar = (ProgressBar)wndActiv.findViewById(
                        ResourceHelper.getViewId("tfp_progress_horizontal"));
                // A state of 0 leaves the horizontal bar unchanged, because only the circular
                // indicator reacts to the start of indeterminate work.
                if (state == -1 || state == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (state > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The value is scaled by 100 before it is passed on, so a state of 50 becomes
                    // 5000; in the window branch below this puts the shared state scale onto the
                    // Activity progress range of 0 to 10000.
                    progressBar.setProgress(state*100);
                }
            }
            if (rs.supportsIndeterminateProgress) {
                ProgressBar progressBar = (ProgressBar)wndActiv.findViewById(
                        ResourceHelper.getViewId("tfp_progress_circular"));
                if (state == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (state == -1 || state == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            if (rs.supportsProgressBar) {
                // Unlike the custom-title branch, a state of 100 does not hide the window progress
                // bar here; only -1 hides it, and 100 is passed on as a full bar.
                if (state == -1) {
                    wndActiv.setProgressBarVisibility(false);
                } else if (state > 0) {
                    wndActiv.setProgress(state*100);
                }
            }

            if (rs.supportsIndeterminateProgress) {
                if (state == 0) {
                    wndActiv.setProgressBarIndeterminateVisibility(true);
                } else if (state == -1 || state == 100) {
                    wndActiv.setProgressBarIndeterminateVisibility(false);
                }
            }
        }
    }

    public void updateSiblingViews(boolean load) {
        ((RenderScreen)ctx).updateSiblingViews(load);
    }

    public void zoomIn() {
        // getNewViewLevel returns -1 when no further zoom step exists in that direction; in that
        // case the zoom stays as it is.
        int zoom = getNewViewLevel(-1, true);
        if (zoom != -1) {
            performZoom(zoom);
        }
    }

    public void zoomOut() {
        int zoom = getNewViewLevel(-1, false);
        if (zoom != -1) {
            performZoom(zoom);
        }
    }
}
