/*
 * Static helpers for the binary show filter. createRecord maps a numeric record type to a new
 * record with a header and, for fixed-size types, a preset length. Two long converters translate
 * between the text-run color encoding and the MSOColor encoding, and the MSOColor overload first
 * resolves scheme or transformed colors to RGB through a drawing container found from the text
 * style. The font-index and language helpers resolve theme fonts and default languages through the
 * owning ShowDoc. The class keeps no fields, so calls need no particular order.
 */
package com.tf.show.filter.binary.util;

import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextLanguage;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordType;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.util.BinaryRecordFactory;
import com.tf.show.util.ShowUtil;

import java.awt.Color;
import java.util.Locale;

public final class FilterUtilities{
    /**
     * Instantiates a new record of the given record type
     * 
     * @param recType
     *            the record type of the creating record
     * @return the new record
     */
    public static final MRecord createRecord(int recType){
		// The header is built once from recType and shared with whichever record class the switch
		// picks; the default branch also consults it to choose between a container and an atom.
		MHeader header = BinaryRecordFactory.createHeader(recType);
		MRecord record;
		// Each case assigns a newly constructed object, so the method never returns null. Types
		// with a fixed body size get it through setRecordLength right after construction, e.g. a
		// DocumentAtom gets 40 and a SlideAtom 24; types without that call keep whatever length
		// the constructor and header give them.
		switch (recType) {
			case 1000:
				record = new Document(header);
				break;
			case 1001:
				record = new DocumentAtom(header);
				record.setRecordLength(40L);
				break;
			case 1002:
				// Types 1002, 4003 and 4013 have no dedicated class and become plain MAtom
				// records.
				record = new MAtom(header);
				break;
			case 1007:
				record = new SlideAtom(header);
				record.setRecordLength(24L);
				break;
			case 1009:
				record = new NotesAtom(header);
				break;
			case 1011:
				record = new SlidePersistAtom(header);
				break;
			case 1015:
				record = new SSlideLayoutAtom(header);
				break;
			case 1016:
				record = new MainMaster(header);
				break;
			case 1017:
				record = new SSlideInfoAtom(header);
				break;
			case 1019:
				record = new GuideAtom(header);
				break;
			case 1021:
				record = new ViewInfoAtom(header);
				break;
			case 1022:
				record = new SlideViewInfoAtom(header);
				break;
			case 1025:
				record = new SSDocInfoAtom(header);
				// One of three cases that change version/instance: this one sets 1 on the header,
				// MsofbtBSE sets 2, and MsofbtSpgr calls setRecordVerInstance(1, 0).
				record.getHeader().setVerInstance(1);
				record.setRecordLength(80L);
				break;
			case 1033:
				record = new ExObjList(header);
				break;
			case 1034:
				record = new ExObjListAtom(header);
				record.setRecordLength(4L);
				break;
			case 1042:
				record = new NamedShowSlides(header);
				break;
			case 2005:
				record = new FontCollection(header);
				break;
			case 2020:
				// Types 2020, 2022, 4055, 4057, 4101, 4103, 4109 and 5000 are all built as plain
				// MContainer rather than a dedicated class.
				record = new MContainer(header);
				break;
			case 2021:
				record = new SoundCollAtom(header);
				record.setRecordLength(4L);
				break;
			case 2022:
				record = new MContainer(header);
				break;
			case 2023:
				record = new SoundData(header);
				break;
			case 2032:
				record = new ColorSchemeAtom(header);
				record.setRecordLength(32L);
				break;
			case 2041:
				record = new ImageBulletDataAtom(header);
				break;
			case 3009:
				record = new ExObjRefAtom(header);
				record.setRecordLength(4L);
				break;
			case 3011:
				record = new OEPlaceholderAtom(header);
				break;
			case 3998:
				record = new OutlineTextRefAtom(header);
				record.setRecordLength(4L);
				break;
			case 3999:
				record = new TextHeaderAtom(header);
				record.setRecordLength(4L);
				break;
			case 4000:
				record = new TextCharsAtom(header);
				break;
			case 4001:
				record = new StyleTextPropAtom(header);
				break;
			case 4002:
				record = new BaseTextPropAtom(header);
				break;
			case 4003:
				record = new MAtom(header);
				break;
			case 4008:
				record = new TextBytesAtom(header);
				break;
			case 4012:
				record = new ExBulletInfoAtom(header);
				break;
			case 4013:
				record = new MAtom(header);
				break;
			case 4015:
				record = new OEExInfoAtom(header);
				break;
			case 4023:
				record = new FontEntityAtom(header);
				record.setRecordLength(68L);
				break;
			case 4026:
				record = new CString(header);
				break;
			case 4051:
				record = new ExHyperlinkAtom(header);
				record.setRecordLength(4L);
				break;
			case 4055:
				record = new MContainer(header);
				break;
			case 4056:
				record = new SlideNumberMCAtom(header);
				record.setRecordLength(4L);
				break;
			case 4057:
				record = new MContainer(header);
				break;
			case 4058:
				record = new HeadersFootersAtom(header);
				record.setRecordLength(4L);
				break;
			case 4063:
				record = new TxInteractiveInfoAtom(header);
				record.setRecordLength(8L);
				break;
			case 4080:
				record = new SlideListWithText(header);
				break;
			case 4081:
				record = new AnimationInfoAtom(header);
				record.setRecordLength(28L);
				break;
			case 4083:
				record = new InteractiveInfoAtom(header);
				record.setRecordLength(16L);
				break;
			case 4085:
				record = new UserEditAtom(header);
				break;
			case 4086:
				record = new CurrentUserAtom(header);
				break;
			case 4087:
				record = new DateTimeMCAtom(header);
				record.setRecordLength(8L);
				break;
			case 4088:
				record = new GenericDateMCAtom(header);
				record.setRecordLength(4L);
				break;
			case 4089:
				record = new HeaderMCAtom(header);
				record.setRecordLength(4L);
				break;
			case 4090:
				record = new FooterMCAtom(header);
				record.setRecordLength(4L);
				break;
			case 4100:
				record = new ExMediaAtom(header);
				record.setRecordLength(8L);
				break;
			case 4101:
				record = new MContainer(header);
				break;
			case 4103:
				record = new MContainer(header);
				break;
			case 4109:
				record = new MContainer(header);
				break;
			case 4115:
				record = new ExWavAudioEmbeddedAtom(header);
				record.setRecordLength(8L);
				break;
			case 4120:
				record = new ExHyperlinkFlags(header);
				record.setRecordLength(4L);
				break;
			case 5000:
				record = new MContainer(header);
				break;
			case 5002:
				record = new ProgBinaryTag(header);
				break;
			case 5003:
				record = new BinaryTagData(header);
				break;
			case 6002:
				record = new PersistPtrIncrementalBlock(header);
				break;
			case 61446:
				record = new MsofbtDgg(header);
				break;
			case 61447:
				record = new MsofbtBSE(header);
				// The BSE header gets version/instance 2, but no length is preset here.
				record.getHeader().setVerInstance(2);
				break;
			case 61448:
				record = new MsofbtDg(header);
				record.setRecordLength(8L);
				break;
			case 61449:
				record = new MsofbtSpgr(header);
				// MsofbtSpgr sets version/instance through the record's setRecordVerInstance
				// rather than the header's setVerInstance, then gets a 16-byte length.
				record.setRecordVerInstance(1, 0);
				record.setRecordLength(16L);
				break;
			case 61450:
				record = new MsofbtSp(header);
				record.setRecordLength(8L);
				break;
			case 61453:
				record = new MsofbtClientTextbox(header);
				break;
			case 61455:
				record = new MsofbtChildAnchor(header);
				record.setRecordLength(16L);
				break;
			case 61456:
				record = new MsofbtClientAnchor(header);
				record.setRecordLength(8L);
				break;
			case 61457:
				record = new MsofbtClientData(header);
				break;
			case 61458:
				record = new MsofbtConnectorRule(header);
				record.setRecordLength(24L);
				break;
			case 61460:
				record = new MsofbtArcRule(header);
				record.setRecordLength(8L);
				break;
			// Any type not listed falls through here, including unknown or negative values.
			default:
				// Unknown record type: generic container or atom
				record = header.isContainer() ? new MContainer(header) : new MAtom(header);
				break;
		}
		return record;
    }

