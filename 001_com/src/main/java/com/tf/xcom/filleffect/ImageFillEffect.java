/*
 * Wraps one picture as an image fill effect whose colors are fixed at white and whose color
 * setters do nothing. Two instances are equal when their pictures have the same type and equal
 * binaries, and the hash uses only the binary, in line with that equality.
 */
package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * image fill class
 */
public class ImageFillEffect implements IFillEffect{
	
	private TFPicture picture;
	
	/**
	 * constructor 
	 * set picture
	 */
	public ImageFillEffect(TFPicture pic){
		picture = pic;	
	}
	
	public int getFillEffectType(){
		return 3;
	}
  
	public TFPicture getPicture(){
		return picture;
	}


	public Color getFColor(){
		return Color.WHITE;
	}
  
	public Color getBColor(){
		return Color.WHITE;
	}
	
	public void setFColor(Color fc){
	}
	
	public void setBColor(Color bc){
	}
	
	
	public boolean equals(Object o){
    
		if(this == o)
			return true;
		
		if(o == null || (getClass() != o.getClass()))
			return false;
		
		ImageFillEffect fill = (ImageFillEffect)o;
		
		return picture.type != fill.getPicture().type ? false :
														picture.binary.equals(fill.getPicture().binary);
		
	}
	
	public int hashCode(){
		return picture.binary.hashCode();
	}
	
	public Object clone(){		
		// The clone shares the same picture object.
		return new ImageFillEffect(picture);
	}
}
