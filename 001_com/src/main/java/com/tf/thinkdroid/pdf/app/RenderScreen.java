/*
 * Hosts the PDF viewer's main screen. It builds the options menu from system-property policies,
 * turns menu choices into calls on the shared RenderView, and keeps the portrait and landscape
 * thumbnail galleries matched to the page shown. Documents arrive through onNewIntent, which first
 * lets RenderView close any open document, possibly saving it. onNewIntentContinued then copies
 * content URIs to a temp file and calls initView. Bookmarks, speech-data checks, file picking and
 * save-as run in other activities, and onActivityResult matches their request codes to finish each
 * action.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.XYPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Activity around a single RenderView found in the layout; the views, menus and activity results
 * here all lead back to calls on that view and its RenderState.
 */
public class RenderScreen extends Activity {

    /**
     * Negative result codes that cannot collide with Activity.RESULT_OK (-1) or RESULT_CANCELED
     * (0), so a caller can tell each open failure apart from the standard outcomes.
     */
    public static final int RESULT_ERR_BAD_CATALOG = -10001;
    public static final int RESULT_ERR_DAMAGED_FILE = -10002;
    public static final int RESULT_ERR_OPEN_FILE = -10003;
    public static final int RESULT_ERR_OPEN_UKNOWN = -10004;
    public static final int RESULT_ERR_OUT_OF_MEMORY = -10005;
    public static final int RESULT_ERR_PASSWORD_NOT_SUPPORTED = -10006;

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. The three
     * save-as codes share one handler and differ only in what happens to the open document after
     * the save.
     */
    private static final int REQUEST_EXPLORER_PICK = 10000;
    private static final int REQUEST_BOOKMARKS_PICK = 10001;
    private static final int REQUEST_CHECK_TTS_DATA = 10002;
    private static final int REQUEST_SETTINGS = 10003;
    private static final int REQUEST_SAVE_AS_NORMAL = 10004;
    private static final int REQUEST_SAVE_AS_CLOSE_ONLY = 10005;
    private static final int REQUEST_SAVE_AS_CLOSE_AND_EXIT = 10006;

    /**
     * Item ids for the options menu. onPrepareOptionsMenu adds items under these ids and
     * handleMenu switches on them, so each id must stay distinct from the others.
     */
    private static final int MENU_OPEN = 1;
    private static final int MENU_SAVE = 2;
    private static final int MENU_SEND = 3;
    private static final int MENU_READING_VIEW = 4;
    private static final int MENU_PAGE_VIEW = 5;
    private static final int MENU_FIT_PAGE = 6;
    private static final int MENU_FIT_WIDTH = 7;
    private static final int MENU_GO_TO_PAGE = 8;
    private static final int MENU_BOOKMARKS = 9;
    private static final int MENU_FIND = 10;
    private static final int MENU_SELECT_TEXT = 11;
    private static final int MENU_ROTATE = 12;
    private static final int MENU_ROTATE_LEFT = 13;
    private static final int MENU_ROTATE_RIGHT = 14;
    private static final int MENU_ROTATE_180 = 15;
    private static final int MENU_PROPERTIES = 16;
    private static final int MENU_REGISTER = 17;
    private static final int MENU_UPDATES = 18;
    private static final int MENU_ABOUT = 19;
    private static final int MENU_FILE = 20;
    private static final int MENU_EDIT = 21;
    private static final int MENU_VIEW = 22;
    private static final int MENU_MORE = 23;
    private static final int MENU_CLOSE = 24;
    private static final int MENU_ZOOM = 25;
    private static final int MENU_HELP = 26;
    private static final int MENU_ZOOM_FIT = 27;
    private static final int MENU_ZOOM_25 = 28;
    private static final int MENU_ZOOM_50 = 29;
    private static final int MENU_ZOOM_66 = 30;
    private static final int MENU_ZOOM_75 = 31;
    private static final int MENU_ZOOM_90 = 32;
    private static final int MENU_ZOOM_100 = 33;
    private static final int MENU_ZOOM_125 = 34;
    private static final int MENU_ZOOM_150 = 35;
    private static final int MENU_ZOOM_200 = 36;
    private static final int MENU_ZOOM_300 = 37;
    private static final int MENU_ZOOM_400 = 38;
    private static final int MENU_COLOR_MODE = 39;
    private static final int MENU_SETTINGS = 40;
    private static final int MENU_SETTINGS_ORIGINAL_MODE = 41;
    private static final int MENU_SETTINGS_NEGATIVE_MODE = 42;
    private static final int MENU_SETTINGS_POSITIVE_MODE = 43;
    private static final int MENU_BUY_NOW = 44;
    private static final int MENU_PRINT = 45;
    private static final int MENU_BRIGHTNESS = 46;
    private static final int MENU_SAVE_AS = 47;
    private static final int MENU_READ_ALOUD = 48;
    private static final int MENU_NIGHT_MODE = 49;
    private static final int MENU_COMMENTS = 50;
    private static final int MENU_SELECT_ALL = 51;
    private static final int MENU_ADD_STICKY_NOTE = 52;
    private static final int MENU_DRAW_RECTANGLE = 53;
    private static final int MENU_DRAW_OVAL = 54;
    private static final int MENU_DRAW_LINE = 55;
    private static final int MENU_DRAW_ARROW = 56;
    private static final int MENU_DRAW_FREEHAND = 57;
    private static final int MENU_DRAW_TEXTBOX = 58;
    private static final int MENU_ADD_TO_FAVORITES = 59;
    private static final int MENU_HORZ_PAGE_SCROLLING = 60;
    private static final int MENU_VERT_PAGE_SCROLLING = 61;

    /**
     * Set to true unconditionally in onCreate. It makes setTitle write into the layout's own title
     * view and makes onCreate wire the custom title bar buttons.
     */
    private boolean supportsCustomTitle;
    /**
     * Both progress flags are handed to RenderView.initView. They also gate the window progress
     * features, which onCreate requests only when the custom title is off.
     */
    private boolean supportsIndeterminateProgress = true;
    private boolean supportsProgressBar = true;
    /**
     * Starts from the editing policy property in onCreate and is then narrowed in
     * onNewIntentContinued to whether the opened file can be written. It controls whether the edit
     * and comment title buttons exist and how text selection is allowed.
     */
    private boolean supportsEditing = false;

    /**
     * Two thumbnail strips for the same document. updateConfiguration shows at most one of them,
     * picked by orientation, and copies the expanded state across so that a rotation keeps it.
     */
    private GalleryView gvPort;
    private GalleryView gvLand;
    private RenderView renderView;
    /**
     * Whether thumbnails should show at all. showGalleryViews changes it, and updateConfiguration
     * reads it when it sets the visibility of each gallery and arrow.
     */
    boolean galleryViewsVisible = false;

