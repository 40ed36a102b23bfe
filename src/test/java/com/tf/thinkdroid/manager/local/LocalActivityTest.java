/*
 * Covers "My Documents": listing, opening documents in viewers, folder navigation, remounting, and
 * item menus. Each test reports storage as mounted, creates files under "My Documents", and builds
 * LocalActivity. The tests find the ListView in the window and use waitFor to idle the looper
 * until the listing shows a name. Row clicks and long-press menus are checked through the intents
 * they start, and the package manager resolves those intents to the expected activities. Results
 * from the extract activity are fed back by hand, as the system would deliver them.
 */
package com.tf.thinkdroid.manager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.common.activity.FilePropertiesActivity;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.Manager;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.activity.ExtractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The manager's "My documents": the folder on the device's storage is listed, and a document
 * opens in its viewer by its type.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest {

    @org.junit.Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Depth-first search in child order that returns the first ListView found, or null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Creates the file empty, or truncates it if it already exists.
     */
    private static void touch(File f) throws IOException {
        new FileOutputStream(f).close();
    }

    /** Lets the listing thread run until the name is listed; returns its position. */
    private static int waitFor(ListView list, String name) throws InterruptedException {
        // Each round first drains the main looper so posted listing results reach the adapter,
        // then scans for the name. After 200 rounds of 25 ms it fails with the name in the
        // message. The returned value is an adapter position, not a child index.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getCount(); p++) {
                if (name.equals(((FileListItem) adapter.getItem(p)).name)) {
                    return p;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError(name + " is not listed");
    }

    /** A long press on the row at pos opens its item menu; returns the menu's list. */
    private static ListView itemMenu(ListView list, int pos) {
        // Drains pending main-thread work before reading the row views.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only the visible rows, so the first visible position is subtracted:
        // adapter position 5 with first visible 3 is child 2. The assertion requires that the long
        // press was handled.
        assertTrue(list.getChildAt(pos - list.getFirstVisiblePosition()).performLongClick());
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void myDocumentsListsTheFolderAndOpensEachDocumentInItsViewer() throws Exception {
        // from the manager's start screen to "My documents"
        Manager manager = Robolectric.buildActivity(Manager.class).setup().get();
        // The test uses the intent the manager starts here to build LocalActivity, so both steps
        // share one path.
        manager.findViewById(R.id.open_mydocs).performClick();
        Intent mydocs = shadowOf(manager).getNextStartedActivity();
        assertEquals(LocalActivity.class.getName(), mydocs.getComponent().getClassName());

        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        // Each pair is a file name and the viewer class its ACTION_VIEW intent must resolve to.
        // Two names map to each of the write and calc viewers.
        String[][] cases = {
                {"letter.doc", "com.tf.thinkdroid.write.viewer.WriteViewerActivity"},
                {"notes.txt", "com.tf.thinkdroid.write.viewer.WriteViewerActivity"},
                {"book.xlsx", "com.tf.thinkdroid.calc.CalcViewerActivity"},
                {"table.csv", "com.tf.thinkdroid.calc.CalcViewerActivity"},
                {"slides.pptx", "com.tf.thinkdroid.show.S2ShowEditorActivity"},
                {"manual.pdf", "com.tf.thinkdroid.pdf.app.StartTfpActivity"},
        };
        // The files are empty, so their content cannot be what chooses the viewer.
        for (String[] c : cases) {
            touch(new File(dir, c[0]));
        }
        new File(dir, "folder").mkdir();
        touch(new File(dir, "folder/inner.docx"));

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class, mydocs).setup().get();
        ListView list = findList(local.getWindow().getDecorView());
        assertNotNull(list);

        ShadowActivity shadow = shadowOf(local);
        for (String[] c : cases) {
            int pos = waitFor(list, c[0]);
            // Clicks with a fresh row view from the adapter, using the position as the id.
            list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
            // The open is started for a result. Its data path must equal the file's path in "My
            // Documents".
            ShadowActivity.IntentForResult open = shadow.getNextStartedActivityForResult();
            assertEquals(c[0], Intent.ACTION_VIEW, open.intent.getAction());
            assertEquals(c[0], new File(dir, c[0]).getPath(), open.intent.getData().getPath());
            ResolveInfo viewer = local.getPackageManager().resolveActivity(open.intent, 0);
            assertNotNull(c[0], viewer);
            assertEquals(c[0], c[1], viewer.activityInfo.name);
        }

        // a folder opens in the list itself
        int pos = waitFor(list, "folder");
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        waitFor(list, "inner.docx");
    }

    @Test
    public void aMountedCardBringsTheListBackToMyDocuments() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        new File(dir, "deep").mkdirs();
        touch(new File(dir, "top.doc"));
        touch(new File(dir, "deep/inner.xls"));

        // Built with no intent, the activity still lists "My Documents".
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ListView list = findList(local.getWindow().getDecorView());
        int pos = waitFor(list, "deep");
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        waitFor(list, "inner.xls");

        // A media-mounted broadcast for the storage root should send the list back from "deep" to
        // the top, where top.doc is listed.
        local.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(
                Environment.getExternalStorageDirectory())));
        waitFor(list, "top.doc");
    }

    @Test
    public void aFilesItemMenuShowsItsProperties() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        File doc = new File(dir, "report.txt");
        touch(doc);

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ListView list = findList(local.getWindow().getDecorView());
        ListView items = itemMenu(list, waitFor(list, "report.txt"));
        // For a file, the first entry of the item menu is the properties entry.
        assertEquals(local.getString(R.string.fileproperties), items.getAdapter().getItem(0).toString());
        shadowOf(items).performItemClick(0);

        // The menu starts a chooser, and the properties intent travels inside it as EXTRA_INTENT.
        // Its data is the file URI.
        Intent chooser = shadowOf(local).getNextStartedActivity();
        Intent props = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(doc), props.getData());
        ResolveInfo shown = local.getPackageManager().resolveActivity(props, 0);
        assertNotNull(shown);
        assertEquals(FilePropertiesActivity.class.getName(), shown.activityInfo.name);
        FilePropertiesActivity properties = Robolectric.buildActivity(FilePropertiesActivity.class, props).setup().get();
        // The properties screen puts the file name at the end of its title.
        assertTrue(properties.getTitle().toString().endsWith("report.txt"));
    }

    @Test
    public void aZipInTheListExtractsThroughItsItemMenu() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "bundle.zip")));
        out.putNextEntry(new ZipEntry("readme.txt"));
        out.write("hello".getBytes("UTF-8"));
        out.close();

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ListView list = findList(local.getWindow().getDecorView());
        ListView items = itemMenu(list, waitFor(list, "bundle.zip"));
        // For a zip, the second menu entry is extract.
        assertEquals(local.getString(R.string.extract), items.getAdapter().getItem(1).toString());
        shadowOf(items).performItemClick(1);

        ShadowActivity.IntentForResult extract = shadowOf(local).getNextStartedActivityForResult();
        assertEquals(ExtractActivity.class.getName(),
                local.getPackageManager().resolveActivity(extract.intent, 0).activityInfo.name);
        ExtractActivity extractor = Robolectric.buildActivity(ExtractActivity.class, extract.intent).setup().get();
        // Polls for up to 200 rounds of 25 ms until the extractor finishes.
        for (int i = 0; i < 200 && !extractor.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passes the extractor's result code and intent back to the list screen. Once that result
        // arrives, the new "bundle" folder is expected in the list.
        shadowOf(local).receiveResult(extract.intent, shadowOf(extractor).getResultCode(),
                shadowOf(extractor).getResultIntent());
        waitFor(list, "bundle");
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "bundle/readme.txt").toPath()), "UTF-8"));
    }

    @Test
    public void theDeleteMessageNamesWhatIsDeleted() throws Exception {
        // mkdirs creates "My Documents" with one empty folder "old" inside.
        new File(Environment.getExternalStorageDirectory(), "My Documents/old").mkdirs();

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ListView list = findList(local.getWindow().getDecorView());
        // the row's check box selects it, then the top menu's delete asks first
        int pos = waitFor(list, "old");
        // Clicking the check box on a row view built by the adapter selects the item for the top
        // menu's delete.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.checkbox).performClick();
        local.findViewById(R.id.top_menu_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question names the kind of item; for a folder it is "Do you want to delete " plus
        // manager_delete_kind_folder plus "?".
        assertEquals("Do you want to delete " + local.getString(R.string.manager_delete_kind_folder) + "?",
                shadowOf(ask).getMessage().toString());
    }
}
