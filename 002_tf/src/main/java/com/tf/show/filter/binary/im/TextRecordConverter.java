/*
 * Builds the styled text document of a shape from its binary text container and attaches it to the
 * shape. convertTextbox picks one of three paths. A container holding a 4002 record takes the
 * master-text path. A text placeholder reuses a document from the list given to setSlideText when
 * its outline index is in range. Every other case builds the text from the container's own text
 * and style records. Afterwards it sets the text type and ruler indents, wraps the document in a
 * ShowClientTextbox and, except for master text, sets a resolver style. setSlideText must run
 * before convertTextbox, or slide placeholders fall back to shape text.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.filter.binary.util.HyperLinkUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;

import java.io.CharArrayWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class TextRecordConverter {

	private ShowDoc _showDoc;
	protected PersistDirectory _pptDoc;
	/**
	 * Documents indexed by outline index, read only on the SLIDE_TEXT path of convertTextbox; null
	 * makes every placeholder build its own text.
	 */
	private ArrayList _slideText;

	/**
	 * Values of CHECK_TEXT in convertTextbox; MASTER_TEXT is the 0 chosen there when a 4002 record
	 * is present.
	 */
	final int MASTER_TEXT = 0;
	final int SLIDE_TEXT = 1;
	final int SHAPE_TEXT = 2;

	public TextRecordConverter(final ShowDoc showDoc, final PersistDirectory pptDoc) {
		this._showDoc = showDoc;
		this._pptDoc = pptDoc;
	}

	public void setSlideText(ArrayList obj) {
		this._slideText = obj;
	}

	public ArrayList<DefaultStyledDocument> getSlideText() {
		return _slideText;
	}

	/**
	 * Fills a new document with the container's text, then paragraph and character attributes,
	 * ex-bullet formatting, field markers, font char types and hyperlink ranges, in that order.
	 * The hasExBullet argument is overridden to true whenever the shape's client data carries an
	 * ExBulletInfoAtom. A non-null shape with client data must be a ShowAutoShape.
	 */
	public DefaultStyledDocument createShapeText(MContainer textContainer, IShape shape, boolean hasExBullet) {
		final DefaultStyledDocument doc = new DefaultStyledDocument();

		// text prop 꼭 텍스트의 각 카피에 대해서 label 을 붙여야 하는 지 정확히 확인
		final String cstext = TextConverter.getText(textContainer);
		final int[] styleTextPropAtom = TextConverter.getStyleTextProp(textContainer);

		// With no text the document stays empty, and setTextAttribute below only marks its first
		// position for CJK locales.
		if (cstext != null) {
			TextDocumentUtilities.insertDocumentText(doc, 0, cstext);
		}
		// Attributes are parsed only when a style text prop exists; paragraph runs are applied
		// before character runs.
		if (styleTextPropAtom != null) {
			// ExBulletInfoAtom 적용
			ExBulletInfoAtom exBullet = null;
			if (shape != null && shape.getClientData() != null) {
				exBullet = ((ShowClientData) ((ShowAutoShape) shape).getClientData()).getExBullet();
			}
			hasExBullet = (exBullet != null) ? true : hasExBullet;

			TextConverter.parseParagraphAttribute(cstext, styleTextPropAtom, doc);
			TextConverter.parseCharacterAttribute(cstext, styleTextPropAtom, doc, hasExBullet);
			if (exBullet != null) {
				// The bullet images come from the image bullet collection of the persist
				// directory's document.
				TextConverter.parseExBulletAttribute(doc, exBullet, _pptDoc.getDocument().getImageBulletCollection(), _showDoc);
			}
		}
		doc.setShapeObject(shape);

		// Field check
		markFieldData(textContainer, doc, shape);
		// Runs after markFieldData, once every attribute run is in place.
		setTextAttribute(doc, cstext);

		// Hyperlink in text    
		if(textContainer.searchRecord(4082) != null) {
			MRecord[] children = textContainer.getChildren();
			for(int hyperIndex=0;hyperIndex < textContainer.getChildCount();hyperIndex++){
				if(children[hyperIndex] != null && children[hyperIndex].getRecordType() == 4082){
					// Makes sure a next sibling exists before it is read as the range atom.
					if(textContainer.getChildCount() > hyperIndex + 1){
						MRecord[] datas = textContainer.getChildren();
						MRecord temp = ((MContainer)datas[hyperIndex]).searchRecord(4083);
						MRecord hyperAtom = datas[hyperIndex + 1];
						if(temp != null && hyperAtom instanceof TxInteractiveInfoAtom){
							// Field 에 hyperlink 연결
							InteractiveInfoAtom infoAtom = (InteractiveInfoAtom)temp;
							
							Integer id = null;
							// On a URISyntaxException the message is logged, id stays null and
							// this link is skipped.
							try {
								id = HyperLinkUtil.convertInteractiveInfoAtom(_showDoc, infoAtom);
							} catch (URISyntaxException e) {
								TFLog.info(TFLog.Category.SHOW, e.getMessage());
							}
							
							if(id != null){
								TxInteractiveInfoAtom txInteractiveInfoAtom = (TxInteractiveInfoAtom)hyperAtom;
								// Negative starts and ranges whose end precedes their begin are
								// ignored.
								if (txInteractiveInfoAtom.begin >= 0 && txInteractiveInfoAtom.end >= txInteractiveInfoAtom.begin) {
									SimpleAttributeSet attrSet = new SimpleAttributeSet();
									ShowStyleConstants.setHyperlinkIndex(attrSet, id);
									doc.setCharacterAttributes(txInteractiveInfoAtom.begin, txInteractiveInfoAtom.end - txInteractiveInfoAtom.begin, attrSet, false);
								}
							}
						}
					} 
				}
			}
		}

		return doc;
	}
	
	/**
	 *  Converts the font char type of the text; when there is no text and the
	 *  application locale is CJK, the first character gets font char type 1.
	 *  @param doc
	 *  @param cstext
	 */
	protected void setTextAttribute(final DefaultStyledDocument doc, final String cstext) {
		if(cstext != null){
			TextDocumentUtilities.convertFontCharType(doc);

		}else if(TFLocale.isCJK(ShowUtil.getApplicationLocale())){
			SimpleAttributeSet attr = new SimpleAttributeSet();
			ShowStyleConstants.setFontCharType(attr, 1);
			doc.setCharacterAttributes1(0, 1, attr, false);
		}
	}
	

	/**
	 * The shape must be a ShowAutoShape, and the record must be an MContainer.
	 */
	public void convertTextbox(final MRecord clientTextRecord, final IShape shape) {
		DefaultStyledDocument doc = null;
		ShowAutoShape autoShape = (ShowAutoShape) shape;
		boolean isSlideText = false;

		MContainer textContainer = ((MContainer) clientTextRecord);
		
		int placeholder = PlaceholderUtil.isPlaceholderByIndex(autoShape) ? SLIDE_TEXT : SHAPE_TEXT;
		// A 4002 record forces the master path whatever the placeholder result; otherwise the
		// result is SLIDE_TEXT or SHAPE_TEXT.
		final int CHECK_TEXT = textContainer.searchRecord(4002) != null ? 0 : placeholder;

		switch (CHECK_TEXT) {
			case SHAPE_TEXT:
				doc = createShapeText(textContainer, shape, isSlideText);
				break;
	
			case SLIDE_TEXT:
				if (PlaceholderUtil.isTextPlaceholder(shape)) {
					
						// MContainer 내에 있는 TextPropAtom slideTextIndex 가지고 오기 
					
					int slidePlaceholderIndex = TextConverter.getOutlineIndex((MContainer) clientTextRecord);
					ArrayList slideText = getSlideText();
					// Falls back to building the text when no list is set or the index is outside
					// it; for example, index 3 in a list of size 3.
					if (slideText == null || slidePlaceholderIndex < 0 || slidePlaceholderIndex >= slideText.size()) {
						doc = createShapeText(textContainer, shape, false);
					} else {
						doc = (DefaultStyledDocument) slideText.get(slidePlaceholderIndex);
						// Marks the document as reused so its existing text type is kept below.
						isSlideText = true;
					}
					int index = PlaceholderUtil.getPlaceholderType(shape);
					
					// header/footer 관련 코드.
					if (PlaceholderUtil.isHeaderFooterPlaceholderType(index) || PlaceholderUtil.isMasterPlaceholder(shape)) {
						// doc에 가장 첫번째 text prop attribute 값을 복사해서 새로운 제일 처음에 스타일로 설정
						// master attribute 값을 복사 

						Slide slide = ShowUtil.getSlide(shape);
						Master master = ShowDocUtil.getMaster(slide.getDocument(), slide);
						
						// 간혹 master에 placeholder의 스타일이 없는 경우가 있다. 그런 경우는 만들어서 넣는다.
						boolean hasStyle = false;
						MasterStyleTextType textType = MasterStyleTextType.getMasterTextStyleType(index);
						hasStyle = master.getMasterTextStyle(textType, 0) != null;
						
						// && binds tighter: a style is created when the master lacks one, or when
						// a header/footer placeholder sits on a master slide.
						if(!hasStyle || slide.isMaster() && PlaceholderUtil.isHeaderFooterPlaceholderType(index)){
							// Copies of the first character's and first paragraph's attributes,
							// taken before the new style is filled.
							MutableAttributeSet rawAttr = new SimpleAttributeSet(doc.getCharacterElement(0).getAttributes());
							MutableAttributeSet rawParaAttr = new SimpleAttributeSet(doc.getParagraphElement(0).getAttributes());
							
							ShowDoc countDrawingGroupContainer = (ShowDoc) master.getDrawingGroupContainer();
							Style defalutStyle = countDrawingGroupContainer.getMasterTextStyle(0);
							
							// Registers a level-0 style for this text type on the master, seeded
							// with the default style.
							Style style = master.addMasterTextStyle(textType, 0, defalutStyle);
							
							TextDocumentUtilities.copyAttribute(style, rawParaAttr);
							TextDocumentUtilities.copyAttribute(style, rawAttr);
							
							// copyAttribute adds only what the style does not define yet, so the
							// values taken from the text win and the default style, copied last,
							// fills in the rest; FieldData is then removed so the style does not
							// carry a field marker.
							TextDocumentUtilities.copyAttribute(style, defalutStyle);
							style.removeAttribute(ShowStyleConstants.FieldData);
						}
					}
					
					
				} else {
					doc = createShapeText(textContainer, shape, isSlideText);
				}
				break;
			case MASTER_TEXT:
				doc = createMasterText(textContainer, shape);

				break;
		}
		
		
		// doc is null only when createMasterText rejects the text type; the shape then gets no
		// textbox.
		if(doc != null){
			if(!isSlideText){
				doc.setTextType(TextConverter.getTextType(textContainer));
			}
			
			doc.setShapeObject(shape);
	
			// Ruler indents are applied on all three paths, after the text type is known.
			int[] textRuler = TextConverter.getTextRuler(textContainer);
			if (textRuler != null) {
				TextConverter.parseIndentAttribute(doc, textRuler);
			}
	
			ShowClientTextbox textbox = new ShowClientTextbox(doc);
			autoShape.setClientTextbox(textbox);

			// Master text resolves to the master's styles as it is parsed; other text takes what
			// its runs leave out (such as the size) from the master's style of its text type.
			if (CHECK_TEXT != MASTER_TEXT) {
				doc.setResolverStyle(MasterStyleTextType.getMasterTextStyleUseBinaryFilter(doc.getTextType()),
						ShowDocUtil.getMaster(_showDoc, doc.getContainer()), _showDoc);
			}
		}
	}
	
	/**
	 * When a master is being imported, the record's own text is used. Otherwise a prompt text is
	 * built from resources by text type: types 0 and 6 give a title, 1 a five-level body, 5 a
	 * subtitle, and any other type returns null.
	 */
	protected DefaultStyledDocument createMasterText(MContainer textContainer, IShape shape) {
		DefaultStyledDocument doc = null;
		
		if(_pptDoc.isImportMaster()){
			doc = createImportMasterText(textContainer, shape);
		} else {
			doc = new DefaultStyledDocument();
			int type = TextConverter.getTextType(textContainer);
			String str = null;
			
			switch(type){
				case 0:
				case 6:
					str = ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
					break;
					
				case 1:
					// The five strings are joined by "\n" into five paragraphs.
					str = ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT") + "\n" + 
						ShowModelResourceManager.getString("IDS_TEMPLATE_SECONDLEVEL") + "\n" + 
						ShowModelResourceManager.getString("IDS_TEMPLATE_THIRDLEVEL") + "\n" + 
						ShowModelResourceManager.getString("IDS_TEMPLATE_FORTHLEVEL") + "\n" + 
						ShowModelResourceManager.getString("IDS_TEMPLATE_FIFTHLEVEL"); 
					break;
					
				case 5:
					str = ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE");
					break;

				default:
					TFLog.warn(TFLog.Category.SHOW, " 마스터 템플릿 개체 생성 실패 ");
					return null;
			}
			
			// An unlisted type returns above, so str is set from here on.
			CharArrayWriter writer = new CharArrayWriter();
			
			// Builds paragraph runs in the ruler layout: a 4-byte character count and then a
			// 2-byte indent level, per run. In the body, every run but the last counts one extra
			// character for its "\n". For example, a 20-character first line gives a run of 21 at
			// level 0.
			if(type != 1){
				DFUtil.writeSInt4(writer, str.length());
				DFUtil.writeSInt2(writer, 0);        // no indent
			} else {
				DFUtil.writeSInt4(writer, ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT").length() + 1);
				DFUtil.writeSInt2(writer, 0);
				
				DFUtil.writeSInt4(writer, ShowModelResourceManager.getString("IDS_TEMPLATE_SECONDLEVEL").length() + 1);
				DFUtil.writeSInt2(writer, 1);
				
				DFUtil.writeSInt4(writer, ShowModelResourceManager.getString("IDS_TEMPLATE_THIRDLEVEL").length() + 1);
				DFUtil.writeSInt2(writer, 2);
				
				DFUtil.writeSInt4(writer, ShowModelResourceManager.getString("IDS_TEMPLATE_FORTHLEVEL").length() + 1);
				DFUtil.writeSInt2(writer, 3);
				
				DFUtil.writeSInt4(writer, ShowModelResourceManager.getString("IDS_TEMPLATE_FIFTHLEVEL").length());
				DFUtil.writeSInt2(writer, 4);
			}
	
			BaseTextPropAtom ruler = (BaseTextPropAtom)FilterUtilities.createRecord(4002);  
	
			// BaseTextPropAtom keeps its data as int[], so each written char is copied into one
			// int.
			int[] rawData = new int[writer.size()];
			char[] chars = writer.toCharArray();
			for (int i = 0; i < writer.size(); i++)
				rawData[i] = chars[i];  // ruler 속성값을 writer에 쓴 후에 rawData에 복사한다.
	
			ruler.data = rawData;
			// The record length matches the number of values just copied.
			ruler.setRecordLength(writer.size());
	
			TextConverter.parseMasterTextAttribute(type, str, ruler.getData() , doc, shape);
			setTextAttribute(doc, str);
		}
		
		return doc;
	}
	
	/**
	 * The ruler comes from the container's 4002 record; convertTextbox reaches the master path
	 * only when that record exists.
	 */
	protected DefaultStyledDocument createImportMasterText(MContainer textContainer, IShape shape) {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		String str = TextConverter.getText(textContainer);
		int type = TextConverter.getTextType(textContainer);
		MAtom ruler = (MAtom)textContainer.searchRecord(4002);
		TextConverter.parseMasterTextAttribute(type, str, ruler.getData(), doc, shape);
		return doc;
	}
 
	/**
	 * Adding the field set
	 * @param container
	 * @param doc
	 */
	public static void markFieldData(MContainer container, DefaultStyledDocument doc, IShape shape) {

		// The attribute set is reused for every child, which is why each case clears it first.
		int fieldIndex;
		MRecord[] datas = container.getChildren();
		// A container without children has no fields to mark.
		if(datas == null || datas.length == 0) return;

		SimpleAttributeSet attr = new SimpleAttributeSet();
		
		for(int i = 0;i< container.getChildCount();i++) {
			int recordType = datas[i].getRecordType();
			switch(recordType) {
				// Header/footer field atoms mark the one character at their position with a
				// FieldData of their type and index -1.
				case 4089:
				case 4088:
				case 4056:
					attr.removeAttributes(attr);
					int type = ((HeaderFooterMCAtom)datas[i]).getType();
					ShowStyleConstants.setFieldData(attr, new FieldData(type, -1));
					doc.setCharacterAttributes1(((HeaderFooterMCAtom) datas[i]).position, 1, attr, false);
					break;
											
				// The footer atom marks no text; its position is stored on the shape as a
				// property.
				case 4090:
					if(shape != null) {
						shape.putAdditionalProperty(DocumentRecordConverter.FOOTER_POSITION, 
							((HeaderFooterMCAtom)datas[i]).position);
					}
					break;
											
				// Date-time atoms mark one character with FieldData(4087, index), where the index
				// comes from the atom.
				case 4087:
					attr.removeAttributes(attr);
					fieldIndex = ((DateTimeMCAtom)datas[i]).index;
					ShowStyleConstants.setFieldData(attr, new FieldData(4087, fieldIndex));
					doc.setCharacterAttributes(((HeaderFooterMCAtom)datas[i]).position, 1, attr, false);
					break;
					
				// Reads length-prefixed runs: a 4-byte length, then a run that parseSIRun decodes
				// and whose end offset it returns. A run's attributes are applied only if the
				// character at its start is already a field. Fields are marked in child order, so
				// only earlier records count. For example, lengths 5 and 3 give runs starting at 0
				// and 5. A negative length ends the scan.
				case 4010:
					int start = 0;
					int index = 0;

					while(start < ((MAtom)datas[i]).getData().length){
						attr.removeAttributes(attr);
						 
						int len = DFUtil.readSInt4((MAtom)datas[i], start);
						if (len < 0) {
							break;
						}
						start += 4;
						start = TextConverter.parseSIRun((MAtom)datas[i], attr, start);

						if(attr.getAttributeCount() > 0){
							MutableAttributeSet as = (MutableAttributeSet) doc.getCharacterElement(index).getAttributes();
							if(ShowStyleConstants.isField(as)){
								doc.setCharacterAttributes1(index, len, attr, false);
							}
						}
						index += len;
					}
					
					break;
				default:
					break;
			}
		}
	}
}
