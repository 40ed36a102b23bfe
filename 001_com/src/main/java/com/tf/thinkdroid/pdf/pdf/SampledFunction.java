/*
 * Builds and evaluates a PDF type 0 (sampled) function from a stream and its dictionary. Once the
 * base init succeeds and a Range is present, parse checks Size, BitsPerSample, Encode and Decode,
 * precomputes per-input multipliers and index strides, and unpacks the stream's packed unsigned
 * samples into doubles in [0,1]. transform places each input on the sample grid, gathers the 2^m
 * surrounding samples for each output into sBuf, and interpolates them one dimension at a time. It
 * then scales the result by Decode and clamps it to Range.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

class SampledFunction extends Function {

	private int[] sampleSize; // number of samples in each input dimension
	private double[][] encode; // encoder min and max for each input dimension
	private double[] inputMul; // input multipliers
	private double[][] decode; // decoder min and max for each output dimension
	private double[] samples; // the samples
	/**
	 * Strides into samples: the output index varies fastest, then input 0, then input 1. With n=3
	 * and Size [4,5], idxMul is [3,12], so output 1 at grid point (2,1) sits at 1+2*3+1*12=19.
	 */
	private int[] idxMul; // index multipliers for each dimension
	/**
	 * Holds 2^m values and is reused by every transform call on the same instance, so calls on one
	 * instance must not overlap.
	 */
	double[] sBuf; // buffer for the interpolation of 2^m sample values

	/**
     * Create a new sampled function, and parse the function parameters
     * (type 0).
     */
    static SampledFunction parse(Object srcObj, PDFDict dict) {
        SampledFunction func = new SampledFunction();
        Object obj1, obj2;
        int bitBuf;
        int bitBufLen;
        int sampleBits;
        double sampleMul;
        double sample;
        int s;
        int bitMask;
        int nSamples;
        int i, idx;

        if (!func.init(dict)) {
            func = null;
            return func;
        }
        if (!func.hasRange) {
            PDFError.error(-1, "Type 0 function is missing range");
            func = null;
            return func;
        }
        // The cap keeps 1<<m, the size of sBuf and the per-output loop count in transform, at
        // 65536 or less.
        if (func.m > 16) {
            PDFError.error(-1, "Sampled functions with more than 16 inputs are unsupported");
            func = null;
            return func;
        }
        func.sBuf = new double[1 << func.m];

        //----- get the stream
        if (!(srcObj instanceof PDFStream)) {
            PDFError.error(-1, "Type 0 function isn't a stream");
            func = null;
            return func;
        }
        PDFStream str = (PDFStream) srcObj;

        //----- get the size array
        func.sampleSize = new int[func.m];
        obj1 = dict.lookup("/Size");
        // Size must hold exactly m integers, each at least 1, or parse returns null.
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).v.size() == func.m) {
            for (i = 0; i < func.m; ++i) {
                obj2 = ((PDFArray) obj1).get(i);
                if (!(obj2 instanceof Integer)) {
                    PDFError.error(-1, "Illegal value in function size array");
                    return null;
                }
                func.sampleSize[i] = (Integer) obj2;
                if (func.sampleSize[i] <= 0) {
                    PDFError.error(-1, "Illegal non-positive value in function size array");
                    return null;
                }
            }
        } else {
            PDFError.error(-1, "Function has missing or invalid size array");
            func = null;
            return func;
        }

		//----- BitsPerSample
        func.idxMul = new int[func.m];
        // Each stride is the previous stride times the previous dimension's sample count, which
        // matches the layout described at idxMul.
        func.idxMul[0] = func.n;
        for (i = 1; i < func.m; ++i)
            func.idxMul[i] = func.idxMul[i - 1] * func.sampleSize[i - 1];
        obj1 = dict.lookup("/BitsPerSample");
        if (obj1 instanceof Integer) {
            sampleBits = (Integer) obj1;
        } else {
            PDFError.error(-1, "Function has missing or invalid BitsPerSample");
            return null;
        }
        if (sampleBits < 1 || sampleBits > 32) {
            PDFError.error(-1, "Function has invalid BitsPerSample");
            return null;
        }
        // Maps a raw sample onto [0,1]. For 8 bits it is 1/255, so a raw 255 becomes 1.0.
        sampleMul = 1.0 / (Math.pow(2.0, (double) sampleBits) - 1.0);

		// -- Encode
        func.encode = new double[func.m][2];
        obj1 = dict.lookup("/Encode");
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).v.size() == 2 * func.m) {
            for (i = 0; i < func.m; ++i) {
                obj2 = ((PDFArray) obj1).get(2 * i);
                if (obj2 instanceof Number) {
                    func.encode[i][0] = ((Number) obj2).doubleValue();
                } else {
                    PDFError.error(-1, "Illegal value in function encode array");
                    return null;
                }
                obj2 = ((PDFArray) obj1).get(2 * i + 1);
                if (obj2 instanceof Number) {
                    func.encode[i][1] = ((Number) obj2).doubleValue();
                } else {
                    PDFError.error(-1, "Illegal value in function encode array");
                    return null;
                }
            }
        } else {
            // With no valid Encode array, each input spans its full grid [0, Size-1], for example
            // [0,3] when Size is 4.
            for (i = 0; i < func.m; ++i) {
                func.encode[i][0] = 0;
                func.encode[i][1] = func.sampleSize[i] - 1;
            }
        }

		// init the values used in transform function
        func.inputMul = new double[func.m];
        // Ratio of the Encode width to the Domain width. For Domain [0,1] and Encode [0,3] it is
        // 3, so an input of 0.5 lands at grid position 1.5.
        for (i = 0; i < func.m; ++i) {
            func.inputMul[i] = (func.encode[i][1] - func.encode[i][0]) / (func.domain[i][1] - func.domain[i][0]);
        }

		//----- Decode
        func.decode = new double[func.n][2];
        obj1 = dict.lookup("/Decode");
        if (obj1 instanceof PDFArray && ((PDFArray) obj1).v.size() == 2 * func.n) {
            for (i = 0; i < func.n; ++i) {
                obj2 = ((PDFArray) obj1).get(2 * i);
                if (obj2 instanceof Number) {
                    func.decode[i][0] = ((Number) obj2).doubleValue();
                } else {
                    PDFError.error(-1, "Illegal value in function decode array");
                    return null;
                }
                obj2 = ((PDFArray) obj1).get(2 * i + 1);
                if (obj2 instanceof Number) {
                    func.decode[i][1] = ((Number) obj2).doubleValue();
                } else {
                    PDFError.error(-1, "Illegal value in function decode array");
                    return null;
                }
            }
        } else {
            // With no valid Decode array, the normalized samples map directly onto Range.
            for (i = 0; i < func.n; ++i) {
                func.decode[i][0] = func.range[i][0];
                func.decode[i][1] = func.range[i][1];
            }
        }

		// Init the Samples array
        long totalSamples = func.n;
        for (i = 0; i < func.m; ++i) {
            totalSamples *= func.sampleSize[i];
            if (totalSamples > Integer.MAX_VALUE) {
                PDFError.error(-1, "Function has too many samples");
                return null;
            }
        }
        nSamples = (int) totalSamples;
        // Rounds the bit count up to whole bytes. Three 4-bit samples need 12 bits, so (12+7)/8
        // gives 2 bytes.
        long totalBytes = ((long) nSamples * sampleBits + 7) / 8;
        if (totalBytes > Integer.MAX_VALUE) {
            PDFError.error(-1, "Function has too many samples");
            return null;
        }
        func.samples = new double[nSamples];
        // Only the bit-packed branch below uses this mask.
        bitMask = (1 << sampleBits) - 1;
		

		// Write the samples array
        i = 0;
        str.reset();
        int maxSample = (int) totalBytes;
		byte[] bufSmales = new byte[maxSample];
		try {
			//read the samples
			str.read(bufSmales, 0, maxSample);
		} catch (IOException e) {
		}
		
		int bufPosition = 0;
        bitBuf = 0;
        bitBufLen = 0;
        for (idx = 0; idx < nSamples; ++idx) {
            // Widths of 8, 16 and 32 bits are byte-aligned, so whole bytes are read in big-endian
            // order.
            if (sampleBits == 8) {
                s = bufSmales[bufPosition++] & 0xff;
            } else if (sampleBits == 16) {
                s = bufSmales[bufPosition++] & 0xff;
                s = (s << 8) + (bufSmales[bufPosition++] & 0xff);
            } else if (sampleBits == 32) {
                s = bufSmales[bufPosition++] & 0xff;
                s = (s << 8) + (bufSmales[bufPosition++] & 0xff);
                s = (s << 8) + (bufSmales[bufPosition++] & 0xff);
                s = (s << 8) + (bufSmales[bufPosition++] & 0xff);
            } else {
                // Bytes are fed into bitBuf until it holds enough bits, then the top sampleBits of
                // the valid bits are taken. With 4 bits and byte 0xAB, the first sample is 0xA and
                // the next is 0xB, after which no bits are left.
                while (bitBufLen < sampleBits) {
                    bitBuf = (bitBuf << 8) | (bufSmales[bufPosition++] & 0xff);
                    bitBufLen += 8;
                }
                s = (bitBuf >> (bitBufLen - sampleBits)) & bitMask;
                bitBufLen -= sampleBits;
            }
            
            // Masking with 0xffffffffL treats s as unsigned. Without it, a 32-bit sample with the
            // high bit set would turn into a negative value.
            sample = (s & 0xffffffffL) * sampleMul;
            func.samples[i++] = sample;
        }
        
        str.close();

        return func;
    }

	/**
     * Create a copy of this function.
     */
    @Override
    public Object clone() {
        SampledFunction func;

        func = new SampledFunction();
        super.clone(func);

        // Array clone copies only one level. encode and decode are two-dimensional, so the copy
        // gets new outer arrays that still refer to the same row arrays. The copy's own sBuf lets
        // it run transform without touching this instance's buffer.
        func.sampleSize = sampleSize.clone();
        func.encode = encode.clone();
        func.decode = decode.clone();
        func.inputMul = inputMul.clone();
        func.idxMul = idxMul.clone();
        func.samples = samples.clone();
        func.sBuf = sBuf.clone();

        return func;
    }

    @Override
    final void transform(double[] in, double[] out) {

        // For each input, e holds the lower and upper neighbouring grid indices, and efrac0 and
        // efrac1 hold their interpolation weights.
        int[][] e = new int[m][2];
        double[] efrac0 = new double[m];
        double[] efrac1 = new double[m];
        double x;
        int i, j, k, idx0, idx1;

        // map input values into sample array
        for (i = 0; i < m; ++i) {
            // x is clamped to [0, Size-1]. Domain [0,1] with Encode [0,3] and input 0.5 gives
            // x=1.5.
            x = (in[i] - domain[i][0]) * inputMul[i] + encode[i][0];
            if (x < 0) {
                x = 0;
            } else if (x > sampleSize[i] - 1) {
                x = sampleSize[i] - 1;
            }
            // For x=1.5 the neighbours are 1 and 2. At the top edge, x=3 with Size 4 would give 4,
            // so the upper index falls back to 3 and both corners read the same sample.
            e[i][0] = (int) x;
            e[i][1] = e[i][0] + 1;
            if (e[i][1] >= sampleSize[i]) {
                e[i][1] = e[i][0];
            }
            // Linear weights: efrac1 belongs to the upper neighbour. For x=1.5, both weights are
            // 0.5.
            efrac1[i] = x - e[i][0];
            efrac0[i] = 1 - efrac1[i];
        }

        // for each output, do m-linear interpolation
        for (i = 0; i < n; ++i) {
            // pull 2^m values out of the sample array
            for (j = 0; j < (1 << m); ++j) {
                // Bit k of j chooses the lower or upper neighbour in dimension k, so the 2^m
                // values of j cover every corner of the cell around the input.
                idx0 = i;
                for (k = 0, idx1 = j; k < m; ++k, idx1 >>= 1) {
                    idx0 += idxMul[k] * e[k][idx1 & 1];
                }
                sBuf[j] = samples[idx0];
            }

            // do m sets of interpolations
            for (j = 0, idx1 = 1 << m; j < m; ++j, idx1 >>= 1) {
                // Each pass blends adjacent pairs along one dimension and halves the number of
                // live values. With m=2, the first pass gives sBuf[0]=lerp(s0,s1) and
                // sBuf[1]=lerp(s2,s3), and the second blends those two into sBuf[0].
                for (k = 0; k < idx1; k += 2) {
                    sBuf[k >> 1] = efrac0[j] * sBuf[k] + efrac1[j] * sBuf[k + 1];
                }
            }

            // map output value to range
            out[i] = decode[i][0] + sBuf[0] * (decode[i][1] - decode[i][0]);
            // The decoded value is clamped to Range. Decode [0,2] with sBuf[0]=0.75 gives 1.5,
            // which Range [0,1] cuts to 1.
            if (out[i] < range[i][0]) {
                out[i] = range[i][0];
            } else if (out[i] > range[i][1]) {
                out[i] = range[i][1];
            }
        }
    }
}
