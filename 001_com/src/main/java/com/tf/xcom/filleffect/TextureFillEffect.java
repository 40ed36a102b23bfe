/*
 * Wraps a picture as a texture fill whose colors start white and can be changed. Equality needs
 * the same picture type and binaries that match under equalsWeakly; the colors play no part in
 * equality or hashing.
 */
package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

public class TextureFillEffect implements IFillEffect{
	
	
	private TFPicture picture;
	
	/**
	 * ForeColor
	 */         
	private Color _fColor;
	
	/**
	 * BackColor
	 */
	
	private Color _bColor;
	
	
	/**
	 * constructor 
	 * set ForeColor, BackColor
	 */
	public TextureFillEffect(TFPicture pic){
		picture = pic;	
		_fColor = Color.WHITE;
		_bColor = Color.WHITE;
	}
	
	public int getFillEffectType(){
		return 1;
	}
  
	public TFPicture getPicture(){
		return picture;
	}


	public Color getFColor(){
		return _fColor;
	}
  
	public Color getBColor(){
		return _bColor;
	}
	
	public void setFColor(Color fc){
		this._fColor = fc;
	}
	
	public void setBColor(Color bc){
		this._bColor = bc;
	}
	
	
	public boolean equals(Object o){
    
		if(this == o)
			return true;
		
		if(o == null || (getClass() != o.getClass()))
			return false;
		
		TextureFillEffect tfill = (TextureFillEffect)o;
		
		return picture.type != tfill.getPicture().type ? false :
					picture.binary.equalsWeakly(tfill.getPicture().binary);
		
	}
	
	public int hashCode(){
		return picture.binary.hashCode();
	}
	
	public Object clone(){		
		// The clone shares the picture but starts with white colors again, so colors set on this
		// instance are not carried over.
		return new TextureFillEffect(picture);
	}
}
