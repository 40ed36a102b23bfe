/*
 * Holds a fixed six-by-four table of line weights in EMUs, from 3175 (a quarter point) to 38100
 * (three points).
 */
package com.tf.calc.filter.xlsx.write;

public final class LineWeightTester {
    
    // line weights in EMUs
    int[][] lineWeightType = {
        {3175, 3175, 12700, 25400},
        {3175, 12700, 25400, 38100},
        {3175, 3175, 12700, 25400},
        {3175, 3175, 12700, 25400},
        {3175, 12700, 25400, 38100},
        {3175, 3175, 12700, 25400}
    };
}
