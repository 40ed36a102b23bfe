package com.tf.show.doc;

import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideFactory;

public final class Layout extends Slide {

	/**
	 * Constructs a new <code>Layout</code> with default properties.
	 * {@link Slide} has already collection type members and CommentEnvironment instance. 
	 *
	 */
	public Layout() {
	}

	public Layout(ShowDoc document) {
		super(document);
	}

	
	@Override
	public final boolean isMaster(){
		return false;
	}
	
	@Override
	public final boolean isLayout(){
		return true;
	}

	/**
	 * Returns the Layout name.
	 * 
	 * @return the slide layout name.
	 */
	@Override
	public final String getName() {
		// The name is derived once from the document and then cached, so a later layout change is
		// not picked up.
		if (name == null) {
			final String customLayoutName = ShowModelResourceManager.getString("IDS_NAME_CUSTOM_LAYOUT"); //$NON-NLS-1$
			name = ShowDocUtil.getLayoutName(showDoc, this, customLayoutName);
		}

		return name;
	}
	
	public final String getOwnName(){
		return name;
	}

	/**
	 * get slide headers footers
	 */
	@Override
	public final ShowHeaderFooter getSlideHeaderFooter() {
		// Without its own headers/footers, the layout uses those of its parent in the document.
		return _headersFooters != null ? _headersFooters : getDocument().getParent(this).getSlideHeaderFooter();
	}

	/**
	 * abstract method of Slide class. make a copy of layout
	 */
	@Override
	public final Slide getClone() {
		Layout clone = new Layout(showDoc);
		SlideFactory.copySlideProperties(this, clone);
		return clone;
	}

	@Override
	public final void dispose() {
		super.dispose();
	}
	
}
