package com.tf.thinkdroid.pdf.app;

/**
 * Runs a little after typing began a new word: some keyboards then add a row of word candidates,
 * which makes the keyboard taller; if so the new height is kept and the caret scrolled above it.
 */
final class InplaceCandidatesCheck implements Runnable
{
    final InplaceTextWatcher watcher;

    InplaceCandidatesCheck(InplaceTextWatcher watcher)
    {
        this.watcher = watcher;
    }

    @Override
    public final void run()
    {
        AnnotSelector.TextBoxDecorator.InplaceTextEditor editor = watcher.inplaceEditor;
        int size = editor.measureKeyboard();
        // Only a taller keyboard counts. A smaller measurement leaves the stored size and the
        // scroll as they are.
        if (size > editor.keyboardSize)
        {
            editor.hasCandidatesView = true;
            editor.keyboardSize = size;
            // Scrolls only as far as needed, so the caret does not jump to the middle while
            // typing.
            editor.scrollIntoView(false);
        }
    }
}
