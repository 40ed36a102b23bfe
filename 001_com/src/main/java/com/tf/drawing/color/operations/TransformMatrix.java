/*
 * Square matrix that can be reset to identity and multiplied by a column vector.
 */
package com.tf.drawing.color.operations;

public class TransformMatrix 
    extends Matrix 
{    
    public TransformMatrix(int matrixSize){
        super(matrixSize, matrixSize);
    }
    
    public final void loadIdentity(){
        for (int i = 0; i < mat.length; i++) {
            for (int j = 0; j < mat[0].length; j++) {
                if (i != j) {
                    mat[i][j] = 0;
                } else {
                    mat[i][j] = 1;
                }
            }
        }
    }
    
    /**
     * Returns a new vector where entry i is the dot product of row i with m, so m needs at least
     * as many elements as there are columns; an identity matrix returns m's values unchanged.
     */
    public final float[] transform(float[] m)
    {
        float[] result = new float[mat.length];
        
        for (int i = 0; i < mat.length; i++) {
            float a = 0;
            
            for (int j = 0; j < mat[0].length; j++) {
                a += mat[i][j] * m[j];
            }

            result[i] = a;
        }

        return result;
    }
}
