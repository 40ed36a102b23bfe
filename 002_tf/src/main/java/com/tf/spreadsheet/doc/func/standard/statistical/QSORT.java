/*
 * Sorts a double array ascending in place with a recursive quicksort that pivots on the middle
 * element, and returns the same array. Arrays of length 0 or 1 are returned untouched. Every
 * method is static synchronized, so concurrent sorts wait on the class lock.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

/**
 * Quicksort utility.
 */
public class QSORT {
   public final static synchronized double[] sort(double[] x) {
      return (0 >= x.length-1 ? x : QSort(x, 0, x.length-1));
   }

   private final static synchronized double[] QSort(double[] x, int pos, int last) {
      int one = 0;
      int tow = 0;
      double piv = 0D;
      double temp = 0D;
      double[] r;

      if (last > pos) {
         // After this partition loop, x[pos..tow] holds values no greater than piv and
         // x[one..last] holds values no smaller.
         piv = x[(pos + last) / 2];
         one = pos;
         tow = last;
         while (one <= tow) {
             // position one. 
             while ((one < last) && (x[one] < piv))
                one ++;
                
            // position two. 
            while ((tow > pos) && (x[tow] > piv))
                tow --;
                
            // swapping. 
            if (one <= tow) {
                temp = x[one];
                x[one] = x[tow];
                x[tow] = temp;
                one ++; tow --;
            }
         }
         // Recurses on the left part, then the right part; each call sorts in place and returns
         // the same array, so r is always x.
         r = (pos < tow ? QSort(x, pos, tow) : x);
         r = (one < last ? QSort(r, one, last) : r);
      } else {
         r = x;
      }
        
      return r;
   }
}