    /**
     * Arrow buttons that collapse or expand the galleries. leftBtn and rightBtn serve the
     * landscape strip, upBtn and downBtn the portrait strip, and updateConfiguration shows at most
     * one button of the active pair.
     */
    ImageButton leftBtn;
    ImageButton rightBtn;
    ImageButton upBtn;
    ImageButton downBtn;
    /**
     * Opaque value handed back by BookmarksScreen and sent with the next bookmarks request. It is
     * reset to null each time a new document intent is handled.
     */
    private String bookmarkCookie;

    /**
     * Copies the stream behind a content URI into a new file made by FileOperation.createTempFile,
     * 16384 bytes at a time, and returns that file. A short read writes only the bytes read, so a
     * 20000-byte source is written as 16384 bytes and then 3616. upperVer and checkName pass
     * straight through to createTempFile.
     */
    private File copyToTempFile(Uri u, String name, boolean upperVer, boolean checkName) throws IOException {
        InputStream in = getContentResolver().openInputStream(u);
        File tempFile = FileOperation.createTempFile(this, name, upperVer, checkName);
        FileOutputStream out = new FileOutputStream(tempFile);
        byte[] b = new byte[16384];
        while (true) {
            int read = in.read(b);
            // read returns -1 only at end of stream; a return of 0 simply loops again.
            if (read == -1) {
                break;
            }
            out.write(b, 0, read);
        }
        out.close();
        in.close();
        return tempFile;
    }

    /**
     * Does the same chunked copy as copyToTempFile, but into a file from
     * FileOperation.createSendFile. The Send menu uses it so that modified annotations can be
     * written into a separate copy before that copy is attached.
     */
    private File createSendFile(Uri u, String name) throws IOException {
        InputStream in = getContentResolver().openInputStream(u);
        File tempFile = FileOperation.createSendFile(this, name);
        FileOutputStream out = new FileOutputStream(tempFile);
        byte[] b = new byte[16384];
        while (true) {
            int read = in.read(b);
            if (read == -1) {
                break;
            }
            out.write(b, 0, read);
        }
        out.close();
        in.close();
        return tempFile;
    }

    /**
     * Hides the find bar and stops the find manager, but only when a bar is attached and currently
     * visible. onNewIntent calls this before closing the old document.
     */
    private void dismissFindBar() {
        FindBar findBar = renderView.getFindBar();
        if (findBar != null && findBar.getVisibility() == View.VISIBLE) {
            findBar.show(false);
            renderView.getFindManager().stop();
        }
    }

