/*
 * Opens the document named by the launching intent's data URI. It builds a session and an
 * AsyncShowDoc from the intent's file path and its new-file and template flags, adds the core's
 * state listeners plus an initial-slide listener, and gives the document to the controller. With
 * an activity, an OpenTask loads the file in the background; otherwise a reader parses the binary
 * on this thread and fills the document context. The action then sets its extra action type to
 * NOTHING and returns false.
 */
package com.tf.thinkdroid.show.action;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentTitle;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.IShowReader;
import com.tf.show.filter.ShowFileFormat;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.InitialSlideListener;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.doc.AsyncShowDoc$1;
import com.tf.thinkdroid.show.doc.OpenHandler;
import com.tf.thinkdroid.show.doc.OpenTask;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.seltatec.io.RoBinary;

public final class OpenAction extends ShowAction {
	public OpenAction(ShowActivity activity, int requestCode) {
		super(activity, R.id.show_action_open);
	}

	@Override
	protected final boolean perform(Extras extras) {
		ShowActivity activity = getActivity();
		ContentResolver resolver = activity.getContentResolver();
		Intent intent = activity.getIntent();
		Uri uri = intent.getData();
		boolean isNewFile = intent.getBooleanExtra("newfile", false);
		boolean isTemplateFile = intent.getBooleanExtra("templatefile", false);
		AndroidDocumentSession documentSession = new AndroidDocumentSession(activity, uri.toString());
		String filePath = IntentUtils.getFilePath(resolver, intent);
		
		Show core = activity.getCore();
		AsyncShowDoc newAsyncShowDoc = new AsyncShowDoc(documentSession, filePath, isNewFile, isTemplateFile, activity);
		// Listeners are added before any state change below, so they also receive the move to
		// state 1.
		for (StateChangeListener<Integer> l : core.documentStateChangeListeners) {
			newAsyncShowDoc.addStateChangeListener(l);
		}
		newAsyncShowDoc.addStateChangeListener(new InitialSlideListener(core));
		core.getDocumentController().setAsyncShowDoc(newAsyncShowDoc);
		if (activity != null) {
			// open asynchronously
			if (newAsyncShowDoc.state == 0) {
				// Only a document still in state 0 gets a task; the open handler listens on the
				// task, and execute receives the session, path, both flags and the context.
				newAsyncShowDoc.openTask = new OpenTask(newAsyncShowDoc);
				newAsyncShowDoc.openTask.addListener(new OpenHandler(newAsyncShowDoc));
				newAsyncShowDoc.openTask.execute(newAsyncShowDoc.session, newAsyncShowDoc.filePath,
						Boolean.valueOf(newAsyncShowDoc.isNewFile), Boolean.valueOf(newAsyncShowDoc.isTemplateFile),
						newAsyncShowDoc.context);
				newAsyncShowDoc.setState(1, -1);
			}
		} else {
			// open synchronously
			if (newAsyncShowDoc.session == null) {
				// The synchronous path needs the session to register the document context and to
				// supply the binary.
				throw new NullPointerException("DocumentSession is null");
			}
			System.currentTimeMillis();
			newAsyncShowDoc.doc = new ShowDoc();
			DocumentContext.addContext(newAsyncShowDoc.doc, newAsyncShowDoc.session);
			RoBinary binary = newAsyncShowDoc.session.getBinary();
			try {
				// Failures are caught at two levels: errors in read and in copying document
				// properties are logged separately, so properties are still copied after a failed
				// read, while a failure creating the reader skips both.
				IShowReader reader = ShowReaderFactory.createReader(binary, newAsyncShowDoc.session);
				OpenHandler handler = new OpenHandler(newAsyncShowDoc);
				// The parser listener wraps an OpenHandler built for this document.
				reader.addParserListener(new AsyncShowDoc$1(newAsyncShowDoc, handler));
				try {
					reader.read(binary, newAsyncShowDoc.doc);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				try {
					newAsyncShowDoc.doc.setDocumentProperties(reader.getDocumentProperties());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The context is filled in even if reading failed: not new, the file path, a title
			// from the document type and path, and the filter type detected from path and binary.
			DocumentContext documentContext = DocumentContext.getContext(newAsyncShowDoc.doc);
			documentContext.setNewFile(false);
			documentContext.setFilePath(newAsyncShowDoc.filePath);
			documentContext.setDocumentName(DocumentTitle.getDocumentTitle().getTitleString(newAsyncShowDoc.doc.getType(), newAsyncShowDoc.filePath));
			documentContext.setFilterType(ShowFileFormat.getDocumentFilterType(newAsyncShowDoc.filePath, binary));
		}
		
		setExtraActionType(extras, ShowActionType.NOTHING.toString());
		
		return false;
	}
}
