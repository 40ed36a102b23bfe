/*
 * Extends the shared VML import with settings that the word processor keeps beyond DrawingML:
 * anchoring position, absolute placement, wrap, below-text placement and text-box text settings.
 * setCommonShapeAttrs first lets the superclass fill the current shape. It then reads
 * Office-namespace attributes and style rules from ruleMap into a PositionFormat and an
 * ExtraFormat, and through setTextFormat into a TextFormat. Each format is taken from the shape
 * and replaced by a new non-constant object when missing or constant. It is changed, then put back
 * only when its flag was raised by one of the inputs. Most style values are compared in lower
 * case.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_InsetMode;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

import java.awt.Insets;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * write 전용 VML 처리 기능.
 */
public final class WriteVMLHandler extends VMLHandler {
    
    /**
     * 생성자
     * @param callback callback
     * @param tagContext tag context
     */
    public WriteVMLHandler(VMLCallback callback, Stack<String> tagContext) {
        super(callback, tagContext);
    }


    /**
     * DrawingElement 에 DrawingML 에 추가적으로 들어가야 하는 공통 속성값들을 설정함.
     * <br/>
     * @param atts Attribute
     * @param ruleMap Rule Map
     * @param imported fSourceImported
     */
    public final void setCommonShapeAttrs(Attributes atts, HashMap<String, String> ruleMap, boolean imported) throws SAXException {
        // 각 DrawingElement 에 DrawingML 에 추가적으로 들어가야 하는 공통 속성값들을 설정한다.

        super.setCommonShapeAttrs(atts, ruleMap, imported);
        
        // 위치 속성은 DrawingML에 없는 특수한 VML 속성이므로 별도의 model을 구성함.
        if (super.curShape != null) {
            // curShape is the shape the superclass is filling; when it is null, no position or
            // extra settings are read.
            PositionFormat pAttrs = (PositionFormat)super.curShape.get(WordDrawingConstants.MSO_POSITION);

            // A missing or constant format is not changed in place; a fresh non-constant one is
            // built instead.
            if (pAttrs == null || pAttrs.isConstant() == true) {
                pAttrs = new PositionFormat(false);
            }
            
            // Records whether any position input was seen; the format is stored on the shape only
            // when this is true.
            boolean positionAttrSet = false;
            // AllowInCell Attribute
            if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "allowincell", atts)) {
                // allowincell and allowoverlap are matched in the Office namespace, so attributes
                // of those names in another namespace are ignored.
                pAttrs.setAllowincell(CT_Shape.getAllowincell(atts));
                positionAttrSet = true;
            }
            
