package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.TFActivities;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivities;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;
import com.tf.write.filter.WriteFiltersTest;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Story;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The viewer, given a VIEW intent, first asks for the licence check. The stand-in licence server
 * always refuses, so the unlicensed viewer closes without loading the document; past the check (the
 * test answering it) the viewer tells docx, doc and txt apart and lays out their text.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteViewerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The activities keep a process-wide list of themselves and end the process when a second one
     * starts beside a living one; each test stands for a process of its own.
     */
    @After
    public void endProcess() throws Exception {
        TFActivities.endProcess();
    }

    @Test
    public void viewIntentWaitsForTheLicenceAndClosesWhenItIsRefused() throws Exception {
        File file = tmp.newFile("note.txt");
        Files.write(file.toPath(), "Hello viewer\nSecond line\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));

        WriteViewerActivity viewer = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup().get();
        ShadowActivity shadowViewer = shadowOf(viewer);

        ShadowActivity.IntentForResult verify = shadowViewer.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());
        // nothing is loaded before the licence passes
        assertNull(viewer.getDocument());

        shadowViewer.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertNull(viewer.getDocument());
    }

    /** Opens the file in the viewer past the licence check and sees the word laid out on a page. */
    private void assertShown(File file, String word) throws Exception {
        WriteViewerActivity viewer = WriteActivities.open(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        AndroidDocument doc = viewer.getDocument();
        Story story = doc.getStory(doc.getMainStory());
        int offset = story.getText(0, story.getLength()).indexOf(word);
        assertTrue(word, offset >= 0);
        assertNotNull(viewer.getRootView().modelToView(doc.getMainStory(), offset, Position.Bias.Forward));
        TFActivities.endProcess();
    }

    /** On a large screen, where the load also sets up the page controls floating beside the document. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void docxDocAndTxtAreToldApartAndLaidOut() throws Exception {
        File docx = tmp.newFile("letter.docx");
        Files.write(docx.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Dear reader</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>Docx closing line</w:t></w:r></w:p>"));
        assertShown(docx, "closing");

        File doc = tmp.newFile("bold.doc");
        try (InputStream in = WriteFiltersTest.class.getResourceAsStream("bold.doc")) {
            Files.copy(in, doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertShown(doc, "Second paragraph.");

        File txt = tmp.newFile("note.txt");
        Files.write(txt.toPath(), "Plain note\nSecond line of the note\n".getBytes(StandardCharsets.UTF_8));
        assertShown(txt, "Second line");
    }

    /**
     * The options menu's rows, once the document is laid out, reach File > Save to, which copies the
     * file into the folder the chooser gives, and Settings, which opens Preferences.
     */
    @Test
    public void optionsMenuSavesACopyToAFolderAndOpensPreferences() throws Exception {
        File docx = tmp.newFile("menu.docx");
        Files.write(docx.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Menu text</w:t></w:r></w:p>"));
        WriteViewerActivity viewer = WriteActivities.open(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(docx)));
        ShadowActivity shadowViewer = shadowOf(viewer);
        WriteActivities.tapMenuItem(viewer, R.id.write_action_show_save_to_activity);
        ShadowActivity.IntentForResult chooser = shadowViewer.getNextStartedActivityForResult();
        File folder = tmp.newFolder("copies");
        shadowViewer.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", folder.getPath()));
        File copy = new File(folder, "menu.docx");
        WriteActivities.waitFor(() -> copy.length() == docx.length());
        assertArrayEquals(Files.readAllBytes(docx.toPath()), Files.readAllBytes(copy.toPath()));

        WriteActivities.tapMenuItem(viewer, R.id.write_action_show_preferences_activity);
        assertEquals(WriteViewerPreferences.class.getName(),
                shadowViewer.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A Word 6 file (a FIB version below 0x0068) is a format the viewer does not read. */
    @Test
    public void aWord6FileEndsOnTheFailedToOpenScreen() throws Exception {
        byte[] fib = new byte[1536];
        fib[0] = (byte) 0xEC;
        fib[1] = (byte) 0xA5;
        fib[2] = 0x65;
        POIFSFileSystem ole = new POIFSFileSystem();
        ole.createDocument(new ByteArrayInputStream(fib), "WordDocument");
        File file = tmp.newFile("old.doc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ole.writeFilesystem(out);
        }

        WriteViewerActivity viewer = WriteActivities.start(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        ShadowActivity shadowViewer = shadowOf(viewer);
        ShadowActivity.IntentForResult[] error = new ShadowActivity.IntentForResult[1];
        WriteActivities.waitFor(() -> (error[0] = shadowViewer.getNextStartedActivityForResult()) != null);
        assertEquals(viewer.getString(R.string.msg_failed_to_open), error[0].intent.getStringExtra("message"));
        assertNull(viewer.getRootView());
    }

    /**
     * Back on the question for a text file's encoding (a key down and its key up) closes the
     * question and the viewer.
     */
    @Test
    public void backOnTheEncodingQuestionClosesItAndTheViewer() throws Exception {
        File file = tmp.newFile("note.txt");
        Files.write(file.toPath(), "Plain note\nSecond line of the note\n".getBytes(StandardCharsets.UTF_8));
        WriteViewerActivity viewer = WriteActivities.start(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        String title = viewer.getString(com.tf.thinkdroid.common.R.string.text_encoding);
        AlertDialog[] question = new AlertDialog[1];
        WriteActivities.waitFor(() -> (question[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && question[0].isShowing() && title.equals(String.valueOf(shadowOf(question[0]).getTitle())));
        question[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        question[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question[0].isShowing());
        assertTrue(viewer.isFinishing());
    }
}
