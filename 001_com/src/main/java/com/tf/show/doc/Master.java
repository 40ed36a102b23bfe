package com.tf.show.doc;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.doc.text.event.ChangeListener;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideFactory;

import java.net.URI;
import java.util.List;

/**
 * Slide master. Holds the master text styles of the slides.
 */
public final class Master extends Slide implements IMasterTextStyle {

	/** collection of master text styles */
	private StyleContext masterTextStyle = new StyleContext();

	/** whether this master is preserved */
	private boolean preserve = false;

	/**
	 * Creates a master.
	 * {@link Slide} has already collection type members and CommentEnvironment instance. 
	 */
	public Master(){
	}
	
	public Master(ShowDoc document){
		super(document);
	}
	
	/**
	 * add the {@link Style} corresponding to the type of {@link MasterStyleTextType}
	 * and the designated level of the text.
	 * 
	 * @param textType
	 * @param level
	 * @param style
	 * @return
	 */
	@Override
	public final Style addMasterTextStyle(MasterStyleTextType textType, int level, Style style){
		String styleName = textType.getLevelName(level);
		return masterTextStyle.addStyle(styleName, style);
	}
	
	/**
	 * Get a designated {@link Style} with a {@link MasterStyleTextType}
	 * and a given level.
	 * 
	 * @param textType - a {@link MasterStyleTextType}
	 * @param level - a level of text
	 * @return {@link Style}
	 */
	@Override
	public final Style getMasterTextStyle(MasterStyleTextType textType, int level){
		String styleName = textType.getLevelName(level);
		return masterTextStyle.getStyle(styleName);
	}
	
	public final List<ExtraColorScheme> getExtraClrSchemeLst(){
		// Fails with ClassCastException if the theme is not a DrawingMLTheme, and with
		// NullPointerException if none is found.
		DrawingMLTheme theme = (DrawingMLTheme) getDocument().getTheme(themeKey);
		return theme.getExtraColorSchemeList();
	}
	
	@Override
	public final boolean isMaster(){
		return true;
	}
	
	@Override
	public final boolean isLayout(){
		return false;
	}
	    
	@Override
	public final IShape getBackground() {
	    return background;
	}
	
	
	/**
	 * get slide headers footers
	 */
	@Override
	public final ShowHeaderFooter getSlideHeaderFooter() {
		if(_headersFooters != null){
			return _headersFooters;
		}else{
			ShowDoc doc = getDocument();
			
			// A shared document-level header/footer is created lazily the first time any master
			// without its own is asked.
			if(doc.slideHeaderFooter == null){
				doc.slideHeaderFooter = new ShowHeaderFooter();
			}

			return doc.slideHeaderFooter;
		}
	}
	
	/**
	 * return a deep copy of this slide master
	 * @return the deep copy of this slide master
	 */
	@Override
	public final Master getClone() {
		Master clone = new Master();
		clone.setDocument(this.getDocument());
		SlideFactory.copySlideProperties(this, clone);
		clone.preserve				= preserve;
		// The style context is cloned so that changes to the clone's styles do not reach this
		// master's context, as far as clone() copies them.
		clone.masterTextStyle		= (StyleContext)this.masterTextStyle.clone();
		
		// The date, footer and slide number styles resolve to the OTHER style.
		Style othersStyle = clone.getMasterTextStyle(MasterStyleTextType.OTHER, 0);
		if (othersStyle != null) {
			Style dateStyle = clone.getMasterTextStyle(MasterStyleTextType.DATEANDTIME, 0);
			if (dateStyle != null) dateStyle.setResolveParent(othersStyle);
			
			Style footerStyle = clone.getMasterTextStyle(MasterStyleTextType.FOOTER, 0);
			if (footerStyle != null) footerStyle.setResolveParent(othersStyle);
			
			Style numberStyle = clone.getMasterTextStyle(MasterStyleTextType.SLIDENUMBER, 0);
			if (numberStyle != null) numberStyle.setResolveParent(othersStyle);
		}
		
		return clone;
	}
		
	@Override
	public final ColorMap getColorMap() {
		return colorMap;
	}
	
	
	@Override
	public final URI getThemeKey() {
		return themeKey;
	}

	@Override
	public final String getName() {
		DrawingMLTheme theme = (DrawingMLTheme)getDocument().getTheme(themeKey);
		String name = theme.getName();
		// A theme without a name gets a generated custom name, which is written back into the
		// theme.
		if (name == null) {
			name = ShowDocUtil.getCustomThemeName(getDocument());
			setName(name);
		}
		return name;
	}
	
	@Override
	public final void setName(String name) {
		((DrawingMLTheme)getDocument().getTheme(themeKey)).setName(name);
	}
	
	/**
	 * Returns whether this master is preserved.
	 */
	public final boolean isPreserved() {
		return preserve;
	}
		
	public final void setPreseved(boolean keep) {
		preserve = keep;
	}
	
	/**
	 * release all objects which included this class
	 */
	@Override
	public final void dispose() {
		super.dispose();
		
		// Listeners are removed before dispose; afterwards masterTextStyle is null, so style calls
		// on a disposed master throw.
		ChangeListener[] listeners = masterTextStyle.getChangeListeners();
		for(ChangeListener listener : listeners) {
			masterTextStyle.removeChangeListener(listener);
		}
		masterTextStyle.dispose();
		masterTextStyle = null;
		
	}
	
}
