/*
 * Turns a parsed DrawingML theme into tables that drawing code can query by style index.
 * buildClrScheme fills a ColorScheme with the twelve theme color slots, buildFmtScheme converts
 * the line, fill, background and effect style lists into context objects, and buildFontScheme
 * keeps the font scheme as parsed. Each style list gets an extra entry at index 0 ahead of the
 * parsed ones, so the parsed style at 1-based position n sits at index n, and background fills are
 * reached with indices offset by 1000. The getters clamp indices past the end and hand out clones,
 * so callers can change a returned context without altering the theme. convertImageIndex rewrites
 * picture indices in the stored fills when images are renumbered.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the converted theme state. Each list stays null until the matching build method sees the
 * matching part, and each getter returns null while its list is null.
 */
public final class DrawingMLThemeCore implements IDrawingMLThemeCore{

    /**
     * The twelve theme colors keyed by ColorSchemeKey; replaced as a whole by buildClrScheme or
     * setColorScheme, and cloned by clone.
     */
    protected ColorScheme        colorScheme = null;

    /**
     * Line styles with a no-stroke entry at index 0; null until buildFmtScheme sees a line style
     * list.
     */
    protected ArrayList<LineFormatContext> lnStyleList = null;
    
    /**
     * Fill styles with a no-fill entry at index 0, read through getFillStyle with indices below
     * 1000.
     */
    protected ArrayList<FillFormatContext> fillStyleList = null;
    
    /**
     * Background fill styles with a no-fill entry at index 0, read through getBgFillStyle with the
     * index minus 1000. It always has the same length as bgBlipFillList, since buildBgStyles fills
     * both in step.
     */
    protected ArrayList<FillFormatContext> bgStyleList = null;
    
    /**
     * Effect styles with an empty entry at index 0 that getEffectStyle never returns, because it
     * answers null for index 0 or below.
     */
    protected ArrayList<ShadowFormatContext> effectStyleList = null;
    
    /**
     * Blip contexts parallel to bgStyleList: entry i holds the duotone colors moved out of
     * background fill i, or an empty context when that fill has none.
     */
    protected ArrayList<BlipFormatContext> bgBlipFillList = null;
    
    /**
     * Font scheme kept as parsed; getFontTypeface reads typefaces straight from it on every call.
     */
    protected DrawingMLCTFontScheme fontScheme = null;
    
    /**
     * Format scheme last passed to buildFmtScheme with a non-null value, kept as parsed beside the
     * converted lists.
     */
    protected DrawingMLCTStyleMatrix fmtScheme = null;
    
    /**
     * Leaves every field null; the build methods or setColorScheme fill them in.
     */
    public DrawingMLThemeCore() {

    }
    
    
    /**
     * Returns a copy whose color scheme and style lists are cloned element by element, while the
     * parsed font and format schemes are shared; the work is done in clone_2.
     */
    public IDrawingMLThemeCore clone() {
        return clone_2();
    }
    
