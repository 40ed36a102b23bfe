/*
 * Loads a presentation on the task's background thread and reports progress through
 * publishProgress as ShowParserEvent values. The presentation is either read from an existing file
 * in a DocumentSession or built fresh in memory. doInBackground passes the parameters to
 * loadDocument, which calls open for existing files. open reads through readDocument; when the
 * reader fails with error code 1104, it gets a decrypted copy from openPasswordDocument and reads
 * again. The password prompt runs on the UI thread while the loading thread blocks in waitOpenTask
 * until the dialog calls notifyTask. A failure becomes a warning dialog, the activity's
 * failed-open message or an error event, and loadDocument then returns null.
 */
package com.tf.thinkdroid.show.doc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentTitle;
import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.Style;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.IShowReader;
import com.tf.show.filter.ShowFileFormat;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;
import com.tf.show.util.BinaryRecordFactory;
import com.tf.show.util.SlideFactory;
import com.tf.show.util.URIUtilities;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.common.dialog.InputDialog;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.net.URI;

/**
 * Keeps the document being built in showDoc and the UI Context taken from the parameters; open,
 * openPasswordDocument and showWarnningDialog all read these fields.
 */
public final class OpenTask extends CallbackAsyncTask {
    AsyncShowDoc asyncDoc;
    private ShowDoc showDoc;
    private Context context;
    /**
     * Holds either the password stored in the DocumentContext or the one typed into the dialog;
     * loadDocument checks it to pick the warning for a failed encrypted open.
     */
    private String password;
    /**
     * Set by CancelListener, so the dismiss handler, which also fires after a cancel, neither
     * takes the input as a password nor wakes the loading thread.
     */
    private boolean isCancelAction;

    OpenTask() {
        super();
    }

    public OpenTask(AsyncShowDoc asyncDoc) {
        this();
        this.asyncDoc = asyncDoc;
    }

