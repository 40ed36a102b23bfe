package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * All methods need notes, or slide, are written here.
 * When getting notes or saving in other module, 
 * some methods and fields are used in this class.
 */
public final class Notes {
	
	public int _slideId;
	public int clusterNumber = -1;
	
	/**
	 * Notes text area.
	 */
	private DefaultStyledDocument noteDocument;
		
	/**
	 * init string for note
	 */
	private String initString;
	
	public Notes() {

		noteDocument = new DefaultStyledDocument();
		// An empty note holds this placeholder text rather than nothing.
		initString = ShowModelResourceManager.getString("IDS_ETC_NOTEPANE_CLICKTONOTE"); //Click to add Notes
		
	}
		
	/**
	 * get Notes for export
	 * @return
	 */
	public final String getTextForExport() {
		// if the text is empty or the string is same as init string,return null.
		if(noteDocument.getLength()==0){
			return null;
		}
		String text = null;
		try{
			text = noteDocument.getText(0, noteDocument.getLength());
		}catch(BadLocationException e){
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		// A BadLocationException above leaves text null, and this line then throws
		// NullPointerException.
		if(text.equals(initString)){
			return null;
		}		
		return text;
	}
	
	/**
	 * get note string and return it.
	 * @return
	 */
	public final String getText(){
		String text = "";
		try{
			text = noteDocument.getText(0, noteDocument.getLength());
		}catch(BadLocationException e){
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		// The placeholder is reported as an empty note.
		if(text.equals(initString)){
			text =  "";
		}		
		return text;
	}
	
	/**
	 * set note string into the text part of notes pane
	 * @param str
	 */
	public final void setText(String str){
		// Null or empty input stores the placeholder, so getText returns "" again.
		if(str==null || str.equals("")){
			str = initString;
		}
		
		try{
			noteDocument.remove(0, noteDocument.getLength());
			noteDocument.insertString(0, str, null);
		}catch(BadLocationException e){
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		
	}
	
	/**
	 * This method makes a copy of itself.
	 * The slide id and the note text are copied.
	 * 
	 * @return
	 */
	public final Notes copy(){
		Notes cloneNotes = new Notes();
		cloneNotes._slideId = this._slideId;
		// getText maps the placeholder to "", and setText maps it back, so the clone ends up with
		// the same document text. clusterNumber is not copied.
		String copyString = this.getText();
		cloneNotes.setText(copyString);
		return cloneNotes;
	}

}
