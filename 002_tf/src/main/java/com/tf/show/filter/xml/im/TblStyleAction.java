package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * tag: a:tblStyle, tag who is on table style type
 *
 */
final class TblStyleAction extends TableStyleTagActions {

	private String styleID;
	private boolean isTemporaryStyle = false;
	
	public TblStyleAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}
	
	/**
	 * A styleId with no known entry or no template is read as a TemporaryTableStyle kept under its
	 * raw id string.
	 */
	public final void start(Attributes atts) throws SAXException {
		String tableStyleID = atts.getValue("styleId");
		TableStyleIDList tsd = TableStyleIDList.getTableStyleID(tableStyleID);
		
		// 알려진 style id가 아니거나 template이 없을 경우는 temporary style로 판단하고 parsing한다.
		if ( tsd == null || !TableStyleFactory.hasTemplate(this.getClass().getClassLoader(), tsd) ) {
			isTemporaryStyle = true;
			reader.setTableStyle( new TemporaryTableStyle() );
			styleID = tableStyleID;
		} else {
			isTemporaryStyle = false;
		}
		// The reader is told which kind of style follows, so the child tags fill the right object.
		reader.setTemporaryStyle(isTemporaryStyle);
	}
	
	public final void end() throws SAXException {
		
		// case of temporary style: only the first style registered under a style id is kept.
		if ( isTemporaryStyle ) {
			TemporaryTableStyle tmpStyle = reader.getTableStyle();
			TableStyleList styles = reader.getTableStyleList();
			String name = this.styleID;			
			// A later style reusing the same id does not replace the first one.
			if(!styles.temporaryList.containsKey(name)) {
				styles.temporaryList.put(name, tmpStyle);
			}
		}
	}
}
