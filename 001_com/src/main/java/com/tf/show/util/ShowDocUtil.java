package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

/**
 * The convenient methods for a slide document.
 * 
 */
public final class ShowDocUtil {

	/**
	 * @param sdoc  the slide document object.
	 * @param cont - the container.
	 * 
	 * @return the master of the container.
	 */
	public static Master getMaster(ShowDoc sdoc, IDrawingContainer cont) {
		// Returns null when cont is none of Master, Layout or Slide, including when cont is null.
		Master result = null;
		if (cont instanceof Master) {
			result = (Master) cont;
		} else if (cont instanceof Layout) {
			result = sdoc.getMaster((Layout) cont);
		} else if (cont instanceof Slide) {
			// A slide reaches its master through its layout, so the slide must already have a
			// layout in sdoc.
			result = sdoc.getMaster(sdoc.getLayout((Slide) cont));
		}
		return result;
	}
  /**
     * Gets the format referenced by a style reference of the shape from the theme.
     * 
     * @param shape - the shape.
     * @param type - the type of style reference.
     * @param isBlipFill - whether a background reference resolves to a blip fill.
     * 
     * @return the format from the theme or null if it can't be resolved.
     */
    public static Format getStyleFormat(ShowAutoShape shape
    		, StyleType type
    		, boolean isBlipFill){
    	StyleRef sRef = null;
    	// A shape that is not on any slide has no theme to resolve against, so the result is null.
    	Slide container = ShowUtil.getSlide(shape);
    	if(container == null){
    		return null;
    	}
    	// The drawing group container of a slide is expected to be the ShowDoc; any other type
    	// fails this cast.
    	ShowDoc sdoc = (ShowDoc) container.getDrawingGroupContainer();
        if(sdoc == null || container.getThemeKey() == null){
    		return null;
    	}
    	// A shape that carries no reference of the requested type produces null instead of a
    	// default format.
    	sRef = shape.getStyleRef(type);
    
    	if(sRef == null){
    		return null;
    	}
    	
    	switch(type){
    	case lnRef:{
    		LineFormatContext lineStyle = getLineStyleFromTheme(sdoc, container, sRef.refIdx);
    		if(lineStyle != null){
    			if(lineStyle.color != null){
    				//Resolve the color of the theme.
    				lineStyle.color = lineStyle.color.generateMSOColor(sRef.color);
    				//의미없는 연산 방지하기 위해서 255이면 수행하지 않음.
    				if(sRef.alpha != 255){
    					// Alpha is stored as a byte from 0 to 255 and scaled to a fraction, e.g.
    					// 128 gives about 0.502.
    					lineStyle.alpha = (double)sRef.alpha/255;
    				}
    			}
    			// If the theme line has no color, the style reference's alpha is never applied to
    			// the line.
    			return lineStyle.getResultLineFormat();
    		}
    		// The break reaches the final return null when no theme provides this line style.
    		break;
    	}
    	case fillRef:{
    		FillFormatContext fillStyle = getFillStyleFromTheme(sdoc, container, sRef.refIdx);
    		return convertFillFormat(fillStyle, sRef);
    	}
    	case bgRef:{
    		// A background reference resolves either to a fill or to a picture fill, chosen by
    		// isBlipFill rather than by the theme content.
    		if(!isBlipFill){
    			FillFormatContext fillStyle = getBgStyleFromTheme(sdoc, container, sRef.refIdx);
    			return convertFillFormat(fillStyle, sRef);
    		}else{
    			BlipFormatContext blipStyle = getBlipStyleFromTheme(sdoc, container, sRef.refIdx);
    			if(blipStyle != null){
    				if(blipStyle.duotoneColor != null){
    					// Both duotone colors are resolved against the same reference color; the
    					// reference alpha is not applied to picture fills.
    					blipStyle.duotoneColor = blipStyle.duotoneColor.generateMSOColor(sRef.color);
    				}
    				if(blipStyle.duotoneSecondColor != null){
    					blipStyle.duotoneSecondColor = blipStyle.duotoneSecondColor.generateMSOColor(sRef.color);
    				}
    				return blipStyle.getResultBlipFormat();
    			}
    		}
    		break;
    	}
    	case effectRef:{
    		ShadowFormatContext effectStyle = getEffectStyleFromTheme(sdoc, container, sRef.refIdx);
    		if(effectStyle != null){
    			if(effectStyle.shadowColor != null){
    				// As for lines, the alpha is set only when a shadow color exists.
    				effectStyle.shadowColor = effectStyle.shadowColor.generateMSOColor(sRef.color);
    				//의미없는 연산 방지하기 위해서 255이면 수행하지 않음.
    				if(sRef.alpha != 255){
    					effectStyle.alpha = (double)sRef.alpha/255;
    				}
    			}
    			return effectStyle.getResultShadowFormat();
    		}
    		break;
    	}
    	}
		// Reached whenever the theme lookup found nothing for the reference type.
		return null;
    }
    
