/*
 * Reuses LineRenderer unchanged; its radar check draws straight, closed lines.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;

/**
 * Radar 차트 렌더러<br>
 */
public final class RadarRenderer extends LineRenderer {
	
    /**
     * 생성자<br>
     */
	public RadarRenderer(GroupOfElements empty) {
		super(empty);
	}
	
}
