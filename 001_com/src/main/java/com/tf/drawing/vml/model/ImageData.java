/*
 * Converts a shape's picture format into a VML v:imagedata element. The constructor copies crop
 * bounds, contrast, brightness, greyscale, bi-level and transparent colour from the BlipFormat,
 * with sentinel defaults for anything undefined. _id and _src are public and must be assigned by
 * the caller. toVml writes only the values that differ from those defaults and returns null if
 * none are left.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;

public final class ImageData implements ShapeElement {
	
	public String _id;
	public String _src;
	
	public double _cropTop = 0;
	/**
	 * Bottom and right are kept as 1 minus the bound, so their unset value is 1, while top and
	 * left default to 0.
	 */
	public double _cropBottom = 1;
	public double _cropLeft = 0;
	public double _cropRight = 1;
	/**
	 * -1 marks gain and black level as undefined, and toVml leaves them out at that value.
	 */
	public double _gain = -1;
	public double _blackLevel = -1;
	public int _gamma = 1;
	public Color _chromakey = null;
	public boolean _grayScale = false;
	public boolean _biLevel = false;

    public ImageData(IShape shape) {

		final BlipFormat formatProperties = shape.getBlipFormat();

    	if(formatProperties.isDefined(BlipFormat.CROP_BOUNDS)){
    		final RatioBounds bounds = formatProperties.getCropBounds();
    		_cropTop    = bounds.getTop();
    		// For example, a bottom bound of 0.1 stores 0.9, which toVml later writes as 58982f.
    		_cropBottom = 1 - bounds.getBottom();
    		_cropLeft   = bounds.getLeft();
    		_cropRight  = 1 - bounds.getRight();
    	}
    	if(formatProperties.isDefined(BlipFormat.CONTRAST)){
    		_gain = formatProperties.getContrast();
    	}
    	if(formatProperties.isDefined(BlipFormat.BRIGHTNESS)){
    		_blackLevel = formatProperties.getBrightness();
    	}
    	_grayScale = formatProperties.isGrayscale();
    	// The transparent colour becomes chromakey only when it is defined and differs from the
    	// property's default value.
    	if(formatProperties.isDefined(BlipFormat.TRANSPARENT_COLOR) &&
    			!BlipFormat.TRANSPARENT_COLOR.getDefaultValue().equals(shape.getBlipFormat().get(BlipFormat.TRANSPARENT_COLOR))){
    		_chromakey = formatProperties.getTransparentColor();
    	}
    	_biLevel = formatProperties.isBiLevel();
    }

    public final String toString() {
        return "[ImageData:,id=" + _id + ",src=" + _src + ",cropleft=" + _cropLeft + ",croptop=" + _cropTop + ",cropright=" + _cropRight
                + ",cropbottom=" + _cropBottom + ",gain=" + _gain + ",blacklevel=" + _blackLevel + ",gamma=" + _gamma + ",chromakey=" + _chromakey
                + ",grayscale=" + _grayScale + ",bilevel=" + _biLevel + "]";
    }

    /**
     * export
     * 
     * @return
     */
    public final String toVml() {
    	
		StringBuilder buff = new StringBuilder();
    	
		if(_id != null){buff.append(" id=\"" + _id + "\"");}
		if(_src != null){buff.append(" src=\"" + _src + "\"");}
		// Fractions are scaled by 65536 and truncated, with an f suffix, so 0.25 gives 16384f.
		if(_cropTop != 0){buff.append(" croptop=\"" + (int)(_cropTop * 65536) + "f\"");}
		if(_cropBottom != 1){buff.append(" cropbottom=\"" + (int)(_cropBottom * 65536) + "f\"");}
		if(_cropLeft != 0){buff.append(" cropleft=\"" + (int)(_cropLeft * 65536) + "f\"");}
		if(_cropRight != 1){buff.append(" cropright=\"" + (int)(_cropRight * 65536) + "f\"");}
		if(_gain != -1){buff.append(" gain=\"" + (int)(_gain * 65536) + "f\"");}
		if(_blackLevel != -1){buff.append(" blacklevel=\"" + (int)(_blackLevel * 65536) + "f\"");}
		if(_gamma != 1){buff.append(" gamma=\"" + _gamma + "\"");}
		if(_chromakey != null){buff.append(" chromakey=\"" + VmlConvertUtil.convertColor(_chromakey) + "\"");}
		if(_grayScale){buff.append(" grayscale=\"t\"");}
		if(_biLevel){buff.append(" bilevel=\"t\"");}
		
        String ret  = null;
		
		// With no attributes no element is built, so callers must handle a null result.
		if(buff.length() == 0){
			ret = null;
		}else{
			StringBuilder b = new StringBuilder();
			b.append("<").append(XML.Tag.v_imagedata).append(buff);
			b.append("></").append(XML.Tag.v_imagedata).append(">");
			
			ret = b.toString();
		}

		return ret;
    }
}
