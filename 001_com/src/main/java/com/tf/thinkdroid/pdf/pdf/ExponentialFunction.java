/*
 * parse checks the dictionary and fills in the coefficients and the exponent. It relies on
 * Function.init to set m, n, domain, range and hasRange. transform then clamps the input to the
 * domain and moves from C0 toward C1 by x raised to N. When a range was given, each output is
 * clamped to it.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Type 2 function: out[i] = C0[i] + x^N * (C1[i] - C0[i]) for its single input x.
 */
class ExponentialFunction extends Function {

  /**
   * Sized for the largest allowed output count; only the first n entries are used.
   */
  private double[] c0 = new double[MAX_MAX_NUM];
  private double[] c1 = new double[MAX_MAX_NUM];
  private double e;

  /** Create a new exponential function; null on error. */
  static ExponentialFunction parse(PDFDict dict) {
    ExponentialFunction func = new ExponentialFunction();
    if (!func.init(dict)) {
      return null;
    }
    if (func.m != 1) {
      PDFError.error(-1, "Exponential function with more than one input");
      return null;
    }

    // C0 array (default [0])
    boolean hasN = func.hasRange;
    Object obj1 = dict.lookup("/C0");
    if (obj1 instanceof PDFArray) {
      PDFArray a = (PDFArray) obj1;
      if (hasN && a.v.size() != func.n) {
        PDFError.error(-1, "Function's C0 array is wrong length");
        return null;
      }
      func.n = a.v.size();
      hasN = true;
      for (int i = 0; i < func.n; ++i) {
        Object obj2 = a.get(i);
        if (!(obj2 instanceof Number)) {
          PDFError.error(-1, "Illegal value in function C0 array");
          return null;
        }
        func.c0[i] = ((Number) obj2).doubleValue();
      }
    } else {
      // A missing C0 means [0], which only fits a one-output function.
      if (hasN && func.n != 1) {
        PDFError.error(-1, "Function's C0 array is wrong length");
        return null;
      }
      func.n = 1;
      hasN = true;
      func.c0[0] = 0;
    }

    // C1 array (default [1])
    obj1 = dict.lookup("/C1");
    if (obj1 instanceof PDFArray) {
      PDFArray a = (PDFArray) obj1;
      if (a.v.size() != func.n) {
        PDFError.error(-1, "Function's C1 array is wrong length");
        return null;
      }
      for (int i = 0; i < func.n; ++i) {
        Object obj2 = a.get(i);
        if (!(obj2 instanceof Number)) {
          PDFError.error(-1, "Illegal value in function C1 array");
          return null;
        }
        func.c1[i] = ((Number) obj2).doubleValue();
      }
    } else {
      // A missing C1 means [1]. Since n is known here, a missing C1 with two or more outputs is
      // rejected.
      if (func.n != 1) {
        PDFError.error(-1, "Function's C1 array is wrong length");
        return null;
      }
      func.c1[0] = 1;
    }

    // exponent
    obj1 = dict.lookup("/N");
    if (!(obj1 instanceof Number)) {
      PDFError.error(-1, "Function has missing or invalid N");
      return null;
    }
    // N may be any number; Math.pow gives NaN for a negative x with a fractional N.
    func.e = ((Number) obj1).doubleValue();
    return func;
  }

  public Object clone() {
    ExponentialFunction f = new ExponentialFunction();
    clone(f);
    // The arrays are copied so the clone can be changed without affecting the original.
    f.c0 = c0.clone();
    f.c1 = c1.clone();
    f.e = e;
    return f;
  }

  final void transform(double[] in, double[] out) {
    double x;
    if (in[0] < domain[0][0]) {
      x = domain[0][0];
    } else if (in[0] > domain[0][1]) {
      x = domain[0][1];
    } else {
      x = in[0];
    }
    for (int i = 0; i < n; ++i) {
      // For example, with C0 [0], C1 [1] and N 2, an input of 0.5 gives 0.25.
      out[i] = c0[i] + Math.pow(x, e) * (c1[i] - c0[i]);
      if (hasRange) {
        if (out[i] < range[i][0]) {
          out[i] = range[i][0];
        } else if (out[i] > range[i][1]) {
          out[i] = range[i][1];
        }
      }
    }
  }
}
