/*
 * Loads the book named by the activity's intent on a background thread and reports the outcome to
 * a StatusListener through the handler. Status starts at 111 and becomes 222 while reading. It
 * ends at 333 (loaded), 444 (failed), 555 (password needed) or 666 (wrong password). The result
 * and problem stay readable, so a listener attached later can replay them. The first run builds
 * the book, the document session and a content or file BookReader. A later run after a password or
 * encoding step reuses the activity's book and that reader. Status is read and written under the
 * object's lock.
 */
package com.tf.thinkdroid.calc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;

public class LoadTask implements Runnable {

	protected CalcViewerActivity activity;
	/** a handler to execute a run method on the GUI thread. */
	private Handler handler;
	/** a listener to fire */
	private StatusListener statusListener;
	private int status = 111;
	private Throwable lastProblem;
	private CVBook lastResult;
	private Thread lastThread;
	private BookReader reader;

	public LoadTask(CalcViewerActivity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	/**
	 * Calls the given status listener with the given status.
	 */
	private void fireEvent(int status, Object obj) {
		StatusListener listener;
		// Status and listener are read together under the lock. Since handle sets the listener
		// before reading the status, a load that ends in between is either posted to the new
		// listener or seen as a final status.
		synchronized (this) {
			setStatus(status);
			listener = this.statusListener;
		}
		// With no listener, the outcome is only kept in status, lastResult and lastProblem.
		if (listener != null) {
			this.handler.post(new FireTask(status, listener, obj));
		}
	}

	/**
	 * Runs on the handler's thread and calls the listener method for the status; 111 and 222 call
	 * nothing.
	 */
	private static final class FireTask implements Runnable {
		private int status;
		private Object arg;
		private StatusListener listener;

		FireTask(int status, StatusListener listener, Object arg) {
			this.status = status;
			this.listener = listener;
			this.arg = arg;
		}

		public final void run() {
			switch (status) {
				case 333:
					listener.onLoaded((CVBook) arg);
					break;
				case 444:
					listener.onLoadFailed((Throwable) arg);
					break;
				case 555:
					listener.onPasswordRequired();
					break;
				case 666:
					listener.onIncorrectPassword();
					break;
			}
		}
	}

	private synchronized void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Runs on the loading thread after a successful read; anything it throws is reported as 444.
	 */
	protected void afterLoading(CVBook book) throws Throwable {}

	public final Throwable getProblem() {
		return lastProblem;
	}

	public final BookReader getReader() {
		return reader;
	}

	public final CVBook getResult() {
		return lastResult;
	}

	public final synchronized int getStatus() {
		return this.status;
	}

	public final void interrupt() {
		if (lastThread != null) {
			lastThread.interrupt();
		}
	}

	public final boolean isRunning() {
		return isStatus(222);
	}

	public final boolean isStatus(int status) {
		return getStatus() == status;
	}
	
	private boolean isEncodingSet;

	public void run() {
		CVBook book;
		// The book and reader are reused only when a reader exists and this run follows 555, 666
		// or a set encoding. For example, reader set and status 555 reuses them. Every other case,
		// including the first run with reader null, builds everything anew.
		if ((reader == null ||
				(status != 555 &&
				status != 666 &&
				!isEncodingSet)) == false) {
			book = activity.getBook();
		} else {
			Intent intent = activity.getIntent();
			Uri uri = intent.getData();
			String path = uri.toString();
			AndroidDocumentSession session = new AndroidDocumentSession(activity, path);
			ImporterFactory factory = activity.createImportFilterFactory();
			book = factory.createBook();
			activity.setBook(book);
			DocumentContext context = DocumentContext.addContext(book, session);
			boolean newDoc = intent.getBooleanExtra("newfile", false);
			boolean isTemplate = intent.getBooleanExtra("templatefile", false);
			// A new file that is not from a template is never read. It gets three default sheets,
			// takes the last path segment as its name and is reported loaded at once. For example,
			// ".../Book%201.xls" decodes to the name "Book 1.xls".
			if (newDoc && !isTemplate) {
				book.isXlsx = false;
				book.getOptions().m_strAuthor =
						UserInformationProfileManager.getManager().getUsername();
				book.initFormatStrMgr();
				path = Uri.decode(path.toString());
				String name = path.substring(path.lastIndexOf('/') + 1);

				book.createDefaultSheets(3);
				activity.setDocumentFileName(name);
				context.setNewFile(true);
				context.setFilePath(path);
				this.lastResult = book;
				fireEvent(333, book);
				lastThread = null;
				return;
			}
			try {
				Context context2 = activity.getApplicationContext();
				if (uri == null) throw new IllegalArgumentException("null uri");
				if (factory == null) {
					throw new IllegalArgumentException("null importer factory");
				}
				// Only the content and file schemes get a reader. Any other scheme, a null factory
				// or a failing reader constructor opens the error screen, and the run ends with no
				// event and the status unchanged.
				String scheme = uri.getScheme();
				BookReader reader;
				if ("content".equals(scheme)) {
					reader = new BookReader.ContentReader(context2, uri, session, factory);
				} else if ("file".equals(scheme)) {
					reader = new BookReader.FileReader(context2, uri, session, factory);
				} else {
					throw new IllegalArgumentException("unexpected scheme: " + scheme);
				}
				this.reader = reader;
			} catch (Exception e) {
				activity.startOpenErrorActivity(e);
				return;
			}
		}
		int filterType = this.reader.getFilterId();

		// Text files ask for an encoding before they are read.
		if (filterType == 211 ||
				filterType == 212) {
			// Text files (211, 212) stop here until an encoding is set. When inputEncoding returns
			// false, the run ends without an event, and setEncoding followed by a new run resumes
			// with the same reader.
			if (!isEncodingSet) {
				if (!activity.inputEncoding(reader)) {
					return; // Not finished. Returns immediately.
				}
			}
		}
		// 222 marks the read as in progress; isRunning tests for it.
		this.setStatus(222);
		try {
			// A null result counts as a failure and records no problem.
			book = this.reader.read(book);
			if (book == null) {
				fireEvent(444, null);
				this.lastThread = null;
				return;
			}

			this.afterLoading(book);
			this.lastResult = book;
			fireEvent(333, book);
		} catch (CVPasswordCheckException e) {
			// The listener then asks for a password, and the next run reuses this reader and book.
			fireEvent(555, null);
		} catch (IllegalPasswordException e) {
			fireEvent(666, null);
		} catch (Throwable t) {
			// Any other throwable, OutOfMemoryError included, is kept as lastProblem and reported
			// as 444.
			this.lastProblem = t;
			fireEvent(444, t);
		}
		this.lastThread = null;
	}

	public final void setEncoding(String encoding) {
		// Marks the encoding as chosen, so the next run reuses the reader and skips the prompt;
		// the reader has to exist already.
		this.isEncodingSet=true;
		reader.encoding=encoding;
	}

	public final void setPassword(String password) {
		reader.password = password;
	}

	public final synchronized void setStatusListener(StatusListener listener) {
		this.statusListener = listener;
	}

	public final void startNewThread() {
		// Each call starts a fresh thread at maximum priority, and lastThread keeps only the
		// newest one for interrupt().
		Thread thread = new Thread(this, "doc-loader");
		thread.setPriority(Thread.MAX_PRIORITY);
		this.lastThread = thread;
		thread.start();
	}
	
	interface StatusListener {
		
		void onIncorrectPassword();
		
		void onLoadFailed(Throwable t);
		
		void onLoaded(CVBook model);
		
		void onPasswordRequired();
	}
}