            // AllowOverlap Attribute
            if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "allowoverlap", atts)) {
                pAttrs.setAllowoverlap(CT_Shape.getAllowoverlap(atts));
                positionAttrSet = true;
            }
            
            // mso-position-horizontal attribute
            if (ruleMap.containsKey("mso-position-horizontal")) {
                // Rule keys are matched exactly, but values are lower-cased, so 'Center' gives 2;
                // a value outside the five keywords, such as 'absolute', gives 0.
                String value = ruleMap.get("mso-position-horizontal").toLowerCase();
                
                if (value.equals("left")) {
                    pAttrs.setPosHorz(1);
                } else if (value.equals("center")) {
                    pAttrs.setPosHorz(2);
                } else if (value.equals("right")) {
                    pAttrs.setPosHorz(3);
                } else if (value.equals("inside")) {
                    pAttrs.setPosHorz(4);
                } else if (value.equals("outside")) {
                    pAttrs.setPosHorz(5);
                } else {
                    pAttrs.setPosHorz(0);
                }

                positionAttrSet = true;
            }
            
            // mso-position-horizontal-relative attribute
            if (ruleMap.containsKey("mso-position-horizontal-relative")) {
                // Only margin, page and char are recognised, with char taking 3; any other base,
                // e.g. 'text', gives 2.
                String value = ruleMap.get("mso-position-horizontal-relative").toLowerCase();
                
                if (value.equals("margin")) {
                    pAttrs.setPosHorzRelative(0);
                } else if (value.equals("page")) {
                    pAttrs.setPosHorzRelative(1);
                } else if (value.equals("char")) {
                    pAttrs.setPosHorzRelative(3);
                } else {
                    pAttrs.setPosHorzRelative(2);
                }

                positionAttrSet = true;
            }
            
            // mso-position-vertical attribute
            if (ruleMap.containsKey("mso-position-vertical")) {
                // Same scheme as the horizontal rule with top and bottom in place of left and
                // right: 'Bottom' gives 3 and an unknown keyword gives 0.
                String value = ruleMap.get("mso-position-vertical").toLowerCase();

                if (value.equals("top")) {
                    pAttrs.setPosVert(1);
                } else if (value.equals("center")) {
                    pAttrs.setPosVert(2);
                } else if (value.equals("bottom")) {
                    pAttrs.setPosVert(3);
                } else if (value.equals("inside")) {
                    pAttrs.setPosVert(4);
                } else if (value.equals("outside")) {
                    pAttrs.setPosVert(5);
                } else {
                    pAttrs.setPosVert(0);
                }

                positionAttrSet = true;
            }
            
            // mso-position-vertical-relative attribute
            if (ruleMap.containsKey("mso-position-vertical-relative")) {
                // Here 'line' takes code 3, and an unrecognised base takes 2, as for the
                // horizontal relative rule.
                String value = ruleMap.get("mso-position-vertical-relative").toLowerCase();
                
                if (value.equals("margin")) {
                    pAttrs.setPosVertRelative(0);
                } else if (value.equals("page")) {
                    pAttrs.setPosVertRelative(1);
                } else if (value.equals("line")) {
                    pAttrs.setPosVertRelative(3);
                } else {
                    pAttrs.setPosVertRelative(2);
                }
            }

            if (positionAttrSet) {
                // Stored under MSO_POSITION, the same key that the wrap handling in WordVMLHandler
                // reads and writes.
                super.curShape.put(WordDrawingConstants.MSO_POSITION, pAttrs);
            }
        }
        
        if( super.curShape != null) {
            // The ExtraFormat is prepared the same way, replacing a missing or constant instance
            // with a new non-constant one.
            ExtraFormat extraAttrs = (ExtraFormat)super.curShape.get(WordDrawingConstants.EXTRA_ATTRI);
            if(extraAttrs == null || extraAttrs.isConstant()) {
                extraAttrs = new ExtraFormat(false);
            }        

            boolean extraAttrsSet = false;
            // style 중 position:absolute 에 대한 처리
            if (ruleMap.containsKey("position") && ruleMap.get("position").equals("absolute")) {
                extraAttrs.setPositionAbsolute(true);
                extraAttrs.setWrapType(4);
                extraAttrsSet = true;
            }

            // z-index 속성 중 음수값에대한 처리
            if (ruleMap.containsKey("z-index")) {
                // A numeric z-index below zero, e.g. '-5', marks the shape as below text. Zero,
                // positive values and non-numbers such as 'auto' change nothing, because the parse
                // failure is caught and ignored.
                String zIndex = ruleMap.get("z-index");

                try {
                    int value = Integer.parseInt(zIndex);
    
                    if (value < 0) {
                        extraAttrs.setBelowText(true);
                    }
                } catch (NumberFormatException nfex) {
                }
            }

            // Stored only when the position rule set extraAttrsSet.
            if(extraAttrsSet)
                super.curShape.put(WordDrawingConstants.EXTRA_ATTRI, extraAttrs);
        }

        // Runs even when curShape is null, because setTextFormat makes its own null check.
        setTextFormat(atts, ruleMap);
    }

    /**
     * style 규칙과 속성값으로 도형의 TextFormat 을 설정함.
     *
     * @param atts Attribute
     * @param ruleMap Rule Map
     * @throws SAXException 잘못된 mso-rotate 값인 경우
     */
    protected final void setTextFormat(Attributes atts, HashMap<String, String> ruleMap) throws SAXException {
        if (super.curShape != null) {
            // The TextFormat is prepared like the other formats: a missing or constant one is
            // replaced by a new non-constant instance.
            TextFormat extraAttrs = super.curShape.getTextFormat();
            if(extraAttrs == null || extraAttrs.isConstant()) {
                extraAttrs = new TextFormat(false);
            }
                
            boolean textFormatAttrSet = false;
            // direction attribute
            if (ruleMap.containsKey("direction")) {
                // 'RTL' in any case sets direction 1; any other value, such as 'ltr', sets 0.
                String val = ruleMap.get("direction");

                if (val.toLowerCase().equals("rtl")) {
                    extraAttrs.setDirection(1);
                } else {
                    extraAttrs.setDirection(0);
                }

                textFormatAttrSet = true;
            }
            
            // layout-flow 속성
            if (ruleMap.containsKey("layout-flow")) {
                // Lower-cased first, so 'Vertical-Ideographic' gives 1; an unrecognised flow such
                // as 'horizontal' gives 0.
                String rtv = ruleMap.get("layout-flow").toLowerCase();
                if (rtv.equals("vertical")) {
                    extraAttrs.setFlowType(5);
                } else if (rtv.equals("vertical-ideographic")) {
                    extraAttrs.setFlowType(1);
                } else if (rtv.equals("horizontal-ideographic")) {
                    extraAttrs.setFlowType(4);
                } else {
                    extraAttrs.setFlowType(0);
                }
                textFormatAttrSet = true;
            }
            
            // Checked after the direction rule, so when both are present, code 2 from
            // mso-direction-alt replaces whatever direction set.
            if (ruleMap.containsKey("mso-direction-alt")) {
                extraAttrs.setDirection(2);
                textFormatAttrSet = true;
            }
            
            if (ruleMap.containsKey("mso-fit-shape-to-text")) {
                String val = (ruleMap.get("mso-fit-shape-to-text")).toLowerCase();
                if (val != null) {
                    // mso-fit-shape-to-text and mso-fit-text-to-shape both set the same
                    // fitTextToShape flag through ST_TrueFalse. When both are present, the later
                    // rule, mso-fit-text-to-shape, wins.
                    extraAttrs.setFitTextToShape(ST_TrueFalse.constant(val).toDrawingValue());
                } else
                    extraAttrs.setFitTextToShape(false);
                textFormatAttrSet = true;
            }
            
            // text_fit_shape 
            if (ruleMap.containsKey("mso-fit-text-to-shape")) {
                String val = (ruleMap.get("mso-fit-text-to-shape")).toLowerCase();
                if (val != null) {
                    extraAttrs.setFitTextToShape(ST_TrueFalse.constant(val).toDrawingValue());
                } else
                    extraAttrs.setFitTextToShape(false);
                textFormatAttrSet = true;
            }
            
            // mso-next-textbox 는 처리하지 않음
            ruleMap.containsKey("mso-next-textbox");
            
            // text_rotation
            if (ruleMap.containsKey("mso-rotate")) {
                // Only 0, 90, 180 and -90 are kept. Any other integer, such as 270 or 45, or a
                // non-number, ends the parse with a SAXException.
                String val = (ruleMap.get("mso-rotate")).toLowerCase();

                try {
                    int rot = Integer.parseInt(val);

                    if (rot == 0 || rot == 90 || rot == 180 || rot == -90) {
                        extraAttrs.setFontRotation(rot);
                    } else {
                        throw new SAXException("invalid text rotation value : " + val);
                    }
                } catch (NumberFormatException nfe) {
                    throw new SAXException("invalid text rotation value : " + val);
                }
                textFormatAttrSet = true;
            }
            
            // mso-text-scale 는 처리하지 않음
            ruleMap.containsKey("mso-text-scale");
            
            if (ruleMap.containsKey("v-text-anchor")) {
                // The ten keywords map to codes 0 to 9 in the order tested. An unknown keyword
                // leaves the anchor type unchanged but still marks the format for storing.
                String val = (ruleMap.get("v-text-anchor")).toLowerCase();

                if (val.equals("top")) {
                    extraAttrs.setAnchorType(0);
                } else if (val.equals("middle")) {
                    extraAttrs.setAnchorType(1);
                } else if (val.equals("bottom")) {
                    extraAttrs.setAnchorType(2);
                } else if (val.equals("top-center")) {
                    extraAttrs.setAnchorType(3);
                } else if (val.equals("middle-center")) {
                    extraAttrs.setAnchorType(4);
                } else if (val.equals("bottom-center")) {
                    extraAttrs.setAnchorType(5);
                } else if (val.equals("top-baseline")) {
                    extraAttrs.setAnchorType(6);
                } else if (val.equals("bottom-baseline")) {
                    extraAttrs.setAnchorType(7);
                } else if (val.equals("top-center-baseline")) {
                    extraAttrs.setAnchorType(8);
                } else if (val.equals("bottom-center-baseline")) {
                    extraAttrs.setAnchorType(9);
                }

                textFormatAttrSet = true;
            }
            
            if (ruleMap.containsKey("mso-wrap-style")) {
                // 'none' gives wrap mode 2 and every other value gives 0; for example, 'square'
                // gives 0.
                String val = (ruleMap.get("mso-wrap-style")).toLowerCase();

                if (val.equals("none")) {
                    extraAttrs.setWrapMode(2);
                } else {
                    extraAttrs.setWrapMode(0);
                }
                textFormatAttrSet = true;
            }
            
            // Margins are read from the inset attribute only in custom inset mode. Any other mode
            // turns on automatic text margins instead.
            if (CT_Shape.getInsetmode(atts) == ST_InsetMode.custom) {
                if (ComplexType.isDefined(null, "inset", atts)) {
                    extraAttrs.setMargin(CT_Shape.getInset(atts));

                    // Text_Box yinset 과 xinset 값을 margin 값으로 변환한다.
                    int [] margin = convertInsetValues(atts.getValue("inset"));
                    // The inset string is taken as left, top, right, bottom, while Insets takes
                    // top, left, bottom, right, hence the index order 1, 0, 3, 2. For example,
                    // '10pt,5pt' gives left and top from the string, and 142 right and 74 bottom
                    // from the defaults.
                    extraAttrs.setMargin(new Insets(margin[1], margin[0], margin[3], margin[2]));
                    textFormatAttrSet = true;
                }
            } else {
                extraAttrs.setAutoTextMargin(true);
                textFormatAttrSet = true;
            }
                        
            // When no rule applied and custom mode had no inset attribute, the shape keeps its
            // existing TextFormat.
            if(textFormatAttrSet)
                super.curShape.setTextFormat(extraAttrs);
        }
    }
    
    /**
     * inset 과 commaRegExp을 이용하여 왼쪽, 오른쪽, 위쪽, 아래쪽 inset값을 추출
     * inset 값이 없는 경우 기본값을 사용한다. (기본값 : 0.1", 0.05', 0.1", 0.05")
     * 
     * @param inset 삽입 값.
     * @return int[] 계산된 삽입값
     */
    private int[] convertInsetValues(String inset) {
        // Entries are split on commas and handled by position.
        String[] insets = DrawingVmlStyleUtils.getStringArray(inset, ",");
        int[] inputValue = new int[4];

        // Always fills exactly four slots; entries past the fourth are ignored.
        for(int i=0; i<4; i++){
            // A short list or an empty entry falls back to the default for that slot. For example,
            // '0.2in,,0.2in' converts slots 0 and 2 with convertTwip and takes defaults for slots
            // 1 and 3.
            if ((i<=insets.length-1) && !insets[i].equals("")) {
                inputValue[i] = (DrawingVmlStyleUtils.convertTwip(insets[i]));
            } else{
                // Even slots are left and right and odd slots are top and bottom, so the sides get
                // the larger default.
                switch (i) {
                case 0:
                case 2:
                    inputValue[i] = 142;	// 0.1 inch (1inch = 1440 twip)
                    break;
                case 1:
                case 3:
                    inputValue[i] = 74;	 // 0.05 inch
                    break;
                default:
                    inputValue[i] = 0;
                    break;
                }
            }
        }
        // Returned in the string's order; the caller rearranges the values into Insets.
        return inputValue;
    }
}
