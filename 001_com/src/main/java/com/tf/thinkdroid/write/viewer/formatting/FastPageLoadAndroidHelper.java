package com.tf.thinkdroid.write.viewer.formatting;

import android.app.ProgressDialog;

import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.view.RootView;
import com.tf.write.view.formatting.IFormattingListener;
import com.tf.write.view.formatting.IFormattingProcessor;

/**
 * This class is observer of the fast document load. <br>
 * This calls formatter or rootView for fast page load.
 */
public final class FastPageLoadAndroidHelper implements IFastDocumentLoadListener,
		IFormattingListener {
	
	private ProgressDialog mProgressDialog;

	private IFormattingProcessor mFormatter;

	private RootView mRootView;

	/** Call {@link IFormattingProcessor} per this value. */
	private final int FORMATTING_COUNT = 40;

	/** {@link IFormattingProcessor} count. */
	private int mFormattingCount = FORMATTING_COUNT;

	/** {@link IFormattingProcessor} counter. */
	private int mCount;
	
	/** At first formatting */
	private boolean isFirstFormatting;
	
	/**
	 * Constructor.
	 * 
	 * @param rootView
	 */
	public FastPageLoadAndroidHelper(RootView rootView) {
		super();
		mCount = 0;
		isFirstFormatting = true;
		mRootView = rootView;
	}

	/**
	 * @see com.tf.write.model.event.IFastDocumentLoadListener#end()
	 */
	public final void end() {
		if (mFormatter != null) {
			mFormatter.endDocumentLoad();
			// the fast load's counterpart of loadChildren's onPostLoad; an importer may call end() twice
			mRootView.onPostLoad();
		}
		// Cleared after the end of loading so later elements no longer trigger page loads.
		mFormatter = null;
	}

	/**
	 * @see com.tf.write.model.event.IFastDocumentLoadListener#loadedElement(com.tf.write.model.Story.Element)
	 */
	public final void loadedElement(Story.Element element) {
		// Only the first loaded element runs this block: root view children are loaded and the
		// section gets properties before the formatter starts. mFormatter must already be set
		// here, since it is used without a null check.
		if(isFirstFormatting) {
			// mRootView.fastLoadChildren() is called before formatter.startDocumentLoad().
			isFirstFormatting = false;
			mRootView.fastLoadChildren();
			
			Story.Element section = element.parent; 
			// An attr of -1 marks a section with no properties yet; an empty SectionProperties is
			// pooled so formatting has one to read.
			if(section.attr == -1) {
				SectionProperties sp = new SectionProperties();
				section.attr = section.getPropertiesPool().addSectionProperties(sp);
			}
			
			mFormatter.startDocumentLoad();
		}
		
		// Only elements directly under a wx_sect are counted toward the page loading batch.
		if (element.parent.tag == XML.Tag.wx_sect) {
			mCount++;
			// With mFormattingCount at 40, pages are loaded at the 40th, 80th, 120th counted
			// element and so on.
			if (mCount % mFormattingCount == 0) {
				// Memory management part
				WriteMemoryManager mm = WriteMemoryManager.getInstance();
				if(mm.isMemoryNotEnough() || !mm.isEnoughMemory()) {
					// Load is aborted by throwing rather than loading more pages when memory runs
					// short.
					throw new OutOfMemoryError();
				}
				
				if (mFormatter != null) {
					mFormatter.loadSomePages();
				}
			}
		}
	}

	/**
	 * @see com.tf.write.view.formatting.IFormattingListener#pageAllFormatted()
	 */
	public final void pageAllFormatted() {
	}

	/**
	 * @see com.tf.write.view.formatting.IFormattingListener#pageFormatted(int)
	 */
	public final void pageFormatted(final int idx) {
		// Once the first page is formatted the progress dialog is closed and this listener
		// detaches, so later pages do not reach here.
		if (idx == 1) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (mFormatter != null) {
				mFormatter.removeIFormattingListener(this);
			}
		}
	}

	/**
	 * @param formatter
	 */
	public final void setFormatter(IFormattingProcessor formatter) {
		mFormatter = formatter;
		// Registering here means pageFormatted calls start as soon as a formatter is set; a null
		// formatter would throw.
		mFormatter.addIFormattingListener(this);
	}

	/**
	 * @param dialog
	 */
	public final void setProgressDialog(ProgressDialog dialog) {
		mProgressDialog = dialog;
	}
}
