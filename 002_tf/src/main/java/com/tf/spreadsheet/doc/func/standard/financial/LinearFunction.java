package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Interface to define one variable linear function to be solved with bisection method.  
 */
public interface LinearFunction {
	/**
	 * Any function of one variable that Bisect searches for a root; it need not be linear.
	 */
	public double func(double d) throws FunctionException;
}
