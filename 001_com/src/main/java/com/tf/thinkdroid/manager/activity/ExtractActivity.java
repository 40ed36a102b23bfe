/*
 * Extracts a zip archive, given by a file or content URI, into a new directory on a background
 * thread while showing progress. onCreate reads the intent, sets the title and starts ExtractZip.
 * ExtractZip picks an IZipSource and opens it once to count entries, then closes and reopens it to
 * write each entry. It posts ExtractActivity$2, $3 and $4 to the UI thread, and these read the
 * package-private view and intent fields directly; onStop interrupts the thread.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.ManagerConstants;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.manager.R;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ExtractActivity extends Activity {
    private ExtractZip extractor;
    Intent orgIntent;
    
    ProgressBar progressBar;
    TextView extractItemText;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.extract);

        TextView title = (TextView) findViewById(R.id.extract_title);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        extractItemText = (TextView) findViewById(R.id.extract_item);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        
        orgIntent = getIntent();
        if (orgIntent == null) {
            finish();
        } else {
            String scheme = orgIntent.getScheme();
            Uri uri = orgIntent.getData();

            // Without a scheme or data URI the activity closes and no thread is started, so
            // extractor stays null, which onStop checks.
            if ((scheme == null) || (uri == null)) {
                finish();
            } else {
                if (scheme.equalsIgnoreCase("file")) {
                    String filename = uri.getLastPathSegment();

                    title.setText(String.format(getString(R.string.msg_extracting_with_filename),
                            filename));
                } else {
                    title.setText(R.string.msg_extracting);
                }

                progressBar.setIndeterminate(true);
                extractor = new ExtractZip(uri);
                extractor.start();
            }
        }
    }

    @Override
    protected void onStop() {
        // The worker checks its interrupt flag only between zip entries, so an entry being copied
        // finishes before it stops and reports failure.
        if (extractor != null && extractor.isAlive()) {
            extractor.interrupt();
        }
        super.onStop();
    }

    /**
     * Reads a zip file from the URI's path with ZipFile. open must come before getNextEntry or
     * getInputStream, and each open builds a fresh entry enumeration for the next pass.
     */
    final class FileZipSource implements IZipSource {
        private String filePath;
        private ZipFile zipFile;
        private Enumeration<? extends ZipEntry> entries;

        public FileZipSource(Uri uri) throws Exception {
            filePath = uri.getPath();
        }

        public final void close() throws Exception {
            zipFile.close();
        }

        public final void closeInputStream(InputStream inputStream) throws Exception {
            inputStream.close();
        }

        public final InputStream getInputStream(ZipEntry ze) throws Exception {
            return zipFile.getInputStream(ze);
        }

        public final ZipEntry getNextEntry() {
            if (entries.hasMoreElements()) {
                return entries.nextElement();
            }
            return null;
        }

        public final void open() throws Exception {
            zipFile = new ZipFile(filePath);
            entries = zipFile.entries();
        }
    }

    /**
     * Streams a zip from a content URI through one ZipInputStream; a stream cannot rewind, so the
     * second pass works by closing and reopening it.
     */
    final class ContentZipSource implements IZipSource {
        private Uri uri;
        private ZipInputStream zis;

        public ContentZipSource(Uri uri) throws Exception {
            this.uri = uri;
        }

        public final void close() throws Exception {
            zis.close();
        }

        public final void closeInputStream(InputStream inputStream) throws Exception {
            // Only the current entry is closed; closing the stream itself would end the whole
            // archive.
            zis.closeEntry();
        }

        /**
         * The returned stream is the shared ZipInputStream positioned at the current entry, so it
         * must be consumed before the next getNextEntry call.
         */
        public final InputStream getInputStream(ZipEntry ze) {
            return zis;
        }

        public final ZipEntry getNextEntry() throws Exception {
            return zis.getNextEntry();
        }

        public final void open() throws Exception {
            InputStream is = getContentResolver().openInputStream(uri);            
            zis = new ZipInputStream(is);           
        }
    }

    /**
     * Lets ExtractZip treat random-access zip files and one-way content streams the same way:
     * open, walk the entries, read each entry's stream, close it, then close the source.
     */
    interface IZipSource {
        public void close() throws Exception;

        public void closeInputStream(InputStream inputStream) throws Exception;

        public InputStream getInputStream(ZipEntry ze) throws Exception;

        public ZipEntry getNextEntry() throws Exception;

        public void open() throws Exception;
    }

    final class ExtractZip extends Thread {
        private IZipSource zipSource;
        private Uri uri;

        public ExtractZip(Uri uri) {
            this.uri = uri;
        }

        @Override
        public final void run() {
            boolean success = true;
            String destDir = null;

            try {
                // Any other scheme leaves zipSource and destDir null; the open call below then
                // throws and the catch reports failure.
                if (uri.getScheme().equalsIgnoreCase("file")) {
                    zipSource = new FileZipSource(uri);

                    String fileLocation = uri.getPath();
                    // The destination starts from the archive path without its extension, for
                    // example /sdcard/docs/a.zip gives /sdcard/docs/a; a path with no dot makes
                    // substring throw and extraction fail.
                    String fileDir = fileLocation.substring(0, fileLocation.lastIndexOf("."));
                    destDir = FileUtils.getAlternativeDirectoryPath(fileDir);
                } else if (uri.getScheme().equalsIgnoreCase("content")) {
                    zipSource = new ContentZipSource(uri);

                    long now = System.currentTimeMillis();
                    // Content archives go under the extract directory constant followed by today's
                    // date as eight digits: year, month and day.
                    String date = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
                    destDir = FileUtils.getAlternativeDirectoryPath(ManagerConstants.DIRPATH_EXTRACT_ZIP
                            + date);
                }

                // Get total count of entry.
                zipSource.open();
                // The first pass only counts entries so the progress bar can get a maximum; an
                // interrupt here reports failure and returns at once.
                int entryCount = 0;
                ZipEntry entry;

                while ((entry = zipSource.getNextEntry()) != null) {
                    if (this.isInterrupted()) {
                        runOnUiThread(new ExtractActivity$4(ExtractActivity.this, false, destDir));
                        return;
                    }
                    entryCount++;
                }
                zipSource.close();
                runOnUiThread(new ExtractActivity$2(ExtractActivity.this, entryCount));

                // Extract
                zipSource.open();
                int index = 0;

                while ((entry = zipSource.getNextEntry()) != null) {
                    if (this.isInterrupted()) {
                        success = false;
                        break;
                    }

                    String filename = entry.getName();
                    index++;
                    runOnUiThread(new ExtractActivity$3(ExtractActivity.this, index, filename));

                    // Skip entries that would land outside the target directory.
                    String destRoot = new File(destDir).getCanonicalPath() + File.separator;
                    // Example: with destDir /sdcard/a, an entry named ../b.txt resolves to
                    // /sdcard/b.txt and is skipped. The trailing separator on destRoot also keeps
                    // /sdcard/ab from passing as inside /sdcard/a.
                    if (!new File(destDir + "/" + filename).getCanonicalPath().startsWith(destRoot)) {
                        continue;
                    }

                    if (entry.isDirectory()) {
                        String path = destDir + "/" + filename;
                        File dir = new File(path);
                        dir.mkdir();
                    } else {
                        String path = destDir + "/" + filename;
                        File actualFile = new File(path);
                        File parent = actualFile.getParentFile();

                        if (!parent.exists()) {
                            // A single-level mkdir is tried first, and FileUtils.ensureDirectory
                            // is called with the path when it fails, for example when more than
                            // one level is missing.
                            if (!parent.mkdir()) {
                                FileUtils.ensureDirectory(parent.getPath());
                            }
                        }

                        FileOutputStream fOS = new FileOutputStream(actualFile);
                        InputStream inputStream = zipSource.getInputStream(entry);
                        // The output stream is closed before the entry is released through
                        // closeInputStream, and the written file is then passed to
                        // MediaFileUtils.updateNewMediaFile.
                        IoUtil.copy(inputStream, fOS);
                        fOS.close();
                        zipSource.closeInputStream(inputStream);
                        MediaFileUtils.updateNewMediaFile(ExtractActivity.this, actualFile);
                    }
                }
                zipSource.close();
            } catch (Exception e) {
                // Any exception, including an unsupported scheme or an I/O error on one entry,
                // stops the whole extraction and marks it failed; files already written stay in
                // place.
                e.printStackTrace();
                success = false;
            }
            
            runOnUiThread(new ExtractActivity$4(ExtractActivity.this, success, destDir));
        }
    }
}
