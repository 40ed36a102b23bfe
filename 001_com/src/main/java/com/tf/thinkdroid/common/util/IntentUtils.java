/*
 * Builds the Intents that open the app's own screens and call out to the camera, image picker,
 * color picker, license check and mail senders. It also turns an incoming Intent's document URI
 * into a name, a path or a readable binary. Most builders only set fixed extras. The mail sender
 * for a content URI first copies the document into a temp file of the activity's document session
 * and sends that file's URI. getFilePath and getFileName treat content and file schemes
 * differently, and for content they depend on whether the intent grants read permission.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.tf.thinkdroid.common.activity.AboutActivity;
import com.tf.thinkdroid.common.activity.ErrorActivity;
import com.tf.thinkdroid.common.activity.FilePropertiesActivity;
import com.tf.thinkdroid.common.activity.SaveAsActivity;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class IntentUtils {

    /** Columns queried to get the display name of an attachment. */
    public static final String[] ATTACHMENT_META_COLUMNS = {
        OpenableColumns.DISPLAY_NAME
    };

    /**
     * Creates About screen {@link Intent}.
     * @param productName the name of the product displayed on the About screen.
     * @param version the product version number.
     * @param copyright the product's copyright (not passed on).
     * @param resId the resource id for icon.
     */
    public static Intent createForAboutScreen(String productName, String version, String copyright,
            int resId, Context context) {
        Intent intent = new Intent(context, AboutActivity.class);

        intent.putExtra("product", productName);
        intent.putExtra("version", version);
        // The cast makes the call pick the String overload of putExtra for a null value.
        intent.putExtra("copyright", (String)null);

        if (resId > 0) {
            intent.putExtra("iconid", resId);
        }

        return intent;
    }

    public static Intent createForCamera(File file) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full-size picture into this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Creates Error dialog {@link Intent}.
     * @param title the title
     * @param message the message
     * @param error the throwable whose stack trace is shown at the dialog.
     * @return an intent.
     */
    public static Intent createForErrorDialog(String title, String message, Throwable error, Context context) {
        final Intent intent = new Intent(context, ErrorActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("message", message);

        if (error != null) {
            // The stack trace is printed into a string so it can travel as a String extra; with no
            // error, the errorLog extra is absent.
            final StringWriter sw = new StringWriter();
            final PrintWriter out = new PrintWriter(sw);
            error.printStackTrace(out);
            intent.putExtra("errorLog", sw.toString());
        }

        return intent;
    }

    /**
     * Creates insert-shape {@link Intent}.
     */
    public static Intent createForInsertShape(Context context) {
        final Intent intent = new Intent(context, ScribblePadActivity.class);
        intent.putExtra("canvas.width", 0);
        intent.putExtra("canvas.height", 0);
        return intent;
    }

    public static Intent createForLicenseVerification() {
        return new Intent("com.tf.intent.action.VERIFY_LICENSE");
    }

    public static Intent createForMailSender(Uri uri, String title) {
        // The MIME type comes from the extension at the end of the whole URI string; an unknown or
        // missing one falls back to "application/octet-stream".
        String extension = FileUtils.getExtension(uri);
        String mimeType = MimeTypeMapper.getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType == null ? "application/octet-stream" : mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        return intent;
    }

    public static Intent createForMailSender(TFActivity context, String title) throws Exception {
        ContentResolver contentRes = context.getContentResolver();
        Intent givenIntent = context.getIntent();
        Uri uri = givenIntent.getData();
        final String mimeType;

        // A content URI is copied into a temp file whose file URI replaces uri. Other schemes are
        // sent as given, with the type taken from their own extension.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final String fileName = getFileName(contentRes, context.getIntent());
            final String displayName = fileName != null ? fileName : "";
            // A null display name is treated as "". "budget.xls" splits into "budget" and "xls",
            // while ".xls" has its dot at index 0 and stays whole with no extension.
            final int dotIndex = displayName.lastIndexOf( '.' );

            String name;
            final String extension;

            if (dotIndex > 0) {
                name = displayName.substring(0, dotIndex);
                extension = displayName.substring(dotIndex + 1);
            } else {
                name = displayName;
                extension = "";
            }

            // Pads the name with leading underscores to at least three characters: "a" gives "__a"
            // and "" gives "___".
            while (name.length() < 3) {
                name = "_" + name;
            }

            DocumentSession docSess = context.getDocumentContext().getDocumentSession();
            File temp = docSess.createTempFile(name, extension);

            InputStream in = null;
            OutputStream out = null;

            try {
                in = contentRes.openInputStream(uri);
                out = new FileOutputStream(temp);

                IoUtil.copy(in, out);

                uri = Uri.fromFile(temp);
                // The type is taken from the temp file's name, not from the display name.
                mimeType = MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(temp));
            } finally {
                // If the copy throws, uri and mimeType stay unset and the exception propagates
                // after the streams are closed, so no intent is built.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        } else {
            mimeType = MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(uri));
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType == null ? "application/octet-stream" : mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        return intent;
    }

    public static Intent createForPickColor(
            String title, boolean showNoColor, boolean expandPalette, boolean expandPaletteAuto) {
        // The title extra is left out when null. expandPalette is stored under "transparency" and
        // expandPaletteAuto under "automatic".
        Intent intent = new Intent("com.tf.intent.action.PICK_COLOR");

        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("none", showNoColor);
        intent.putExtra("transparency", expandPalette);
        intent.putExtra("automatic", expandPaletteAuto);

        return intent;
    }

    /**
     * Creates Pick image {@link Intent}
     */
    public static Intent createForPickImage() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        return intent;
    }

    /**
     * Creates properties viewer {@link Intent}.
     * @param documentUri the URI of document to get the properties of.
     * @param title the title of view.
     * @param context
     * @return an intent.
     */
    public static Intent createForPropertiesViewer(Uri documentUri, String title, Context context) {
        // -1 means no icon extra, since only positive ids are added.
        return createForPropertiesViewer(documentUri, title, context, -1);
    }

    public static Intent createForPropertiesViewer(Uri documentUri, String title, Context context, int resId) {
        final Intent intent = new Intent(context, FilePropertiesActivity.class);

        intent.putExtra("filename", title);

        if (resId > 0) {
            intent.putExtra("iconid", resId);
        }

        intent.setData(documentUri);

        return intent;
    }

    /**
     * Creates save-as {@link Intent}.
     * @param selectedItemId the id of an initially selected item in radio presets.
     * @param radioItems the list of radio presets.
     * @param officeType the type of office file.
     * @return an intent with no data
     */
    public static Intent createForSaveAs(Context context, String initialPath,
            int selectedItemId, SaveAsRadioItem[] radioItems, int officeType) {
        Intent intent = new Intent(context, SaveAsActivity.class);

        intent.setAction("com.tf.intent.action.SAVE_AS");

        // "/sdcard/docs/report.docx" gives init_dir "/sdcard/docs" and init_name "report.docx". A
        // path with no separator, or one only at index 0 such as "/report.docx", sets just
        // init_name to the whole string. A null or empty path sets neither.
        if (initialPath != null && initialPath.length() > 0) {
            // initial dir
            final int schemaIndex = initialPath.lastIndexOf(File.separatorChar);

            if (schemaIndex > 0) {
                intent.putExtra("init_dir", initialPath.substring(0, schemaIndex));
                intent.putExtra("init_name", initialPath.substring(schemaIndex + 1));
            } else {
                intent.putExtra("init_name", initialPath);
            }
        }

        intent.putExtra("is_select_format", true);
        intent.putExtra("selected_radio_item_id", selectedItemId);
        intent.putExtra("radio_item_list", radioItems);

        intent.putExtra("dir_tag", "local");
        intent.putExtra("office_type", officeType);

        return intent;
    }

    /**
     * Any failure, including a package not found, is rethrown wrapped in a RuntimeException.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = 0;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);

            return packageInfo.versionName;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getFileName(ContentResolver contentRes, Intent givenIntent) {
        // Returns the text after the last File.separator: "/sdcard/a.doc" gives "a.doc". A content
        // display name with no separator comes back unchanged, and null stays null.
        String absolutePath = getFilePath(contentRes, givenIntent);

        if (absolutePath != null && absolutePath.lastIndexOf(File.separator) >= 0) {
            return absolutePath.substring(
                    absolutePath.lastIndexOf(File.separator) + File.separator.length());
        } else {
            return absolutePath;
        }
    }

    /**
     * Gets absolute file path of a given Intent.
     * @param contentRes content resolver to query a data present in the given Intent.
     * @param givenIntent intent that has a data.
     * @return absolute file path.
     */
    public static String getFilePath(ContentResolver contentRes, Intent givenIntent) {
        Uri uri = givenIntent.getData();
        String scheme = uri.getScheme();

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            boolean readGranted = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    == (givenIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (!readGranted) {
                return uri.getLastPathSegment();
            }

            String extractedFilePath = null;
            Cursor cursor = null;

            try {
                // Any exception from the query, or an empty cursor, leaves the result null.
                cursor = contentRes.query(uri, ATTACHMENT_META_COLUMNS, null, null, null);
                if ( cursor != null && cursor.moveToFirst() ) {
                    // Column 0 is DISPLAY_NAME, the only projected column, so this is a display
                    // name and not a filesystem path.
                    extractedFilePath = cursor.getString(0);
                }
            } catch (Exception e) {
                // ignore
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return extractedFilePath;
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            // For a file URI the path is taken straight from the URI.
            return uri.getPath();
        } else {
            return null;
        }
    }

    public static RoBinary getRoBinary(ContentResolver cr, Uri uri, DocumentSession docSess) {
        RoBinary bin;

        // A file URI is wrapped as a file-backed RoBinary. Any other URI is read in full and
        // copied into a RoBinary through the document session.
        if (uri.getScheme().equals("file")) {
            String path = uri.getPath();
            bin = RoBinary.createFileRoBinary(new File(path));
        } else {
            try {
                InputStream in;

                try {
                    // Tries an asset file descriptor first; only a FileNotFoundException switches
                    // to a plain openInputStream on the same URI.
                    AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
                    in = afd.createInputStream();
                } catch (FileNotFoundException e) {
                    Log.d("IntentUtils", "could not create a asset file descriptor from "
                            + cr.toString() + " at " + uri);
                    Log.d("IntentUtils", "try to ContentResolver.openInputStream.");

                    in = cr.openInputStream(uri);
                }

                bin = RoBinary.copyFrom(in, docSess, null);
                // The stream is closed once the copy has finished; an IOException from opening,
                // copying or closing is rethrown wrapped in a RuntimeException.
                in.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return bin;
    }

    public static boolean isLocalFileUri(Uri uri) {
        // A URI without a scheme, such as one parsed from "/sdcard/a.doc", counts as local; a null
        // uri does not.
        return uri != null
               && (uri.getScheme() == null || uri.getScheme().equals(ContentResolver.SCHEME_FILE));
    }

}
