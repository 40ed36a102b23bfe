/*
 * Bundles Android stroke settings for a Paint and compares them by value; a dash array, when
 * given, is copied and turned into a DashPathEffect.
 */
package com.tf.common.imageutil.mf.data;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.Arrays;

public final class StrokeAttr {
	
	public float width;
	public Paint.Cap cap;
	public Paint.Join join;
	public float miterlimit;
	public PathEffect path_effect;
	float[] dash;
	float dash_phase;
	
	public StrokeAttr(float width, Paint.Cap cap, Paint.Join join, float miterlimit, float[] dash, float dash_phase) {
		// Widths below 1 are raised to 1, so 0 or 0.5 becomes 1.
		this.width = width < 1 ? 1 : width;
		this.cap = cap;
		this.join = join;
		this.miterlimit = miterlimit;
		this.dash_phase = 0;

		// Without a dash array, both dash and path_effect stay null.
		if (dash != null) {
			this.dash = dash.clone();
			this.path_effect = new DashPathEffect(dash, this.dash_phase);
		}
	}

	public StrokeAttr(float width, Paint.Cap cap, Paint.Join join, float miterlimit) {
		this(width, cap, join, 10f, null, 0f);
	}
	
	public StrokeAttr(float width) {
		this(width, Paint.Cap.SQUARE, Paint.Join.MITER, 10f, null, 0f);
	}
	
	public StrokeAttr() {
		this(1f, Paint.Cap.SQUARE, Paint.Join.MITER, 10f, null, 0f);
	}
	
	/**
	 * Compares width, join, cap, miterlimit and the dash arrays; path_effect is not compared, and
	 * the phase is checked only when this side has a dash array.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof StrokeAttr)) {
			return false;
		}
		
		StrokeAttr attr = (StrokeAttr) obj;

		if (width != attr.width) return false;
		
		if (join != attr.join) return false;

		if (cap != attr.cap) return false;
		
		if (miterlimit != attr.miterlimit) return false;
		
		if (dash != null) {
			if (dash_phase != attr.dash_phase) return false;
			
			if (!Arrays.equals(dash, attr.dash))return false;

		} else {
			if (attr.dash != null) return false;
		}
		
		return true;
	}
}
