/*
 * Lays out a document as one page on a background daemon thread and tells registered formatting
 * listeners that page 1 is formatted. loadChildren keeps the document view in a field, takes the
 * document read lock, starts the thread and then notifies the listeners itself. The notification
 * does not wait for the thread. The thread reads that shared field to build a PageView from the
 * story element and append it to the document view. The close, load-phase and shape-change hooks
 * here do nothing.
 */
package com.tf.write.view.formatting;

import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.view.DocumentView;
import com.tf.write.view.PageView;

/**
 * Flow View에 대한 Formating을 하는 클래스
 */
public final class FlowViewFormattingProcessor implements IFormattingProcessor {
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Set by loadChildren and read later by the formatter thread, so a second loadChildren call
     * replaces the view a running thread will add to.
     */
    DocumentView docView;

    public final void addIFormattingListener(IFormattingListener l) {
        listenerList.add(IFormattingListener.class, l);
    }

    public final void removeIFormattingListener(IFormattingListener l) {
        listenerList.remove(IFormattingListener.class, l);
    }

    public final void close() {
    }

    public final void endDocumentLoad() {
    }

    public final void fastLoadChildren(DocumentView docView) {
    }

    public final void loadChildren(DocumentView docView, float wrappingWidth) {
        AndroidDocument doc = docView.getDocument();

        try {
            this.docView = docView;
            doc.readLock();

            docView.getRootView();
            // Returning here skips both the thread start and the listener notification, while the
            // finally block still releases the lock.
            if (docView.isInterruped()) {
                return;
            }

            Story.Element storyEle = docView.getElement();
            FlowFormatterThread thread = new FlowFormatterThread(wrappingWidth, storyEle, false);
            thread.start();

            //델리게이트하지 않고 이 부분에서 곧바로이벤트를 던진다.
            Object[] listeners = listenerList.getListenerList();
            // The list holds class and listener pairs, so it is walked from the end in steps of
            // two, and the listener sits just after its class.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == IFormattingListener.class) {
                    ((IFormattingListener)listeners[i + 1]).pageFormatted(1);
                }
            }

        } finally {
            // Released on every exit path, including the interrupted return. The thread may still
            // be working after this.
            doc.readUnlock();
        }
    }

    public final void loadSomePages() {
    }

    public final void shapeChanged(DocumentEvent de) {
    }

    public final void startDocumentLoad() {
    }
    
    private final class FlowFormatterThread extends Thread {
        private float wrappingWidth;
        private Story.Element element;
        private boolean isFlowView;

        /**
         * 생성자
         * 
         * @param wrappingWidth
         *            wrapping 너비
         * @param element
         *            Element
         * @param isFlowView
         */
        public FlowFormatterThread(float wrappingWidth, Story.Element element, boolean isFlowView) {
            // A daemon thread does not keep the JVM running if layout is still in progress at
            // exit.
            setDaemon(true);
            this.wrappingWidth = wrappingWidth;
            this.element = element;
            this.isFlowView = isFlowView;
        }

        public final void run() {
            FlowViewFormattingProcessor rfp = FlowViewFormattingProcessor.this;
            float wrappingWidth = this.wrappingWidth;
            Story.Element element = this.element;
            boolean isFlowView = this.isFlowView;

            PageView newChild = new PageView(rfp.docView, element);
            float y = Float.NaN;
            newChild.loadChildren(element.getStartOffset(), wrappingWidth, y, isFlowView);
            // The page is attached only after all its children are loaded.
            rfp.docView.add(newChild);
        }
    }
}
