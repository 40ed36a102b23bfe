/*
 * Holds a complex number as real and imaginary doubles, plus a flag that picks "i" or "j" as the
 * printed suffix, and converts it to and from text. parseComp turns strings such as "3+4i" into an
 * instance. The math methods overwrite the instance's own parts in place, and toText renders the
 * result. Two-operand methods reject an operand whose suffix flag differs, with a NUM error. Every
 * failure surfaces as a FunctionException carrying a CVErr code.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.COSH;
import com.tf.spreadsheet.doc.func.standard.math.SINH;

public class Comp {

	/**
	 * Natural logs of 10 and 2; log10 and log2 divide by them to change the base of the natural
	 * logarithm.
	 */
	private static final double LOG10 = Math.log(10.0);
	private static final double LOG2 = Math.log(2.0);

	private double m_real;
	private double m_image;
	/**
	 * True selects the "i" suffix and false selects "j"; the two-argument constructor defaults it
	 * to true.
	 */
	private boolean m_i_j;

	public Comp(double real, double image) {

		this(real, image, true);
	}

	public Comp(double real, double image, boolean i_j) {

		m_real = real;
		m_image = image;
		m_i_j = i_j;
	}

	public String toText() throws FunctionException{

		try {
			return toText(m_real, m_image, m_i_j);
		} catch (FunctionException fe) {
			throw fe;
		} 
	}

	/**
	 * Non-finite parts are rejected with NUM before formatting. Each nonzero part is formatted by
	 * NumberCharExtractor, and the two strings are then joined. For example, real 3 and image 2.5
	 * give "3+2.5i".
	 */
	public static String toText(double real, double image, boolean i_j) throws FunctionException{

		String ij = i_j ? "i" : "j";

		if (Double.isNaN(real) || Double.isInfinite(real) ||
						Double.isNaN(image) || Double.isInfinite(image)) {
			throw new FunctionException(CVErr.NUM);
		}
		String rs, is;

		// A zero real part is dropped unless the imaginary part is also zero, so 0+0i prints as
		// "0" and 0+2i prints as "2i".
		if (real == 0)
			rs = (image != 0) ? null : "0";
		else
			rs = (new NumberCharExtractor(real, 16)).toJavaFormatString();
		if (image == 0)
			is = null;
		else {
			// Unit imaginary parts print as the bare suffix, so 1 gives "i" and -1 gives "-i".
			if (image == 1)
				is = ij;
			else if (image == -1)
				is = "-" + ij;
			else
				is = (new NumberCharExtractor(image, 16)).toJavaFormatString() + ij;
		}

		String fs;

		if (rs == null)
			fs = is;
		else if (is == null)
			fs = rs;
		else if (image > 0)
			fs = rs + "+" + is;
		else
			fs = rs+ is;
		return fs;
	}

	/**
	 * Accepts a plain real, a plain imaginary, or a real followed by a signed imaginary that ends
	 * in i or j. Tracing "3+4i": the scan stops at '+' (index 1), so real is 3; the sign is plus
	 * and the suffix is the last char, so "4" gives image 4. Tracing "-2j": the scan starts after
	 * the minus and stops at 'j' (index 2), so image is -2, real is 0 and isI is false.
	 */
	public static final Comp parseComp(String str)throws FunctionException{
		try {
			double real, image;
	        boolean isI;
	        
			char[] chars = str.toCharArray();
			int noNE = 0;

			// The leading minus is skipped so that the scan does not stop at it; the minus stays
			// in the substring that is parsed later.
			if (chars[noNE] == '-')
				noNE = findNotNumberCharIndex(chars, 1);
			else
				noNE = findNotNumberCharIndex(chars, 0);

			if (noNE != chars.length) {

				if (chars[noNE] == 'i' || chars[noNE] == 'j') {

					// A suffix at index 0 ("i") means 1, a suffix right after a lone minus ("-i")
					// means -1, and otherwise the preceding text is parsed.
					if (noNE == 0)
						image = 1;
					else if (noNE == 1 && chars[0] == '-')
						image = -1;
					else 
						image = Double.valueOf(new String(chars, 0, noNE - 0)).doubleValue();

					real = 0;
	                isI =  (chars[noNE] == 'j') ? false :  true;

				}
				else {

					real = Double.valueOf(new String(chars, 0, noNE - 0)).doubleValue();

					boolean plusSign;
					if (chars[noNE] == '+')
						plusSign = true;
					else if (chars[noNE] == '-')
						plusSign = false;
					else
						throw new FunctionException(CVErr.NUM);
					noNE += 1;

					// The suffix must be the final char, so "3+4" or "3+4ix" fails with NUM.
					int i_j = chars.length - 1;
					if (!(chars[i_j] == 'i' || chars[i_j] == 'j'))
						throw new FunctionException(CVErr.NUM);

					// No digits between the sign and the suffix: "3+i" gives 1 and "3-i" gives -1.
					if (noNE == i_j) {
						if (plusSign)
							image = 1;
						else
							image = -1;
					}
					else {
						image = Double.valueOf(new String(chars, noNE, i_j - noNE)).doubleValue();
						if (!plusSign)
							image = -image;
					}
	                isI = (chars[i_j] == 'j') ? false : true;
				}
			}
			else {
				// The scan ran to the end, so the whole string is a real number; the suffix flag
				// defaults to "i".
				real = Double.valueOf(new String(chars, 0, noNE - 0)).doubleValue();
				image = 0;
	            isI = true;
			}
			
			return new Comp(real, image, isI);
		} catch (FunctionException fe) {
			throw fe;
		} catch (Exception e) {
			throw new FunctionException(CVErr.NUM);
		}

	}

    public final double getReal() {
        return m_real;
    }
    
    public final double getImage() {
        return m_image;
    }

    public final boolean isI() {
        return m_i_j;
    }
    
    public final void setReal(double real) {
        m_real = real;
    }
    
    public final void setImage(double image) {
        m_image = image;
    }
    
    public final void setI(boolean i) {
        m_i_j = i;
    }

    public final double abs() {
        return Math.sqrt(m_real * m_real + m_image * m_image);
    }
    
    public final double argument() {
        double arg  = 0;
        
        // With a zero real part, a positive imaginary part gives PI/2 and any other value,
        // including zero, gives -PI/2.
        if (m_real == 0) {
            arg = m_image > 0 ? Math.PI / 2 : -Math.PI / 2; 
        } else {
	        arg = Math.atan(m_image / m_real);
	        
	        if (m_real < 0) {
	           // atan only covers (-PI/2, PI/2), so left half-plane points are shifted by PI. For
	           // (-1, 1), atan gives -PI/4 and the shift gives 3PI/4. For (-1, -1), atan gives
	           // PI/4 and the shift gives -3PI/4.
	           arg = m_image >= 0 ? arg + Math.PI :  arg - Math.PI;
	        }
        }
        
        return arg;
    }
    
    public final void conjugate() {
        m_image = -m_image;
    }
    
    public final void cos() throws FunctionException {
        try {
            // Uses cos(a+bi) = cos a cosh b - i sin a sinh b. Both results are computed before
            // assignment because each one reads the old parts.
            double tempReal = Math.cos(m_real) * COSH.cosh(m_image);
            double tempImage = -Math.sin(m_real) * SINH.sinh(m_image);
            m_real = tempReal;
            m_image = tempImage;
        } catch (FunctionException e) {
            throw e;
        }
    }

    public final void div(Comp c) throws FunctionException {
        if (m_i_j != c.isI()) {
            throw new FunctionException(CVErr.NUM);
        }
        
        // Multiplies by the conjugate of c and divides by |c| squared. A zero divisor gives
        // infinite or NaN parts rather than an exception, and toText later reports those as NUM.
        double d = c.getReal() * c.getReal() +  c.getImage() * c.getImage();
        double tempReal = (m_real * c.getReal() + m_image * c.getImage()) / d;
        double tempImage = (m_image * c.getReal() - m_real * c.getImage()) / d;
        m_real = tempReal;
        m_image = tempImage;
    }

    public final void exp() {
        double e = Math.exp(m_real);
        double tempReal = e * Math.cos(m_image);
        double tempImage = e * Math.sin(m_image);
        m_real = tempReal;
        m_image = tempImage;
    }

    public final void ln() {
        // The log of the modulus plus i times the argument; a zero value gives a real part of
        // -Infinity.
        double tempReal = Math.log(abs());
        double tempImage = argument();
        m_real = tempReal;
        m_image = tempImage;
    }
    
    public final void log10() {
        double tempReal = Math.log(abs()) / LOG10;
        double tempImage = argument() / LOG10;
        m_real = tempReal;
        m_image = tempImage;
    }
    
    public final void log2() {
        double tempReal = Math.log(abs()) / LOG2;
        double tempImage = argument() / LOG2;
        m_real = tempReal;
        m_image = tempImage;
    }
    
    public final void sum(Comp c) throws FunctionException {
        if (m_i_j != c.isI()) {
            throw new FunctionException(CVErr.NUM);
        }
        
        m_real += c.getReal();
        m_image += c.getImage();
    }

    public final void power(double n) {
        // Works in polar form. For i to the power 2, abs is 1 and the argument is PI/2, giving
        // radius 1 and theta PI, so the result is about -1 with an imaginary part near 0.
        double radius = Math.pow(abs(), n);
        double theta = argument() * n;
        
        double tempReal = radius * Math.cos(theta);
        double tempImage = radius * Math.sin(theta);
        m_real = tempReal;
        m_image = tempImage;
    }

    public final void product(Comp c) throws FunctionException {
        if (m_i_j != c.isI()) {
            throw new FunctionException(CVErr.NUM);
        }
        
        double tempReal = m_real * c.getReal() - m_image * c.getImage();
        double tempImage = m_real * c.getImage() + m_image * c.getReal();
        m_real = tempReal;
        m_image = tempImage;
    }

    public final void sin() throws FunctionException {
        try {
            double tempReal = Math.sin(m_real) * COSH.cosh(m_image);
            double tempImage = Math.cos(m_real) * SINH.sinh(m_image);
            m_real = tempReal;
            m_image = tempImage;
        } catch (FunctionException e) {
            throw e;
        }
    }
    
    public final void sqrt() {
        // Halving an argument in (-PI, PI] keeps theta in (-PI/2, PI/2], so the root's real part
        // is never negative.
        double radius = Math.sqrt(abs());
        double theta = argument() / 2;
        
        double tempReal = radius * Math.cos(theta);
        double tempImage = radius * Math.sin(theta);
        m_real = tempReal;
        m_image = tempImage;
    }
    
    public final void sub(Comp c) throws FunctionException {
        if (m_i_j != c.isI()) {
            throw new FunctionException(CVErr.NUM);
        }
        
        double tempReal = m_real - c.getReal();
        double tempImage = m_image - c.getImage();
        m_real = tempReal;
        m_image = tempImage;
    }

	/**
	 * Returns the index of the first char that is not a digit, '.', or e/E (an exponent sign is
	 * skipped as well). The string's shape is not checked. The result is chars.length when the
	 * scan runs off the end.
	 */
	private static final int findNotNumberCharIndex(char[] chars, int fromIndex) {

		int idx;

		try {
			idx = fromIndex;

			for ( ;; ) {
				if ((chars[idx] >= '0') && (chars[idx] <= '9') || (chars[idx] == '.'))
					idx++;
				else 
					if ((chars[idx] == 'E') || (chars[idx] == 'e')) {

						// When e is the last char, reading idx+1 throws, so the scan reports
						// chars.length and the later parse of the text fails.
						if ((chars[idx+1] == '+') || (chars[idx+1] == '-'))
							idx += 2;
						else
							idx++;

					}
					else
						break;
			}
		}
		catch (Exception e) {
			// Reaching the end raises an index exception, which is how a fully numeric tail is
			// reported.
			idx = chars.length;
		}

		return idx;

	}
}