	/**
	 *  Scale text character color to MSOColor
	 * @param bColor
	 * @return
	 */
	public static final long textColorToMsoColor(long bColor) {
		// Shifting before masking picks bits 24 to 31, so the result is the same even if bColor
		// was sign-extended from an int.
		long alpha = (bColor >> 24) & 0xFF;
		if(alpha == 0xFE) { // if 0xFE keep only the RGB part.
			// e.g. 0xFE123456 becomes 0x00123456; msoColorToTextColor(long) produces this 0xFE
			// marker for values with bit 27 and bit 24 clear, so such colors round-trip.
			return bColor & 0x00FFFFFF;
		} else {
			// In this branch the RGB bits are dropped: the top byte moves to the low byte and bit
			// 27 (0x08000000) is set, e.g. 0x03000000 becomes 0x08000003.
			return (((bColor >> 24) & 0xFF) | (1 << 27));
		}
	}

	/**
	 * Scale TFMSOColor to text character color
	 * @param value
	 * @return
	 */
	public static final long msoColorToTextColor(long value) {
		// Bit 27 marks the form made by textColorToMsoColor's second branch; only the low byte is
		// kept and moved back to the top, e.g. 0x08000003 gives 0x03000000.
		if ((value & 0x08000000) == 0x08000000) {
			return (value & 0xFF) << 24;
		} else {
			// OR-ing with 0xFFFFFFFFFE000000 sets bits 25 to 63, so 0x00123456 gives
			// 0xFFFFFFFFFE123456, whose bits 24 to 31 read 0xFE and which textColorToMsoColor
			// turns back into 0x123456.
			return (0xFFFFFFFFFE000000L) | value;
		}
	}
	
