/*
 * Robolectric tests that start each shared screen with the extras its callers put in the intent,
 * then check the text it shows, the result it returns or the list it keeps after being left and
 * resumed. The two texts helpers and findList walk the view tree depth first from the window's
 * decor view. The file-properties tests wait for background loading by sleeping and draining the
 * main looper in bounded rounds. Contacts answers the contacts data uri from a one-row in-memory
 * database, and Unreadable reuses it under other authorities.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The common screens, each started with the intent its callers send.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /**
     * Runs before each test, so the tests that write files under the external storage directory
     * find it reported as mounted.
     */
    @org.junit.Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Appends the text of every TextView under v in pre-order, children in index order; other
     * views add nothing. Results accumulate in out across calls, so the caller decides when the
     * list starts empty.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first ListView met in a pre-order walk, or null when the tree has none; callers
     * use the result without a null check.
     */
    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the decor view, so text outside the content area, such as a title, is collected
     * too.
     */
    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void errorAndTextScreensShowTheirMessage() {
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class,
                new Intent().putExtra("title", "Open").putExtra("message", "The file is damaged.")).setup().get();
        assertEquals("The file is damaged.",
                ((TextView) error.findViewById(R.id.label_err_msg)).getText().toString());
        // The OK button is expected to finish the error screen.
        error.findViewById(R.id.err_ok_button).performClick();
        assertTrue(error.isFinishing());

        TextViewerActivity text = Robolectric.buildActivity(TextViewerActivity.class,
                new Intent().putExtra("title", "Notes").putExtra("text", "first line")).setup().get();
        assertEquals("first line", ((TextView) text.findViewById(R.id.text)).getText().toString());
        // The text viewer is expected to take its window title from the "title" extra.
        assertEquals("Notes", text.getTitle().toString());
    }

    @Test
    public void aboutShowsProductAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("product", "Office").putExtra("version", "2.5")).setup().get();
        List<String> shown = texts(about);
        // Passing the whole list as the message prints every text found when the version is
        // missing.
        assertTrue(shown.toString(), shown.contains("2.5"));
    }

    @Test
    public void directoryChooserReturnsTheFolderShown() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pick");
        // mkdirs creates both the chosen folder and a subfolder inside it, so the chooser has an
        // entry to list.
        new File(dir, "inner").mkdirs();
        Intent intent = new Intent(DirectoryChooser.INTENT_ACTION)
                .putExtra(DirectoryChooser.EXTRA_TITLE, "Copy to")
                .putExtra(DirectoryChooser.EXTRA_DIRECTORY_TAG, "local")
                .putExtra(DirectoryChooser.EXTRA_INITDIR, dir.getPath());
        DirectoryChooser chooser = Robolectric.buildActivity(DirectoryChooser.class, intent).setup().get();
        // Drains the work the chooser posted while setting up, so its title and listing are in
        // place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Copy to", ((TextView) chooser.findViewById(R.id.title)).getText().toString());

        // No folder is opened first, so the folder returned must be the initial one given in
        // EXTRA_INITDIR.
        chooser.findViewById(R.id.directory_choose_button).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(dir.getPath(),
                shadowOf(chooser).getResultIntent().getStringExtra(DirectoryChooser.EXTRA_RETURN_PATH));
    }

    @Test
    public void filePropertiesListTheFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "memo.txt");
        FileOutputStream out = new FileOutputStream(file);
        // "twelve bytes" is 12 ASCII characters, so the file is exactly 12 bytes long.
        out.write("twelve bytes".getBytes("UTF-8"));
        out.close();
        FilePropertiesActivity props = Robolectric.buildActivity(FilePropertiesActivity.class,
                new Intent("com.tf.intent.action.VIEW_PROPERTIES", Uri.fromFile(file))
                        .putExtra(FilePropertiesActivity.EXTRA_FILENAME, "memo.txt")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(props.getTitle().toString().endsWith("memo.txt"));
        // the properties are read in the background, then listed
        android.widget.ListView list = findList(props.getWindow().getDecorView());
        // Polls up to 200 times at 25 ms, about 5 seconds, until the adapter has rows; the list is
        // looked up again each round in case the layout was rebuilt.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            list = findList(props.getWindow().getDecorView());
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter without a parent layout pass, and its texts
            // are gathered from it.
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        // Only the label of the size row is checked, not the size it shows.
        assertTrue(shown.toString(), shown.contains(props.getString(R.string.fileprop_filesize)));
    }

    /** A document provider whose files cannot be opened (ContentProvider's own openFile refuses). */
    public static class Unreadable extends Contacts {
    }

    /** The properties of a shared document whose stream cannot be opened list what the uri gives. */
    @Test
    public void filePropertiesOfAnUnreadableDocumentStillShow() throws Exception {
        // Registers the provider under the uri's authority, so the content uri below resolves to a
        // provider whose openFile fails.
        Robolectric.setupContentProvider(Unreadable.class, "docs.example");
        FilePropertiesActivity props = Robolectric.buildActivity(FilePropertiesActivity.class,
                new Intent("com.tf.intent.action.VIEW_PROPERTIES", Uri.parse("content://docs.example/report.docx"))
                        .putExtra(FilePropertiesActivity.EXTRA_FILENAME, "report.docx")).setup().get();
        android.widget.ListView list = findList(props.getWindow().getDecorView());
        // Same bounded wait as above, without finding the list again.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        // The type row still appears even though the document's stream cannot be opened.
        assertTrue(shown.toString(), shown.contains(props.getString(R.string.fileprop_filetype)));

        // a Gmail attachment that cannot be read: the loading ends (its dialog closes)
        Robolectric.setupContentProvider(Unreadable.class, "gmail-ls");
        // No EXTRA_FILENAME is given here, so any name has to come from the uri itself.
        Robolectric.buildActivity(FilePropertiesActivity.class, new Intent("com.tf.intent.action.VIEW_PROPERTIES",
                Uri.parse("content://gmail-ls/messages/ann@example.com/41/attachments/0.1/BEST/false"))).setup();
        android.app.Dialog loading = null;
        // Loops until a dialog has appeared and stopped showing, or 200 rounds have passed; the
        // latest dialog is fetched again each round.
        for (int i = 0; i < 200 && (loading == null || loading.isShowing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue("the loading dialog closes", loading != null && !loading.isShowing());
    }

    /** Gmail attachments of two messages, each the message's first part, are cached apart. */
    @Test
    public void gmailAttachmentsOfTwoMessagesHaveTheirOwnCacheFolders() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The two uris differ only in the message segment, 41 against 42.
        String first = com.tf.thinkdroid.common.util.FileUtils.getCacheBaseDirFor(context,
                Uri.parse("content://gmail-ls/messages/ann@example.com/41/attachments/0.1/BEST/false"), true);
        String second = com.tf.thinkdroid.common.util.FileUtils.getCacheBaseDirFor(context,
                Uri.parse("content://gmail-ls/messages/ann@example.com/42/attachments/0.1/BEST/false"), true);
        // As the asserts show, the cache path keeps the messages, account, message and part
        // segments, drops "attachments" and the trailing "BEST/false", and ends with a slash:
        // ".../41/attachments/0.1/BEST/false" gives ".../41/0.1/".
        assertTrue(first, first.endsWith("/messages/ann@example.com/41/0.1/"));
        assertTrue(second, second.endsWith("/messages/ann@example.com/42/0.1/"));
    }

    /** The contacts' email rows, from a database as the contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only ContactsContract.Data.CONTENT_URI is answered; any other uri gets null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!ContactsContract.Data.CONTENT_URI.equals(uri)) {
                return null;
            }
            // A new in-memory database is built on every call, so a requery of the cursor runs
            // this method again and gets the same single row.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("create table data (_id integer, contact_id integer, mimetype text, data1 text, display_name text)");
            db.execSQL("insert into data values (1, 7, 'vnd.android.cursor.item/email_v2', 'ann@example.com', 'Ann')");
            // The caller's projection and order are passed through, but its selection and
            // arguments are ignored, so every query returns the one email row.
            return db.query("data", projection, null, null, null, null, order);
        }

        /**
         * The remaining operations do nothing: there is no type, inserts return null and updates
         * and deletes change zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user leaves the email chooser for another screen and comes back to it. */
    @Test
    public void emailChooserComesBackAfterTheUserLeavesIt() {
        // Registers the fake under the real contacts authority, so the chooser's query of the
        // contacts data reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<EmailChooser> controller = Robolectric.buildActivity(EmailChooser.class,
                new Intent(EmailChooser.INTENT_ACTION)).setup();
        // Pausing and stopping stands for the user leaving the chooser; restart follows below.
        controller.pause().stop();
        // Robolectric keeps the managed cursors apart and does not requery them on restart, where
        // the platform does and throws for one that fails: requery them here as the platform would
        for (Cursor cursor : shadowOf(controller.get()).getManagedCursors()) {
            assertTrue("a managed cursor requeried on restart", cursor.requery());
        }
        controller.restart().start().resume();
        // The provider has exactly one row, so the list must show one item, whose text is that
        // row's email.
        assertEquals(1, controller.get().getListAdapter().getCount());
        assertEquals("ann@example.com", controller.get().getListAdapter().getItem(0).toString());
    }
}
