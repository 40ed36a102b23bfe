/*
 * Supplies renderers over a base object, fresh Attr instances, density and antialiasing settings.
 */
package com.tf.common.renderer;

public interface RendererFactory {
	

	public float getDensity();
	

	public boolean isAntialiasing();
	

	public void setAntialiasing(boolean aa);
	

	public Renderer newRenderer(Object base);
	

	public Attr newAttr();
}