	/**
	 * Scale TFMSOColor to text character color
	 * @param color
	 * @return
	 */
	public static long msoColorToTextColor(MSOColor color, IMasterTextStyle master) {
		// value starts as the raw encoded data and is replaced only when the color is resolved to
		// RGB below.
		int value = color.getData();
		// The container is null when the style is none of Master, DefaultStyledDocument or
		// ShowDoc; then no resolution happens and the raw data is converted as is.
		IDrawingContainer container = FilterUtilities.getDrawingContaienr(master);
		boolean defferedColor = false;
		
		// Only colors of type 8 are looked up as scheme keys; a key index of 8 or more marks the
		// color for resolution, while a null key or a lower index leaves it unmarked.
		if (color.getType() == 8) {
			ColorSchemeKey id = ColorSchemeKey.getKey(color.getValue());
			if (id != null) {
				if (id.getIndex() >= 8) {
					defferedColor = true;
				}
			}
		}
		// A DrawingML color carrying at least one color operation is also marked; this check is
		// skipped when the scheme test already marked it.
		if (!defferedColor && color instanceof DrawingMLMSOColor) {
			if(((DrawingMLMSOColor) color).getColorOperation().getOperationList().size() > 0) {
				defferedColor = true;
			}
		}
		if (defferedColor && container != null) {
			// The color is resolved against the container with alpha 255 and rewrapped, so value
			// now comes from an MSOColor built from a java.awt.Color instead of the original
			// color.
			Color javaColor = color.toRGBColor(container, 255);
			color = new MSOColor(javaColor);
			value = color.getData();
		}
		return FilterUtilities.msoColorToTextColor(value);
	}
	
	/**
	 * Gets the rgb color of a color.
	 * @param color
	 * @param shape
	 * @return
	 */
	public static int getRGBColor(MSOColor color, IShape shape) {
		// Same resolution as in msoColorToTextColor, but against a shape; the result is the data
		// of a new MSOColor built from the resolved java.awt.Color, not the original encoded
		// value.
		Color javaColor = color.toRGBColor(shape, 255);
		return new MSOColor(javaColor).getData();
	}
	
	/**
	 * A Master is its own container, a DefaultStyledDocument gives its container, and a ShowDoc
	 * gives its default master; any other style, including null, yields null. The checks run in
	 * this order, so an object matching more than one type is handled by the first match.
	 */
	private static IDrawingContainer getDrawingContaienr(IMasterTextStyle master) {
		IDrawingContainer container = null;
		if (master instanceof Master) {
			container = (IDrawingContainer) master;
		} else if (master instanceof DefaultStyledDocument) {
			container = ((DefaultStyledDocument) master).getContainer();
		} else if (master instanceof ShowDoc) {
			container = ((ShowDoc) master).getDefaultMaster();
		}
		return container;
	}
	
