/*
 * Lists a PDF document's non-form-field annotations as comments, scanning pages on a background
 * thread and letting the user jump to, recolor, annotate or delete each one. init must be called
 * before the screen is created, since onCreate reads the page count from the static renderView,
 * and the loader reads the static pdfRender's annotList. The loader fetches each page's
 * annotations off the UI thread, then posts them to the UI thread, which appends them to the
 * static comments vector and bumps loadingPageNum. updateProgress turns loadingThread,
 * loadingPageNum and the comment count into the status text. The static lastPosition and lastY
 * carry the list's scroll position from one instance to the next.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.cpdf.PdfTextBoxAnnot;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;

import java.util.Vector;

/**
 * (PDF Project) Activity shows the list of Pdf Annotations(Comments).
 */
public class CommentsScreen extends ListActivity {
    /**
     * Square list icon for one annotation type. Shape types are tinted with the annotation color,
     * while text-markup, stamp and pencil types get a colored mark drawn over a fixed icon. Types
     * not matched in draw leave the icon blank at its full size.
     */
    final class CommentDrawable extends Drawable {
        /**
         * Tint or mark color, expected opaque because the adapter forces the alpha byte to 0xFF.
         */
        private int color;
        private int size;
        /**
         * Side length in pixels, used for all four intrinsic and minimum dimensions so the
         * ImageView lays out a square.
         */
        private int type;

        CommentDrawable(final Context context, final int annotType, final int filterColor) {
            color = filterColor;
            type = annotType;

            // 36 is converted to pixels for the device, so every coordinate below scales with the
            // screen.
            size = Utils.calcScaledPixelSize(context, 36);
        }