    /**
     * Runs the action for one menu id; ids with no case do nothing. rs is read once at the top.
     * The bookmarks, properties and color-mode cases check that rs exists and that docLoaded is
     * set, and show the wait-for-load message otherwise.
     */
    private void handleMenu(int id) {
        RenderState rs = renderView.getRenderState();
        switch (id) {
        case MENU_SAVE: {
            // Saving is left entirely to RenderView. onPrepareOptionsMenu enables this item only
            // while renderView.canSave(true) is true.
            renderView.doSave();
            break;
        }
        case MENU_GO_TO_PAGE: {
            // The dialog is given renderView, so the page it picks is applied through the view
            // itself.
            GoToPageDialog gtp = new GoToPageDialog(this, renderView);
            gtp.show();
            break;
        }
        case MENU_READING_VIEW: {
            renderView.setReadMode(true);
            break;
        }
        case MENU_PAGE_VIEW: {
            renderView.setReadMode(false);
            break;
        }
        case MENU_BOOKMARKS: {
            if (rs == null || !rs.docLoaded) {
                Utils.showWaitPageLoad(this);
                break;
            }
            // BookmarksScreen receives the renderer through this static init rather than through
            // the intent, so init must run before the screen starts. The pick comes back under
            // REQUEST_BOOKMARKS_PICK.
            BookmarksScreen.init(rs.pdfRender);
            Intent i = new Intent(RenderScreen.this, BookmarksScreen.class);
            i.setAction(Intent.ACTION_PICK);
            // Sending back the cookie from the previous pick lets BookmarksScreen pick up from
            // that result. The first request after a document loads sends no cookie.
            if (bookmarkCookie != null) {
                i.putExtra("cookie", bookmarkCookie);
            }
            startActivityForResult(i, REQUEST_BOOKMARKS_PICK);
            break;
        }
        case MENU_FIT_PAGE: {
            // Fit page passes 0 and fit width passes 1. MENU_ZOOM_FIT further down passes the same
            // 1 as fit width.
            renderView.performZoom(0);
            break;
        }
        case MENU_FIT_WIDTH: {
            renderView.performZoom(1);
            break;
        }
        case MENU_ROTATE_LEFT: {
            // Left and right rotation pass -90 and 90, and 180 turns the page halfway. Each call
            // goes through renderView.rotate.
            renderView.rotate(-90);
            break;
        }
        case MENU_ROTATE_RIGHT: {
            renderView.rotate(90);
            break;
        }
        case MENU_ROTATE_180: {
            renderView.rotate(180);
            break;
        }
        case MENU_SELECT_TEXT: {
            if (!rs.pageBlocked) {
                Utils.showWaitPageLoad(this);
                break;
            }
            // When editing is supported, selection starts without consulting the document.
            // Otherwise the renderer's text-extraction permission decides, and a refusal shows the
            // copy-security message instead.
            if (supportsEditing) {
                renderView.startSelection(6);
                break;
            } else if (rs.pdfRender.okToExtractText()) {
                renderView.startSelection(6);
                break;
            } else {
                Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_security_copy"), false);
            }
            break;
        }
        case MENU_FIND: {
            // The menu offers this item only when getFindBar() is non-null, which is what makes
            // the call here workable.
            renderView.getFindBar().show(true);
            break;
        }
        case MENU_READ_ALOUD: {
            // Speech starts with a check for speech data. The speech itself begins in
            // onActivityResult, under REQUEST_CHECK_TTS_DATA, once that check passes.
            triggerTTS();
            break;
        }
        case MENU_COMMENTS: {
            showComments();
            break;
        }
        case MENU_PROPERTIES: {
            if (rs == null || !rs.docLoaded) {
                Utils.showWaitPageLoad(this);
                break;
            }
            // Fills the properties table from the document's info entries. A field whose value
            // comes back null keeps whatever text the layout already holds.
            AlertDialog ad = new AlertDialog.Builder(this).create();
            LayoutInflater li = LayoutInflater.from(this);
            View view = li.inflate(ResourceHelper.getLayoutId("tfp_properties"), null);
            TableLayout pTable = (TableLayout) view.findViewById(ResourceHelper.getViewId("tfp_prop_table"));
            // Marking column 1 shrinkable lets long values wrap inside the dialog width instead of
            // pushing the table past it.
            pTable.setColumnShrinkable(1, true);
            TextView ptTitle = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_prop_title"));
            String pTitle = rs.pdfRender.getInfoString("Title");
            if (pTitle != null)
                ptTitle.setText(pTitle);
            TextView ptAuthor = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_prop_author"));
            String author = rs.pdfRender.getInfoString("Author");
            if (author != null)
                ptAuthor.setText(author);
            TextView ptSubj = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_prop_subject"));
            String subject = rs.pdfRender.getInfoString("Subject");
            if (subject != null)
                ptSubj.setText(subject);
            TextView ptKeywords = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_prop_keywords"));
            String keywords = rs.pdfRender.getInfoString("Keywords");
            if (keywords != null)
                ptKeywords.setText(keywords);
            TextView ptModified = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_prop_modified"));
            // The modification date uses the device's own date and time formats, joined by a
            // single space. With no ModDate the label keeps its layout text.
            GregorianCalendar modDate = rs.pdfRender.getInfoDate("ModDate");
            if (modDate != null) {
                Date modified = new Date(modDate.getTimeInMillis());
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(modified);
                java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
                java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(this);
                ptModified.setText(df.format(modified) + " " + tf.format(modified));
            }
            ad.setTitle(ResourceHelper.getStringId("tfp_menu_properties"));
            ad.setIcon(android.R.drawable.ic_dialog_info);
            ad.setView(view);
            ad.show();
            break;
        }
        case MENU_ABOUT: {
            // The about-dialog policy property picks between an inline dialog built from the about
            // layout and a separate about activity started by action name. The default "disabled"
            // takes the activity route.
            String aboutProp = System.getProperty("com.seltatec.aboutdlgpolicy", "disabled");
            if (aboutProp.equalsIgnoreCase("enabled")) {
                AlertDialog ad = new AlertDialog.Builder(this).create();
                LayoutInflater li = LayoutInflater.from(this);
                View view = li.inflate(ResourceHelper.getLayoutId("tfp_about"), null);

                TextView product = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_label_product"));
                String productString = product.getText().toString();
                // The product label in the layout holds a %s placeholder, which is replaced with
                // the localized app name.
                productString = Utils.replace(productString, "%s",
                        this.getResources().getString(ResourceHelper.getStringId("tfp_app_name")));
                product.setText(productString);

                TextView version = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_label_version"));
                String appVersion = Utils.getAppVersionName(this);
                version.setText(appVersion);

                TextView infoLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_about_link_about"));
                // LinkMovementMethod makes the link spans in each label respond to taps. Without
                // it the links would show but do nothing.
                infoLink.setMovementMethod(LinkMovementMethod.getInstance());
                TextView helpLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_about_link_help"));
                helpLink.setMovementMethod(LinkMovementMethod.getInstance());
                TextView supportLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_about_link_support"));
                supportLink.setMovementMethod(LinkMovementMethod.getInstance());
                TextView termsLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_about_link_terms"));
                termsLink.setMovementMethod(LinkMovementMethod.getInstance());
                TextView privacyLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_about_link_privacy"));
                privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
                TextView ackLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_about_link_acknowledgement"));
                ackLink.setMovementMethod(LinkMovementMethod.getInstance());
                TextView acLink = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_label_accord"));
                acLink.setMovementMethod(LinkMovementMethod.getInstance());

                // The custom view is set with zero spacing on all four sides, so the about layout
                // fills the dialog edge to edge.
                ad.setView(view, 0, 0, 0, 0);
                ad.show();
            } else {
                Intent intent = new Intent("com.tf.thinkdroid.common.activity.PdfAboutActivity");
                // Product name, version and icon id travel as extras. If no activity handles the
                // action, the exception text appears in an alert instead of ending the activity.
                intent.putExtra("product", this.getResources().getString(ResourceHelper.getStringId("tfp_app_name")));
                intent.putExtra("version", Utils.getAppVersionName(this));
                intent.putExtra("iconid", ResourceHelper.getDrawableId("tfp_ic_app"));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    Utils.showAlertDlg(this, e.toString(), false);
                }
            }
            break;
        }
        case MENU_ZOOM_FIT: {
            renderView.performZoom(1);
            break;
        }
        case MENU_ZOOM_25: {
            // Each fixed zoom passes its percentage times 100. So 25% becomes 2500, 66% becomes
            // 6600 and 400% becomes 40000.
            renderView.performZoom(2500);
            break;
        }
        case MENU_ZOOM_50: {
            renderView.performZoom(5000);
            break;
        }
        case MENU_ZOOM_66: {
            renderView.performZoom(6600);
            break;
        }
        case MENU_ZOOM_75: {
            renderView.performZoom(7500);
            break;
        }
        case MENU_ZOOM_90: {
            renderView.performZoom(9000);
            break;
        }
        case MENU_ZOOM_100: {
            renderView.performZoom(10000);
            break;
        }
        case MENU_ZOOM_125: {
            renderView.performZoom(12500);
            break;
        }
        case MENU_ZOOM_150: {
            renderView.performZoom(15000);
            break;
        }
        case MENU_ZOOM_200: {
            renderView.performZoom(20000);
            break;
        }
        case MENU_ZOOM_300: {
            renderView.performZoom(30000);
            break;
        }
        case MENU_ZOOM_400: {
            renderView.performZoom(40000);
            break;
        }
        case MENU_COLOR_MODE: {
            if (rs == null || !rs.docLoaded) {
                Utils.showWaitPageLoad(this);
                break;
            }
            // The view and the renderer are captured as finals because the dialog listener runs
            // after this method has returned and needs both.
            final RenderView pageView = this.renderView;
            Resources res = getResources();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(res.getString(ResourceHelper.getStringId("tfp_menu_display_mode")));
            String[] modeNames = { res.getString(ResourceHelper.getStringId("tfp_misc_original_display")),
                    res.getString(ResourceHelper.getStringId("tfp_misc_positive_display")),
                    res.getString(ResourceHelper.getStringId("tfp_misc_negative_display")) };
            final CpdfRender pdfRender = pageView.getRenderState().pdfRender;
            ColorMode currentMode = pdfRender.colorMode;
            // A fresh ColorMode() stands for the original look, beside the two preset color pairs.
            // The preselected row comes from comparing the renderer's current mode with the
            // presets by equals, and anything that matches neither counts as original.
            final ColorMode originalMode = new ColorMode();
            final ColorMode positiveMode = new ColorMode(Color.rgb(189, 181, 160), Color.rgb(33, 33, 33));
            final ColorMode negativeMode = new ColorMode(Color.rgb(25, 24, 22), Color.rgb(184, 179, 162));
            final int checked;
            if (currentMode.equals(positiveMode)) {
                checked = 1;
            } else if (currentMode.equals(negativeMode)) {
                checked = 2;
            } else {
                checked = 0;
            }
            // Row order matches modeNames: 0 is original, 1 positive, 2 negative. Picking the row
            // that is already checked only closes the dialog. Any other row sets the new mode and
            // invalidates the view so the pages are redrawn.
            builder.setSingleChoiceItems(modeNames, checked, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (which != checked) {
                        pdfRender.setColorMode(which == 1 ? positiveMode : which == 2 ? negativeMode : originalMode);
                        pageView.invalidate();
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
            break;
        }
        case MENU_PRINT: {
            // Printing is refused when the document's permissions forbid it; otherwise Samsung
            // printing is tried before SeltaTec printing.
            if (rs.pdfRender.okToPrint()) {
                if (PrintManager.isSamsungPrintingAvailable(this)) {
                    // The page range dialog gets renderView and carries on with the print from
                    // there.
                    PageRangeDialog dialog = new PageRangeDialog(this, this.renderView);
                    dialog.show();
                } else if (PrintManager.isSeltaTecPrintingPolicyEnabled()) {
                    // This route is tried only when the first print route is unavailable and the
                    // print policy property is on. If the print service is installed, the
                    // document's URI goes out as EXTRA_STREAM. Otherwise a dialog offers to open
                    // the service's store page, and its cancel button does nothing.
                    if (PrintManager.isSeltaTecPrintingAvailable(this)) {
                        Intent intent = new Intent();
                        intent.setAction("com.seltatec.android.intent.action.PRINT");
                        intent.setType("application/pdf");
                        intent.putExtra(Intent.EXTRA_STREAM, rs.uri);
                        startActivity(intent);
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(this).create();
                        dialog.setMessage(this.getResources().getString(
                                ResourceHelper.getStringId("tfp_inducement_to_purchase_print")));
                        dialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, this.getResources().getString(
                                ResourceHelper.getStringId("tfp_misc_ok")), new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                                Intent mI = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=com.softwareimaging.seltatec"));
                                RenderScreen.this.startActivity(mI);
                            }
                        });
                        dialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, this.getResources().getString(
                                ResourceHelper.getStringId("tfp_misc_cancel")), new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.show();
                    }
                }
            } else {
                Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_security_print"), false);
            }
            break;
        }
        case MENU_SEND: {
            // Starts from the file at rs.pathName. A document opened through a temp copy is copied
            // again, its modified annotations are written to that copy's path, and the copy
            // becomes the attachment. A document opened from its own file that has unsaved
            // annotation changes is not sent; the user is asked to save first.
            Uri uri = Uri.fromFile(new File(rs.pathName));

            if (rs.tempFile != null) {
                // The send copy needs mounted external storage. Without it the send is dropped and
                // a storage message is shown.
                String media = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(media)) {
                    try {
                        File file = createSendFile(uri, rs.docTitle);
                        renderView.saveModifiedAnnots(file.getPath(), true, false);
                        uri = Uri.fromFile(file);
                    } catch (Exception e) {
                        uri = null;
                        Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
                    }
                } else {
                    uri = null;
                    Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_err_send_storage"), false);
                }
            } else if (rs.pdfRender.annotList.hasModifiedAnnots()) {
                uri = null;
                Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_save_to_continue"), false);
            }

