/*
 * Chains several vectors so they read as one vector. An index is mapped to a part vector by
 * subtracting the counts of the vectors before it, and every getter goes through that lookup.
 * Converters set here are stored for the getters and pushed to the vectors already added. getCount
 * can be narrowed with setRealCount, while getAllCount always sums the parts.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Several vectors read one after the other as one vector, such as the arguments of a function
 * taking a list of numbers and ranges.
 */
public class ComposedDerefVector implements IDerefVector {

    /** the vectors in order; read by {@link Iterator} */
    final List<IDerefVector> vectors = new ArrayList<IDerefVector>();

    /**
     * A negative value means unset, so getCount falls back to the summed count.
     */
    private int realCount = -1;

    private INumberConverter numberConverter;
    private ILogicalConverter logicalConverter;
    private IStringConverter stringConverter;

    /**
     * The added vector keeps whatever converters it already has; converters set here earlier are
     * not passed on to it.
     */
    public void addVector(IDerefVector vector) {
        vectors.add(vector);
    }

    /**
     * The vector holding the element at the index, with the index made local to it in pos[0].
     */
    private IDerefVector find(int index, int[] pos) {
        int local = index;
        // With counts 3 and 4 and index 5, 5 is not below 3, so local becomes 2, which is below 4,
        // giving pos[0] = 2 in the second vector.
        for (int i = 0; i < vectors.size(); i++) {
            IDerefVector vector = vectors.get(i);
            int count = vector.getAllCount();
            if (local < count) {
                pos[0] = local;
                return vector;
            }
            local -= count;
        }
        // This is reached when the index is at or past the summed count, including when no vector
        // has been added.
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    public Object get(int index) {
        // The one-element array lets find return both the vector and the index local to it.
        int[] pos = new int[1];
        return find(index, pos).get(pos[0]);
    }

    public int getAllCount() {
        int count = 0;
        for (int i = 0; i < vectors.size(); i++) {
            count += vectors.get(i).getAllCount();
        }
        return count;
    }

    public int getCount() {
        // A real count of zero is kept; only a negative value falls back.
        return realCount >= 0 ? realCount : getAllCount();
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public String getString(int index) throws SkipException {
        int[] pos = new int[1];
        return find(index, pos).getString(pos[0]);
    }

    public double getDouble(int index) throws FunctionException, SkipException {
        int[] pos = new int[1];
        return find(index, pos).getDouble(pos[0]);
    }

    public boolean getBoolean(int index) throws FunctionException, SkipException {
        int[] pos = new int[1];
        return find(index, pos).getBoolean(pos[0]);
    }

    /**
     * Sets the converter on every vector added so far.
     */
    public void setNumberConverter(INumberConverter converter) {
        this.numberConverter = converter;
        for (int i = 0; i < vectors.size(); i++) {
            vectors.get(i).setNumberConverter(converter);
        }
    }

    public INumberConverter getNumberConverter() {
        return numberConverter;
    }

    public void setLogicalConverter(ILogicalConverter converter) {
        this.logicalConverter = converter;
        for (int i = 0; i < vectors.size(); i++) {
            vectors.get(i).setLogicalConverter(converter);
        }
    }

    public ILogicalConverter getLogicalConverter() {
        return logicalConverter;
    }

    public void setStringConverter(IStringConverter converter) {
        this.stringConverter = converter;
        for (int i = 0; i < vectors.size(); i++) {
            vectors.get(i).setStringConverter(converter);
        }
    }

    public IStringConverter getStringConverter() {
        return stringConverter;
    }

    public void setCellMode(boolean cellMode) {
        // The mode is not stored, so vectors added after this call do not get it.
        for (int i = 0; i < vectors.size(); i++) {
            vectors.get(i).setCellMode(cellMode);
        }
    }

    public IDerefVector.Iterator iterator() {
        return new com.tf.spreadsheet.doc.formula.Iterator(this);
    }
}
