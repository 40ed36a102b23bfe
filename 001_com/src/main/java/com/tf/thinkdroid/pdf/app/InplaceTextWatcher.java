package com.tf.thinkdroid.pdf.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.tf.thinkdroid.pdf.cpdf.PdfTextBoxAnnot;

final class InplaceTextWatcher implements TextWatcher
{
    final AnnotSelector.TextBoxDecorator.InplaceTextEditor inplaceEditor;

    private char        prevChar;
    private boolean     checkForCandidatesView;     

    
    InplaceTextWatcher(AnnotSelector.TextBoxDecorator.InplaceTextEditor editor)
    {
        inplaceEditor = editor;
        checkForCandidatesView = false;
    }

    
    @Override
    public void afterTextChanged(Editable edit)
    {
        // keep the cursor at the editor's text position
        inplaceEditor.editText.setSelection((inplaceEditor.textPos + 1) / 2);
        
        // The candidates check is posted only when the last onTextChanged set the flag.
        if (inplaceEditor.keyboardSize > 0 && !inplaceEditor.hasCandidatesView && checkForCandidatesView)
        {
            inplaceEditor.editText.postDelayed(new InplaceCandidatesCheck(this), 500);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // nothing to do here
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String newText = s.subSequence(start, start + count).toString();
        AnnotSelector.TextBoxDecorator.InplaceTextEditor editor = inplaceEditor;
        PdfTextBoxAnnot textBox = inplaceEditor.annot;

        // update annot and repaint
        StringBuffer buf = new StringBuffer(textBox.contents);
        // Mirrors the edit onto the annotation, so contents must hold the same text as the
        // EditText or the offsets can run past its end.
        buf.replace(start, start + before, newText);

        textBox.setContents(buf.toString());

        // rebuild render objects while flagged as inserting
        textBox.inserting = true;
        // inserting is true only while the render objects are rebuilt.
        textBox.createRenderObjs();
        textBox.inserting = false;
        textBox.setDirty(true);
                
        // jump to new position
        int newPos = (start + newText.length()) * 2 - 1;
        // Example: typing one char at start 2 gives 5. Clearing all text gives -1, which is
        // clamped to 0.
        editor.textPos = (newPos == -1) ? 0 : newPos;

        // flag editor user is typing
        inplaceEditor.typing = true;

        // refresh and invalidate
        inplaceEditor.decorator.refresh();
        inplaceEditor.scrollIntoView(false);
        inplaceEditor.decorator.rv.invalidate();

        // a single non-space char typed after a space triggers a candidates view check
        char k = (count > 0) ? s.charAt(start) : (char) 0;
        
        checkForCandidatesView = !inplaceEditor.hasCandidatesView    
            && inplaceEditor.keyboardSize > 0 
            && before == 0 && count == 1 && k != ' ' && prevChar == ' ';

        prevChar = k;
    } 
};
