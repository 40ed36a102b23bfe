package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * Interface for fill effects.
 */
public interface IFillEffect extends Cloneable{
	
	/**
	 * 
	 * @return fill effect type
	 */
	public int getFillEffectType();
  
	/**
	 * 
	 * @return picture Object
	 */
	public TFPicture getPicture();


	/**
	 * 
	 * @return fore-color 
	 */         
	public Color getFColor();
  
	/**
	 * 
	 * @return back-color
	 */
	
	public Color getBColor();
	
	/**
	 * set ForeColor
	 * @param fc
	
	 */
	public void setFColor(Color fc);
	
	/**
	 * set BackColor
	 * @param bc
	 */
	
	public void setBColor(Color bc);
	
	
	/**
	 * Redeclared as public so callers can clone through the interface without a cast to a concrete
	 * class.
	 */
	public Object clone();
}
