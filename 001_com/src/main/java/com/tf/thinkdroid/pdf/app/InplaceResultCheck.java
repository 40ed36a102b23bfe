package com.tf.thinkdroid.pdf.app;

/**
 * Runs a little after the soft keyboard reported itself shown: measures how much of the view it
 * covers and scrolls the text box caret above it.
 */
final class InplaceResultCheck implements Runnable
{
    final InplaceResultReceiver receiver;

    InplaceResultCheck(InplaceResultReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void run()
    {
        AnnotSelector.TextBoxDecorator.InplaceTextEditor editor = receiver.inplaceEditor;
        int size = editor.measureKeyboard();
        // Zero means the view is not covered yet; the stored size is left alone.
        if (size > 0)
        {
            editor.keyboardSize = size;
            // The caret is centred once, when the keyboard first covers the view.
            editor.scrollIntoView(true);
        }
    }
}
