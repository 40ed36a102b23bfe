package com.tf.write.filter.docx.im;

import com.tf.write.model.Story;
import com.tf.write.model.struct.TblGrid;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblGrid 태그를 처리한다.
 * 컨텍스트 : tbl
 */
final class W_tblGridAction extends TblTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_tblGridAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public final void start(String uri, Attributes atts) throws SAXException 
	{
		// 이 컨텍스트 수행시 원래의 grid를 보존해야 한다, 그래서 tblGridChange 컨텍스트를 체크한다.
	    String context = this.getNearestParent(wordprocessingMLHandler.tagContext);
	    
	    // Inside tblGridChange the old grid is only read, so the table's current grid must not be
	    // replaced.
	    if (!context.equals("tblGridChange")) {
			// A fresh grid is mapped to the open table, discarding any grid registered earlier for
			// it.
			Story.Element tbl = wordprocessingMLHandler.tblElementStack.peek();
			
			// a new tableGird
			wordprocessingMLHandler.tblGridMapper.put(tbl, new TblGrid());
	    }
	}
}
