/*
 * Shows an editable note in a dialog and reports the edited text through OnNoteChangeListener when
 * OK is pressed. The field starts with the given note and the cursor at its end. show focuses the
 * field and opens the soft keyboard 100 ms after the dialog appears.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class NoteDialog extends AlertDialog
{
	private String initialNote;
    private boolean isNewNote;
	private OnNoteChangeListener listener;
	private EditText editText;
	
	protected NoteDialog(Context context, String note, boolean isNewNote, 
			OnNoteChangeListener listener)
    {
        super(context);
        
        this.initialNote = note;
        // When true, OK reports the text even if it equals the initial note.
        this.isNewNote = isNewNote;
        this.listener = listener;

        int id = ResourceHelper.getStringId("tfp_misc_note");
        setTitle(id);
        editText = new EditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        if (initialNote != null)
        {
        	editText.setText(initialNote);
        	editText.setSelection(editText.getText().length());
        }
        // The field gets 8 pixels of spacing on each side inside the dialog.
        setView(editText, 8, 8, 8, 8);
        
        Resources res = context.getResources();
        String ok = res.getString(ResourceHelper.getStringId("tfp_misc_ok"));
        setButton(BUTTON_POSITIVE, ok, new OnClickListener()
        {
        	@Override
        	public final void onClick(DialogInterface dialog, int which)
        	{
                String note = editText.getText().toString();
                if (NoteDialog.this.listener != null)
                {
                    // An existing note "abc" left unchanged sends nothing, while a new note is
                    // always reported, even when empty; with a null listener nothing is sent.
                    if (NoteDialog.this.isNewNote || !note.equals(initialNote))
                        NoteDialog.this.listener.onNoteChange(note);
                }
        	}
        });
        
        String cancel = res.getString(ResourceHelper.getStringId("tfp_misc_cancel"));
        setButton(BUTTON_NEGATIVE, cancel, new OnClickListener()
        {
        	@Override
        	public final void onClick(DialogInterface dialog, int which)
        	{
        		// cancel runs any cancel listener as well as closing the dialog.
        		cancel();
        	}
        });
    }

    @Override
	public final void show()
    {
        super.show();
        if (editText != null)
            editText.postDelayed(new Runnable()
            {
                @Override
				public final void run()
                {
                	editText.requestFocus();
                    InputMethodManager ime = (InputMethodManager) 
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.showSoftInput(editText, 0);
                }
            }, 100L);
    }
    
    /**
     * Receives the note text when OK is pressed and the note is new or changed.
     */
    public interface OnNoteChangeListener
    {
        public void onNoteChange(String note);
    }
}
