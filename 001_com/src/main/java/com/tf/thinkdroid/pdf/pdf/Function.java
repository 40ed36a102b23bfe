package com.tf.thinkdroid.pdf.pdf;

/**
 * The function class is an abstract class that
 * defines the interface used to represent PDF functions
 * (sampled, exponential, stitching, PostScript calculator
 * and identity functions).
 * 
 */
abstract class Function implements Cloneable {

	// Maximum number of function inputs/outputs.
	protected final static int MAX_MAX_NUM = 32;

	// Number of inputs.
	protected int m;
	// Number of outputs.
	protected int n;
	// Min,max for each input.
	protected double[][] domain;
	// Set if range is defined.
	protected boolean hasRange;
	// Min,max for each output. (If <<hasRange>> is false, this may be null.)
	protected double[][] range;

	/**
	 * Parse a PDF function, and return a new <<Function>> object. Returns null
	 * on error.
	 * 
	 * @param funcObj
	 *            the function object (either a stream, dictionary or string)
	 * @return the <<Function>>
	 */
	protected static Function parse(Object funcObj) {
		Function func;
		PDFDict dict;
		int funcType;

		if (funcObj instanceof PDFStream) {
			dict = ((PDFStream) funcObj).getDict();
		} else if (funcObj instanceof PDFDict) {
			dict = (PDFDict) funcObj;
		} else if (funcObj == "/Identity") {
			func = new IdentityFunction();
			return func;
		} else {
			PDFError.error(-1, "Expected function dictionary or stream");
			return null;
		}

		Object typeObj = dict.lookup("/FunctionType");
		// FunctionType must be an Integer; if it is absent or of any other type, parsing fails
		// with null.
		if ((typeObj instanceof Integer) == true) {
			funcType = ((Integer) typeObj).intValue();
		} else {
			PDFError.error(-1, "Function type is missing or wrong type");
			return null;
		}
		// Only types 0, 2, 3 and 4 are handled; any other value is reported and yields null.
		switch (funcType) {
		case 0:
			func = SampledFunction.parse(funcObj, dict);
			break;
		case 2:
			func = ExponentialFunction.parse(dict);
			break;
		case 3:
			func = StitchingFunction.parse(dict);
			break;
		case 4:
			func = PostScriptFunction.parse(funcObj, dict);
			break;
		default:
			PDFError.error(-1, "Unimplemented function type (" + funcType
					+ ")");
			return null;
		}
		return func;
	}

	/**
	 * Transform an input color or set of color components through the function.
	 * The number of input values and the number of output values are given by
	 * getInputSize() and getOutputSize(), respectively.
	 * 
	 * @param in
	 *            input values
	 * @param out
	 *            output values
	 */
	abstract void transform(double[] in, double[] out);

	/** Create a copy of this object and return a reference to the clone. */
	public Object /** <<Function>> */
	clone() {
		return null;
	}

	/**
	 * Copy the base part of the object into targetFunc
	 * 
	 * @param targetFunc
	 *            target function
	 */
	protected final void clone(Function targetFunc) {
		targetFunc.m = m;
		targetFunc.n = n;
		if (domain != null) {
			targetFunc.domain = domain.clone();
		}
		if (range != null) {
			targetFunc.range = range.clone();
		}
		targetFunc.hasRange = hasRange;
	}

	/** Return the number of inputs */
	final int getInputSize() {
		return m;
	}

	/** Return the number of outputs */
	final int getOutputSize() {
		return n;
	}

	/**
	 * Initialize the function.
	 * 
	 * @param dict
	 *            function dictionary
	 * @return true on success
	 */
	protected final boolean init(PDFDict dict) {
		// The table always gets MAX_MAX_NUM rows, even if the checks below fail; rows at or beyond
		// m stay zero.
		domain = new double[MAX_MAX_NUM][2];
		Object obj1 = dict.lookup("/Domain");
		if ((obj1 instanceof PDFArray) == false) {
			PDFError.error(-1, "Function is missing domain");
			return false;
		}

		Object obj2 = null;

		PDFArray domainArray = (PDFArray) obj1;
		// Each input takes a min/max pair, so an odd trailing entry is ignored. For example, 5
		// entries give m = 2.
		m = domainArray.v.size() / 2;
		// This check runs before the loop, so the loop never writes past the fixed-size table.
		if (m > MAX_MAX_NUM) {
			PDFError
					.error(-1,
							"Functions with more than 32 inputs are unsupported");
			return false;
		}
		for (int i = 0; i < m; ++i) {
			// A single non-numeric bound fails the whole function, unlike the shading parser,
			// which substitutes defaults.
			if (((obj1 = domainArray.get(2 * i)) instanceof Number) == false) {
				PDFError.error(-1, "Illegal value in function domain array");
				return false;
			}
			domain[i][0] = ((Number) obj1).doubleValue();
			if (((obj2 = domainArray.get(2 * i + 1)) instanceof Number) == false) {
				PDFError.error(-1, "Illegal value in function domain array");
				return false;
			}
			domain[i][1] = ((Number) obj2).doubleValue();
		}
		// Without a /Range array, n stays 0 and range keeps whatever it held before.
		hasRange = false;
		n = 0;
		if ((obj1 = dict.lookup("/Range")) instanceof PDFArray) {
			range = new double[MAX_MAX_NUM][2];
			hasRange = true;
			PDFArray rangeArray = (PDFArray) obj1;
			// As with the domain, n is half the array length, rounded down.
			n = rangeArray.v.size() / 2;
			if (n > MAX_MAX_NUM) {
				PDFError
						.error(-1,
								"Functions with more than 32 outputs are unsupported");
				return false;
			}
			for (int i = 0; i < n; ++i) {
				if (((obj1 = rangeArray.get(2 * i)) instanceof Number) == false) {
					PDFError.error(-1, "Illegal value in function range array");
					return false;
				}
				range[i][0] = ((Number) obj1).doubleValue();
				if (((obj2 = rangeArray.get(2 * i + 1)) instanceof Number) == false) {
					PDFError.error(-1, "Illegal value in function range array");
					return false;
				}
				range[i][1] = ((Number) obj2).doubleValue();
			}
		}
		return true;
	}
}
