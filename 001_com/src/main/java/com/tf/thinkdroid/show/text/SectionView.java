/*
 * Lays out the paragraphs of a styled document as a top-to-bottom stack of views and keeps that
 * stack in step with document edits. loadChildren builds one ParagraphView per "paragraph" element
 * of the root, placing each directly below the previous one. The insert, remove and change
 * callbacks all funnel into update, which reformats the view near the edit, drops or adds
 * paragraph views, reloads changed ones, restacks the views below when any height moved, and
 * repaints through the RootView. The document and RootView references are shared by all of this
 * and are cleared by close.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.event.DocumentEvent;

public final class SectionView extends AbstractCompositeView {
    private DefaultStyledDocument doc;
    private RootView rootView;

    public SectionView(DefaultStyledDocument doc, RootView rootView) {
        super(null, doc.getDefaultRootElement(), com.tf.thinkdroid.show.text.AbstractCompositeView.Axis.topToBottom);
        this.doc = doc;
        this.rootView = rootView;
    }

    /**
     * A view with no children is replaced by its parent, so a leaf found at an offset is
     * reformatted through the view that contains it.
     */
    private static AbstractView getReformattableView(AbstractView view) {
        if (view.getViewCount() == 0)
            view = view.getParent();
        return view;
    }

    // Reformats the view at the offset, adds or reloads the following paragraphs
    // and moves the views below when a height changed.
    private void update(int offset, DocumentEvent event) {
        AbstractView view = null;
        // Walks backward from the offset until some child view covers it; for example, with no
        // view at 10 it tries 9, 8 and so on down to 0, stopping at the first hit.
        for (int i = offset; i >= 0; i--) {
            view = getViewAt(i);
            if (view == null)
                continue;
            view = getReformattableView(view);
            break;
        }

        // Falls back to the first child when the backward search finds nothing, which includes a
        // negative offset (removeUpdate at offset 0 passes -1, so the loop never runs).
        if (view == null && getViewCount() > 0)
            view = getReformattableView(getView(0));
        if (view != null) {
            if (view != null) {
                boolean heightChanged = false;
                AbstractView parent = view.getParent();
                // The height is captured before reloading so the later comparison can tell whether
                // views below must move.
                float oldHeight = view.getHeight();
                view.reloadChildren(rootView.getWrappingWidth());
                if (oldHeight != view.getHeight())
                    heightChanged = true;
                if (event.getType() == com.tf.show.doc.text.event.DocumentEvent.EventType.REMOVE) {
                    // The remove branch deletes each following view whose element starts inside
                    // the removed span; remove shifts later views down, so the same index is
                    // examined again on each pass.
                    int index = view.getViewIndex() + 1;
                    do {
                        if (index >= getViewCount())
                            break;
                        AbstractView removedView = getView(index);
                        // Stops at the first view outside the span; for a removal at offset 5 of
                        // length 3, views starting at 5 through 8 are removed.
                        if (removedView == null || removedView.getElement().getStartOffset() < event.getOffset() || removedView.getElement().getStartOffset() > event.getOffset() + event.getLength())
                            break;
                        remove(index);
                        index--;
                        index++;
                        heightChanged = true;
                    } while (true);
                }
                Element element = view.getElement();
                // elementIndex points at the sibling element right after the reformatted view's
                // element, which is where new or changed paragraphs begin.
                int elementIndex = element.getParentElement().getElementIndex(element.getStartOffset()) + 1;
                // For insert and remove events, a ParagraphView is created for each following
                // sibling element that has no view yet, inserted at the element's index so view
                // and element positions stay aligned; the first element that already has a view
                // ends the loop.
                if (event.getType() != com.tf.show.doc.text.event.DocumentEvent.EventType.CHANGE) {
                    do {
                        if (elementIndex >= element.getParentElement().getElementCount())
                            break;
                        Element nextElement = element.getParentElement().getElement(elementIndex);
                        if (parent.getViewAt(nextElement.getStartOffset()) != null)
                            break;
                        AbstractView paragraphView = new ParagraphView(parent, nextElement);
                        parent.replace(elementIndex, 0, new AbstractView[] {
                                paragraphView
                        });
                        paragraphView.loadChildren(rootView.getWrappingWidth());
                        elementIndex++;
                        heightChanged = true;
                    } while (true);
                } else {
                    // For change events, following siblings whose start lies in [offset, offset +
                    // length) are reloaded; a change at 4 of length 10 covers starts 4 through 13.
                    int changeStart = event.getOffset();
                    int changeEnd = event.getOffset() + event.getLength();
                    for (; elementIndex < element.getParentElement().getElementCount(); elementIndex++) {
                        Element changedElement = element.getParentElement().getElement(elementIndex);
                        if (changedElement.getStartOffset() < changeStart || changedElement.getStartOffset() >= changeEnd)
                            break;
                        AbstractView changedView = parent.getViewAt(changedElement.getStartOffset());
                        if (changedView == null)
                            break;
                        changedView = getReformattableView(changedView);
                        float oldChangedHeight = changedView.getHeight();
                        changedView.reloadChildren(rootView.getWrappingWidth());
                        float newChangedHeight = changedView.getHeight();
                        if (oldChangedHeight != newChangedHeight)
                            heightChanged = true;
                    }

                }
                // Restacks every view after the reformatted one so each starts at the previous
                // bottom: a view at y 0 with height 30 puts the next at 30, and if that one is 20
                // high the one after lands at 50.
                if (heightChanged) {
                    float y = view.getY() + view.getHeight();
                    int viewIndex = view.getViewIndex();
                    if (viewIndex >= 0) {
                        int next = viewIndex + 1;
                        viewIndex = next;
                        do {
                            if (viewIndex >= parent.getViewCount())
                                break;
                            AbstractView followingView = parent.getView(viewIndex);
                            followingView.setY(y);
                            y += followingView.getHeight();
                            viewIndex++;
                        } while (true);
                    }
                }
            }
            // Repaint happens whenever a view was found, whether or not any height changed.
            rootView.repaint();
        }
    }

    public final void changeUpdate(DocumentEvent event) {
        update(event.getOffset(), event);
    }

    public final void close() {
        doc = null;
        rootView = null;
        super.close();
    }

    public final DefaultStyledDocument getDocument() {
        return doc;
    }

    public final RootView getRootView() {
        return rootView;
    }

    public final void insertUpdate(DocumentEvent event) {
        update(event.getOffset(), event);
    }

    /**
     * y accumulates paragraph heights so each new view is placed below the last; elements not
     * named "paragraph" only print a stack trace, get no view and add no height.
     */
    public final void loadChildren(float wrappingWidth) {
        Element root = getElement();
        float y = 0.0F;
        for (int i = 0; i < root.getElementCount(); i++) {
            Element element = root.getElement(i);
            if (element.getName().equals("paragraph")) {
                ParagraphView paragraphView = new ParagraphView(this, element);
                add(paragraphView);
                paragraphView.setY(y);
                paragraphView.loadChildren(wrappingWidth);
                y += paragraphView.getHeight();
            } else {
                (new Exception("unknown element : " + element.getName())).printStackTrace();
            }
        }

    }

    public final void removeUpdate(DocumentEvent event) {
        // Starts the search one offset before the removal so the view just ahead of the deleted
        // text is the one reformatted.
        update(event.getOffset() - 1, event);
    }
}
