/*
 * Adapts BasicGradient to IFillEffect, with fore-color mapped to color1, back-color mapped to
 * color2, and no picture. Equality and hashing depend on the mode: mode 1 also compares
 * brightness, mode 2 also compares the second color, and any other mode is equal only by identity
 * and uses identity hashing. clone copies every gradient setting into a fresh instance.
 */
package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;
import com.tf.xcom.gradient.BasicGradient;

import java.awt.Color;
import java.util.HashMap;

public class GradientFillEffect extends BasicGradient implements IFillEffect{

	public int getFillEffectType(){
		return 0;
	}

	public TFPicture getPicture(){
		return null;
	}

	public Color getFColor(){
		return getColor1();
	}

	public Color getBColor(){
		return getColor2();
	}

	public void setFColor(Color fc){
		setColor1(fc);
	}

	public void setBColor(Color bc){
		setColor2(bc);
	}

	public boolean equals(Object o){		
		if(this == o)
			return true;
		
		if(o == null || (getClass() != o.getClass()))
			return false;

		GradientFillEffect effect = (GradientFillEffect)o;
	
		if(this.getMode() != effect.getMode())
			return false;
		
		if(this.getFColor() != effect.getFColor())
			return false;

		if(this.getMode() == 1){
			if(this.getBrightness() != effect.getBrightness())
				return false;
			
		}else if(this.getMode() == 2){
			
			if(this.getBColor() != effect.getBColor())
				return false;
						
		}else{
			return false;
		}
		
		if(this.getShadingStyle() != effect.getShadingStyle())
			return false;
		
		return this.getVariants() == effect.getVariants();
		
	}
	
	public int hashCode(){
		if(this.getMode() == 1){
			// Brightness is scaled by 100 and truncated, so 0.5 adds 50; brightness values that
			// differ by less than 0.01 can give the same hash.
			return this.getMode() + this.getFColor().hashCode() + (int)(this.getBrightness() * 100) + this.getShadingStyle() + this.getVariants();
		} else if(this.getMode() == 2)
			return this.getMode() + this.getFColor().hashCode() + this.getBColor().hashCode() + this.getShadingStyle() + this.getVariants();
		else
			return super.hashCode();	
	}

	public Object clone(){

		GradientFillEffect gfillEffect = new GradientFillEffect();
		gfillEffect.setMode(this.getMode());
		gfillEffect.setFColor(this.getFColor());
		// In mode 1 getBColor returns the color derived from brightness, so the clone stores that
		// derived color as its second color.
		gfillEffect.setBColor(this.getBColor());
		gfillEffect.setBrightness(this.getBrightness());
		gfillEffect.setShadingStyle(this.getShadingStyle());
		gfillEffect.setVariants(this.getVariants());
		return gfillEffect;
	}

	private static HashMap<String, Integer> hashMap = new HashMap<String, Integer>(7);

	static{
		hashMap.put("horizontal",	new Integer(1));
		hashMap.put("vertical",		new Integer(2));
		hashMap.put("diagonalUp",	new Integer(3));
		hashMap.put("diagonalDown",	new Integer(4));
		hashMap.put("fromCorner",	new Integer(5));
		hashMap.put("fromCenter",	new Integer(6));
	}
}
