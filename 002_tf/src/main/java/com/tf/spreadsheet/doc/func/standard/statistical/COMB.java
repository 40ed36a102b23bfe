/*
 * Computes the binomial coefficient C(number_size, number) as a double, one factor at a time.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * number_size개 중에서 number개를 고르는 조합의 수를 계산한다.
 */
public class COMB {

    public static synchronized double combin(long number, long number_size) throws FunctionException {
    	
        // Uses C(n, k) = C(n, n-k) to shorten the loop. Example: combin(3, 5) runs twice: 5/1 = 5,
        // then 5·4/2 = 10.
        long repeat = (number > number_size / 2) ? (number_size - number) : number;
        
        double fact = 1;
        for (int i = 1; i <= repeat; i++) {
            fact = fact * (number_size - i + 1) / i;
        }
        
        if (Double.isInfinite(fact) || Double.isNaN(fact)) {
            throw new FunctionException(CVErr.NUM);
        }
        
        return fact;
    }
}
