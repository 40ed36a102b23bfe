package com.tf.write.view;

import com.tf.write.model.struct.Shade;

/**
 * 런뷰인데 음영지정된 런뷰이다.
 * 
 */
public class ShadedRunView extends StyledRunView {
	/**
	 * May be null, in which case no shading is painted for this run.
	 */
	private Shade shade;

    /** empty constructor */
    public ShadedRunView() {
    }

    /**
     * constructor
     * @param shade the shading of this run
     */
    public ShadedRunView(Shade shade) {
        this.shade = shade;
    }
    
	@Override
	final Shade getShade() {
		return shade;
	}
}