    /**
     * Converts the fill format context to the fill format.
     */
    private static Format convertFillFormat(FillFormatContext fillCtx, StyleRef sRef){
    	if(fillCtx != null){
    		Integer fillType;
    		// A context with no fill type is converted unchanged, without applying the reference
    		// color.
    		if((fillType = fillCtx.fillType) != null){
    			switch(fillType){
    			// Fill type 0 uses a single color; this assumes the theme gave fillColor a
    			// non-null value.
    			case 0:{
    				fillCtx.fillColor = fillCtx.fillColor.generateMSOColor(sRef.color);
    				//의미없는 연산 방지하기 위해서 255이면 수행하지 않음.
    				if(sRef.alpha != 255){
    					fillCtx.alpha = (double)sRef.alpha/255;
    				}
    				break;
    			}
    			// Fill type 1 uses two colors, and both take the reference color and the same
    			// alpha.
    			case 1:{
    				fillCtx.fillColor = fillCtx.fillColor.generateMSOColor(sRef.color);
    				if(sRef.alpha != 255){
    					fillCtx.alpha = (double)sRef.alpha/255;
    				}
    				fillCtx.secondColor = fillCtx.secondColor.generateMSOColor(sRef.color);
    				if(sRef.alpha != 255){
    					fillCtx.secondAlpha = (double)sRef.alpha/255;
    				}
    				break;
    			}
    			// Fill types 5 to 7 carry a gradient stop list; every stop is resolved and then
    			// replaced by a new element at the same position.
    			case 5:
    			case 6:
    			case 7:{
    				GradientColorElement[] gds =  fillCtx.gradClrs;
    				for(int i=0;i<gds.length;i++){
    					DrawingMLMSOColor targetColor;
    					
    					if(sRef.alpha != 255){
    						//alpha 값의 반영이 필요한 경우.
    						//operation에서만 처리되므로 계산해서 넘겨줘야한다.
    						DrawingMLMSOColor color = new DrawingMLMSOColor(sRef.color);
    						GroupColorOperation grpOpr = sRef.color.getColorOperation();
    						// Here the float division gives the fraction, e.g. an alpha of 51
    						// gives 0.2.
    						grpOpr.add(ColorOperationGenerator.createAlphaSet(sRef.alpha / 255.0F));
    						color.setColorOperation(grpOpr);
    						targetColor = color;
    					}else{
    						// With full opacity the reference color is used as is and no extra
    						// operation is added.
    						targetColor = sRef.color;
    					}
    					DrawingMLMSOColor mColor = ((DrawingMLMSOColor) gds[i].c).generateMSOColor(targetColor);
    					gds[i] = new GradientColorElement(mColor, gds[i].pos);
    				}
    				break;
    			}
    			}
    			return fillCtx.getResultFillFormat();
    		}else{
    			return fillCtx.getResultFillFormat();
    		}
    	}
    	return null;
    }

	/**
	 * Gets a line style from a theme with the style index.
	 * 
	 * @param sdoc  the slide document object.
	 * @param slide - the holder.
	 * @param idx - the index of a style in a theme.
	 * 
	 * @return the line style from theme or null if there is no theme.
	 */
	public static LineFormatContext getLineStyleFromTheme(ShowDoc sdoc, Slide slide, int idx) {
		// Walks up from the slide through its parents until a theme provides the index. A master
		// ends the walk even if its result is null.
		Slide curSlide = slide;
		while (true) {
			IDrawingMLThemeCore theme = sdoc.getTheme(curSlide.getThemeKey());
			// A missing theme at any level stops the walk with null rather than moving on to the
			// parent.
			if (theme == null) {
				return null;
			}
			LineFormatContext nowIPLine = theme.getLineStyle(idx);
			// A master has no parent, so the walk must stop there to avoid asking for a parent
			// that does not exist.
			if (nowIPLine != null || curSlide.isMaster()) {
				return nowIPLine;
			}
			curSlide = sdoc.getParent(curSlide);
		}
	}