	/**
	 * If the font index is a theme font, then get the font index of the resolved font name
	 * @param fontIndex
	 * @param fontName
	 * @param master
	 * @return font index
	 */
	public static int convertFontIndex(int fontIndex, String fontName, IMasterTextStyle master) {
		// A non-theme index needs no lookup and is returned as given.
		if (ThemeFontFace.isThemeFont(fontIndex) == false) {
			return fontIndex;
		}
		
		ThemeFontFace themeFont = ThemeFontFace.getKey(fontIndex);
		
		// The resolved container is cast to Slide; when it is null the theme index itself is
		// returned unchanged.
		Slide slide = (Slide) FilterUtilities.getDrawingContaienr(master);
		// The fontName is theme font name. we should add font name to context.
		if (slide != null) {
			ShowDoc doc = slide.getDocument();
			// The theme font becomes a concrete font name using the document, the slide and the
			// passed fontName.
			String fName = ShowFontUtilities.getFontNameStyle(doc, slide, themeFont, fontName);
			int findFontIndex = doc.getFontIndex(fName);
			// -1 means the name is not yet in the document's font list, so it is added and
			// addFontName's return value is used; a name already present is reused rather than
			// added twice.
			if (findFontIndex == -1) {
				findFontIndex = doc.addFontName(fName);
			}
			fontIndex = findFontIndex;
		}
		return fontIndex;
	}
	
	/**
	 * Reads the language ID from the given AttributeSet, falling back to the document's
	 * default language, and returns it as a language string.
	 * 
	 * @param attrs
	 *        AttributeSet to read the language ID from
	 * @param master
	 *        text style used to find the document
	 * @param asAltLanguage
	 *        whether the alternate language of the document default is wanted
	 * @return the language string
	 */
	public static String getLanguage(AttributeSet attrs, IMasterTextStyle master, boolean asAltLanguage) {
		// fontIndex holds a language ID here; when neither the attributes nor a document supply
		// one it stays -1, and convertLanguageID then receives -1.
		int fontIndex = -1;
		
		int languageId = ShowStyleConstants.getLanguageID(attrs);
		// Get Language from attribute
		if (languageId != -1) {
			fontIndex = languageId;
		} else { // If attribute doesn't have language id, get default language from SlideDocument
			ShowDoc doc = null;
			if (master instanceof ShowDoc) {
				doc = (ShowDoc) master;
			}
			else if (master instanceof Master) {
				doc = ((Master)master).getDocument();
			}
			else if (master instanceof DefaultStyledDocument) {
				// For a DefaultStyledDocument the document is reached through the slide that owns
				// its shape object.
				doc = ShowUtil.getSlide(((DefaultStyledDocument)master).getShapeObject()).getDocument();
			}
			
			if (doc != null) {
				MutableAttributeSet defaultSpecInfo = doc.getDefaultSpecInfoStyle();
				Locale locale = LanguageCode.getLocale(ShowStyleConstants.getLanguageID(defaultSpecInfo));
				// For a CJK default locale the two IDs swap roles: asAltLanguage false returns the
				// alternate ID and true returns the main ID, while other locales map them
				// directly. A null locale takes the non-CJK branch.
				if (locale != null && TFLocale.isCJK(locale)) {
			        if( !asAltLanguage ) {
			            fontIndex = ShowStyleConstants.getAltLanguageID(defaultSpecInfo);
			        } else {
				        fontIndex = ShowStyleConstants.getLanguageID(defaultSpecInfo);
			        }
				} else {
			        if( asAltLanguage ) {
			            fontIndex = ShowStyleConstants.getAltLanguageID(defaultSpecInfo);
			        } else {
			            fontIndex = ShowStyleConstants.getLanguageID(defaultSpecInfo);
			        }
				}
			}
		}
		return TextLanguage.convertLanguageID(fontIndex);
	}
	
	public static BRHashCodeAtom createHashCodeAtom() throws Exception {
		// The record is created from the HASH_CODE record type and cast to BRHashCodeAtom, and its
		// value then starts at 0; any exception from creation propagates to the caller.
		BRHashCodeAtom hashCode = (BRHashCodeAtom)BinaryRecordType.HASH_CODE.createRecordInstance(4);
		hashCode.value = BinaryField.SInt.valueOf(0);
		return hashCode;
	}
}