        @Override
        public final void draw(final Canvas canvas) {
            // Paired with the restore at the end, so paint and canvas changes stay local to this
            // icon.
            canvas.save();
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Integer division: if size is 36, the stroke is 36 / 11 = 3 pixels wide.
            paint.setStrokeWidth(size / 11);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            final Rect iconRectangle = new Rect(0, 0, size, size);
            final Resources resources = CommentsScreen.this.getResources();
            int resourceId;
            Bitmap iconImage;
            // Shape annotations share one path: pick a bitmap by type, then tint a copy of it.
            if (type == 11 || type == 14
                    || type == 10 || type == 13
                    || type == 15 || type == 16
                    || type == 12 || type == 1) {

                // -1 marks "no icon found"; with the outer condition it cannot stay -1, but the
                // check below relies on it.
                resourceId = -1;

                if (type == 11) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_arrow");
                } else if (type == 14) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_cloud");
                } else if (type == 10) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_line");
                } else if (type == 13) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_oval");
                } else if (type == 15) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_polygon");
                } else if (type == 16) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_polygon_line");
                } else if (type == 12) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_rectangle");
                } else if (type == 1) {
                    resourceId = ResourceHelper.getDrawableId("tfp_ic_comment_sticky_note");
                }

                if (resourceId != -1) {
                    iconImage = BitmapFactory.decodeResource(resources, resourceId);
                    // The decoded resource may be immutable, so a mutable ARGB_8888 copy is made
                    // before painting on it.
                    final Bitmap iconShapeBitmap = iconImage.copy(Bitmap.Config.ARGB_8888, true);
                    final Canvas tempCanvas = new Canvas(iconShapeBitmap);
                    // MULTIPLY keeps the icon's shape and shading while coloring it. For example,
                    // a white pixel under color 0xFFFF0000 becomes pure red, and a black pixel
                    // stays black.
                    tempCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
                    canvas.drawBitmap(iconShapeBitmap, null, iconRectangle, paint);

                    // Both bitmaps are recycled right after drawing, because draw decodes them
                    // again on every call.
                    iconImage.recycle();
                    iconShapeBitmap.recycle();
                }

            } else if (type == 7) {

                // Text boxes use a fixed, untinted icon; their color shows only through the menu.
                iconImage = BitmapFactory.decodeResource(resources,
                                                         ResourceHelper
                                                            .getDrawableId("tfp_ic_comment_text_box"));
                canvas.drawBitmap(iconImage, null, iconRectangle, paint);
                iconImage.recycle();

            } else if (type == 8) {

                iconImage = BitmapFactory.decodeResource(resources,
                                                         ResourceHelper
                                                            .getDrawableId("tfp_ic_comment_typewriter"));
                canvas.drawBitmap(iconImage, null, iconRectangle, paint);
                iconImage.recycle();

            } else if (type == 5 || type == 2
                       || type == 4
                       || type == 6
                       || type == 3) {

                // Text-markup types share one base icon, and the color is added as a stroke or
                // band drawn over it.
                iconImage = BitmapFactory.decodeResource(resources,
                                                         ResourceHelper
                                                             .getDrawableId("tfp_ic_comment_text_edit"));
                canvas.drawBitmap(iconImage, null, iconRectangle, paint);
                iconImage.recycle();
                // Set after drawing the bitmap, so the icon itself is drawn with the default black
                // paint and is not affected by this color.
                paint.setColor(color);

                // With size 36, the strikethrough runs from x = 72 / 11 = 6 to x = 324 / 11 = 29
                // at y = 18.
                if (type == 4) {
                    // strikethrough
                    canvas.drawLine(size * 2 / 11, size / 2, size * 9 / 11, size / 2, paint);
                } else if (type == 2) {
                    // highlight
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    // With size 36, the band covers y = 9 to y = 27 across the full width, and
                    // MULTIPLY lets the icon show through the color.
                    canvas.drawRect(0, size / 4, size, size * 3 / 4, paint);
                } else if (type == 5) {
                    // squiggly mark
                    canvas
                        .drawLine(size * 7 / 11, size * 9 / 11, size * 8 / 11, size * 8 / 11, paint);
                    // This is the second half of a small V whose point is at (8/11, 8/11) of size,
                    // in the lower right corner.
                    canvas
                        .drawLine(size * 8 / 11, size * 8 / 11, size * 9 / 11, size * 9 / 11, paint);
                } else if (type == 6) {
                    // strikethrough and squiggly mark
                    canvas.drawLine(size * 2 / 11, size / 2, size * 9 / 11, size / 2, paint);
                    canvas
                        .drawLine(size * 7 / 11, size * 9 / 11, size * 8 / 11, size * 8 / 11, paint);
                    canvas
                        .drawLine(size * 8 / 11, size * 8 / 11, size * 9 / 11, size * 9 / 11, paint);
                } else {
                    // underline
                    canvas.drawLine(size * 2 / 11, size * 9 / 11, size * 9 / 11,
                                    size * 9 / 11, paint);
                }

            } else if (type == 9) {

                iconImage = BitmapFactory.decodeResource(resources,
                                                         ResourceHelper
                                                            .getDrawableId("tfp_ic_comment_callout"));
                canvas.drawBitmap(iconImage, null, iconRectangle, paint);
                iconImage.recycle();

            } else if (type == 17) {

                iconImage = BitmapFactory.decodeResource(resources,
                                                         ResourceHelper
                                                            .getDrawableId("tfp_ic_comment_stamp"));
                canvas.drawBitmap(iconImage, null, iconRectangle, paint);
                iconImage.recycle();

                // The stamp gets a colored bar under its icon; with size 36 it spans x = 108 / 22
                // = 4 to 684 / 22 = 31 at y = 756 / 22 = 34.
                paint.setColor(color);
                canvas.drawLine(size * 3 / 22, size * 21 / 22, size * 19 / 22, size * 21 / 22,
                                paint);

            } else if (type == 18) {

                iconImage = BitmapFactory.decodeResource(resources,
                                                         ResourceHelper
                                                            .getDrawableId("tfp_ic_comment_pencil"));
                // The color line is drawn before the pencil bitmap, so the pencil icon covers the
                // line where they overlap.
                paint.setColor(color);
                canvas.drawLine(size * 2 / 11, size * 10 / 11, size * 9 / 11, size * 10 / 11, paint);
                // The alpha is reset to fully opaque so the bitmap is not faded by the alpha of
                // the annotation color.
                paint.setAlpha(255);
                canvas.drawBitmap(iconImage, null, iconRectangle, paint);
                iconImage.recycle();
            }

            canvas.restore();
        }

        @Override
        public final int getIntrinsicHeight() {
            return size;
        }

        @Override
        public final int getIntrinsicWidth() {
            return size;
        }

        @Override
        public final int getMinimumHeight() {
            return size;
        }

        @Override
        public final int getMinimumWidth() {
            return size;
        }

        /**
         * Reports TRANSLUCENT because the icons and marks leave parts of the square transparent.
         */
        @Override
        public final int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * The alpha is ignored; the look depends only on type and color.
         */
        @Override
        public final void setAlpha(final int alpha) {
            /* do nothing. */
        }

        /**
         * Color filters are ignored as well, so the tint set in the constructor always wins.
         */
        @Override
        public final void setColorFilter(final ColorFilter cf) {
            /* do nothing. */
        }
    }

    /** List Adapter for Comments. */
    final class CommentsAdapter extends BaseAdapter {
        /**
         * Rows map one-to-one onto the static comments vector, so any change to it must be
         * followed by notifyDataSetChanged.
         */
        @Override
        public final int getCount() {
            return comments.size();
        }

        /**
         * Returns the position as an Integer, not the annotation; callers read comments directly.
         */
        @Override
        public final Object getItem(final int position) {
            return position;
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        /**
         * Fills a row with the page label, the text and the icon, reusing convertView when the
         * list supplies one.
         */
        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                final LayoutInflater li = LayoutInflater.from(CommentsScreen.this);
                view = li.inflate(ResourceHelper.getLayoutId("tfp_comment_row"), null);
            }

            // The position indexes comments directly; footer rows are not passed here because the
            // list adds them outside the adapter.
            final PdfAnnot comment = comments.elementAt(position);

            // set page number
            TextView textView = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_title"));
            textView.setText(Utils.replace(CommentsScreen.this,
                                           "tfp_misc_page_num", "%1",
                                           Integer.toString(comment.getPageNum())));

            // set comment details - contents or subject
            textView = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_details"));
            // Contents are preferred, and the subject is used only when contents are empty.
            final String contents = comment.contents;
            if (contents.length() > 0) {
                textView.setText(contents);

            } else {
                final String subject = comment.subject;
                if (subject != null && subject.length() > 0) {
                    textView.setText(subject);

                } else {
                    // The text is cleared explicitly so a recycled row does not keep the previous
                    // comment's text.
                    textView.setText(null);
                }
            }

            // set drawable icon for each comment
            final ImageView imageView = (ImageView) view.findViewById(ResourceHelper.getViewId("tfp_icon"));
            // The foreground color is ORed with 0xFF000000 to force full opacity. For example,
            // 0x00336699 becomes 0xFF336699, so a color stored without alpha still shows.
            imageView.setImageDrawable(new CommentDrawable(CommentsScreen.this, comment.getType(),
                                       comment.getForeColor().intValue() | 0xFF000000));

            return view;
        }
    }

    /**
     * Static list shared between instances of this screen. It is only filled from UI-thread
     * runnables and cleared in onCreate.
     */
    static Vector<PdfAnnot> comments = new Vector<PdfAnnot>();

    /**
     * Set by init, and must be non-null before onCreate starts loading.
     */
    static CpdfRender pdfRender;
    private static RenderView renderView;
    /**
     * The first visible row saved when leaving, or -1 for no saved position. lastY holds that
     * row's top offset in pixels.
     */
    private static int lastPosition = -1;
    private static int lastY;

    /**
     * Must run before the activity starts, because onCreate and the loader use both references
     * right away.
     */
    public static void init(final CpdfRender pdf, final RenderView rv) {
        pdfRender = pdf;
        renderView = rv;
    }

    CommentsAdapter commentsAdapter;
    private ProgressBar emptyProgress;

    private TextView emptySubtitle;

    private TextView emptyTitle;
    private View emptyView;
    private ProgressBar footerProgress;
    private TextView footerSubtitle;
    private TextView footerTitle;
    private View footerView;
    /**
     * Page count from renderView, and the last page the loader visits.
     */
    int totalPages;

    /**
     * The next page whose results have not yet reached the UI thread. It starts at 1, is raised
     * only on the UI thread, and is shown in the scanning text.
     */
    static int loadingPageNum;
    /**
     * Non-null only while the loader runs; the loader clears it itself when its loop ends.
     */
    Thread loadingThread;
    /**
     * Polled by the loader before each page and before posting results, so a page already being
     * read still finishes.
     */
    boolean cancelled;
    /**
     * Set in onDestroy so that runnables already posted stop adding to comments.
     */
    private boolean destroyed;

    /**
     * Cancels the loader and blocks until it exits, so callers can change comments or leave
     * without a loader still running. It does nothing if no loader is running.
     */
    private synchronized void stopLoading() {
        if (loadingThread != null) {
            cancelled = true;
            try {
                // The loader sets loadingThread to null itself, so the field can become null
                // between the check and this call. The NullPointerException that follows is
                // swallowed.
                loadingThread.join();

            } catch (final InterruptedException ie) {
            } catch (final NullPointerException npe) {
            } finally {
                // Reset so the next loader started by onCreate is not cancelled at once.
                cancelled = false;
                loadingThread = null;
            }
        }
    }

    /**
     * Called from both the loader and the UI thread, so the work is posted to the UI thread before
     * touching views.
     */
    final void updateProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A running loader shows the spinner and the "scanning page N of M" text.
                final boolean isRunning = loadingThread != null;
                // Finished means the loader is gone and every page's results have been applied. If
                // it was stopped early, loadingPageNum stays at or below totalPages, and the text
                // is left blank.
                final boolean isFinished = loadingThread == null && loadingPageNum > totalPages;

                int visibility;
                String title = "";

                if (isRunning) {
                    visibility = View.VISIBLE;
                    title = Utils.replace(CommentsScreen.this, "tfp_misc_scanning", "%1",
                                          Integer.toString(loadingPageNum));
                    title = Utils.replace(title, "%2", Integer.toString(totalPages));

                } else {
                    visibility = View.GONE;

                    if (isFinished) {
                        title = getResources().getString(
                                        ResourceHelper.getStringId("tfp_misc_scan_completed"));
                    }
                }

                String subtitle = "";
                // No count is shown before loading starts or after a cancel, only while scanning
                // or once it is done.
                if (isRunning || isFinished) {
                    final int numComments = comments.size();
                    if (numComments == 0) {
                        subtitle = getResources().getString(
                                        ResourceHelper.getStringId("tfp_misc_no_comments"));

                    } else if (numComments == 1) {
                        subtitle = getResources().getString(
                                        ResourceHelper.getStringId("tfp_misc_one_comment"));

                    } else {
                        subtitle = Utils.replace(CommentsScreen.this,
                                        "tfp_misc_comments_found", "%1",
                                                Integer.toString(numComments));
                    }
                }

                // The empty view and the footer get the same text, so the status shows whether or
                // not the list has rows.
                emptyProgress.setVisibility(visibility);
                emptyTitle.setText(title);
                emptySubtitle.setText(subtitle);

                footerTitle.setText(title);
                footerSubtitle.setText(subtitle);
                footerProgress.setVisibility(visibility);
            }
        });
    }

    /**
     * Handles item IDs 1 to 4 added in onCreateContextMenu, for the long-pressed row's annotation.
     * Unsupported annotations are ignored, and it always returns true.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final PdfAnnot ao = comments.elementAt(contextInfo.position);
        if (ao.isSupported()) {
            switch (item.getItemId()) {
                case 1: // color
                    new ColorPickerDialog(this,
                            getResources().getString(ResourceHelper.getStringId("tfp_misc_color")),
                            ao.getForeColor().intValue(),
                                    false, new ColorPickerDialog.OnColorChangeListener() {
                                        @Override
                                        public final void onColorChange(final int color) {
                                            // The new color is also saved as the default for new
                                            // text boxes or drawings, matching the annotation's
                                            // kind.
                                            ao.setForeColor(color);

                                            if (ao instanceof PdfTextBoxAnnot) {
                                                Prefs.setTextBoxColor(getBaseContext(), color);

                                            } else if (ao.isDrawing()) {
                                                Prefs.setDrawingColor(getBaseContext(), color);
                                            }

                                            commentsAdapter.notifyDataSetChanged();
                                            renderView.redrawAnnotations();
                                        }
                                    }).show();
                                    break;

                case 2: // fill color
                    // The cast is valid because ID 2 is only added for type 7, which this code
                    // treats as a text box.
                    PdfTextBoxAnnot tb = (PdfTextBoxAnnot) ao;
                    new ColorPickerDialog(this,
                            getResources().getString(
                                    ResourceHelper.getStringId("tfp_misc_fill_color")),
                                    tb.getFillColor().intValue(), true,
                                            new ColorPickerDialog.OnColorChangeListener() {
                                                @Override
                                                public final void onColorChange(final int color) {
                                                    ao.setFillColor(color);

                                                    // save selected color
                                                    Prefs.setTextBoxFillColor(getBaseContext(), color);

                                                    commentsAdapter.notifyDataSetChanged();
                                                    renderView.redrawAnnotations();
                                                }
                                            }).show();
                                            break;

                case 3: // note
                    new NoteDialog(this, ao.contents, false, new NoteDialog.OnNoteChangeListener() {
                        @Override
                        public final void onNoteChange(final String note) {
                            // A note change only refreshes the row text; unlike the color changes,
                            // it does not redraw the page.
                            ao.setContents(note);
                            commentsAdapter.notifyDataSetChanged();
                        }
                    }).show();
                    break;

                case 4: // delete
                    /* "Confirm Delete" dialog box */
                    final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(ResourceHelper.getStringId("tfp_app_name"));
                    alert.setMessage(getResources().getString(
                            ResourceHelper.getStringId("tfp_confirm_delete_comment")));
                    alert.setPositiveButton(ResourceHelper.getStringId("tfp_misc_yes"),
                                            new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog,
                                                  final int whichButton) {
                            try {
                                // The annotation is removed from the document's list first, then
                                // from this screen's list, so the two stay in step.
                                pdfRender.annotList.removeAnnotObj(ao);
                                comments.remove(ao);
                                commentsAdapter.notifyDataSetChanged();

                                // redraw annotations
                                renderView.redrawAnnotations();

                                // update text displayed at the bottom.
                                final int numComments = comments.size();
                                String subtitle;
                                if (numComments == 0) {
                                    subtitle = getResources().getString(
                                            ResourceHelper.getStringId("tfp_misc_no_comments"));

                                } else if (numComments == 1) {
                                    subtitle = getResources().getString(
                                            ResourceHelper.getStringId("tfp_misc_one_comment"));

                                } else {
                                    subtitle = Utils.replace(CommentsScreen.this,
                                            "tfp_misc_comments_found", "%1",
                                                    Integer.toString(numComments));
                                }

                                // Only the footer is updated here; the empty view keeps its text.
                                footerSubtitle.setText(subtitle);

                            } catch (final Exception e) {
                                // Any failure during removal shows a generic error, and the lists
                                // may be left partly updated.
                                Utils.showAlertDlg(getBaseContext(), ResourceHelper
                                        .getStringId("tfp_err_operation_failed"), false);
                            }
                        }
                    });

                    alert.setNegativeButton(ResourceHelper.getStringId("tfp_misc_no"), null);
                    alert.show();
                    break;

                default:
                    break;
            }
        }

        // Always reports the item as handled, even for unsupported annotations or unknown IDs.
        return true;
    }

    /**
     * Builds the empty view and footer, restores the saved scroll position, then clears the list
     * and starts a fresh scan from page 1.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId("tfp_comments"));

        // Depends on init having set renderView; otherwise this fails before any view is set up.
        totalPages = renderView.getNumPages();

        final ListView lv = getListView();
        emptyView = lv.getEmptyView();
        emptyProgress = (ProgressBar) emptyView.findViewById(ResourceHelper
                .getViewId("tfp_status_progress"));

        emptyTitle = (TextView) emptyView.findViewById(ResourceHelper.getViewId("tfp_status_title"));
        emptySubtitle = (TextView) emptyView.findViewById(ResourceHelper
                .getViewId("tfp_status_subtitle"));

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(ResourceHelper.getLayoutId("tfp_list_status"), null);
        footerProgress = (ProgressBar) footerView.findViewById(ResourceHelper
                .getViewId("tfp_status_progress"));
        
        footerTitle = (TextView) footerView
                .findViewById(ResourceHelper.getViewId("tfp_status_title"));
        
        footerSubtitle = (TextView) footerView.findViewById(ResourceHelper
                .getViewId("tfp_status_subtitle"));

        // The footer is added as not selectable, so taps on the status row never reach
        // onListItemClick.
        lv.addFooterView(footerView, null, false);

        commentsAdapter = new CommentsAdapter();
        setListAdapter(commentsAdapter);
        registerForContextMenu(getListView());

        // The saved position is checked against the list left by the previous instance, before
        // that list is cleared below.
        if (lastPosition != -1 && lastPosition < comments.size()) {
            lv.setSelectionFromTop(lastPosition, lastY);
            lv.requestFocus();
        }

        // start loading the annotations
        stopLoading();
        // Any running loader is stopped before the shared list is cleared, so it cannot append old
        // results afterwards.
        comments.removeAllElements();
        commentsAdapter.notifyDataSetChanged();
        // Reset before updateProgress so the status reflects a new scan, and lastPosition is
        // cleared so the restore runs only once.
        loadingPageNum = 1;
        lastPosition = -1;

        // With no loader yet and page 1 at or below totalPages, this shows a blank title and no
        // spinner until the loader's first update.
        updateProgress();
        // As loadingPageNum is 1 here, this only tests that totalPages is at least 1. With zero
        // pages the else branch reports "scan completed" and no comments.
        if (loadingPageNum > 0 && loadingPageNum <= totalPages) {
            loadingThread = new Thread() {
                @Override
                public final void run() {
                    final PdfAnnotList al = pdfRender.annotList;

                    // The loop counter moves on its own, while loadingPageNum moves only when each
                    // page's runnable runs on the UI thread, so the shown page can trail the page
                    // being read.
                    for (int pageNum = loadingPageNum; pageNum <= totalPages && !cancelled;
                            pageNum++) {

                        updateProgress();
                        // The slow page read runs on this background thread; the shared list and
                        // the adapter are touched only on the UI thread.
                        final Vector<PdfAnnot> annots = al.getAnnotObjs(pageNum, true);

                        if (!cancelled) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // A runnable posted before onDestroy may still run afterwards;
                                    // this check stops it from filling the shared list.
                                    if (destroyed) {
                                        return;
                                    }
                                    final int numAnnotations = annots.size();
                                    if (numAnnotations > 0) {
                                        PdfAnnot ann;
                                        for (int i = 0; i < numAnnotations; i++) {
                                            ann = annots.elementAt(i);
                                            // Form fields are skipped, so the list holds only
                                            // comment-style annotations.
                                            if (!ann.isFormField()) {
                                                comments.add(ann);
                                            }
                                        }

                                        commentsAdapter.notifyDataSetChanged();
                                    }

                                    // Raised even when a page has no annotations, so the count
                                    // reaches totalPages + 1 after the last page and
                                    // updateProgress reports the scan as finished.
                                    loadingPageNum++;
                                }
                            });
                        }
                    }

                    // Cleared before the final update, so that runnable sees the loader as
                    // stopped. It is posted after the last page's runnable, so loadingPageNum has
                    // already been raised.
                    loadingThread = null;
                    updateProgress();
                }
            };

            loadingThread.start();

        } else {
            updateProgress();
        }
    }

    /**
     * Builds the edit menu for the pressed row. A document that forbids edits, or an unsupported
     * annotation, shows an alert and adds no items.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        final AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final PdfAnnot comment = comments.elementAt(contextInfo.position);

        if (!pdfRender.allowAnnotationEdits()) {
            Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_security_comments"), false);

        } else if (comment.isSupported()) {
            menu.setHeaderTitle(ResourceHelper.getStringId("tfp_menu_edit"));

            // Text boxes (type 7) get both color items, typewriter (type 8) gets none, and all
            // other supported types get the color item only.
            if (comment.getType() == 7) { // text box
                menu.add(0, 1, 0, ResourceHelper.getStringId("tfp_misc_color")); // color
                menu.add(0, 2, 0, ResourceHelper.getStringId("tfp_misc_fill_color")); // fill color
            } else if (comment.getType() != 8) { // typewriter has no color item
                menu.add(0, 1, 0, ResourceHelper.getStringId("tfp_misc_color")); // color
            }
            
            menu.add(0, 3, 0, ResourceHelper.getStringId("tfp_misc_note")); // note
            menu.add(0, 4, 0, ResourceHelper.getStringId("tfp_menu_delete")); // delete

        } else {
            Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_err_cant_edit_comment"), false);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before stopping the loader, so runnables it already posted are ignored.
        destroyed = true;
        stopLoading();
        super.onDestroy();
    }

    /**
     * On Back, the loader is stopped and the scroll position is saved for the next instance,
     * before default handling closes the screen.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopLoading();
            final ListView lv = getListView();
            // lastY becomes the first visible row's top offset, which is 0 or negative when the
            // row is scrolled partly off the top.
            lastPosition = lv.getFirstVisiblePosition();
            lastY = 0;
            if (lastPosition != -1 && lv.getChildCount() > 0) {
                final View firstItem = lv.getChildAt(0);
                if (firstItem != null) lastY = firstItem.getTop();
            }

        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stops loading, moves the document view to the chosen annotation, saves the row as the
     * restore point, and closes this screen.
     */
    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        stopLoading();

        final PdfAnnot ao = comments.elementAt(position);
        int yPos = 1;

        // The call passes the annotation's page and user point; the 9 and yPos of 1 are passed
        // through unchanged.
        renderView.gotoLocation(ao.getPageNum(), 9,
                                ao.getUserPoint(), yPos, false);
        // The tapped row's top becomes the restore offset, matching what onKeyUp saves on Back.
        lastPosition = position;
        lastY = v.getTop();
        finish();
    }

    /**
     * Only defers to the default handling; this screen adds no option items of its own.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