	/**
	 * Gets a fill style from a theme with the style index.
	 * 
	 * @param sdoc  the slide document object.
	 * @param slide - the holder.
	 * @param idx - the index of a style in a theme.
	 * 
	 * @return the fill style from theme or null if there is no theme.
	 */
	public static FillFormatContext getFillStyleFromTheme(ShowDoc sdoc, Slide slide, int idx) {
		Slide curSlide = slide;
		while (true) {
			IDrawingMLThemeCore theme = sdoc.getTheme(curSlide.getThemeKey());
			if (theme == null) {
				return null;
			}
			FillFormatContext nowIPFill = theme.getFillStyle(idx);
			if (nowIPFill != null || curSlide.isMaster()) {
				return nowIPFill;
			}
			curSlide = sdoc.getParent(curSlide);
		}
	}
	
	/**
	 * Gets a background fill style from a theme with the style index.
	 * 
	 * @param sdoc  the slide document object.
	 * @param slide - the holder.
	 * @param idx - the index of a style in a theme.
	 * 
	 * @return the background fill style from theme or null if there is no theme.
	 */
	private static FillFormatContext getBgStyleFromTheme(ShowDoc sdoc, Slide slide, int idx) {
		// Same parent walk as the line lookup, but it reads the background fill list of the theme.
		Slide curSlide = slide;
		while (true) {
			IDrawingMLThemeCore theme = sdoc.getTheme(curSlide.getThemeKey());
			if (theme == null) {
				return null;
			}
			FillFormatContext nowIPFill = theme.getBgFillStyle(idx);
			if (nowIPFill != null || curSlide.isMaster()) {
				return nowIPFill;
			}
			curSlide = sdoc.getParent(curSlide);
		}
	}

	
	/**
	 * Same parent walk, reading the effect list; returns null when there is no theme.
	 */
	private static ShadowFormatContext getEffectStyleFromTheme(ShowDoc sdoc, Slide slide, int idx) {
		Slide curSlide = slide;
		while (true) {
			IDrawingMLThemeCore theme = sdoc.getTheme(curSlide.getThemeKey());
			if (theme == null) {
				return null;
			}
			ShadowFormatContext nowIPEffect = theme.getEffectStyle(idx);
			if (nowIPEffect != null || curSlide.isMaster()) {
				return nowIPEffect;
			}
			curSlide = sdoc.getParent(curSlide);
		}
	}
	
	/**
	 * Same parent walk, reading the picture fill list that background references use when
	 * isBlipFill is set.
	 */
	private static BlipFormatContext getBlipStyleFromTheme(ShowDoc sdoc, Slide slide, int idx) {
		Slide curSlide = slide;
		while (true) {
			IDrawingMLThemeCore theme = sdoc.getTheme(curSlide.getThemeKey());
			if (theme == null) {
				return null;
			}
			BlipFormatContext bFillStyle = theme.getBlipFillStyle(idx);
			if (bFillStyle != null || curSlide.isMaster()) {
				return bFillStyle;
			}
			curSlide = sdoc.getParent(curSlide);
		}
	}
	
	/**
	 * Gets the theme name basically.
	 * If there is not the same theme name in this document, return a basic name.
	 * However, if there is same theme name already, return a changed name.
	 * 
	 * See the rule in the below.
	 * 1. if there is behind bar '_', a basic name is changed.
	 * 	1.1) if there is a number before bar, it was the basic number of a title.
	 * 	1.2) if there isn't number, a basic number is 1;
	 * 2. if there is not behind bar '_', a basic name is not changed.
	 * 
	 * This method uses the custom theme name as the basic name.
	 * 
	 * @param sdoc - the slide document object.
	 * 
	 * @return the custom theme name.
	 */
	public static String getCustomThemeName(ShowDoc sdoc){
		// The base title comes from the localized resource, so the numbering that follows applies
		// to the translated text.
		return getThemeName(sdoc, ShowModelResourceManager
				.getString("IDS_NAME_CUSTOM_THEME")); //$NON-NLS-1$
	}
	
