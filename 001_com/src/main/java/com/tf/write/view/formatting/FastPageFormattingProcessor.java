package com.tf.write.view.formatting;

import com.tf.write.view.DocumentView;

/**
 * Page formatting while the document is still loading: pages are laid out in batches as content
 * arrives (loadSomePages), and the rest once loading has ended.
 */
public final class FastPageFormattingProcessor extends PageFormattingProcessor {

    private boolean loading;

    @Override
    public final void startDocumentLoad() {
        // Set before the first batch; loadSomePages does nothing while it is false.
        loading = true;
        prepareHeadersAndFooters();
        loadSomePages();
    }

    @Override
    public final void loadSomePages() {
        if (loading && docView != null) {
            // Partial layout leaves out the page that reaches the end of the content loaded so
            // far.
            formatPages(docView.getWidth(), true);
        }
    }

    @Override
    public final void endDocumentLoad() {
        loading = false;
        // The "all formatted" event is fired only when layout ran to the end without interruption.
        if (docView != null && formatPages(docView.getWidth(), false)) {
            firePageAllFormatted();
        }
    }

    @Override
    public final void loadChildren(DocumentView view, float wrappingWidth) {
        // A full layout takes over, so later loadSomePages calls add no pages.
        loading = false;
        super.loadChildren(view, wrappingWidth);
    }
}