    /**
     * Converts each of the twelve color slots through DrawingMLThemeUtil and stores the
     * alpha-merged color, which carries the alpha together with the color, unlike the separate
     * color and alpha kept for line, fill and shadow styles. A null scheme leaves any earlier
     * colorScheme in place.
     */
    public void buildClrScheme(DrawingMLCTColorScheme clrScheme) {
        if(clrScheme != null){
            // A new ColorScheme is built on every non-null call, so colors from an earlier scheme
            // never carry over.
            colorScheme = new ColorScheme();
            
            colorScheme.set(ColorSchemeKey.dk1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.dk1.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.lt1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.lt1.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.dk2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.dk2.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.lt2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.lt2.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent1.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent2.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent3, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent3.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent4, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent4.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent5, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent5.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent6, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.accent6.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.hlink, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.hlink.getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.folHlink, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.folHlink.getEGColorChoice()).getAlphaMergedMSOColor());
        }
    }
    
    /**
     * Converts the four style lists of the format scheme. Each list that is present is rebuilt
     * from scratch and replaces the old one, while a list that is absent leaves the earlier list
     * as it was. A null argument changes nothing, including fmtScheme.
     */
    public void buildFmtScheme(DrawingMLCTStyleMatrix fmttScheme) {
        if(fmttScheme != null){
            if(fmttScheme.lnStyleLst != null){
                DrawingMLCTLineStyleList ctLineStyleList = fmttScheme.lnStyleLst;
                
                // A new list is created, so a second call replaces the line styles instead of
                // appending to them.
                this.lnStyleList = new ArrayList<LineFormatContext>();
                
                // index 0 is reserved for "no line"
                LineFormatContext context = new LineFormatContext();
                // Marking the placeholder as having no stroke lets style reference 0 draw no line
                // and shifts the parsed styles so they start at index 1.
                context.noStroke = true;
                
                this.lnStyleList.add(context);
                
                // Each parsed line becomes one context. It is added before its fields are set, so
                // the list order matches the document order. A missing attribute, or one whose
                // value is not tested below, leaves the context's default in place.
                for(DrawingMLCTLineProperties ctLineProperties2 : ctLineStyleList.lns){
                    context = new LineFormatContext();
                    this.lnStyleList.add(context);
                    
                    // Compound line codes: sng 0, dbl 1, thickThin 2, thinThick 3, tri 4.
                    if(ctLineProperties2.getCmpd() != null){
                        String cmpd = ctLineProperties2.getCmpd();
                        
                        if("sng".equals(cmpd)){
                            context.compoundStyle = 0;
                        }else if("dbl".equals(cmpd)){
                            context.compoundStyle = 1;
                        }else if("thickThin".equals(cmpd)){
                            context.compoundStyle = 2;
                        }else if("thinThick".equals(cmpd)){
                            context.compoundStyle = 3;
                        }else if("tri".equals(cmpd)){
                            context.compoundStyle = 4;
                        }
                    }

                    // Cap codes do not follow the order tested: rnd 0, sq 1, flat 2.
                    if(ctLineProperties2.getCap() != null){
                        String cap = ctLineProperties2.getCap();
                        
                        if("flat".equals(cap)){
                            context.endCapStyle = 2;
                        }else if("rnd".equals(cap)){
                            context.endCapStyle = 0;
                        }else if("sq".equals(cap)){
                            context.endCapStyle = 1;
                        }
                    }
                    
                    // One point is 12700 EMU, so a width of 9525 EMU becomes 0.75 and 25400 EMU
                    // becomes 2.0. The division is done in double, so fractions are kept.
                    if(ctLineProperties2.getW() != null){
                        // EMU to points
                        context.width = ctLineProperties2.getW().value.value.intValue() / 12700.0;
                    }
                    
                    // Line ends use size codes sm 0, med 1, lg 2 for both width and length, and
                    // type codes none 0, triangle 1, stealth 2, diamond 3, oval 4, arrow 5.
                    if(ctLineProperties2.getHeadEnd() != null){
                        DrawingMLCTLineEndProperties headEnd = ctLineProperties2.getHeadEnd();
                        
                        if(headEnd.getW() != null){
                            String w = headEnd.getW();
                            
                            if("lg".equals(w)){
                                context.headEndWidth = 2;
                            }else if("med".equals(w)){
                                context.headEndWidth = 1;
                            }else if("sm".equals(w)){
                                context.headEndWidth = 0;
                            }
                        }
                        
                        if(headEnd.getType() != null){
                            String type = headEnd.getType();
                            
                            if("arrow".equals(type)){
                                context.headEndType = 5;
                            }else if("diamond".equals(type)){
                                context.headEndType = 3;
                            }else if("none".equals(type)){
                                context.headEndType = 0;
                            }else if("oval".equals(type)){
                                context.headEndType = 4;
                            }else if("stealth".equals(type)){
                                context.headEndType = 2;
                            }else if("triangle".equals(type)){
                                context.headEndType = 1;
                            }
                        }
                        
                        if(headEnd.getLen() != null){
                            String len = headEnd.getLen();
                            
                            if("lg".equals(len)){
                                context.headEndLength = 2;
                            }else if("med".equals(len)){
                                context.headEndLength = 1;
                            }else if("sm".equals(len)){
                                context.headEndLength = 0;
                            }
                        }
                    }
                    
                    // Same codes as the head end, written to the tail fields.
                    if(ctLineProperties2.getTailEnd() != null){
                        DrawingMLCTLineEndProperties tailEnd = ctLineProperties2.getTailEnd();
                        
                        if(tailEnd.getW() != null){
                            String w = tailEnd.getW();
                            
                            if("lg".equals(w)){
                                context.tailEndWidth = 2;
                            }else if("med".equals(w)){
                                context.tailEndWidth = 1;
                            }else if("sm".equals(w)){
                                context.tailEndWidth = 0;
                            }
                        }
                        
                        if(tailEnd.getType() != null){
                            String type = tailEnd.getType();
                            
                            if("arrow".equals(type)){
                                context.tailEndType = 5;
                            }else if("diamond".equals(type)){
                                context.tailEndType = 3;
                            }else if("none".equals(type)){
                                context.tailEndType = 0;
                            }else if("oval".equals(type)){
                                context.tailEndType = 4;
                            }else if("stealth".equals(type)){
                                context.tailEndType = 2;
                            }else if("triangle".equals(type)){
                                context.tailEndType = 1;
                            }
                        }
                        
                        if(tailEnd.getLen() != null){
                            String len = tailEnd.getLen();
                            
                            if("lg".equals(len)){
                                context.tailEndLength = 2;
                            }else if("med".equals(len)){
                                context.tailEndLength = 1;
                            }else if("sm".equals(len)){
                                context.tailEndLength = 0;
                            }
                        }
                    }
                    
                    // Only preset dashes are read; any other dash choice leaves dashStyle at its
                    // default.
                    if(ctLineProperties2.getEGLineDashProperties() != null){
                        if(ctLineProperties2.getEGLineDashProperties().getObject() instanceof DrawingMLCTPresetLineDashProperties){
                            DrawingMLCTPresetLineDashProperties presetLineDashProperties = (DrawingMLCTPresetLineDashProperties) ctLineProperties2.getEGLineDashProperties().getObject();
                            String sType = presetLineDashProperties.getVal();
                            
                            // Codes run from solid 0 to lgDashDotDot 10 in the order tested, so
                            // dot is 5 and dash is 6.
                            if("solid".equals(sType)){
                                context.dashStyle = 0;
                            }else if("sysDash".equals(sType)){
                                context.dashStyle = 1;
                            }else if("sysDot".equals(sType)){
                                context.dashStyle = 2;
                            }else if("sysDashDot".equals(sType)){
                                context.dashStyle = 3;
                            }else if("sysDashDotDot".equals(sType)){
                                context.dashStyle = 4;
                            }else if("dot".equals(sType)){
                                context.dashStyle = 5;
                            }else if("dash".equals(sType)){
                                context.dashStyle = 6;
                            }else if("lgDash".equals(sType)){
                                context.dashStyle = 7;
                            }else if("dashDot".equals(sType)){
                                context.dashStyle = 8;
                            }else if("lgDashDot".equals(sType)){
                                context.dashStyle = 9;
                            }else if("lgDashDotDot".equals(sType)){
                                context.dashStyle = 10;
                            }
                        }
                    }
                    
                    // Join codes: bevel 0, miter 1, round 2.
                    if(ctLineProperties2.getEGLineJoinProperties() != null){
                        DrawingMLEGLineJoinProperties lineJoinProperties = ctLineProperties2.getEGLineJoinProperties();
                        
                        if(lineJoinProperties.getObject() instanceof DrawingMLCTLineJoinRound){
                            context.joinStyle = 2;
                        } else if(lineJoinProperties.getObject() instanceof DrawingMLCTLineJoinBevel){
                            context.joinStyle = 0;
                        } else if(lineJoinProperties.getObject() instanceof DrawingMLCTLineJoinMiterProperties){
                            context.joinStyle = 1;
                        }
                    }
                    
                    // Only a solid line fill sets a color; other fill kinds leave color and alpha
                    // at their defaults.
                    if(ctLineProperties2.getEGLineFillProperties() != null){
                        DrawingMLEGLineFillProperties egLineFillProperties = ctLineProperties2.getEGLineFillProperties();
                        
                        if(egLineFillProperties.getObject() instanceof DrawingMLCTSolidColorFillProperties){
                            DrawingMLCTSolidColorFillProperties object = (DrawingMLCTSolidColorFillProperties) egLineFillProperties.getObject();
                            
                            MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(object.getEGColorChoice());
                            
                            context.color = msoColorContext.getResultMSOColor();
                            // The alpha is divided by 0xff, so 255 gives 1.0 and 128 gives about
                            // 0.502.
                            context.alpha = (double)msoColorContext.getResultAlpha() / 0xff;
                        }
                    }
                }
            }
            
            // Fill and background lists both go through convertEGFillProperties, and each helper
            // replaces its list outright.
            if(fmttScheme.fillStyleLst != null){
                buildFillStyles(fmttScheme.fillStyleLst);
            }
            
            if(fmttScheme.bgFillStyleLst != null){
                buildBgStyles(fmttScheme.bgFillStyleLst);
            }
            
            if(fmttScheme.effectStyleLst != null){
                buildEffectStyles(fmttScheme.effectStyleLst);
            }
            
            // Stored only after the conversions, and only for a non-null scheme.
            fmtScheme = fmttScheme;
        }
    }

    /**
     * Builds fillStyleList with a no-fill placeholder at index 0 and then one converted context
     * per parsed fill in document order, so theme fill reference n reads index n.
     */
    private void buildFillStyles(DrawingMLCTFillStyleList ctFillStyleLst) {
        
        this.fillStyleList = new ArrayList<FillFormatContext>();
        
        // index 0 is reserved for "no fill"
        FillFormatContext context = new FillFormatContext();
        context.noFill = true;
        this.fillStyleList.add(context);
        
        // A fill kind that convertEGFillProperties does not handle still adds an entry, with no
        // fill type set, so later indices stay aligned.
        for(DrawingMLEGFillProperties egFillProp : ctFillStyleLst._EG_FillPropertiess){
            context = new FillFormatContext();
            FillFormatContext fillContext = convertEGFillProperties(egFillProp, context);
            
            this.fillStyleList.add(fillContext);
        }
    }

    /**
     * Builds bgStyleList and bgBlipFillList together, so that index i in one matches index i in
     * the other. getBlipFillStyle relies on this when it clamps with the size of bgStyleList while
     * reading bgBlipFillList.
     */
    private void buildBgStyles(DrawingMLCTBackgroundFillStyleList ctBgFillsLst) {
        
        this.bgStyleList = new ArrayList<FillFormatContext>();
        this.bgBlipFillList = new ArrayList<BlipFormatContext>();
        
        // The no-fill placeholder at index 0 is paired with an empty blip context, so background
        // reference 1000 gives no fill and no duotone.
        FillFormatContext context = new FillFormatContext();
        context.noFill = true;
        this.bgStyleList.add(context);
        
        BlipFormatContext blipContext = new BlipFormatContext();
        this.bgBlipFillList.add(blipContext);
        
        for(DrawingMLEGFillProperties egFillProp : ctBgFillsLst._EG_FillPropertiess){
            context = new FillFormatContext();
            
            FillFormatContext fillContext = convertEGFillProperties(egFillProp, context);
            
            // Every background gets a blip context, even a plain solid or gradient fill, to keep
            // both lists the same length.
            blipContext = new BlipFormatContext();
            
            // duotone colors move from the fill to the parallel blip context
            if(fillContext.isDuotoneEffect){
                // isDuotoneEffect is only set under a blip fill, so fillType here is always 3 or,
                // for a tiled picture, 2.
                blipContext.duotoneColor = fillContext.fillColor;
                blipContext.duotoneSecondColor = fillContext.secondColor;
                
                fillContext.isDuotoneEffect = false;
                
                // Under a blip fill the two colors were set only by the duotone, so for an untiled
                // picture (type 3) they are cleared once copied. A tiled picture (type 2) keeps
                // them in the fill as well.
                if(fillContext.fillType.intValue() == 3){
                    fillContext.fillColor = null;
                    fillContext.secondColor = null;
                }
            }
            
            this.bgBlipFillList.add(blipContext);
            this.bgStyleList.add(fillContext);
        }
        
    }

    /**
     * Builds effectStyleList with an empty placeholder at index 0 and one shadow context per
     * parsed effect style. Only an outer shadow inside an effect list is read; any other effect
     * leaves its context at the defaults, but the entry is still added so indices stay aligned.
     */
    private void buildEffectStyles(DrawingMLCTEffectStyleList ctEffectStyleLst) {
        this.effectStyleList = new ArrayList<ShadowFormatContext>();
        
        ShadowFormatContext context = new ShadowFormatContext();
        this.effectStyleList.add(context);
        
        for(DrawingMLCTEffectStyleItem ctEffectStyleItem : ctEffectStyleLst.effectStyles){
            context = new ShadowFormatContext();
            this.effectStyleList.add(context);
            
            if(ctEffectStyleItem._EG_EffectProperties != null){
                if(ctEffectStyleItem._EG_EffectProperties.getObject() instanceof DrawingMLCTEffectList){
                    DrawingMLCTEffectList effectProp = (DrawingMLCTEffectList) ctEffectStyleItem._EG_EffectProperties.getObject();
                    
                    if(effectProp.getOuterShdw() != null){
                        DrawingMLCTOuterShadowEffect outerShdw = effectProp.getOuterShdw();
                        
                        // The shadow color and alpha are split as for fills: alpha is divided by
                        // 0xff to give 0.0 to 1.0.
                        if(outerShdw.getEGColorChoice() != null){
                            MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(outerShdw.getEGColorChoice());
                            context.shadowColor = msoColorContext.getResultMSOColor();
                            context.alpha = (double)msoColorContext.getResultAlpha() / 0xff;
                        }
                        
                        // Alignment is kept as the string form of the parsed value, not as a
                        // numeric code.
                        if(outerShdw.getAlgn() != null){
                            context.align = outerShdw.getAlgn().toString();
                        }
                        
                        // Direction and skew angles are turned into degrees by the parsed angle
                        // type, while the distance is copied as is.
                        if(outerShdw.getDir() != null){
                            context.dir = outerShdw.getDir().value.getValueInDegree();
                        }
                        
                        if(outerShdw.getDist() != null){
                            context.dist = outerShdw.getDist().value;
                        }
                        
                        if(outerShdw.getKx() != null){
                            context.skewX = outerShdw.getKx().value.getValueInDegree();
                        }
                        
                        if(outerShdw.getKy() != null){
                            context.skewY = outerShdw.getKy().value.getValueInDegree();
                        }
                        
                        // Scale factors are taken as floats through getFloatValue.
                        if(outerShdw.getSx() != null){
                            context.scaleX = outerShdw.getSx().getFloatValue();
                        }
                        
                        if(outerShdw.getSy() != null){
                            context.scaleY = outerShdw.getSy().getFloatValue();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Stores the parsed font scheme unchanged; a null argument clears it, after which
     * getFontTypeface returns null.
     */
    public void buildFontScheme(DrawingMLCTFontScheme fntScheme) {
        fontScheme = fntScheme;
    }
    
    /**
     * Replaces the color scheme by reference, with no copy made.
     */
    public void setColorScheme(ColorScheme clrScheme) {
        this.colorScheme = clrScheme;
    }
    
    public ColorScheme getColorScheme() {
        return this.colorScheme;
    }

    /**
     * Returns a clone of the line style at index and clamps any index past the end to the last
     * style. With a placeholder plus three styles (size 4), index 7 returns index 3. Index 0 gives
     * the no-stroke placeholder, and null comes back when no line styles were built.
     */
    public LineFormatContext getLineStyle(int index) {
        
        LineFormatContext context = null;
        
        if(lnStyleList != null){
            if(index >= lnStyleList.size()){
                index = lnStyleList.size() -1;
            }
            
            context = lnStyleList.get(index).clone();
        }
        
        return context;
    }
    
    // indices of 1000 and above refer to background fill styles
    public FillFormatContext getFillStyle(int index) {
        
        // Indices of 1000 and above are handed to getBgFillStyle only when fillStyleList exists,
        // so with no fill styles even a background index yields null. Index 0 returns the no-fill
        // placeholder, and indices past the end are clamped: with three parsed fills (size 4),
        // index 9 returns index 3.
        FillFormatContext context = null;
        
        if(fillStyleList != null){
            if(index >= 1000){
                context = this.getBgFillStyle(index);
            }else{
                if(index >= fillStyleList.size()){
                    index = fillStyleList.size() -1;
                }
                
                context = fillStyleList.get(index).clone();
            }
        }
        
        return context;
    }
    
    public FillFormatContext getBgFillStyle(int index) {
        
        FillFormatContext context = null;
        
        // The two fill getters hand indices to each other only across the 1000 boundary, so a call
        // never loops: an index below 1000 that arrives here goes to getFillStyle, which keeps it.
        // While bgStyleList is null, nothing is returned even for an index that names a plain
        // fill.
        if(bgStyleList != null){
            if(index < 1000){
                context = this.getFillStyle(index);
            }else{
                // Index 1000 maps to the placeholder, 1001 to the first parsed background and 1003
                // to the third; anything beyond the list is clamped to the last entry.
                index -= 1000;
                if(index >= bgStyleList.size()){
                    index = bgStyleList.size() -1;
                }
                
                context = bgStyleList.get(index).clone();
            }
        }
        
        return context;
    }
    
    /**
     * Returns a clone of the blip context paired with a background fill index; indices below 1000
     * have no pairing and give null.
     */
    public BlipFormatContext getBlipFillStyle(int index) {
        BlipFormatContext context = null;
        
        if(bgBlipFillList != null){
            if(index >= 1000){
                index -= 1000;
                // Clamping with the size of bgStyleList is valid for bgBlipFillList, because
                // buildBgStyles fills both lists in step.
                if(index >= bgStyleList.size()){
                    index = bgStyleList.size() -1;
                }
                
                context = bgBlipFillList.get(index).clone();
            }
        }
        
        return context;
    }
    
    /**
     * Index 0 and negative indices give null instead of the empty placeholder, so reference 0
     * means no effect. Higher indices are clamped to the last entry.
     */
    public ShadowFormatContext getEffectStyle(int index) {

        ShadowFormatContext context = null;
        
        if(effectStyleList != null){
            if(index <= 0){
                return context;
            }else{
                if(index >= effectStyleList.size()){
                    index = effectStyleList.size() -1;
                }
                
                context = effectStyleList.get(index).clone();
            }
        }

        return context;
    }
    
    /**
     * Looks up the theme typeface for one of six slots: the mj_ values read majorFont and the mn_
     * values read minorFont, each with cs, ea and Latin variants. Returns null with no font
     * scheme, and an empty string if tff matches none of the six slots handled here.
     */
    public String getFontTypeface(ThemeFontFace tff, String lang) {
        String result = null;
        
        // The key stays empty unless lang is one of the four tags below, and it is used only to
        // pick a supplemental font for the ea slots.
        String key = "";
        
        // map the language tag to the supplemental font script code
        if(lang != null){
            if(lang.equals("ko-KR")){
                key = "Hang";
            }else if(lang.equals("ja-JP")){
                key = "Jpan";
            }else if(lang.equals("zh-CN")){
                key = "Hans";
            }else if(lang.equals("zh-TW")){
                key = "Hant";
            }
        }
        
        if(fontScheme != null){
            result = "";
            
            // The slots are tested by separate ifs, but tff equals at most one of them, so at most
            // one branch runs. An empty cs typeface falls back to the Latin typeface of the same
            // font.
            if(tff == ThemeFontFace.mj_cs){
                result = fontScheme.majorFont.cs.typeface;
                
                if(result.equals("")){
                    result = fontScheme.majorFont.latin.typeface;
                }
            }
            
            // An empty ea typeface is replaced by the first supplemental font whose script equals
            // the key; for lang ja-JP that is the entry with script Jpan.
            if(tff == ThemeFontFace.mj_ea){
                result = fontScheme.majorFont.ea.typeface;
                
                if(result.equals("")){
                    Iterator<DrawingMLCTSupplementalFont> fonts = fontScheme.majorFont.getFonts();
                    
                    while(fonts.hasNext()){
                        DrawingMLCTSupplementalFont suppFont = fonts.next();
                        
                        if(suppFont.script.equals(key)){
                            result = suppFont.typeface;
                            break;
                        }
                    }
                }
            }
            
            if(tff == ThemeFontFace.mj_lt){
                result = fontScheme.majorFont.latin.typeface;
            }
            
            if(tff == ThemeFontFace.mn_cs){
                result = fontScheme.minorFont.cs.typeface;
                
                if(result.equals("")){
                    result = fontScheme.minorFont.latin.typeface;
                }
            }
            
            if(tff == ThemeFontFace.mn_ea){
                result = fontScheme.minorFont.ea.typeface;
                
                if(result.equals("")){
                    Iterator<DrawingMLCTSupplementalFont> fonts = fontScheme.minorFont.getFonts();
                    
                    while(fonts.hasNext()){
                        DrawingMLCTSupplementalFont suppFont = fonts.next();
                        
                        if(suppFont.script.equals(key)){
                            result = suppFont.typeface;
                            break;
                        }
                    }
                }
            }
            
            if(tff == ThemeFontFace.mn_lt){
                result = fontScheme.minorFont.latin.typeface;
            }
            
            // If an ea slot is still empty after the supplemental search, for example because no
            // script matched, the Latin typeface of the same font is the last fallback.
            if(result.equals("") && tff == ThemeFontFace.mj_ea){
                result = fontScheme.majorFont.latin.typeface;
            }else if(result.equals("") && tff == ThemeFontFace.mn_ea){
                result = fontScheme.minorFont.latin.typeface;
            }
        }
        
        return result;
    }
    
    /**
     * Fills the given context in place and returns that same object. It sets fillType 0 for a
     * solid fill, 7 for a gradient (5 or 6 for some path shades), 3 for a picture with a blip and
     * 2 for a tiled picture. Any other fill kind returns the context with fillType untouched.
     */
    private FillFormatContext convertEGFillProperties(DrawingMLEGFillProperties egFillProp, FillFormatContext context){
        FillFormatContext fillContext = context;
        
        if(egFillProp.getObject() instanceof DrawingMLCTSolidColorFillProperties){
            fillContext.fillType = 0;
            
            DrawingMLCTSolidColorFillProperties ctSolidColorFillProp = (DrawingMLCTSolidColorFillProperties) egFillProp.getObject();
            
            MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(ctSolidColorFillProp.getEGColorChoice());
            
            fillContext.fillColor = msoColorContext.getResultMSOColor();
            // The alpha is divided by 0xff to give 0.0 to 1.0.
            fillContext.alpha = (double)msoColorContext.getResultAlpha() / 0xff;
        }else if(egFillProp.getObject() instanceof DrawingMLCTGradientFillProperties){
            fillContext.fillType = 7;
            
            DrawingMLCTGradientFillProperties ctGradientFill = (DrawingMLCTGradientFillProperties) egFillProp.getObject();
            
            if(ctGradientFill.getGsLst() != null){
                // Each stop keeps its alpha-merged color and its position as a float in document
                // order, with no sorting here. An empty stop list gives an empty array, while no
                // stop list leaves gradClrs unset.
                Iterator<DrawingMLCTGradientStop> _gs = ctGradientFill.getGsLst().getGss();

                ArrayList<GradientColorElement> colorStops = new ArrayList<GradientColorElement>();
                
                while(_gs.hasNext()){
                    DrawingMLCTGradientStop ctGradientStop = _gs.next();

                    GradientColorElement gradientColorElement = new GradientColorElement(DrawingMLThemeUtil.convertEGColorChoice(ctGradientStop.getEGColorChoice()).getAlphaMergedMSOColor(), 
                                                                                        ctGradientStop.getPos().value.getFloatValue());
                    
                    colorStops.add(gradientColorElement);
                }
                
                fillContext.gradClrs = colorStops.toArray(new GradientColorElement[colorStops.size()]);
            }
            
            if(ctGradientFill.getEGShadeProperties() != null){
                DrawingMLEGShadeProperties egShadeProp = ctGradientFill.getEGShadeProperties();
                
                // A linear shade sets only the angle, in degrees; without an angle, gradientAngle
                // keeps its default.
                if(egShadeProp.getObject() instanceof DrawingMLCTLinearShadeProperties){
                    DrawingMLCTLinearShadeProperties ctLinearShadeProp = (DrawingMLCTLinearShadeProperties) egShadeProp.getObject();
                    
                    if(ctLinearShadeProp.getAng() != null){
                        fillContext.gradientAngle = ctLinearShadeProp.getAng().value.getValueInDegree();
                    }
                }else if(egShadeProp.getObject() instanceof DrawingMLCTPathShadeProperties){
                    DrawingMLCTPathShadeProperties ctPathShadeProperties = (DrawingMLCTPathShadeProperties) egShadeProp.getObject();
                    
                    // Path shading starts as gradient type 7 and switches to 6 for "shape" or 5
                    // for "rect" and "circle", as a shape's own path gradient does.
                    if(ctPathShadeProperties.getPath() != null){
                        if("shape".equals(ctPathShadeProperties.getPath())){
                            fillContext.fillType = 6;
                        }else if("rect".equals(ctPathShadeProperties.getPath())){
                            fillContext.fillType = 5;
                        }else if("circle".equals(ctPathShadeProperties.getPath())){
                            fillContext.fillType = 5;
                        }
                    }
                    
                    // The focus rectangle is kept except for a circle, as for a shape's own path
                    // gradient.
                    if(ctPathShadeProperties.getFillToRect() != null && !"circle".equals(ctPathShadeProperties.getPath())){
                        // The rectangle is also kept when the path attribute is absent, since the
                        // circle test then fails. DrawingMLFilterUtil converts it to ratio bounds.
                        fillContext.gradientFillToRect = DrawingMLFilterUtil.getRatioBounds(ctPathShadeProperties.getFillToRect());
                    }
                }
            }
        }else if(egFillProp.getObject() instanceof DrawingMLCTBlipFillProperties){
            DrawingMLCTBlipFillProperties blipFill = (DrawingMLCTBlipFillProperties) egFillProp.getObject();
            
            // Without a blip the fill type stays unset unless a tile mode follows.
            if(blipFill.getBlip() != null){
                fillContext.fillType = 3;
                
                DrawingMLCTBlip ctBlip = (DrawingMLCTBlip) blipFill.getBlip();
                
                // The blip's index is stored so that convertImageIndex can renumber it later.
                fillContext.imageIndex = ctBlip.blipIndex;
                
                Iterator<DrawingMLCTBlipSequenceChoice> ctBlipSequenceChoices = ctBlip.getCTBlipSequenceChoices();
                
                while(ctBlipSequenceChoices.hasNext()){
                    DrawingMLCTBlipSequenceChoice ctBlipSequenceChoice = ctBlipSequenceChoices.next();
                    
                    // Only duotone entries in the blip's effect sequence are read and other
                    // effects are skipped. A duotone flags the context so buildBgStyles can move
                    // its colors.
                    if(ctBlipSequenceChoice.object instanceof DrawingMLCTDuotoneEffect){
                        fillContext.isDuotoneEffect = true;
                        
                        Iterator<DrawingMLEGColorChoice> egColorChoices = ((DrawingMLCTDuotoneEffect)ctBlipSequenceChoice.object).getEGColorChoices();
                        
                        int counter = 0;
                        
                        // the first duotone color becomes the second color, later ones the fill color
                        while(egColorChoices.hasNext()){
                            DrawingMLEGColorChoice egColorChoice = egColorChoices.next();
                            
                            MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(egColorChoice);
                            
                            // With two colors, the first goes to secondColor and the second to
                            // fillColor; with more, each later color overwrites fillColor, so the
                            // last one wins.
                            if(counter == 0){
                                fillContext.secondColor = msoColorContext.getResultMSOColor();
                            }else{
                                fillContext.fillColor = msoColorContext.getResultMSOColor();
                            }
                            
                            counter++;
                        }
                    }
                }
            }
            
            // A tile mode overrides the fill type to 2 (texture) after the blip sets 3, so a tiled
            // picture is reported as a texture and keeps its image index and duotone colors.
            if(blipFill.getEGFillModeProperties() != null
                    && blipFill.getEGFillModeProperties().getObject() instanceof DrawingMLCTTileInfoProperties){
                fillContext.fillType = 2;
            }
        }
        
        return fillContext;
    }
    
    /**
     * Builds a new instance and clones each element of every non-null style list into a new list,
     * so changes to the copy's contexts do not reach this theme. The color scheme is cloned
     * unconditionally, so it must be set before clone is called. fontScheme and fmtScheme are
     * copied by reference and shared with the copy.
     */
    private DrawingMLThemeCore clone_2() {
        DrawingMLThemeCore clone = new DrawingMLThemeCore();
       
        clone.colorScheme = this.colorScheme.clone();
        
        if(lnStyleList != null){
            ArrayList<LineFormatContext> lnStyleList2 = new ArrayList<LineFormatContext>();
            
            for(LineFormatContext context : lnStyleList){
                lnStyleList2.add(context.clone());
            }
            
            clone.lnStyleList = lnStyleList2;
        }
        
        if(fillStyleList != null){
            ArrayList<FillFormatContext> fillStyleList2 = new ArrayList<FillFormatContext>();
            
            for(FillFormatContext context : fillStyleList){
                fillStyleList2.add(context.clone());
            }
            
            clone.fillStyleList = fillStyleList2;
        }
        
        if(bgStyleList != null){
            ArrayList<FillFormatContext> bgStyleList2 = new ArrayList<FillFormatContext>();
            
            for(FillFormatContext context : bgStyleList){
                bgStyleList2.add(context.clone());
            }
            
            clone.bgStyleList = bgStyleList2;
        }
        
        if(effectStyleList != null){
            ArrayList<ShadowFormatContext> effectStyleList2 = new ArrayList<ShadowFormatContext>();
            
            for(ShadowFormatContext context : effectStyleList){
                effectStyleList2.add(context.clone());
            }
            
            clone.effectStyleList = effectStyleList2;
        }
        
        if(bgBlipFillList != null){
            ArrayList<BlipFormatContext> bgBlipFillList2 = new ArrayList<BlipFormatContext>();
            
            for(BlipFormatContext context : bgBlipFillList){
                bgBlipFillList2.add(context.clone());
            }
            
            clone.bgBlipFillList = bgBlipFillList2;
        }
        
        clone.fontScheme = this.fontScheme;
        clone.fmtScheme = this.fmtScheme;
        
        return clone;
    }

    public DrawingMLCTFontScheme getFontScheme() {
        return this.fontScheme;
    }

    public DrawingMLCTStyleMatrix getFmtScheme() {
        return this.fmtScheme;
    }

    /**
     * Rewrites each fill and background fill whose image index equals oldImgIndex to newImgIndex,
     * and skips contexts with no image index. bgBlipFillList and the parsed fmtScheme are left as
     * they are.
     */
    public void convertImageIndex(int oldImgIndex, int newImgIndex) {
        if(fillStyleList != null){
            for(FillFormatContext context : fillStyleList){
                if(context.imageIndex != null && context.imageIndex.intValue() == oldImgIndex){
                    context.imageIndex = newImgIndex;
                }
            }
        }
        
        if(bgStyleList != null){
            for(FillFormatContext context : bgStyleList){
                if(context.imageIndex != null && context.imageIndex.intValue() == oldImgIndex){
                    context.imageIndex = newImgIndex;
                }
            }
        }
    }
}
