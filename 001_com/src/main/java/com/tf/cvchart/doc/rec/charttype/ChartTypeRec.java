package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.Node;

/**
 * Base class of the chart type records.
 */
public abstract class ChartTypeRec extends Node {

}
