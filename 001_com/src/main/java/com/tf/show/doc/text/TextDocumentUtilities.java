package com.tf.show.doc.text;

import com.tf.base.TFLog;
import com.tf.common.dlg.DateAndTimeFormatsForShow;
import com.tf.common.dlg.DateAndTimeLanguage;
import com.tf.common.i18n.CharacterType;
import com.tf.common.i18n.LanguageCode;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.util.PlaceholderUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 이 클래스는 TextDocument를 사용하는 곳에서 도움이 될 만한 Utility들을 모아놓은 것이다.
 */
public final class TextDocumentUtilities {
	/**
	 * 도형에서 Document를 얻어낸다. 없을 경우 null을 반환한다.
	 * 
	 * @param shape
	 * @return
	 */
	public static DefaultStyledDocument getTextDoc(IShape shape) {
		IClientTextbox clientTextbox = shape.getClientTextbox();
		return clientTextbox != null && clientTextbox instanceof ShowClientTextbox ? ((ShowClientTextbox) clientTextbox).getDoc() : null;
	}

	/**
	 * document getText에서 length가 initial값 보다 큰 경우에 대한 처리를 해준다.
	 * 
	 * @param document
	 * @param initialOffset
	 * @param length
	 * @return
	 */
	public static String getDocumentText(Document document, int initialOffset, int length) {
		String documentText = null;
		if (document.getLength() + 1 < initialOffset + length) {
			documentText = " ";
		} else {
			try {
				documentText = document.getText(initialOffset, length);
			} catch (Throwable t) {
				TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
			}
		}
		return documentText;
	}
	
	public static void insertDocumentText(Document doc, int offset, String text) {
		insertDocumentText(doc, offset, text, null);
	}
	
	public static void insertDocumentText(Document doc, int offset, String text, AttributeSet a) {
		try {
			doc.insertString(offset, text, a);
		} catch (Throwable t) {
			TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
		}
	}
	
