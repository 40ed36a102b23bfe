/*
 * Gives indexed or cursor access to a sequence of values. Each element can be read raw, or as
 * text, number or boolean through the converter set for that kind. The conversion exceptions pass
 * through to the caller.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

public interface IDerefVector {
    
    public Object get(int nIndex);
    public int getCount();
    public int getAllCount();
    public void setRealCount(int nRealCount);
    
    public String getString(int nIndex) throws SkipException;
    public double getDouble(int nIndex) throws FunctionException, SkipException;
    public boolean getBoolean(int nIndex) throws FunctionException, SkipException;
    
    public void setNumberConverter(INumberConverter newNumberConverter);

    public INumberConverter getNumberConverter();

    public void setLogicalConverter(ILogicalConverter newLogicalConverter);

    public ILogicalConverter getLogicalConverter();
    
    public void setStringConverter(IStringConverter newStringConverter);

    public IStringConverter getStringConverter();

    public void setCellMode(boolean cellMode);
    
    public Iterator iterator();
    
    /**
     * Cursor form of the same reads. In the composed implementation, hasNext is what moves between
     * inner vectors, so it has to be called before reading.
     */
    public interface Iterator {
        public String getString() throws SkipException;
        public double getDouble() throws FunctionException, SkipException;
        public boolean getBoolean() throws FunctionException, SkipException;
        public Object get();
        public boolean hasNext();
    }
}
