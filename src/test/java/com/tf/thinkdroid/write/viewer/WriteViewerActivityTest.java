package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Story;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The viewer opens a text file handed in with a VIEW intent and lays its text out in pages. */
@RunWith(RobolectricTestRunner.class)
public class WriteViewerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensATextFileAndShowsItsText() throws Exception {
        File file = tmp.newFile("note.txt");
        Files.write(file.toPath(), "Hello viewer\nSecond line\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WriteViewerActivity.class);

        WriteViewerActivity activity = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup().get();

        long end = System.currentTimeMillis() + 20000;
        AndroidRootView rootView = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            rootView = activity.getRootView();
            if (rootView != null && rootView.getDocumentView() != null
                    && rootView.getDocumentView().getViewCount() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull("root view", rootView);
        AndroidDocument doc = activity.getDocument();
        Story story = doc.getStory(doc.getMainStory());
        String text = story.getText(0, story.getLength());
        assertTrue(text, text.contains("Hello viewer") && text.contains("Second line"));
        assertTrue("pages laid out", rootView.getDocumentView().getViewCount() > 0);
    }
}
