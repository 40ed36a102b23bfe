package com.tf.calc.filter.xlsx.write;

import com.tf.common.imageutil.TFPicture;

/**
 * Writes the image element of an embedded chart image.
 */
public interface IChartImageExporter {
	public void writeImageElement(TFPicture pic);
	public int getRID();
}
