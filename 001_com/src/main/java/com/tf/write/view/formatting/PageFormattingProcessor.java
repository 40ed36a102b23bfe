package com.tf.write.view.formatting;

import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.PageView;

/**
 * Formats the body story into pages: each PageView takes the content from where the previous page
 * ended, and the pages are stacked top to bottom in the document view.
 */
public class PageFormattingProcessor implements IFormattingProcessor {

    /** Listener array holds (class, listener) pairs. */
    private EventListenerList listenerList = new EventListenerList();

    protected DocumentView docView;

    /** Offset in the body story where the next page starts. */
    protected int nextOffset;

    public final void addIFormattingListener(IFormattingListener l) {
        listenerList.add(IFormattingListener.class, l);
    }

    public final void removeIFormattingListener(IFormattingListener l) {
        listenerList.remove(IFormattingListener.class, l);
    }

    public void startDocumentLoad() {
    }

    public void loadSomePages() {
    }

    public void endDocumentLoad() {
    }

    public void fastLoadChildren(DocumentView view) {
        this.docView = view;
        // Only records the view and the start offset; no page is laid out here.
        this.nextOffset = view.getElement().getStartOffset();
    }

    /**
     * Every page shows the header and footer of its section: the section gets empty ones where it
     * has none, and the document view learns the defaults.
     */
    protected final void prepareHeadersAndFooters() {
        // Runs before the view reads the default story IDs, so a section without a header or
        // footer already has its empty one.
        ModelUtils.createDefaultHeaderFooter(docView.getDocument());
        docView.initDefaultHdrFtrStoryID();
    }

    public void loadChildren(DocumentView view, float wrappingWidth) {
        AndroidDocument doc = view.getDocument();
        boolean done = false;
        try {
            // Layout runs under the read lock. The all-formatted event fires after the unlock, so
            // listeners run without the lock.
            doc.readLock();
            this.docView = view;
            this.nextOffset = view.getElement().getStartOffset();
            prepareHeadersAndFooters();
            done = formatPages(wrappingWidth, false);
        } finally {
            doc.readUnlock();
        }
        // When layout was interrupted, done is false and no all-formatted event is sent.
        if (done) {
            firePageAllFormatted();
        }
    }

    /**
     * Lays out pages from nextOffset on. A page reports how its layout ended: 2 when it reached the
     * end of the story, 3 when the layout was interrupted, other values when the page is full or
     * breaks. With partial set, a page that reaches the end of the content loaded so far is
     * dropped, since more content may still come for it.
     *
     * @return false when layout was interrupted
     */
    protected final boolean formatPages(float wrappingWidth, boolean partial) {
        DocumentView view = docView;
        Story.Element root = view.getElement();
        int length = root.getStory().getLength();
        // An empty story still gets one page, because the loop also runs while the view has no
        // page.
        while (nextOffset < length || view.getViewCount() == 0) {
            if (view.isInterruped()) {
                return false;
            }
            PageView page = new PageView(view, root);
            int state = page.loadChildren(nextOffset, wrappingWidth, false);
            // The interrupted page is not added and nextOffset is unchanged, so it still points at
            // the start of that page.
            if (state == 3) {
                return false;
            }
            if (partial && state == 2) {
                // the last loaded page may still grow: it is laid out again later
                return true;
            }
            int count = view.getViewCount();
            if (count > 0) {
                AbstractView previous = view.getView(count - 1);
                // Pages are stacked: after a page at y 0 with height 800, the next page goes at y
                // 800.
                page.setY(previous.getY() + previous.getHeight());
            }
            view.add(page);
            // State 2 forces nextOffset to the story length, so the loop stops even when the page
            // ends short of it.
            int end = page.getEndOffset();
            // a page that takes nothing ends the layout
            nextOffset = (state == 2 || end <= nextOffset) ? length : end;
            // This is the view count after the add, so the first page reports 1.
            firePageFormatted(view.getViewCount());
        }
        return true;
    }

    protected final void firePageFormatted(int index) {
        Object[] listeners = listenerList.getListenerList();
        // The array holds class and listener pairs. Walking back in steps of 2 notifies the latest
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == IFormattingListener.class) {
                ((IFormattingListener) listeners[i + 1]).pageFormatted(index);
            }
        }
    }

    protected final void firePageAllFormatted() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == IFormattingListener.class) {
                ((IFormattingListener) listeners[i + 1]).pageAllFormatted();
            }
        }
    }

    public void shapeChanged(DocumentEvent e) {
    }

    public void close() {
        docView = null;
    }
}