            // Only a uri that is still set reaches the chooser. The subject is the localized
            // emailing text with %1 replaced by the document title, and the read-permission flag
            // lets the chosen app open the file.
            if (uri != null) {
                String message = Utils.replace(this, "tfp_misc_emailing", "%1", rs.docTitle);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                emailIntent.setType("application/pdf");
                startActivity(Intent.createChooser(emailIntent, null));
            }
            break;
        }
        case MENU_SAVE_AS: {
            showSaveAs(false, false);
            break;
        }
        // All annotation tools share the same two refusals: the document forbids annotation edits,
        // or the view is in read mode. Otherwise each tool sets its own draw-mode number on
        // RenderView, and the next touches on the page use it.
        case MENU_ADD_STICKY_NOTE:
        case MENU_DRAW_RECTANGLE:
        case MENU_DRAW_OVAL:
        case MENU_DRAW_LINE:
        case MENU_DRAW_ARROW:
        case MENU_DRAW_FREEHAND:
        case MENU_DRAW_TEXTBOX: {
            if (!rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_security_comments"), false);
                break;
            }
            if (rs.readMode) {
                Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_err_create_page_comment"), false);
                break;
            }

            if (id == MENU_ADD_STICKY_NOTE) {
                renderView.setDrawMode(1);
            } else if (id == MENU_DRAW_RECTANGLE) {
                renderView.setDrawMode(3);
            } else if (id == MENU_DRAW_OVAL) {
                renderView.setDrawMode(4);
            } else if (id == MENU_DRAW_LINE) {
                renderView.setDrawMode(5);
            } else if (id == MENU_DRAW_ARROW) {
                renderView.setDrawMode(6);
            } else if (id == MENU_DRAW_FREEHAND) {
                renderView.setDrawMode(2);
            } else if (id == MENU_DRAW_TEXTBOX) {
                renderView.setDrawMode(7);
            }

            break;
        }
        case MENU_SELECT_ALL: {
            // Select-all is left entirely to RenderView.
            renderView.selectAll();
            break;
        }
        }
    }

    /**
     * Wires the custom title bar buttons. The reading-view button turns read mode off and the
     * page-view button turns it on. updateCustomTitle shows the reading-view button only while
     * isReadingView() is true and the page-view button only while it is false.
     */
    private void setupCustomTitle() {
        ImageButton readBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_readingview"));
        readBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                renderView.setReadMode(false);
            }
        });
        ImageButton pageBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_pageview"));
        pageBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                renderView.setReadMode(true);
            }
        });
        ImageButton editBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_edit"));
        // Without editing support, the edit and comment buttons are removed from the layout rather
        // than disabled. updateCustomTitle still toggles their enabled state, which has no visible
        // effect.
        if (supportsEditing) {
            editBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Each tap flips the edit bar, and the tapped button is passed along as the
                    // bar's anchor.
                    renderView.showEditBar(v, renderView.isEditBarVisible() ? false : true);
                }
            });
        } else {
            editBtn.setVisibility(View.GONE);
        }

        ImageButton commentBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_comments"));
        if (supportsEditing) {
            commentBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showComments();
                }
            });
        } else {
            commentBtn.setVisibility(View.GONE);
        }
        ImageButton searchBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_search"));
        searchBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A null query opens search with an empty field.
                showSearch(null);
            }
        });
    }

    /**
     * Binds both galleries to renderView, passing true for the portrait one, and wires the arrows.
     * Each arrow toggles the gallery for its orientation, copies the new expanded state to the
     * other gallery, and lays the screen out again. The closing updateConfiguration sets the
     * starting visibility from the current screen shape.
     */
    private void setupGalleryViews() {
        gvPort = (GalleryView) findViewById(ResourceHelper.getViewId("tfp_gallery_port"));
        gvPort.init(renderView, true);
        gvLand = (GalleryView) findViewById(ResourceHelper.getViewId("tfp_gallery_land"));
        gvLand.init(renderView, false);
        leftBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_left"));
        leftBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Left and right do the same thing. Only the visible one of the pair can be
                // tapped, and updateConfiguration decides which one that is.
                gvLand.toggleLayout();
                gvPort.setExpanded(gvLand.isExpanded());
                updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
            }
        });
        rightBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_right"));
        rightBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gvLand.toggleLayout();
                gvPort.setExpanded(gvLand.isExpanded());
                updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
            }
        });
        upBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_up"));
        upBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gvPort.toggleLayout();
                gvLand.setExpanded(gvPort.isExpanded());
                updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
            }
        });
        downBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_down"));
        downBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gvPort.toggleLayout();
                gvLand.setExpanded(gvPort.isExpanded());
                updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
            }
        });
        updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
    }

    /**
     * Reports the value that showGalleryViews last stored, not whether a gallery is on screen
     * right now.
     */
    public boolean areGalleryViewsVisible() {
        return galleryViewsVisible;
    }

    /**
     * Returns the custom title bar's height, or 0 when that view is absent or not shown.
     */
    public int getActionBarHeight() {
        View titleBar = findViewById(ResourceHelper.getViewId("tfp_title_bar"));
        if (titleBar != null && titleBar.isShown()) {
            return titleBar.getHeight();
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked file comes back as an intent and is opened exactly like a newly delivered one,
        // including the close-and-save step.
        if (requestCode == REQUEST_EXPLORER_PICK) {
            if (resultCode == RESULT_OK) {
                onNewIntent(data);
            }
        } else if (requestCode == REQUEST_BOOKMARKS_PICK) {
            if (resultCode == RESULT_OK) {
                // The cookie is stored before the target is examined, so it is kept even when no
                // jump happens. A uri extra wins over a page target. A page_num of 0, which is
                // also the default when the extra is missing, means no jump, and the scroll
                // offsets default to 0.
                bookmarkCookie = data.getStringExtra("cookie");
                String url = data.getStringExtra("uri");
                if (url != null) {
                    renderView.gotoURI(url);
                } else {
                    int page = data.getIntExtra("page_num", 0);
                    if (page > 0) {
                        int x = data.getIntExtra("x_scroll", 0);
                        int y = data.getIntExtra("y_scroll", 0);
                        renderView.gotoLocation(page, 9, new XYPoint(x, y), 0, true);
                    }
                }
            }
        } else if (requestCode == REQUEST_CHECK_TTS_DATA) {
            // Only a passed speech data check starts speech; any other result prompts to
            // install speech data.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                renderView.startTTS();
            } else {
                Intent installIntent = new Intent();
                installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                startActivity(installIntent);
            }
        } else if (requestCode == REQUEST_SAVE_AS_NORMAL || requestCode == REQUEST_SAVE_AS_CLOSE_ONLY
                || requestCode == REQUEST_SAVE_AS_CLOSE_AND_EXIT) {
            // On success the current file is saved to the chosen path. selected_dir is treated as
            // the destination file itself and is created empty first if it does not exist. Any
            // exception shows a generic failure alert.
            if (resultCode == RESULT_OK) {
                try {
                    RenderState rs = renderView.getRenderState();
                    File f = new File(rs.pathName);
                    File dest = new File(data.getStringExtra("selected_dir"));
                    if (!dest.exists()) {
                        dest.createNewFile();
                    }
                    renderView.doSaveAs(f, dest);
                } catch (Exception e) {
                    Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
                }
            }

            // The close step sits outside the RESULT_OK check, so it follows even when the save-as
            // screen was cancelled or the save failed. CLOSE_ONLY passes false to closeDoc and
            // CLOSE_AND_EXIT passes true.
            if (requestCode == REQUEST_SAVE_AS_CLOSE_ONLY) {
                renderView.closeDoc(false);
            } else if (requestCode == REQUEST_SAVE_AS_CLOSE_AND_EXIT) {
                renderView.closeDoc(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation goes to the gallery layout, and the text selector is also told about
        // the new configuration.
        super.onConfigurationChanged(newConfig);
        updateConfiguration(newConfig.orientation);

        renderView.selector.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view, layout and string id below is looked up through ResourceHelper, so its
        // package name has to be set before anything else here.
        ResourceHelper.initPackageName(this);
        supportsCustomTitle = true;
        // Editing is off unless the editing policy property is exactly "enabled", with any letter
        // case.
        supportsEditing = (System.getProperty("com.seltatec.editingpolicy", "disabled")).equalsIgnoreCase("enabled");
        // requestWindowFeature must run before setContentView, so the progress features are
        // decided here before the layout is set.
        if (!supportsCustomTitle) {
            if (supportsProgressBar) {
                requestWindowFeature(Window.FEATURE_PROGRESS);
            }
            if (supportsIndeterminateProgress) {
                requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            }
        }
        setContentView(ResourceHelper.getLayoutId("tfp_render"));
        renderView = (RenderView) findViewById(ResourceHelper.getViewId("tfp_render_view"));

        // When the system lists one particular shared library, the foreground drawable on the
        // render view's grandparent is cleared if that grandparent is a FrameLayout. The loop
        // stops at the first match.
        String[] list = getPackageManager().getSystemSharedLibraryNames();
        for (int i = 0; i < list.length; i++) {
            if (list[i].equalsIgnoreCase("com.samsung.device")) {
                ViewParent p = renderView.getParent();
                if (p != null) {
                    p = p.getParent();
                    if (p != null && p instanceof FrameLayout) {
                        ((FrameLayout) p).setForeground(null);
                    }
                }
                break;
            }
        }

        // renderView is looked up before this point because both the title buttons and
        // setupGalleryViews use it.
        if (supportsCustomTitle) {
            setupCustomTitle();
        }
        setupGalleryViews();

        // The find bar and the toolbar are optional in the layout. An id of -1 is treated as
        // absent, and RenderView is given only the ones that were found.
        int findbarId = ResourceHelper.getViewId("tfp_findbar");
        if (findbarId != -1) {
            FindBar findBar = (FindBar) findViewById(findbarId);
            renderView.setFindBar(findBar);
        }

        int toolBarId = ResourceHelper.getViewId("tfp_toolbar");
        if (toolBarId != -1) {
            ToolBar toolBar = (ToolBar) findViewById(toolBarId);
            renderView.setToolBar(toolBar);
        }

        // A saved window brightness is applied only when the brightness policy allows it and
        // automatic brightness is off. The stored default of -1 means nothing was saved, and only
        // values above 0 are applied, so 0.0 is ignored as well.
        String brightnessProp = (System.getProperty("com.seltatec.brightnesspolicy", "disabled"));
        if (brightnessProp.equalsIgnoreCase("enabled")) {
            if (!Utils.isAutoBrightnessEnabled(this)) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                float saveBrightness = sp.getFloat("tfp_brightness", -1.0f);

                if (saveBrightness > 0.0f) {
                    Window w = this.getWindow();
                    WindowManager.LayoutParams p = w.getAttributes();
                    p.screenBrightness = saveBrightness;
                    w.setAttributes(p);
                }
            }
        }
        // The launching intent takes the same path as later ones; with no document loaded yet,
        // onNewIntent goes straight on to load it.
        onNewIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Special key handling applies only while a document is loaded. Back goes to
        // renderView.backPressed, whose result is returned as is. While speech is active every
        // other key is swallowed. In find mode the default handling applies. While the selector is
        // editing, the view gets the key first and the default handling runs only if the view
        // declines it.
        RenderState rs = renderView.getRenderState();
        if (rs != null && rs.docLoaded) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return renderView.backPressed();
            }
            if (renderView.isTTSActive(false)) {
                return true;
            }
            if (renderView.getFindManager().findMode) {
                return super.onKeyUp(keyCode, event);
            }
            if (renderView.selector.isEditing()) {
                return renderView.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Records whether a document was already open, so the continuation knows the view is
        // showing a replacement document.
        boolean bOldDocLoaded = false;

        if (renderView.getRenderState() != null && renderView.getRenderState().docLoaded) {
            bOldDocLoaded = true;
            dismissFindBar();

            // The Runnable given to closeDocWithSave calls the continuation with true. When
            // continued comes back false, this method stops here, and loading the new intent then
            // depends on that Runnable being run.
            boolean continued = renderView.closeDocWithSave(false, new Runnable() {

                public void run() {
                    onNewIntentContinued(intent, true);
                }
            });

            if (!continued) {
                return;
            }
        }

        onNewIntentContinued(intent, bOldDocLoaded);
    }

    /**
     * Resets per-document state and works out the file path and title from the intent data.
     * Content URIs are copied to a temp file, whose path becomes the file path; a failed copy
     * shows an alert and stops. File URIs use their own path, with the last path segment as the
     * title. Any other scheme, or no data at all, leaves both values null, and the window then
     * shows the app name.
     */
    protected void onNewIntentContinued(Intent intent, boolean bOldDocLoaded) {
        // setIntent makes getIntent return this document's intent from now on, not the one that
        // first started the activity.
        setIntent(intent);

        bookmarkCookie = null;
        Uri uri = intent.getData();
        File tempFile = null;
        String filePath = null;
        String docTitle = null;

        if (uri != null) {
            String scheme = intent.getScheme();
            String path = uri.getLastPathSegment();

            if (scheme.equalsIgnoreCase("content")) {
                if (docTitle == null) {
                    docTitle = NameHelper.getName(this, uri);
                    try {
                        tempFile = copyToTempFile(uri, docTitle, false, false);
                        filePath = tempFile.getAbsolutePath();
                    } catch (Exception e) {
                        Utils.showAlertDlg(this, ResourceHelper.getStringId("tfp_err_open_file"), true);
                        return;
                    }
                }
            } else if (scheme.equalsIgnoreCase("file")) {
                filePath = uri.getPath();
                docTitle = path;
            }
        }

        String title = this.getResources().getString(ResourceHelper.getStringId("tfp_app_name"));
        setTitle(docTitle != null ? docTitle : title);

        // Editing is narrowed to whether the file can be written. The check runs only while
        // supportsEditing is still true, so once a read-only file turns it off, later intents in
        // this activity cannot turn it back on.
        if (supportsEditing && filePath != null) {
            supportsEditing = (new File(filePath)).canWrite();
        }

        // The password extra may be absent, in which case null is passed on. The temp file, when
        // there is one, goes to initView with the path and title worked out above.
        String pwd = intent.getStringExtra("password");
        renderView.initView(uri, docTitle, filePath, pwd, tempFile, 0, 131073, supportsCustomTitle,
                supportsIndeterminateProgress, supportsProgressBar, true, true, supportsEditing);

        if (bOldDocLoaded) {
            renderView.invalidate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled, including ids that handleMenu ignores.
        handleMenu(item.getItemId());
        return true;
    }

    @Override
    protected void onPause() {
        // Speech is cancelled whenever the activity leaves the foreground, so reading aloud never
        // goes on behind another screen.
        if (renderView != null) {
            renderView.cancelTTS();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time it is about to show: any text selection is cancelled and
        // old items are cleared first. While speech is active the menu stays empty. The File
        // submenu takes Menu.FIRST. order starts at 1 and is pre-incremented, so the next item
        // added gets 2, the one after it 3, and so on in the order they are added.
        renderView.cancelSelection(true);
        menu.clear();
        if (!renderView.isTTSActive(false)) {
            int order = 1;

            SubMenu sub = menu.addSubMenu(Menu.NONE, MENU_FILE, Menu.FIRST, ResourceHelper
                    .getStringId("tfp_menu_file"));
            int iconId = ResourceHelper.getDrawableId("tfp_ic_menu_file");
            if (iconId != -1) {
                sub.setIcon(iconId);
            }
            // Save and send default to enabled, so their items appear unless the property holds
            // some other value. The Save item is greyed out whenever renderView.canSave(true) is
            // false.
            String property = (System.getProperty("com.seltatec.savepolicy", "enabled"));
            if (property.equalsIgnoreCase("enabled")) {
                MenuItem sItem = sub.add(Menu.NONE, MENU_SAVE, ++order, ResourceHelper.getStringId("tfp_menu_save"));
                sItem.setEnabled(renderView.canSave(true));
            }
            String sendProp = (System.getProperty("com.seltatec.sendpolicy", "enabled"));
            if (sendProp.equalsIgnoreCase("enabled")) {
                sub.add(Menu.NONE, MENU_SEND, ++order, ResourceHelper.getStringId("tfp_menu_send"));
            }
            sub.add(Menu.NONE, MENU_PROPERTIES, ++order, ResourceHelper.getStringId("tfp_menu_properties"));

            // Find defaults to "true", compared without regard to case, and also needs a find bar
            // to be attached.
            String find = (System.getProperty("com.seltatec.action.find.enabled", "true"));
            boolean findOn = find.equalsIgnoreCase("true");
            if (findOn && renderView.getFindBar() != null) {
                MenuItem item = menu.add(Menu.NONE, MENU_FIND, ++order, ResourceHelper.getStringId("tfp_menu_find"));
                int resId = ResourceHelper.getDrawableId("tfp_ic_menu_find");
                if (resId != -1) {
                    item.setIcon(resId);
                }
            }

            String brightnessProp = (System.getProperty("com.seltatec.brightnesspolicy", "disabled"));
            if (brightnessProp.equalsIgnoreCase("enabled")) {
                MenuItem item = menu.add(Menu.NONE, MENU_BRIGHTNESS, ++order, ResourceHelper
                        .getStringId("tfp_menu_brightness"));
                int resId = ResourceHelper.getDrawableId("tfp_menu_brightness");
                if (resId != -1) {
                    item.setIcon(resId);
                }
            }

            // One print item covers both print routes. handleMenu decides which route to use, or
            // whether the document forbids printing, only when the item is tapped.
            if (PrintManager.isSamsungPrintingAvailable(this) || PrintManager.isSeltaTecPrintingPolicyEnabled()) {
                MenuItem printItem = menu.add(Menu.NONE, MENU_PRINT, ++order, ResourceHelper
                        .getStringId("tfp_menu_print"));
                int prId = ResourceHelper.getDrawableId("tfp_ic_menu_print");
                if (prId != -1) {
                    printItem.setIcon(prId);
                }
            }

            SubMenu zmSub = menu.addSubMenu(Menu.NONE, MENU_ZOOM, ++order, ResourceHelper.getStringId("tfp_menu_zoom"));
            int zmIconId = ResourceHelper.getDrawableId("tfp_ic_menu_zoom");
            if (zmIconId != -1) {
                zmSub.setIcon(zmIconId);
            }
            // The zoom submenu offers fit plus four fixed sizes. Each label comes from one
            // template with %1 set to the number, so the 50% item uses 50.
            zmSub.add(Menu.NONE, MENU_ZOOM_FIT, ++order, ResourceHelper.getStringId("tfp_menu_zoom_fit"));
            String msgZoomPercent = this.getResources().getString(
                    ResourceHelper.getStringId("tfp_menu_zoom_percent"));
            zmSub.add(Menu.NONE, MENU_ZOOM_25, ++order, Utils.replace(msgZoomPercent, "%1", Integer.toString(25)));
            zmSub.add(Menu.NONE, MENU_ZOOM_50, ++order, Utils.replace(msgZoomPercent, "%1", Integer.toString(50)));
            zmSub.add(Menu.NONE, MENU_ZOOM_75, ++order, Utils.replace(msgZoomPercent, "%1", Integer.toString(75)));
            zmSub.add(Menu.NONE, MENU_ZOOM_100, ++order, Utils.replace(msgZoomPercent, "%1", Integer.toString(100)));

            String dmProp = (System.getProperty("com.seltatec.displaymodepolicy", "disabled"));
            if (dmProp.equalsIgnoreCase("enabled")) {
                MenuItem cmItem = menu.add(Menu.NONE, MENU_COLOR_MODE, ++order, ResourceHelper
                        .getStringId("tfp_menu_display_mode"));

                int cmIconId = ResourceHelper.getDrawableId("tfp_ic_menu_display_mode");
                if (cmIconId != -1) {
                    cmItem.setIcon(cmIconId);
                }
            }

            // Boolean.parseBoolean turns any value other than "true", in any letter case, into
            // false. A single-page document gets no go-to-page item.
            boolean needsGoTo = Boolean.parseBoolean(System.getProperty("com.seltatec.action.gotopage.enabled", "true"));
            if (needsGoTo && renderView.getNumPages() > 1) {
                MenuItem gpItem = menu.add(Menu.NONE, MENU_GO_TO_PAGE, ++order,
                        ResourceHelper.getStringId("tfp_menu_go_to_page"));
                int gpIconId = ResourceHelper.getDrawableId("tfp_ic_menu_go_to_page");
                if (gpIconId != -1) {
                    gpItem.setIcon(gpIconId);
                }
            }

            String bookmarkProp = (System.getProperty("com.seltatec.bookmarkpolicy", "enabled"));
            if (bookmarkProp.equalsIgnoreCase("enabled")) {
                MenuItem bmItem = menu.add(Menu.NONE, MENU_BOOKMARKS, ++order, ResourceHelper
                        .getStringId("tfp_menu_bookmarks"));
                int bmIconId = ResourceHelper.getDrawableId("tfp_ic_menu_bookmarks");
                if (bmIconId != -1) {
                    bmItem.setIcon(bmIconId);
                }
            }

            // The about item is hidden by default. When the app has no about icon, the platform's
            // info icon is used instead.
            String aboutProp = (System.getProperty("com.seltatec.aboutpolicy", "disabled"));
            if (aboutProp.equalsIgnoreCase("enabled")) {
                MenuItem aboutItem = menu.add(Menu.NONE, MENU_ABOUT, ++order, ResourceHelper.getStringId("tfp_menu_about"));
                int aboutIconId = ResourceHelper.getDrawableId("tfp_ic_menu_about");
                if (aboutIconId != -1) {
                    aboutItem.setIcon(aboutIconId);
                } else {
                    aboutItem.setIcon(android.R.drawable.ic_menu_info_details);
                }
            }
        }

        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (supportsCustomTitle) {
            TextView titleView = (TextView) findViewById(ResourceHelper.getViewId("tfp_title"));
            titleView.setText(title);
        } else {
            super.setTitle("  " + title);
        }
    }

    public void showBookmarks() {
        // Goes through handleMenu so that the loaded-document check and the cookie handling are
        // the same as for the menu item.
        handleMenu(MENU_BOOKMARKS);
    }

    public void showComments() {
        // CommentsScreen receives the renderer and the view through a static init before it
        // starts. A RenderState must already exist, because pdfRender is read from it without a
        // check.
        CommentsScreen.init(renderView.getRenderState().pdfRender, renderView);
        Intent i = new Intent(this, CommentsScreen.class);
        startActivity(i);
    }

    public void showGalleryViews(boolean show) {
        // Acts only when the state actually changes. Showing expands both galleries before laying
        // out again. Hiding leaves their expanded state as it was, so the next show starts
        // expanded anyway.
        if (show && !galleryViewsVisible) {
            galleryViewsVisible = true;
            gvPort.setExpanded(true);
            gvLand.setExpanded(true);
            updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
        } else if (!show && galleryViewsVisible) {
            galleryViewsVisible = false;
            updateConfiguration(Configuration.ORIENTATION_UNDEFINED);
        }
    }

    public void showSaveAs(boolean bCloseDoc, boolean bCloseAndExit) {
        Intent intent = new Intent("com.tf.intent.action.SAVE_AS");
        // The two flags pick the request code that onActivityResult uses afterwards: (true, true)
        // closes and exits, (true, false) only closes, and a false first flag is a plain save
        // whatever the second. A missing save-as screen is reported through the exception text.
        int request = bCloseDoc ? (bCloseAndExit ? REQUEST_SAVE_AS_CLOSE_AND_EXIT : REQUEST_SAVE_AS_CLOSE_ONLY)
                : REQUEST_SAVE_AS_NORMAL;
        try {
            startActivityForResult(intent, request);
        } catch (android.content.ActivityNotFoundException e) {
            Utils.showAlertDlg(this, e.toString(), false);
        }
    }

    public void showSearch(String query) {
        // Search is opened through the shared SearchManager instance, with both trailing flags
        // false.
        SearchManager.getInstance().showSearch(this, query, false, false);
    }

    public void triggerTTS() {
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        // The result of the speech-data check arrives in onActivityResult under
        // REQUEST_CHECK_TTS_DATA.
        startActivityForResult(intent, REQUEST_CHECK_TTS_DATA);
    }

    public void updateConfiguration(int orientation) {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // ORIENTATION_UNDEFINED means the orientation is worked out from the display: wider than
        // tall is landscape, and anything else, square included, is portrait. An 800x480 display
        // gives landscape and a 480x480 display gives portrait.
        int o = orientation;
        if (o == Configuration.ORIENTATION_UNDEFINED) {
            if (metrics.widthPixels > metrics.heightPixels) {
                o = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                o = Configuration.ORIENTATION_PORTRAIT;
            }
        }

        if (renderView != null) {
            RenderState r = renderView.getRenderState();
            if (r != null && r.rc != null) {
                // The render state's rc object is told the current display size each time,
                // including calls made only to relayout the galleries.
                r.rc.updateDisplaySize(metrics.widthPixels, metrics.heightPixels);
            }
        }
        if (gvPort != null && gvLand != null) {
            // In landscape the portrait strip and its shadow are hidden. The landscape strip takes
            // over the expanded state, its shadow shows only when it is expanded and visible, and
            // exactly one of left or right shows while galleries are visible.
            if (o == Configuration.ORIENTATION_LANDSCAPE) {
                gvPort.setVisibility(View.GONE);
                gvLand.setVisibility(galleryViewsVisible ? View.VISIBLE : View.GONE);
                gvLand.setExpanded(gvPort.isExpanded());
                View v = findViewById(ResourceHelper.getViewId("tfp_land_thumb_background_shadow"));
                if (v != null)
                    v.setVisibility(gvPort.isExpanded() && galleryViewsVisible ? View.VISIBLE : View.GONE);
                v = findViewById(ResourceHelper.getViewId("tfp_port_thumb_background_shadow"));
                if (v != null)
                    v.setVisibility(View.GONE);

                leftBtn.setVisibility(galleryViewsVisible && gvLand.isExpanded() ? View.VISIBLE : View.GONE);
                rightBtn.setVisibility(galleryViewsVisible && !gvLand.isExpanded() ? View.VISIBLE : View.GONE);
                downBtn.setVisibility(View.GONE);
                upBtn.setVisibility(View.GONE);
            } else if (o == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait mirrors the landscape case: the landscape strip and its shadow are
                // hidden, and one of up or down shows, depending on whether the portrait strip is
                // expanded.
                gvLand.setVisibility(View.GONE);
                gvPort.setVisibility(galleryViewsVisible ? View.VISIBLE : View.GONE);
                gvPort.setExpanded(gvLand.isExpanded());
                View v = findViewById(ResourceHelper.getViewId("tfp_port_thumb_background_shadow"));
                if (v != null)
                    v.setVisibility(gvPort.isExpanded() && galleryViewsVisible ? View.VISIBLE : View.GONE);
                v = findViewById(ResourceHelper.getViewId("tfp_land_thumb_background_shadow"));
                if (v != null)
                    v.setVisibility(View.GONE);

                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                downBtn.setVisibility(galleryViewsVisible && gvPort.isExpanded() ? View.VISIBLE : View.GONE);
                upBtn.setVisibility(galleryViewsVisible && !gvPort.isExpanded() ? View.VISIBLE : View.GONE);
            }

            // After the visibility changes, both galleries are pointed at the current page again.
            updateSiblingViews(false);
        }
        // handle search screen
        if (!Utils.isPhone(this)) {
            SearchManager sm = SearchManager.getInstance();
            if (SearchManager.isVisible(this)) {
                boolean bFocus = sm.isEditTextFocused();
                sm.hideSearch(this, true);
                sm.showSearch(this, null, bFocus, true);
            }
        }
    }

    /**
     * Disables every title button while search is visible. Only one of the page-view and
     * reading-view buttons is shown at a time, chosen by isReadingView().
     */
    public void updateCustomTitle() {
        boolean bSearch = SearchManager.getInstance().isVisible(this);

        ImageButton pageBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_pageview"));
        pageBtn.setEnabled(!bSearch);
        pageBtn.setVisibility(renderView.isReadingView() ? View.GONE : View.VISIBLE);
        ImageButton readingBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_readingview"));
        readingBtn.setEnabled(!bSearch);
        readingBtn.setVisibility(renderView.isReadingView() ? View.VISIBLE : View.GONE);
        ImageButton editBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_edit"));
        editBtn.setEnabled(!bSearch);
        ImageButton commentBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_comments"));
        commentBtn.setEnabled(!bSearch);
        ImageButton searchBtn = (ImageButton) findViewById(ResourceHelper.getViewId("tfp_btn_search"));
        searchBtn.setEnabled(!bSearch);
    }

    public void updateSiblingViews(boolean scroll) {
        // Does nothing until a document is loaded. RenderView counts pages from 1 and the
        // galleries count positions from 0, so page 3 selects position 2. With scroll set to true
        // the galleries are only repainted and their selection is left alone.
        if (renderView != null && renderView.getRenderState() != null && renderView.getRenderState().docLoaded) {
            if (gvPort != null) {
                if (!scroll) {
                    gvPort.setSelection(renderView.getPageNum() - 1);
                }
                gvPort.postInvalidate();
            }
            if (gvLand != null) {
                if (!scroll) {
                    gvLand.setSelection(renderView.getPageNum() - 1);
                }
                gvLand.postInvalidate();
            }
        }
    }
}