	/**
	 * Gets the theme name basically.
	 * If there is not the same theme name in this document, return a basic name.
	 * However, if there is same theme name already, return a changed name.
	 * 
	 * See the rule in the below.
	 * 1. if there is behind bar '_', a basic name is changed.
	 * 	1.1) if there is a number before bar, it was the basic number of a title.
	 * 	1.2) if there isn't number, a basic number is 1;
	 * 2. if there is not behind bar '_', a basic name is not changed.
	 * 
	 * @param sdoc - the slide document object.
	 * @param basicTitle - the basic theme title.
	 * 
	 * @return the theme title.
	 */
	private static String getThemeName(ShowDoc sdoc, String basicTitle){
		String retVal = new String(basicTitle);
		// Only a title with exactly one '_' is split into a number and a name; any other title
		// keeps its full text as the name.
		String[] tmp = basicTitle.split("_");
		int orgTitleNum = 1;
		String orgTitle = basicTitle;
		
		if(tmp.length == 2){
			try {
				// For example "3_Office" gives the counter 3 and the name "Office". A non-numeric
				// prefix throws here and the whole title is kept.
				orgTitleNum = Integer.parseInt(tmp[0]);
				orgTitle = new String(tmp[1]);
				retVal = Integer.toString(orgTitleNum) + "_" + orgTitle;
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW,e.getMessage(),e);
				orgTitleNum = 1;
				orgTitle = basicTitle;
			}
		}
		
		// Numbering starts at the parsed number and then goes up. For example, if "1_Office" is
		// taken, "2_Office" is tried next, until an unused name is found.
		while(existSameThemeName(sdoc, retVal)){
			retVal = Integer.toString(orgTitleNum++) + "_" + orgTitle;
		}
		return retVal;
	}
	
	/**
	 * Returns whether there is the same theme name in this document
	 * 
	 * @param sdoc - the slide document object.
	 * @param title - the theme title.
	 * 
	 * @return TRUE if there is same theme name in this document.<br>
	 * 			FALSE if there is not same theme name in this document.<br>
	 */
	private static boolean existSameThemeName(ShowDoc sdoc, String title){
		for(IDrawingMLThemeCore theme : sdoc.getThemeList()){
			// Only themes that implement IDrawingMLTheme have a name to compare; other themes
			// never count as clashes.
			if(theme instanceof IDrawingMLTheme){
				if(title.equals(((IDrawingMLTheme)theme).getName())){
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Gets the layout name basically.
	 * If there is not the same layout name in this master, return a basic name.
	 * However, if there is same layout name already, return a changed name.
	 * 
	 * See the rule in the below.
	 * 1. if there is behind bar '_', a basic name is changed.
	 * 	1.1) if there is a number before bar, it was the basic number of a title.
	 * 	1.2) if there isn't number, a basic number is 1;
	 * 2. if there is not behind bar '_', a basic name is not changed.
	 * 
	 * @param sdoc - the slide document object.
	 * @param layout - the layout object.
	 * @param basicTitle - the basic layout title.
	 * 
	 * @return the layout title.
	 */
	public static String getLayoutName(ShowDoc sdoc, Layout layout, String basicTitle){
		// Layout names only need to be unique within the master that owns this layout.
		Master master = sdoc.getMaster(layout);
		String retVal = new String(basicTitle);
		String[] tmp = basicTitle.split("_");
		int orgTitleNum = 1;
		String orgTitle = basicTitle;
		
		if(tmp.length == 2){
			try {
				orgTitleNum = Integer.parseInt(tmp[0]);
				orgTitle = new String(tmp[1]);
				retVal = Integer.toString(orgTitleNum) + "_" + orgTitle;
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW,e.getMessage(),e);
				orgTitleNum = 1;
				orgTitle = basicTitle;
			}
		}
		
		// Uses the same numbering rule as theme names, e.g. "Title" can become "1_Title" and then
		// "2_Title".
		while(existSameLayoutName(sdoc, master, retVal)){
			retVal = Integer.toString(orgTitleNum++) + "_" + orgTitle;
		}
		return retVal;
	}
	
	
	/**
	 * Returns whether there is the same layout name in this master
	 * 
	 * @param sdoc - the slide document object.
	 * @param master - the master object.
	 * @param title - the layout title.
	 * 
	 * @return TRUE if there is same layout name in this master.<br>
	 * 			FALSE if there is not same layout name in this master.<br>
	 */
	private static boolean existSameLayoutName(ShowDoc sdoc, Master master, String title){
		for(Integer id : sdoc.getLayoutIdList(master)){
			Layout layout = sdoc.findLayout(id);
			if(title.equals(layout.getOwnName())){
				return true;
			}
		}
		return false;
	}
}