	public static void insertDocumentText2(DefaultStyledDocument doc, int offset, String text) {
		try {
			doc.insertString2(offset, text, null);
		} catch (Throwable e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	/**
	 * document remove에서 length가 initial값 보다 큰 경우에 대한 처리를 해준다.
	 * 
	 * @param document
	 * @param initialOffset
	 * @param len
	 * @return offset
	 */
	public static int removeDocumentText(Document document, int initialOffset, int len) {
		int offset = initialOffset;
		if (offset >= 0) {
			if (document != null) {
				if (offset + len > document.getLength()) {
					if (offset > 0) {
						offset -= 1;
					} else {
						--len;
					}
				}
				try {
					document.remove(offset, len);
				} catch (Throwable t) {
					TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
				}
			}
		}
		return offset;
	}
	
	/**
	 * Master, Slide, ShowAutoShape 또는 Placeholder의 Text의 Resolver를 Master에서 가지고 있는 Textstyle에 따라 설정한다.
	 */
	public static void setResolver(IMasterTextStyle docSetter, IMasterTextStyle bottomMaster, IMasterTextStyle topMaster, int placeholderType) {
		MasterStyleTextType type = MasterStyleTextType.getMasterTextStyleType(placeholderType);
		int count = type.equals(MasterStyleTextType.TITLE) ? 1 : 9;

		for (int i = 0; i < count; i++) {
			Style resolveStyle = bottomMaster.getMasterTextStyle(type, i);
			if (resolveStyle == null && topMaster != null) {
				resolveStyle = topMaster.getMasterTextStyle(type, i);
			}

			Style logicalStyle = docSetter.getMasterTextStyle(type, i);
			if (logicalStyle == null) {
				docSetter.addMasterTextStyle(type, i, resolveStyle);
			} else {
				logicalStyle.removeAttribute(ShowStyleConstants.ResolveAttribute);
				logicalStyle.setResolveParent(resolveStyle);
			}
		}
	}
	
	/**
	 * Master 또는 Slide, ShowAutoShape의 Text의 Resolve문단스타일을 지정해준다.
	 */
	public static void setResolverStyle(IShape shape, IMasterTextStyle textStyleFromMaster) {
		setResolverStyle(shape, textStyleFromMaster, textStyleFromMaster);
	}
	
	public static void setResolverStyle(IShape shape, IMasterTextStyle textStyleFromMaster, IMasterTextStyle textStyleFromPlaceholder) {
		DefaultStyledDocument doc = getTextDoc(shape);
		if (doc != null) {
			doc.setResolverStyle(MasterStyleTextType.getMasterTextStyleType(PlaceholderUtil.getPlaceholderType(shape)), textStyleFromMaster,
					textStyleFromPlaceholder);
		}
	}
	
	/**
	 * target에 가지고 있지 않은 속성들을 src로 부터 가져온다.
	 * 
	 * @param target : 속성을 가져올 대상
	 * @param src : 가져올 속성의 값
	 */
	public static void copyAttribute(MutableAttributeSet target, AttributeSet src) {
		Style nextStyle = null;
		while (true) {
			// 속성들을 가져온다.
			for (Enumeration<?> enumeration = src.getAttributeNames(); enumeration.hasMoreElements();) {
				Object name = enumeration.nextElement();
				if (!target.isDefined(name)) {
					Object value = src.getAttribute(name);
					if (value instanceof Style) {
						nextStyle = (Style) value;
						continue;
					}
					
					target.addAttribute(name, value);
				}
			}
			
			if (nextStyle == null) {
				break;
			} else {
				src = nextStyle;
				nextStyle = null;
			}
		}
	}
	
	/**
	 * 한 도형의 각 문단과 문자에 대하여 정의되지 않은 속성을 Resolve문단스타일로부터 가져온다.
	 */
	public static void setUndefinedAttributeFromResolver(DefaultStyledDocument doc) {
		Element rootElement = doc.getDefaultRootElement();
		for (int i = 0; i < rootElement.getElementCount(); i++) {
			Element paragraphElement = rootElement.getElement(i);
			// Resolve문단스타일을 가져온다.
			Style logicalStyle = doc.getLogicalStyle(paragraphElement.getStartOffset());
			
			// 한 문단에 대하여 정의되지 않은 문단 속성을 가져온다.
			copyAttribute(doc, (MutableAttributeSet) paragraphElement.getAttributes(), logicalStyle, true);
			
			for (int j = 0; j < paragraphElement.getElementCount(); j++) {
				Element characterElement = paragraphElement.getElement(j);
				
				// 한 문자에 대하여 정의되지 않은 문자 속성을 가져온다.
				copyAttribute(doc, (MutableAttributeSet) characterElement.getAttributes(), logicalStyle, false);
			}
		}
	}
	
	public static void copyAttribute(DefaultStyledDocument doc, MutableAttributeSet target, AttributeSet src, boolean isParagraph) {
		Style nextStyle = null;
		while (true) {
			// 속성들을 가져온다.
			for (Enumeration<?> enumeration = src.getAttributeNames(); enumeration.hasMoreElements();) {
				Object name = enumeration.nextElement();
				boolean isCharacterConstant = (isParagraph && name instanceof ShowStyleConstants.ParagraphConstants) || (!isParagraph && name instanceof ShowStyleConstants.CharacterConstants);
				if (!target.isDefined(name) && isCharacterConstant) {
					Object value = src.getAttribute(name);
					if (value instanceof Style) {
						nextStyle = (Style) value;
						continue;
					}

					if (doc != null) {
						doc.writeLock();
					}
					target.addAttribute(name, value);
					if (doc != null) {
						doc.writeUnlock();
					}
				}
			}

			if (nextStyle == null) {
				break;
			} else {
				src = nextStyle;
				nextStyle = null;
			}
		}
	}

	/**
	 * 복사/붙여넣기를 할 때 클립 보드로부터 붙이기 대상 쪽에 원래 포함되어있지 않았던 속성은 제거한다.
	 */
	public static void removeAllAttribute(DefaultStyledDocument doc, ArrayList<Object> attrs) {
		Element rootElement = doc.getDefaultRootElement();
		for (int i = 0; i < rootElement.getElementCount(); i++) {
			Element paragraphElement = rootElement.getElement(i);

			AttributeSet as = paragraphElement.getAttributes();

			// 속성들을 Enumeration/ 처리
			for (Enumeration<?> enumeration = as.getAttributeNames(); enumeration.hasMoreElements();) {
				Object name = enumeration.nextElement();

				if (name instanceof ShowStyleConstants.ParagraphConstants && !attrs.contains(name)) {
					doc.writeLock();
					((MutableAttributeSet) paragraphElement.getAttributes()).removeAttribute(name);
					doc.writeUnlock();
				}
			}

			for (int j = 0; j < paragraphElement.getElementCount(); j++) {
				Element characterElement = paragraphElement.getElement(j);
				AttributeSet as1 = characterElement.getAttributes();

				// 속성들을 Enumeration/ 처리
				for (Enumeration<?> enumeration = as1.getAttributeNames(); enumeration.hasMoreElements();) {
					Object name = enumeration.nextElement();

					if (name instanceof ShowStyleConstants.CharacterConstants && !attrs.contains(name)) {
						doc.writeLock();
						((MutableAttributeSet) characterElement.getAttributes()).removeAttribute(name);
						doc.writeUnlock();
					}
				}
			}
		}
	}

	/**
	 * src와 target(붙이기 대상)에서 같은 속성('글머리기호'계열을 제외)은 target에서 삭제한다.
	 */
	public static void removeSameAttribute(MutableAttributeSet target, MutableAttributeSet src) {
		// a master without this text style (a pptx with no text styles) leaves nothing to remove
		for (Enumeration<?> enumeration = target.getAttributeNames(); src != null && enumeration.hasMoreElements();) {
			Object name = enumeration.nextElement();

			if (!name.equals(ShowStyleConstants.FieldData) && !name.equals(ShowStyleConstants.BulletOn) && !name.equals(ShowStyleConstants.BulletFontOn)) {
				if (src.isDefined(name)) {
					if (target.getAttribute(name) == src.getAttribute(name)) {
						target.removeAttribute(name);
					}
				}
			}
		}
	}
	
	/**
	 * 스킴 컬러의 인덱스가 8 이상이거나 컬러 연산이 있는 DrawingML 컬러일 경우 Export나 텍스트 추출시 RGB 컬러값으로 변환을 해주어야 한다.
	 * 그렇지 않은 경우 Default의 값을 유지한다.
	 *
	 * @param color
	 * @return true인 경우 convert 해야한다./false인 경우 하지 않는다.
	 */
	public static boolean isExportRGBColor(MSOColor color) {
		boolean isExport = false;
		
		if (color.getType() == 8) {
			ColorSchemeKey key = ColorSchemeKey.getKey(color.getValue());
			if (key != null && key.getIndex() >= 8) {
				isExport = true;
			}
		}
		if (!isExport && color instanceof DrawingMLMSOColor) {
			int opSize = ((DrawingMLMSOColor) color).getColorOperation().getOperationList().size();
			isExport = opSize > 0;
		}
		
		return isExport;
	}
	
	/**
	 * 문자 종류에 따라 구간을 나누어 FontCharType 속성을 설정한다. 제목 텍스트인 경우 줄바꿈 문자를 줄 구분 문자로 바꾼다.
	 * 
	 * @param doc 타입을 변경할 TextDocument
	 */
	public static void convertFontCharType(DefaultStyledDocument doc) {
		String textBuffer = getDocumentText(doc, 0, doc.getLength());
		int currentType = -1, length = 0, offset = 0;
		
		boolean isTitle = doc.isTitleText();
		for (int i = 0; i < textBuffer.length(); i++) {
			char ch = textBuffer.charAt(i);
			if (isTitle && ch == '\n') {
				try {
					doc.replace(i, 1, String.valueOf('\u000b'), doc.getCharacterElement(i).getAttributes());
				} catch (BadLocationException e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}
			
			int latinT = 0;
			int charType = CharacterType.getType(ch);
			
			if (charType == 1 || charType == 5)
				latinT = 1;
			else if(charType == 6)
				latinT = 3;

			if(i == 0) {
				currentType = latinT;
			}
			
			if (currentType != latinT) {

				SimpleAttributeSet sas = new SimpleAttributeSet();
				ShowStyleConstants.setFontCharType(sas, currentType);
				doc.setCharacterAttributes2(offset, length, sas, false);

				currentType = latinT;
				length = 1;
				offset = i;
			} else {
				length++;
			}
		}

		// 남아 있는 것을 처리를 해준다.
		if (length > 0 && !ShowStyleConstants.isField(doc.getCharacterElement(offset).getAttributes())) {
			
			SimpleAttributeSet sas = new SimpleAttributeSet();
			ShowStyleConstants.setFontCharType(sas, currentType);
			doc.setCharacterAttributes1(offset, length, sas, false);
		}

		// 남아 있는 것을 처리를 해준다.
		if (length > 0 && !ShowStyleConstants.isField(doc.getCharacterElement(offset).getAttributes())) {
			
			SimpleAttributeSet sas = new SimpleAttributeSet();
			ShowStyleConstants.setFontCharType(sas, currentType);
			doc.setCharacterAttributes1(offset, length, sas, false);
		}
	}
	
	/**
	 * 심볼 속성을 가진 CharacterElement 중 첫 문자의 종류가 6이 아닌 것에서 심볼 속성을 제거한다.
	 * 
	 * @param doc
	 */
	public static void convertSymbolChar(DefaultStyledDocument doc) {
		String textBuffer = getDocumentText(doc, 0, doc.getLength());
		ShowStyleConstants.setSymbol(new SimpleAttributeSet(), false);
		
		for (int idx = 0; idx < doc.getLength();) {
			Element characterElement = doc.getCharacterElement(idx);
			idx = characterElement.getEndOffset();

			AttributeSet as = characterElement.getAttributes();
			char c = textBuffer.charAt(characterElement.getStartOffset());
			SimpleAttributeSet sas = null;
			int charType = CharacterType.getType(c);
			
			if (ShowStyleConstants.isSymbol(as) && (charType != 6)) {
				sas = new SimpleAttributeSet(as);
				sas.removeAttribute(ShowStyleConstants.IsSymbol);
			}
			
			if (sas != null) {
				doc.setCharacterAttributes1(characterElement.getStartOffset(),
						characterElement.getEndOffset() - characterElement.getStartOffset(), sas, true);
			}
		}
	}
	
	/**
	 * 첫 번째 바닥글 개체 틀의 날짜 Field에 대하여 지정한 타입으로 변경한다.
	 * 
	 * @param slide
	 * @param type
	 * @param flag
	 */
	public static void markFieldData(Slide slide, int type, int flag) {
		IShape ph = PlaceholderUtil.findFirstPlaceholderShape(slide, 3);
		if (ph != null) {
			DefaultStyledDocument doc = ((ShowClientTextbox) ph.getClientTextbox()).getDoc();

			int pos = 0;
			int len = 1;

			SimpleAttributeSet a = new SimpleAttributeSet();
			ShowStyleConstants.setFieldData(a, (type == 0) ? new FieldData(4088, type)
					: new FieldData(4087, type));

			for (; pos < doc.getLength(); ++pos) {
				Element el = doc.getCharacterElement(pos);
				AttributeSet as = el.getAttributes();
				if (ShowStyleConstants.isField(as)) {
					FieldData data = ShowStyleConstants.getFieldData(as);
					if (data.type == 4088 || data.type == 4087) {
						len = doc.findFieldEndOffset(pos, null) - pos;
						break;
					}
				}
			}

			// 날짜 필드를 찾지 못한 경우
			if (pos >= doc.getLength()) {
				removeDocumentText(doc, 0, doc.getLength());

				insertDocumentText(doc, 0, "*", null);
				pos = 0;
			}

			doc.setCharacterAttributes1(pos, len, a, false);
			doc.updateView();
		}
	}
	
	public static int getFieldDataLangID(Slide slide) {
		Slide s = slide;

		while (true) {
			IShapeList footers = PlaceholderUtil.findPlaceholderShapes(s, 3);
			
			if (footers.size() > 0) {
				IShape c = footers.get(0);
				ShowClientTextbox tb = (ShowClientTextbox) c.getClientTextbox();
				DefaultStyledDocument doc = tb.getDoc();

				for (int i = 0; i < doc.getLength(); i++) {
					Element el = doc.getCharacterElement(i);
					AttributeSet as = el.getAttributes();
					if (ShowStyleConstants.isField(as)) {
						FieldData data = ShowStyleConstants.getFieldData(as);
						if (data.type == 4088 || data.type == 4087) {
							int langID = ShowStyleConstants.getLanguageID(as);
							if (langID != -1)
								return langID;
							else
								break;
						}
					}
				}
			}
			if (s.getDocument().getParent(s) == null)
				return -1;

			s = s.getDocument().getParent(s);
		}
	}
	
	/* 날짜, 슬라이드번호 필드에 대한 텍스트 */
	public static String getFieldText(DefaultStyledDocument doc, AttributeSet as) {
		IDrawingContainer container = DrawingUtil.getTopLevelShape(doc.getShapeObject()).getContainer();
		if (!(container instanceof Slide)) {
			return null;
		}

		Slide slide = (Slide) container;
		FieldData fd = ShowStyleConstants.getFieldData(as);
		
		String text = null;

		switch (fd.type) {
		case 4087:
		case 4088: {
			int dateType = fd.dateType;
			if (dateType == -1)
				dateType = 0;
			
			Locale lang = getAvailableLocale(ShowStyleConstants.getLanguageID(as));
			if (lang == null) {
				if (PlaceholderUtil.getPlaceholderType(doc.getShapeObject()) == 3) {
					lang = getAvailableLocale(getFieldDataLangID(slide));
				}
				if (lang == null) {
					if (slide.getDrawingGroupContainer() != null) {
						ShowDoc showDoc = (ShowDoc) slide.getDrawingGroupContainer();
						MutableAttributeSet defaultInfo = showDoc.getDefaultSpecInfoStyle();
						lang = getAvailableLocale(ShowStyleConstants.getLanguageID(defaultInfo));
						if (lang == null) {
							lang = getAvailableLocale(ShowStyleConstants.getAltLanguageID(defaultInfo));
						}
					}
					if (lang == null) {
						lang = Locale.US;
					}
				}
			}
			text = DateAndTimeFormatsForShow.getDateTimeString(lang, dateType);
			
			break;
		}
		case 4056: {
			if (slide.isMaster() || slide.isLayout()) {
				text = MASTER_SLIDE_NUMBER;
			} else {
				// 페이지 설정의 슬라이드 번호를 더한다.
				int tmp = slide.getSlideNumber();
				tmp += ((slide.getDrawingGroupContainer() instanceof ShowDoc) ? ((ShowDoc) slide.getDrawingGroupContainer())
						.getPageSet().getSlideNumber() : 0);
				Integer num = tmp;
				text = String.valueOf(num);
			}
		}
		}
		
		if (text == null) {
			text = " ******* ";
		}

		return text;
	}
	
	private static Locale getAvailableLocale(int langID) {
		if (langID != -1) {
			boolean isExisted = false;
			for (DateAndTimeLanguage lang : DateAndTimeFormatsForShow.getLanguages()) {
				if (lang.equals(DateAndTimeFormatsForShow.getAvailableLanguageCode(langID))) {
					isExisted = true;
					break;
				}
			}
			
			if (isExisted) {
				return LanguageCode.getLocale(DateAndTimeFormatsForShow.getAvailableLanguageCode(langID));
			}
		}
		return null;
	}

	/**
	 * 글머리기호 종류를 얻어낸다.
	 * 
	 * @param as
	 * @return int format
	 */
	public static int getKindOfBullet(AttributeSet as) {
		int format = 0;
		if (as != null) {
			if (ShowStyleConstants.isBulletNumberOn(as)) {
				format = 2;
			} else if (ShowStyleConstants.isBulletImageOn(as)) {
				format = 1;
			}
		}

		return format;
	}
	
	/**
	 * 슬라이드 번호, 날짜 필드의 내용을 교체하거나 생성해준다.
	 * 
	 * @param slide 해당 슬라이드
	 */
	public static void replaceFieldText(Slide slide) {
		IShapeList shapes = slide.getShapeList();

		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			DefaultStyledDocument doc = getTextDoc(shape);
			if (doc != null) {
				for (int pos = 0; pos < doc.getLength();) {
					Element el = doc.getCharacterElement(pos);
					AttributeSet as = el.getAttributes();
					if (ShowStyleConstants.isField(as)) {
						int e0 = doc.findFieldEndOffset(pos, null);
						
						String text = getFieldText(doc, as);

						doc.blockUndoHappened(true);
						removeDocumentText(doc, pos, e0 - pos);
						doc.blockUndoHappened(false);
						insertDocumentText2(doc, pos, text);						
						doc.setCharacterAttributes2(pos, text.length(), new SimpleAttributeSet(as), false);
						pos += text.length();
					} else {
						pos = el.getEndOffset();
					}
				}

				doc.updateView();
			}
		}
	}
	
	// 필드를 제외한 Text를 얻는다.
	public static String getDocumentTextWithoutField(DefaultStyledDocument doc) {
		String documentText = "";
		for (int idx = 0; idx < doc.getLength();) {
			Element characterElement = doc.getCharacterElement(idx);
			AttributeSet as = characterElement.getAttributes();
			idx = characterElement.getEndOffset();
			if (!ShowStyleConstants.isField(as))
				documentText += getDocumentText(doc, characterElement.getStartOffset(),
						characterElement.getEndOffset() - characterElement.getStartOffset());
		}
		return documentText;
	}
	
	/** Text Color를 가져온다. */
	public static Color getTextColor(AttributeSet attrs, IShape textOwner) {
		MSOColor color = getTextMSOColor(attrs, textOwner);
		return color.toRGBColor(textOwner);
	}
	
	/** TextColor를 MSOColor로 가져온다. */
	public static MSOColor getTextMSOColor(AttributeSet attrs, IShape textOwner) {
		MSOColor retColor = null;
		if (PlaceholderUtil.isPlaceholder(textOwner)) {
			retColor = getPlaceholderTextColor(textOwner, attrs);
		} else if (attrs == null) {
			// nothing to do
		} else if (!attrs.isDefined(ShowStyleConstants.FontColorIndex) && textOwner instanceof ShowAutoShape) {
			retColor = ((ShowAutoShape) textOwner).getFontColor();
		}

		if (retColor == null) {
			retColor = ShowStyleConstants.getFontColorIndex(attrs);
		}
		return retColor;
	}
	
	private static MSOColor getPlaceholderTextColor(IShape target, AttributeSet attrs) {
		while (true) {
			if (attrs != null) {
				if (attrs.isDefined(ShowStyleConstants.FontColorIndex)) {
					return ShowStyleConstants.getFontColorIndex(attrs);
				}
				attrs = attrs.getResolveParent();
			}
			if (target instanceof ShowAutoShape) {
				MSOColor color = ((ShowAutoShape) target).getFontColor();
				if (color != null) {
					return color;
				}
			}
			target = target.getResolveParent();
			if (target == null) {
				return null;
			}
		}
	}
	
	public static String MASTER_SLIDE_NUMBER = "<#>";
}
