/*
 * A Function with 32 inputs and 32 outputs, each input domain [0, 1] and no range, whose transform
 * passes the values through unchanged.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.lang.reflect.Array;

class IdentityFunction extends Function
{
    IdentityFunction()
    {
        m = n = 32;
        domain = (double[][])Array.newInstance(double.class, new int[]{32, 2});
        for (int i = 0; i < 32; ++i) domain[i][0] = 0.0;
        for (int i = 0; i < 32; ++i) domain[i][1] = 1.0;
        hasRange = false;
    }

    public Object clone()
    {
        IdentityFunction funcA = new IdentityFunction();
        super.clone(funcA);
        return funcA;
    }

    final void transform(double[] in, double[] out)
    {
        // Both arrays need at least 32 entries; any entries beyond that are ignored.
        for (int i = 0; i < 32; ++i) out[i] = in[i];
    }
}
