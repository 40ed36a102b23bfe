package com.tf.calc.filter.xlsx.write;

import com.tf.common.imageutil.TFPicture;

import java.util.List;

/**
 * This interface is for accessing ImageExporters.
 *
 */
public interface IImageHandler {
	
	/**
	 * Find ImageExporters and add them into the parameter. 
	 */
	public void findImageExporter(List<ImageExporter> result);
	
	/**
	 * Get the ImageExporter contains the image.
	 */
	public ImageExporter get(TFPicture pic);
}
