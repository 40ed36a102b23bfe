package com.tf.thinkdroid.pdf.pdf;

/**
 * Type 3 function. Bounds split the single input's domain into intervals, and each interval is
 * mapped through its Encode pair into one subfunction.
 */
class StitchingFunction extends Function {

  private int funcCount;		// number of subfunctions
  private Function[] funcs; 		// the subfunctions
  private double[] bounds;		// the bounding values
  private double[] encode;		// the encode values
  private double[] scale; 		// precomputed scale factors

  /** Create a new stitching function. */
  static StitchingFunction parse(PDFDict dict) {
    StitchingFunction func;
    Object funcsObj;			// 'Functions' object
    Object obj1;
    int i;

    func = new StitchingFunction();
    if (!func.init(dict)) {
      func = null;
      return null;
    }
	// only a single input is supported
    if (func.m != 1) {
      PDFError.error(-1, "Stitching function with more than one input");
      func = null;
      return null;
    }

    //----- get info from dict

    // get the 'Functions' array
    funcsObj = dict.lookup("/Functions");
	if (!(funcsObj instanceof PDFArray)) {
      PDFError.error(-1, "Missing 'Functions' entry in stitching function");
      func = null;
      return null;
	}
    func.funcCount = ((PDFArray)funcsObj).v.size();
    func.funcs = new Function[func.funcCount];
    func.bounds = new double[func.funcCount + 1];
    func.encode = new double[2 * func.funcCount];
    func.scale = new double[func.funcCount];

    // parse the subfunctions; each must have one input and the same output size as the first
    for (i = 0; i < func.funcCount; i++) {
        // If one subfunction fails to parse, the whole stitching function fails. Later
        // subfunctions must match the output size of subfunction 0.
        if((func.funcs[i] = Function.parse(((PDFArray)funcsObj).get(i))) == null) return null;
        if (i > 0 && ((func.funcs[i]).getInputSize() != 1 || (func.funcs[i]).getOutputSize() != (func.funcs[0]).getOutputSize())) {
          PDFError.error(-1, "Incompatible subfunctions in stitching function");
          func = null;
          return null;
        }
    }
    // 'Bounds' array
    obj1 = dict.lookup("/Bounds");
	if (obj1 instanceof PDFArray && ((PDFArray)obj1).v.size() == func.funcCount-1) {
      // The domain ends are added around Bounds, giving funcCount+1 edges. Example: domain [0,1]
      // and Bounds [0.3,0.7] give [0,0.3,0.7,1], which is 3 intervals.
      func.bounds[0] = func.domain[0][0];
      for (i = 1; i < func.funcCount; ++i) {
		Object obj2 = ((PDFArray)obj1).get(i-1);
		if (!(obj2 instanceof Number))  {
		  PDFError.error(-1, "Invalid type in 'Bounds' array in stitching function");
		  func = null;
		  return null;
		}
		func.bounds[i] = ((Number)obj2).doubleValue();
      }
      func.bounds[func.funcCount] = func.domain[0][1];
    } else {
      PDFError.error(-1, "Missing or invalid 'Bounds' entry in stitching function");
      return null;
    }
    // 'Encode' array
    obj1 = dict.lookup("/Encode");
	if (obj1 instanceof PDFArray && ((PDFArray)obj1).v.size() == 2 * func.funcCount) {
      for (i = 0; i < 2 * func.funcCount; ++i) {
	Object obj2 = ((PDFArray)obj1).get(i);
	if (!(obj2 instanceof Number)) {
	  PDFError.error(-1, "Invalid type in 'Encode' array in stitching function");
	  return null;
	}
	func.encode[i] = ((Number)obj2).doubleValue();
      }
    } else {
      PDFError.error(-1, "Missing or invalid 'Encode' entry in stitching function");
      return null;
    }

    // pre-compute the scale factors
    for (i = 0; i < func.funcCount; ++i) {
      // A zero-width interval gets scale 0, so any input there maps to its Encode start.
      if (func.bounds[i] == func.bounds[i + 1]) {
        // avoid a div-by-zero
        func.scale[i] = 0;
      } else {
        // Example: interval [0.3,0.7] with encode [0,1] gives scale 2.5, so input 0.5 maps to 0.5.
        func.scale[i] = (func.encode[2 * i + 1] - func.encode[2 * i])
	    / (func.bounds[i + 1] - func.bounds[i]);
      }
    }

    return func;
  }

  /**
   * Create a copy of this stitching function, including copies of its subfunctions.
   */
  @Override
public Object clone() {
	// create a new stitching function
	StitchingFunction retFunc = new StitchingFunction();
	super.clone(retFunc);
	int i;
	
	retFunc.funcCount = funcCount;
	retFunc.funcs = new Function[funcs.length];
	// Subfunctions are cloned one by one, and null entries stay null.
	for(i = funcs.length - 1; i >= 0; --i) {
		if( funcs[i] != null)
			retFunc.funcs[i] = (Function)funcs[i].clone();
	}

	// copy the function parameters bounds, encode, scale
	retFunc.bounds = bounds.clone();
	retFunc.encode = encode.clone();
	retFunc.scale = scale.clone();

	return retFunc;
  }

  @Override
  final void transform(double[] in, double[] out) {
    double[] in2 = new double[32];

    //----- restrict the input to be within the domain range
    if (in[0] < domain[0][0]) {
		in2[0] = domain[0][0];
    } else if (in[0] > domain[0][1]) {
		in2[0] = domain[0][1];
    } else {
		in2[0] = in[0];
	}
    int i;
    // This picks the first interval whose upper edge is above the input. An input equal to a bound
    // goes to the higher interval, and anything past the last bound uses the last subfunction.
    for (i = 0; i < funcCount - 1; i++) {
      if (in2[0] < bounds[i + 1]) {
		break;
      }
    }

    // map the input value, and call the appropriate subfunction
    in2[0] = encode[2 * i] + (in2[0] - bounds[i]) * scale[i];

    funcs[i].transform(in2, out);
  }
}
