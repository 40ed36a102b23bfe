/*
 * Holds a fixed-size rectangular float matrix; elements are set singly, and equality compares
 * dimensions, then each element.
 */
package com.tf.drawing.color.operations;

import java.lang.reflect.Array;

public class Matrix{
    
    protected float[][] mat = null;
    
    public Matrix(int rowCount, int columnCount){
        mat = (float[][]) Array.newInstance(float.class, new int[]{rowCount, columnCount});
    }
    
    public final void setElement(int row, int col, float value){
        mat[row][col] = value;
    }
    
    
    public boolean equals(Object o){
        
        if (!(o instanceof Matrix)){
            return false;
        }
        
        Matrix m = (Matrix) o;
        
        // Rows all share one length from the constructor, so row 0 gives the column count.
        if (mat.length != m.mat.length || mat[0].length != m.mat[0].length){
            return false;
        }
        
        for (int i = 0; i < mat.length; i++){
            for (int j = 0; j < mat[0].length; j++){
                // Uses float !=, so NaN elements make matrices unequal and 0.0 equals -0.0.
                if (mat[i][j] != m.mat[i][j]){
                    return false;
                }
            }
        }
        
        return true;
    }
}