    /**
     * Expects params in this order: the session (any other object counts as no session), the file
     * path, the createNew flag, the unknownFile flag and the Context. Everything thrown while
     * opening or building is caught into result, so the method returns a ShowDoc on success and
     * null otherwise instead of throwing.
     */
    private ShowDoc loadDocument(Object... params) {
        Object result;
        DocumentSession documentSession;
        String filePath;
        boolean createNew, unknownFile;
        try {
            if (params.length >= 3) {
                documentSession = params[0] instanceof DocumentSession ? (DocumentSession)params[0] : null;
                filePath = (String)params[1];
                createNew = (Boolean)params[2];
                unknownFile = (Boolean)params[3];
                this.context = (Context)params[4];
            } else {
                documentSession = null;
                filePath = null;
                unknownFile = createNew = false;
            }

            // An existing file is read unless createNew is set, and unknownFile forces a read even
            // with createNew. For example, createNew=true with unknownFile=false builds a new
            // document, while createNew=true with unknownFile=true reads the file. The read
            // document is then marked as new, which SaveTask checks when it sets the creator.
            if (!createNew | unknownFile) {
                result = open(documentSession, filePath);
                if (unknownFile) {
                    DocumentContext docCtx = DocumentContext.getContext(showDoc);
                    docCtx.setNewFile(true);
                }
            } else {
                // build an empty presentation with the default master, layouts and one title slide
                ShowDoc doc = new ShowDoc();

                MHeader header = BinaryRecordFactory.createHeader(2005);
                // The font list starts with a single Arial entry.
                FontCollection fontCollection = new FontCollection(header);
                fontCollection.addFont("Arial");
                doc.setFontList(fontCollection);

                // The default theme is stored under the part name ppt/theme/theme1.xml, and the
                // same URI becomes the document's theme key, so a lookup by key finds it.
                URI relation = URIUtilities.getURI("ppt/theme/theme1.xml");
                doc.setThemeKey(relation);
                doc.addTheme(relation, DefaultDocumentCreator.createDefaultTheme());

                // Sets up nine default text levels, 0 to 8, each indented 720 units further than
                // the level above: level 0 at 0, level 2 at 1440, level 8 at 5760.
                for (int level = 0; level < 9; level++) {
                    Style defaultStyle = doc.addMasterTextStyle(MasterStyleTextType.DEFAULT, level, null);
                    DefaultDocumentCreator.loadDefaultStyleProps(MasterStyleTextType.DEFAULT, defaultStyle);
                    ShowStyleConstants.setLevel(defaultStyle, level);
                    ShowStyleConstants.setLeftIndent(defaultStyle, level * 720);
                }

                {
                    // The master must exist before any layout, because every createLayout call
                    // takes it; updateIDs runs before each addSlide.
                    Master master = DefaultDocumentCreator.createDefaultMaster(doc);
                    master.updateIDs();
                    doc.addSlide(master);

                    Layout masterLayout = DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE, master);
                    masterLayout.updateIDs();
                    doc.addSlide(masterLayout);
                }

                this.showDoc = doc;

                // Registers the session with the document before anything else needs it, so the
                // DocumentContext.getContext call further down finds a context for this document.
                DocumentContext.addContext(showDoc, documentSession);

                // The first event carries maxSlideCount 1, matching the single title slide added
                // next.
                ShowParserEvent event = new ShowParserEvent(1, showDoc);
                event.maxSlideCount = 1;
                this.publishProgress(new ShowParserEvent[]{event});

                // The title slide uses the default master's title layout; the TITLE layout added
                // above is the only layout at this point.
                Slide slide = SlideFactory.createSlide(showDoc,
                        showDoc.getTitleLayout(showDoc.getDefaultMaster()));
                showDoc.addSlide(slide);

                // The slide is announced as index 0 before the remaining layouts are added.
                event = new ShowParserEvent(3, slide, 0);
                event.maxSlideCount = showDoc.getSlideCount();
                this.publishProgress(new ShowParserEvent[]{event});

                {
                    ShowDoc showDocument = this.showDoc;
                    Master master = showDocument.getDefaultMaster();

                    // The other ten layouts are created and added only after the title slide has
                    // been published.
                    Layout[] layouts = new Layout[] {
                        DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE_AND_OBJECT, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.SECTION_HEADER, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.TWO_OBJECTS, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.TWO_TEXT_AND_TWO_OBJECTS, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE_ONLY, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.BLANK, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE_OBJECT_AND_CAPTION, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.PICTURE_AND_CAPTION, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.VERTICAL_TEXT, master),
                        DefaultDocumentCreator.createLayout(SlideLayoutType.VERTICAL_TITLE_AND_TEXT, master)
                    };

                    for (Layout layout : layouts) {
                        layout.updateIDs();
                        showDocument.addSlide(layout);
                    }
                }

                // maxSlideCount is read only after every layout has been added.
                event = new ShowParserEvent(4, showDoc);
                event.maxSlideCount = showDoc.getSlideCount();
                this.publishProgress(new ShowParserEvent[]{event});

                // The new document records the requested path and a title derived from its type
                // and path; isNewFile being true makes SaveTask set the creator name on save.
                DocumentContext context = DocumentContext.getContext(showDoc);
                context.setNewFile(true);
                context.setFilePath(filePath);
                context.setDocumentName(DocumentTitle
                        .getDocumentTitle()
                        .getTitleString(showDoc.getType(), filePath));
                context.setFilterType(ShowFileFormat.getDocumentFilterType(filePath, documentSession.getBinary()));

                // set document properties to be created.
                ShowDocumentProperties properties = new ShowDocumentProperties();
                // Fresh, empty properties give SaveTask a properties object to fill with dates,
                // revision and statistics.
                showDoc.setDocumentProperties(properties);

                result = showDoc;
            }
        } catch (Throwable e) {
            // Throwable rather than Exception is caught, so an Error during building also ends as
            // a null result.
            result = e;
        }

        ShowDoc doc;
        // On success a final event with a null payload is published before the document is
        // returned.
        if (result instanceof ShowDoc) {
            ShowParserEvent event = new ShowParserEvent(7, null);
            publishProgress(new ShowParserEvent[]{event});
            doc = (ShowDoc) result;
        } else if (result instanceof ShowFilterException) {
            int errorCode = ((ShowFilterException) result).getErrorCode();
            // Code 1012, which open substitutes when no decrypted copy is obtained, brings the
            // incorrect-password warning. Any other filter error after a password was set brings
            // the cannot-open-encrypted warning, and without a password the activity's failed-open
            // message is shown. Both warnings block this thread in waitOpenTask.
            if (errorCode == 1012) {
                showWarnningDialog(context.getString(R.string.password_Incorrect));
            } else if (this.password != null) {
                showWarnningDialog(context.getString(R.string.msg_cannot_open_encrypted_document));
            } else {
                ((ShowActivity)context).showFailedOpenMessage();
            }
            doc = null;
        } else {
            // Failures of other kinds are passed on as an error event rather than shown here.
            if (result instanceof Throwable) {
                ShowParserEvent event = new ShowParserEvent((Throwable)result);
                publishProgress(new ShowParserEvent[]{event});
            }
            doc = null;
        }
        return doc;
    }

    /**
     * Creates the ShowDoc and registers its session before reading, because readDocument and
     * openPasswordDocument fetch the session back through the DocumentContext. On success the
     * context is marked as an existing file and given its path, title, filter type and clipboard
     * access.
     */
    private ShowDoc open(DocumentSession documentSession, String filePath) throws Exception {
        // A null session is reported as a NullPointerException, which loadDocument catches and
        // turns into an error event.
        if (documentSession == null) {
            throw new NullPointerException("DocumentSession is null");
        }


        this.showDoc = new ShowDoc();
        DocumentContext.addContext(showDoc, documentSession);

        RoBinary roBinary = documentSession.getBinary();
        boolean handled = false;
        try {
            readDocument(roBinary);
            handled = true;
        } catch (Exception e) {
            if (e instanceof ShowFilterException) {
                int errorCode = ((ShowFilterException)e).getErrorCode();
                // Filter error 1104 starts the password path: the session's binary is decrypted
                // and read a second time into the same showDoc.
                if (errorCode == 1104) {
                    RoBinary[] decryptedBinary = new RoBinary[1];
                    decryptedBinary[0] = openPasswordDocument();

                    if (decryptedBinary[0] != null) {
                        try {
                            readDocument(decryptedBinary[0]);
                            handled = true;
                            // The decrypted binary replaces the session binary only after it has
                            // been read without error.
                            documentSession.put("session.binary", decryptedBinary[0]);
                            handled = true;
                        } catch (Exception ee){
                            // If the decrypted copy fails to read, handled stays false and the
                            // first exception is rethrown below.
                            ee.printStackTrace();
                        }
                    } else {
                        handled = false;
                        // A null decrypted copy replaces the error with code 1012, which
                        // loadDocument shows as an incorrect password.
                        e = new ShowFilterException(1012);
                    }
                } else if (errorCode == 1004) {
                    // Code 1004 shows the encrypted-document warning here and is still rethrown,
                    // since handled stays false.
                    this.showWarnningDialog(context.getString(R.string.msg_cannot_open_encrypted_document));
                }
            }

            if (!handled) {
                throw e;
            }
        }

        DocumentContext context = DocumentContext.getContext(showDoc);
        context.setNewFile(false);
        context.setFilePath(filePath);
        context.setDocumentName(DocumentTitle.getDocumentTitle().getTitleString(showDoc.getType(), filePath));
        // The filter type comes from the original roBinary, even when a decrypted copy was read.
        context.setFilterType(ShowFileFormat.getDocumentFilterType(filePath, roBinary));
        context.setClipboardEnabled(true);

        return this.showDoc;
    }

    /**
     * Uses the password stored in the DocumentContext if there is one. Otherwise it shows a
     * password dialog on the UI thread and blocks until the dialog's dismiss handler stores the
     * input and calls notifyTask. The password is saved back to the context and verified against
     * the session binary. On a match the decrypted binary is returned; on a mismatch null is
     * returned. The source binary is disposed in both cases.
     */
    private RoBinary openPasswordDocument() throws java.io.IOException {
        final ShowActivity activity = (ShowActivity)context;
        final DocumentSession documentSession = DocumentContext.getDocumentSessionFrom(showDoc);
        DocumentContext docCtx = DocumentContext.getContext(showDoc);
        this.password = docCtx.getPassword();

        final CancelListener cancelListener = new CancelListener();

        if (password == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputDialog inputDialog = new InputDialog(activity);
                    inputDialog.setPasswordMode(true);
                    inputDialog.setCancelable(true);
                    inputDialog.setOnCancelListener(cancelListener);
                    inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A cancel also dismisses the dialog; the flag keeps that input from
                            // being used, and the loading thread is not woken because the activity
                            // is finishing.
                            if(isCancelAction == false) {
                                InputDialog inputDialog = (InputDialog) dialog;
                                password = inputDialog.getLastInput();
                                notifyTask();
                            }
                        }
                    });
                    inputDialog.show();
                }
            });
            // Only the dialog calls notifyTask(), so a stored password goes on without waiting.
            waitOpenTask();
        }

        docCtx.setPassword(password);
        RoBinary src = documentSession.getBinary();
        OpenXMLDecryptHandler decrypter = new OpenXMLDecryptHandler(src, documentSession);
        RoBinary dest = null;
        if (decrypter.verify(this.password)) {
            dest = decrypter.decrypt();
            src.dispose();
        } else {
            src.dispose();
        }
        return dest;
    }

    /**
     * Forwards every parse and slide-loaded event from the reader to publishProgress, so progress
     * reaches the UI while read runs on this thread. The listener is removed in finally even when
     * read throws. A failure to fetch the document properties is only printed and leaves the read
     * document in place.
     */
    private void readDocument(RoBinary input) throws Exception {

        // Object reading start
        IShowReader reader = ShowReaderFactory.createReader(input, DocumentContext.getDocumentSessionFrom(showDoc));
        ShowParserListener listener = new ShowParserListener() {

            @Override
            public void parsePPT(ShowParserEvent event) {
                publishProgress(new ShowParserEvent[]{event});
            }

            @Override
            public void slideLoaded(ShowParserEvent event) {
                publishProgress(new ShowParserEvent[]{event});
            }
        };
        reader.addParserListener(listener);

        try {
            reader.read(input, showDoc);
        } finally {
            reader.removeParserListener(listener);
        }

        try {
            showDoc.setDocumentProperties(reader.getDocumentProperties());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows the message on the UI thread, then blocks the loading thread; OK finishes the
     * activity, and cancel goes through CancelListener, which also finishes it.
     */
    private void showWarnningDialog(final String message) {
        final ShowActivity activity = (ShowActivity)context;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setMessage(message);
                b.setCancelable(true);
                b.setOnCancelListener(new CancelListener());
                b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                b.show();
            }
        });
        waitOpenTask();
    }


    /**
     * Used by both the password dialog and the warning dialog.
     */
    private final class CancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            isCancelAction = true;
            ((ShowActivity)context).finish();
        }
    }

    // blocks the loading thread until notifyTask() is called
    private void waitOpenTask()
    {
        // wait and notify both lock this task, so notifyTask must run on another thread; an
        // interrupt only prints the stack trace and returns, and the caller carries on as if
        // woken.
        synchronized (this) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wakes the loading thread parked in waitOpenTask; a call made while nothing is waiting has no
     * effect, because notify does not queue.
     */
    public void notifyTask() {
        synchronized (this) {
            notify();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the background thread; the returned ShowDoc, or null, becomes the task result.
        return loadDocument(params);
    }
}
