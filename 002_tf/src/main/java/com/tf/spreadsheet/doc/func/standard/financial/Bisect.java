/*
 * Finds a root of a one-variable function by bisection. A caller sets a guess, bounds and
 * tolerance, then calls getInitialRange to find a short interval on which the function changes
 * sign. It passes the two ends of that interval to getSolution, which halves it until it is
 * narrower than the minimum error. Both steps throw NonComputableException when they give up.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Base class for bisection method
 */
public class Bisect {
    LinearFunction m_Function;
    int m_Trial;
    double m_MinError;
    double m_Guess;
    double min;
    double max;

    /**
     * Bisection method for root finding With this method, you can get a root
     * ranging from min to max. If there are multiple roots between min and max,
     * it might not be able to compute the another place than the nearest one to
     * the guess.
     */
    public Bisect(LinearFunction func) {
        // Defaults are at most 100 halvings and scan steps, a tolerance of 0.1, and search bounds
        // of -1e16 to 1e16.
        m_Trial = 100;
        m_MinError = .1;
        m_Guess = 0;
        min = -1e16;
        max = 1e16;
        setFunction(func);
    }

    public void setFunction(LinearFunction func) {
        m_Function = func;
    }

    public LinearFunction getFunction() {
        return m_Function;
    }

    public double getGuess() {
        return m_Guess;
    }

    public void setGuess(double d) {
        // The guess is clamped to the bounds in effect at this call; later setMin or setMax calls
        // do not re-clamp it.
        if (d < min) {
            m_Guess = min;
            return;
        }
        if (d > max)
            m_Guess = max;
        else
            m_Guess = d;
    }

    public int getTrial() {
        return m_Trial;
    }

    public void setTrial(int trial) {
        m_Trial = trial;
    }

    public double getMinError() {
        return m_MinError;
    }

    public void setMinError(double minerror) {
        m_MinError = minerror;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMin() {
        return min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMax() {
        return max;
    }

    private static boolean isSameSign(double a, double b) {
        // Zero counts with the positives, so 0 and 5 have the same sign while 0 and -5 differ.
        if (a < 0)
            return b < 0;
        else
            return b >= 0;
    }

    public double getSolution(double from, double to) throws NonComputableException,
            FunctionException {
        double middle = (from + to) / 2;
        int trial = 0;
        double a;
        double b;
        double c;
        for (; trial < m_Trial;) {
            if (Math.abs(to - from) < getMinError())
                return middle;
            a = m_Function.func(from);
            b = m_Function.func(middle);
            c = m_Function.func(to);
            // the root lies in the half whose ends differ in sign
            if (isSameSign(a, b)) {
                // If only the right half changes sign, the right half is kept. If neither half
                // does, the interval stays as it was and only the trial count advances.
                if (!isSameSign(b, c)) {
                    from = middle;
                    middle = to;
                } else
                    middle = to;
            }
            trial++;
            // When the left half changed sign, middle was left untouched, so this keeps [from,
            // middle].
            to = middle;
            middle = (from + to) / 2;
        }

        throw new NonComputableException("Can't solve this problem with bisection method");
    }

    public double[] getInitialRange() throws NonComputableException, FunctionException {
        // Scan step: with bounds -1 and 1 and 100 trials it is 2/2/100 = 0.01.
        double inc = (max - min) / 2 / m_Trial;
        double offset = 0;
        boolean reachedToMax = false;
        boolean reachedToMin = false;
        do {
            // The scan ends only when the steps on both sides would cross the bounds.
            if (reachedToMax && reachedToMin)
                break;

            // Each pass tests the next step above the guess first, then the matching step below
            // it. It returns the first pair whose ends differ in sign, lower end first.
            double temp = offset + m_Guess + inc;
            if (temp <= max) {
                double fL = m_Function.func(offset + m_Guess);
                double fU = m_Function.func(temp);
                if (!isSameSign(fL, fU))
                    return (new double[] {offset + m_Guess, temp});

            } else {
                reachedToMax = true;
            }
            temp = m_Guess - offset - inc;
            if (temp >= min) {
                double fL = m_Function.func(temp);
                double fU = m_Function.func(m_Guess - offset);
                if (!isSameSign(fL, fU))
                    return (new double[] {temp, m_Guess - offset});
            } else {
                reachedToMin = true;
            }
            offset += inc;
        } while (true);
        throw new NonComputableException("Can't set range");
    }

    public static class NonComputableException extends Exception {

        public NonComputableException(String msg) {
            super(msg);
        }
    }

}
