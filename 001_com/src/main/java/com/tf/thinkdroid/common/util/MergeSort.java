package com.tf.thinkdroid.common.util;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * The MergeSort class provides the merge sort algorithm in order to sort lists.
 */
public final class MergeSort {

    /**
     * Sorts the specified list into ascending order, according to the
     * <i>natural ordering</i> of its elements if the cmp param is null.<br>
     * If the cmp parameter is not null, this method sorts the specified list
     * according to the order induced by the comparator.
     * All elements in the list must implement the {@link Comparable} interface
     * or use a Comparator.
     */
    @SuppressWarnings("unchecked")
    public static <T> void sort(List<T> list, Comparator<? super T> cmp) {
        // The sort runs on an array copy, and the results are written back through
        // ListIterator.set. The list therefore has to support set, but never add or remove.
        Object[] a = list.toArray(new Object[list.size()]);
        // Both arrays must start with the same contents. Each recursion level swaps the source and
        // destination roles, and short runs are sorted in place in whichever array is the
        // destination at that level.
        Object[] tmp = a.clone();
        if(cmp == null){
            // A null comparator means natural ordering, so every element must be Comparable or a
            // ClassCastException is thrown.
            mergeSort(tmp, a, 0, a.length, 0);
        } else {
            mergeSort(tmp, a, 0, a.length, 0, cmp);
        }
        int i = 0;
        for (ListIterator<T> it = list.listIterator(); it.hasNext();) {
            it.next();
            it.set((T)a[i++]);
        }
    }

    /**
     * Sorts the specified sub list of the specified array using a merge sort
     * applied on the specified source array using a comparator instance
     * to compare elements.
     *
     * @param src    The source array.
     * @param dest   The specified array.
     * @param low    The lowest index in the source array to be sorted.
     * @param high   The lowest index in the source array not to be sorted.
     * @param off    The offset.
     * @param c      The comparator instance needed for comparisons.
     */
    private static void mergeSort(Object[] src, Object[] dest,
           int low, int high, int off, Comparator c) {
        // low and high index dest, and off shifts them into src. The only caller passes 0 and each
        // level negates it, so off stays 0 and the two ranges coincide.
        int length = high - low;
        // insertion sort on small arrays
        if (length < 7) {
            // Runs shorter than 7 are insertion-sorted in place. Swaps happen only on a strictly
            // greater element, so equal elements keep their order.
            for (int i = low; i < high; i++) {
                for (int j = i; j > low && (c.compare(dest[j-1], dest[j]) > 0); j--) {
                    swap(dest, j, j-1);
                }
            }
            return;
        }

        // half the partitions in two recursively
        int propIndex = low + off;
        int copyIndex = high + off;
        // The midpoint is the halved sum, so an odd range gives the smaller half to the left:
        // 0..11 splits at 5, giving 5 and 6 elements.
        int mid = (propIndex + copyIndex) >> 1;
        // Halves are sorted into src while reading from dest, and the roles swap again one level
        // down.
        mergeSort(dest, src, propIndex, mid, -off, c);
        mergeSort(dest, src, mid, copyIndex, -off, c);

        // if list is already sorted, just copy from src to dest
        if (c.compare(src[mid-1], src[mid]) <= 0) {
            System.arraycopy(src, propIndex, dest, low, length);
            return;
        }

        // merge sorted halves
        for (int i = low, p = propIndex, q = mid; i < high; i++) {
            // The left element is taken while the left run lasts and is not greater. Using <=
            // keeps equal elements in their original order, which makes the sort stable. Once the
            // right run is used up, q >= copyIndex takes the rest from the left.
            if (q >= copyIndex || p < mid && (c.compare(src[p], src[q]) <= 0)) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    /**
     * Sorts the specified sub list of the specified array using a merge sort
     * applied on the specified source array and using the natural ordering of
     * its elements.
     *
     * @param src    The source array.
     * @param dest   The specified array.
     * @param low    The lowest index in the source array to be sorted.
     * @param high   The lowest index in the source array not to be sorted.
     * @param off    The offset.
     */
    @SuppressWarnings("unchecked")
    private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off) {
        // Same algorithm as the comparator variant. Every element must be Comparable with the
        // others, or the cast throws ClassCastException.
        int length = high - low;
        // insertion sort on small arrays
        if (length < 7) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low && (((Comparable<Object>) dest[j-1]).compareTo(dest[j]) > 0); j--) {
                    swap(dest, j, j - 1);
                }
            }
            return;
        }

        // half the partitions in two recursively
        int propIndex = low + off;
        int copyIndex = high + off;
        int mid = (propIndex + copyIndex) >> 1;
        mergeSort(dest, src, propIndex, mid, -off);
        mergeSort(dest, src, mid, copyIndex, -off);

        // if list is already sorted, just copy from src to dest
        if (((Comparable<Object>) src[mid - 1]).compareTo(src[mid]) <= 0) {
            System.arraycopy(src, propIndex, dest, low, length);
            return;
        }

        // else merge sorted halves
        for (int i = low, p = propIndex, q = mid; i < high; i++) {
            if (q >= copyIndex || p < mid && (((Comparable<Object>) src[p]).compareTo(src[q]) <= 0)) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }


    /**
     * Exchanges two elements of an array.
     *
     * @param x The specified array.
     * @param a The index of the first element.
     * @param b The index of the second element.
     */
    private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
}
