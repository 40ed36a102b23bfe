/*
 * Reads a CT_SchemeColor element, which names a theme color slot. During a picture import it also
 * resolves that name to an actual RGB color, using the theme style sheet given to the constructor.
 * start records the val attribute. For PICTURE contexts it then maps the text and background
 * aliases to slot names, looks the slot up in the sheet's color scheme and stores the result as
 * msoColorContext's input color. The scheme lookup and the per-type conversion call each other
 * when a theme slot itself holds a scheme color.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.common.awt.HSLColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSchemeColorTagHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * CT_SchemeColor
 * 
 *
 */
public final class WriteDrawingMLCTSchemeColorTagHandler extends DrawingMLCTSchemeColorTagHandler {
    
    /** 테마 파일 */
    private DrawingMLCTOfficeStyleSheet sheet;

    public WriteDrawingMLCTSchemeColorTagHandler(DrawingMLImportContext context, DrawingMLCTOfficeStyleSheet sheet) {
        super(context);
        // The sheet is kept for lookups made in start, and its themeElements.clrScheme must be set
        // before a picture scheme color is read.
        this.sheet = sheet;
    }

    @Override
    public final void start(String uri, Attributes attributes){
        super.start(uri, attributes);
        String val = attributes.getValue("val");
        // A missing val attribute leaves object.val as the base class left it, and it also skips
        // the color lookup below.
        if(val != null){
            object.val = val;
        }
        
        // Only picture imports resolve the color here; other context types keep just the name.
        if(context.type == DrawingMLImportContext.Type.PICTURE && val != null){
            String mapColorStr = mapSchemeColor(val);
            DrawingMLMSOColor inColor = new DrawingMLMSOColor(getSchemeColorRGB(mapColorStr));
            msoColorContext.inputColor = inColor;
        }
    }
    
    /**
     * @param schemeColor
     * @return 테마 정보에서 사용할 스트링 값 
     */
    private static String mapSchemeColor(String schemeColor){
        // tx1 and phClr both map to dk1, bg1 maps to lt1, tx2 to dk2 and bg2 to lt2; any other
        // name, such as accent3, passes through unchanged.
        return schemeColor.equals("tx1")? "dk1": 
                    schemeColor.equals("bg1")? "lt1":
                        schemeColor.equals("tx2")? "dk2":
                            schemeColor.equals("bg2")? "lt2":
                                schemeColor.equals("phClr")? "dk1" : schemeColor.toString();
    }
    
    /**
     * color값을 가입하고 있는 테마 파일을 참조해서 변환한다. 
     */
    private Color getSchemeColorRGB(String colorStr) {
        DrawingMLCTColorScheme clrScheme = sheet.themeElements.clrScheme;
        // Any name other than the twelve slot names tested here yields null; for example,
        // "accent7" falls through every test.
        return colorStr.equals("dk1") ? makeColorFromCTColor(clrScheme.dk1)
                : colorStr.equals("lt1") ? makeColorFromCTColor(clrScheme.lt1)
                : colorStr.equals("dk2") ? makeColorFromCTColor(clrScheme.dk2)
                : colorStr.equals("lt2") ? makeColorFromCTColor(clrScheme.lt2)
                : colorStr.equals("accent1") ? makeColorFromCTColor(clrScheme.accent1)
                : colorStr.equals("accent2") ? makeColorFromCTColor(clrScheme.accent2)
                : colorStr.equals("accent3") ? makeColorFromCTColor(clrScheme.accent3)
                : colorStr.equals("accent4") ? makeColorFromCTColor(clrScheme.accent4)
                : colorStr.equals("accent5") ? makeColorFromCTColor(clrScheme.accent5)
                : colorStr.equals("accent6") ? makeColorFromCTColor(clrScheme.accent6)
                : colorStr.equals("hlink") ? makeColorFromCTColor(clrScheme.hlink)
                : colorStr.equals("folHlink") ? makeColorFromCTColor(clrScheme.folHlink) : null;
    }

    private Color makeColorFromCTColor(DrawingMLCTColor ref) {
        // The runtime type of the wrapped object decides how the color is built, and a type not
        // listed below leaves clr null.
        Object obj = ref.getObject();
        Color clr = null;
        if(obj instanceof DrawingMLCTHslColor) {
            // hue, sat and lum are passed as ints to HSLColor.HSLtoRGB. Its three floats feed
            // Color's float constructor, which requires each component to lie in 0.0 to 1.0.
            float[] rgb = HSLColor.HSLtoRGB(((DrawingMLCTHslColor)obj).hue.value.value.intValue(),                       
                    ((DrawingMLCTHslColor)obj).sat.getValue().intValue(),
                    ((DrawingMLCTHslColor)obj).lum.getValue().intValue());
            
            clr = new Color(rgb[0], rgb[1], rgb[2]);
        } else if(obj instanceof DrawingMLCTPresetColor) {                        
            // Preset colors go through PresetColorConvertor, and system colors below go through
            // SystemColorConvertor; each yields an int that is passed to Color(int).
            clr = new Color(PresetColorConvertor.convert(((DrawingMLCTPresetColor)obj).val));
        } else if(obj instanceof DrawingMLCTSchemeColor) {
            // A slot holding a scheme color is resolved by mapping its name and looking it up in
            // the same scheme again.
            String schemeClrName = ((DrawingMLCTSchemeColor)obj).getVal();
            schemeClrName = mapSchemeColor(schemeClrName);
            // 재귀..	
            clr = getSchemeColorRGB(schemeClrName);                        
        } else if(obj instanceof DrawingMLCTScRgbColor) {                        
            // Each scRGB component is gamma-corrected and truncated to an int, and
            // Color(int,int,int) throws IllegalArgumentException if any result lies outside 0 to
            // 255.
            int r = (int) GammaCorrection.applyGamma(((DrawingMLCTScRgbColor)obj).r.getValue().intValue());
            int g = (int) GammaCorrection.applyGamma(((DrawingMLCTScRgbColor)obj).g.getValue().intValue());
            int b = (int) GammaCorrection.applyGamma(((DrawingMLCTScRgbColor)obj).b.getValue().intValue());
            
            clr = new Color(r, g, b);                        
        } else if(obj instanceof DrawingMLCTSRgbColor) {
            // Color(int) takes the low 24 bits as RGB and sets alpha to 255.
            clr = new Color(((DrawingMLCTSRgbColor)obj).getVal().value.getInteger());
        } else if(obj instanceof DrawingMLCTSystemColor) {
            clr = new Color(SystemColorConvertor.convert(((DrawingMLCTSystemColor)obj).val));
        }
        
        return clr;
    }
}
