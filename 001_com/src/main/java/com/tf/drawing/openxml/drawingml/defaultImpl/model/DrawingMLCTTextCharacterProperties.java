package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

/**
 * CT_TextCharacterProperties 엘리먼트를 구현합니다.
 * 
 * <tt>
 * <pre>
 * &lt;xsd:attributeGroup name="EG_TextRunAttributes"&gt;
 *  &lt;xsd:attribute name="rtl" type="xsd:boolean" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="lang" type="s:ST_Lang" use="optional"/&gt;
 *  &lt;xsd:attribute name="altLang" type="s:ST_Lang" use="optional"/&gt;
 *  &lt;xsd:attribute name="sz"  type="ST_TextFontSize" use="optional"/&gt;
 *  &lt;xsd:attribute name="b" type="xsd:boolean" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="i" type="xsd:boolean" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="u"   type="ST_TextUnderlineType" use="optional"/&gt;
 *  &lt;xsd:attribute name="strike" type="ST_TextStrikeType" use="optional" default="noStrike"/&gt;
 *  &lt;xsd:attribute name="kern" type="ST_TextNonNegativePoint" use="optional"/&gt;
 *  &lt;xsd:attribute name="cap" type="ST_TextCapsType" use="optional" default="none"/&gt;
 *  &lt;xsd:attribute name="spc" type="ST_TextPoint" use="optional"/&gt;
 *  &lt;xsd:attribute name="normalizeH" type="xsd:boolean" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="baseline"  type="ST_Percentage" use="optional"/&gt;
 *  &lt;xsd:attribute name="noProof" type="xsd:boolean" use="optional"/&gt;
 *  &lt;xsd:attribute name="dirty" type="xsd:boolean" use="optional" default="1"/&gt;
 *  &lt;xsd:attribute name="err" type="xsd:boolean" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="smtClean" type="xsd:boolean" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="smtId" type="xsd:unsignedInt" use="optional" default="0"/&gt;
 *  &lt;xsd:attribute name="bmk" type="s:ST_Xstring" use="optional"/&gt;
 * &lt;/xsd:attributeGroup&gt;
 * </pre></tt>
 */
public final class DrawingMLCTTextCharacterProperties extends DrawingMLObject {
	
	/**
	 * CT_TextCharacterProperties의 ln element입니다.
	 * CT_LineProperties타입입니다.
	 */
	public DrawingMLCTLineProperties ln = null;
	/** CT_TextCharacterProperties의 EG_FillProperties element입니다. */
	public DrawingMLEGFillProperties _EG_FillProperties = null;
	/** CT_TextCharacterProperties의 EG_EffectProperties element입니다. */
	public DrawingMLEGEffectProperties _EG_EffectProperties = null;
	/** CT_TextCharacterProperties의 highlight element입니다. */
	public DrawingMLCTColor highlight = null;
	
	/** CT_TextCharacterProperties의 EG_TextUnderlineLine element입니다. */
	public DrawingMLEGTextUnderlineLine _EG_TextUnderlineLine = null;
	/** CT_TextCharacterProperties의 EG_TextUnderlineFill element입니다. */
	public DrawingMLEGTextUnderlineFill _EG_TextUnderlineFill = null;
	/** CT_TextCharacterProperties의 latin element입니다. */
	public DrawingMLCTTextFont latin = null;
	/** CT_TextCharacterProperties의 ea element입니다. */
	public DrawingMLCTTextFont ea = null;
	/** CT_TextCharacterProperties의 cs element입니다. */
	public DrawingMLCTTextFont cs = null;
	/** CT_TextCharacterProperties의 sym element입니다. */
	public DrawingMLCTTextFont sym = null;
	
	/** CT_TextCharacterProperties의 hlinkClick element입니다. */
	public DrawingMLCTHyperlink hlinkClick = null;
	/** CT_TextCharacterProperties의 hlinkMouseOver element입니다. */
	public DrawingMLCTHyperlink hlinkMouseOver = null;
	/** CT_TextCharacterProperties의 extLst element입니다. */
	public DrawingMLCTOfficeArtExtensionList extLst = null;

	/** CT_TextCharacterProperties의 kumimoji attribute입니다. */
	public Boolean kumimoji = null;
	/** CT_TextCharacterProperties의 lang attribute입니다. */
	public String lang = null;
	/** CT_TextCharacterProperties의 altLang attribute입니다. */
	public String altLang = null;	
	/** CT_TextCharacterProperties의 sz attribute입니다. */
	public DrawingMLSTTextFontSize sz = null;
	/** CT_TextCharacterProperties의 b attribute입니다. */
	public Boolean b = null;
	/** CT_TextCharacterProperties의 i attribute입니다. */
	public Boolean i = null;
	/** CT_TextCharacterProperties의 u attribute입니다. */
	public String u = null;
	/** CT_TextCharacterProperties의 strike attribute입니다. */
	public String strike = null;
	/** CT_TextCharacterProperties의 kern attribute입니다. */
	public DrawingMLSTTextNonNegativePoint kern = null;
	/** CT_TextCharacterProperties의 cap attribute입니다. */
	public String cap = null;
	/** CT_TextCharacterProperties의 spc attribute입니다. */
	public DrawingMLSTTextPoint spc = null;
	/** CT_TextCharacterProperties의 normalizeH attribute입니다. */
	public Boolean normalizeH = null;
	/** CT_TextCharacterProperties의 baseline attribute입니다. */
	public DrawingMLSTPercentage baseline = null;
	/** CT_TextCharacterProperties의 noProof attribute입니다. */
	public Boolean noProof = null;
	/** CT_TextCharacterProperties의 dirty attribute입니다. */
	public Boolean dirty = null;
	/** CT_TextCharacterProperties의 err attribute입니다. */
	public Boolean err = null;
	/** CT_TextCharacterProperties의 smtClean attribute입니다. */
	public Boolean smtClean = null;
	/** CT_TextCharacterProperties의 smtId attribute입니다. */
	public Integer smtId = null;
	/** CT_TextCharacterProperties의 bmk attribute입니다. */
	public String bmk = null;
}
