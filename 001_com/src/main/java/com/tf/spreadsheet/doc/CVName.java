package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.AFormulaInfoExtractor;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.PtgManager;

/**
 * Represents Named Formula.
 * 
 */
public class CVName implements Classifiable  {

    /**
     * Current book which contains this name(not set the copied book.)
     */
    protected ABook m_book;
    
    /**
     * the formula of this Named.(not external name)
     */
    protected byte[] m_btFormula;
    
    /**
     * Index into the book's XTI table.
     */
    protected int xtiIndex;
    
    /**
     * The option of this Named.(case, Hidden, builtIn)
     */
    public short m_sOption;
    
    /**
     * true if this name is global.
     */
    public boolean globalName;
    
    /**
     * to know whether this name is complete or not
     */
    public boolean isSelfComplete;
    
    /**
     * to know whether this name is direct reference wrapped with () or not
     */
    public boolean isDirectReference;
    
    
    /**
     * The name of this Named.
     */
    private String m_strName;
    
    private byte classType;
    
    /**
     * The result
     */
    protected Object result;
    
    /**
     * Constructor
     */
    public CVName() {}
    
    /**
     * Constructor
     * @param book the book - CVName exists in this book.
     * @param name the name of this CVName. (if name is built-in, name can have UIName or RawName.)
     * @param sas the referenced formula of this CVName.
     * @param extSheetIndex this sheet's sheet index.
     * @param sCase the option of this CVName.
     * @param bGlobal If true, this name is global.
     */
    public CVName(ABook book, String name, byte[] sas, int extSheetIndex, short sCase, boolean bGlobal) {
        
        m_book = book;
        m_btFormula = sas;
        setSheetIndex(extSheetIndex);
        
        m_sOption = sCase;
        
        globalName = bGlobal;
        isSelfComplete = true;
        isDirectReference = true;
        String saveName = name;
        // A built-in name is stored in raw form with option bit 0x0020 set, so getName can map it
        // back to the UI form.
        if (ANameMgr.isBuiltInName(name)) {
            m_sOption |= 0x0020;
            saveName = ANameMgr.getRawName(name);
        }
        
        m_strName = saveName;
    }
    /**
     * Returns the book.
     * @return the book
     */
    public ABook getBook() {
        return m_book;
    }

    /**
     * Returns the name of this Named.(used Name)
     * @return the name of this Named.(used Name)
     */
    public final String getName() {
        // Built-in names are kept raw internally; this turns them back into the displayed form,
        // while getNameForExport returns the raw form.
        if (isBuiltin()) {
            return ANameMgr.getUIName(m_strName);
        }
        return m_strName;
    }

    /**
     * Returns the name of this Named.(saved Name)
     * @return the name of this Named.(saved Name)
     */
    public final String getNameForExport() {
        return m_strName;
    }
    
    /**     
     * Returns the formula of this Named.
     * @return the formula of this Named.
     */
    public final byte[] getFormula() {
        return m_btFormula;
    }

    /**
     * Sets the formula of this Named.
     * @param btFormula the formula of this Named.
     */
    public final void setFormula(byte[] btFormula) {
    	if (btFormula != null) {
			m_btFormula = new byte[btFormula.length];
			System.arraycopy(btFormula, 0, m_btFormula, 0, btFormula.length);
        }
    	else {
    		m_btFormula = null;
    	}
    }

    /**
     * Checks if the name is error
     * @return if true - isError
     */
    public final boolean isError() {
        // Reads the token at offset 2, the slot setError writes; throws if the formula is null or
        // shorter than three bytes.
        return m_btFormula[2] == (byte) 0x1C;
    }
    
    /**    
     * Sets the error which will be displayed.
     * @param bt the error code; if it is not a known error code, 0x1D is used.
     */
    public final void setError(byte bt) {
        m_btFormula[0] = 0x02;
        m_btFormula[1] = 0x00;
        m_btFormula[2] = 0x1C;
                
        switch (bt) {
	        case 0x00:
	            m_btFormula[3] = 0x00;
	            break;
	            
	        case 0x07:
	            m_btFormula[3] = 0x07;
	            break;
	
	        case 0x0f:
	            m_btFormula[3] = 0x0f;
	            break;
	            
	        case 0x17:
	            m_btFormula[3] = 0x17;
	            break;
	
	        case 0x1d:
	            m_btFormula[3] = 0x1d;
	            break;
	
	        case 0x24:
	            m_btFormula[3] = 0x24;
	            break;
	            
	        case 0x2a:
	            m_btFormula[3] = 0x2a;
	            break;
	            
	        default:
	            m_btFormula[3] = 0x1d;    
        }
    }    

    /**
     * Gets the option of this Named.
     * @return the option of this Named.
     */    
    public final short getOption() {
        return m_sOption;
    }
    /**
     * Checks whether this name is hidden or not.
     * @return true - hidden
     */
    public final boolean isHidden() {
        return (m_sOption & 0x0001) == 0x0001;
    }
    /**
     * Checks whether this name is built-in or not.
     * @return true - built-in
     */
    public final boolean isBuiltin() {
        return (m_sOption & 0x0020) == 0x0020 ;
    }
    
    /**
     * checks whether this name is global or not.
     * @return true - global
     */
    public final boolean isGlobalName() {
        return globalName;
    }
    
    /**
     * Returns the sheetIndex which has this name.
     * @return If this name is Global, returns -1.
     */
    public int getSheetIndex() {
        // Global names report -1 without touching the XTI table; otherwise the first tab of the
        // referenced XTI entry is returned.
        if (globalName) {
            return -1;
        }
        // The mask turns the short-cast index back to unsigned, so entries above 32767 are still
        // found.
        return ((CVXTI) m_book.m_xtiMgr.get(xtiIndex & 0xffff)).getIndexTabFirst();
    }
    
    /**
     * sets the sheetIndex which has this name.
     * @param sheetIdx referred by this name.
     */
    public final void setSheetIndex(int sheetIdx) {
        // Requires m_book to be set first, which is why the constructor assigns the book before
        // calling this; the index is narrowed to a short.
        xtiIndex = (short)m_book.findExternSheetIndex(sheetIdx, sheetIdx);
    }

    /**
     * returns the name string.
     */
    public String toString() {
        return m_strName;
    }
    
    /**
     * returns the result
     * @return result
     */
    public final Object getResult() {
        return result;
    }
    
    /**
     * returns the result as CVRegion
     * @return result as CVRegion
     */
    public final CVRegion getRegion() {

        // A lone CVRange, or a CVRange3D carrying its XTI, is wrapped into a single-range region;
        // error ranges and other results give null.
        if (result == null) {
			return null;
		}
        if (result instanceof CVRegion) {
			return (CVRegion) result;
			
        } else if (result instanceof CVRange && !(result instanceof IErr)) {
        	// Convert CVRange to CVRegion
			CVRegion reg = new CVRegion();

			if (result instanceof CVRange3D) {
			    
			    // it can be 3D CVRegion
			    
				reg.setXti(((CVRange3D) result).getXtiIndex());
			}
			
			reg.addRange((CVRange) result);

			return reg;
        }
        
        return null;
    }
    
    /**
     * Sets the result
     * @param result
     */
    public final void setResult(Object result) {
        this.result = result;
    }
    
    /**
     * Compares this name with obj
     * @return same or not
     */
    public boolean equals (Object obj) {
        if ((obj instanceof CVName)) {
            CVName otherName=(CVName)obj;
            // Names match case-insensitively within the same sheet index, so "Total" on sheet 2
            // equals "TOTAL" on sheet 2; hashCode is not overridden to agree.
            if ((otherName.getSheetIndex() == this.getSheetIndex()) && otherName.getName().equalsIgnoreCase(this.getName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * sets the option
     * @param sc
     */
    public final void setOption(short sc) {
        m_sOption = sc;
   }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#setClassType(byte)
     */
    public void setClassType(byte bt) {
        // The base type is fixed by the first call only; a non-name token sets 0x23, and later
        // calls only change the 0x60 class bits.
        if (classType == 0x00) {
            if(PtgManager.isPtgName(bt)) {
                classType = bt;
            } else {
                classType = 0x23;
            }    
        }
        // Class bits follow the token range: 0x60 and above gives array, 0x40 to 0x5F gives value,
        // lower gives reference.
        if((bt - 0x60) >= 0) {
            toArray();
        } else if((bt - 0x40) >= 0) {
            toValue();
        } else {
            toReference();
        }
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#toArray()
     */
    public void toArray() {
        // Clears both class bits before setting the new class, so a previous class cannot linger.
        classType &= ~0x60;
        classType |= 0x60;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#toValue()
     */
    public void toValue() {
        classType &= ~0x60;
        classType |= 0x40;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#toReference()
     */
    public void toReference() {
        classType &= ~0x60;
        classType |= 0x20;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#isReference()
     */
    public boolean isReference() {
        return (classType & 0x60) == 0x20? true:false;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#isValue()
     */
    public boolean isValue() {
        return (classType & 0x60) == 0x40? true:false;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#isArray()
     */
    public boolean isArray() {
        return (classType & 0x60) == 0x60? true:false;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.formula.Classifiable#getClassType()
     */
    public byte getClassType() {
        return classType;
    }
    
    
    /**
     * @return Returns the isSelfComplete.
     */
    public final boolean isSelfComplete() {
        return isSelfComplete;
    }
    /**
     * @param isSelfComplete The isSelfComplete to set.
     */
    public final void setSelfComplete(boolean isSelfComplete) {
        this.isSelfComplete = isSelfComplete;
    }
    /**
     * @return Returns the isDirectReference.
     */
    public final boolean isDirectReference() {
        return isDirectReference;
    }
    /**
     * @param isDirectReference The isDirectReference to set.
     */
    public final void setDirectReference(boolean isDirectReference) {
        this.isDirectReference = isDirectReference;
    }
    
	/**
	 * Subclasses override this so cloneForClass returns their own type.
	 */
	protected CVName createName() {
		return new CVName();
	}
    
	/**
	 * Creates a copy of this name.
	 * @return the copy
	 */
    public CVName cloneForClass() {
        CVName newName = createName();

        newName.m_book = m_book;
        newName.setFormula(m_btFormula);
        newName.xtiIndex = xtiIndex;
        newName.m_sOption = m_sOption;
        newName.globalName = globalName;
        newName.isSelfComplete = isSelfComplete;
        newName.isDirectReference = isDirectReference;
        newName.m_strName = m_strName;
        newName.result = result;
        return newName;
    }

	/**
	 * Returns 0 when the whole text parses as a formula with argument type 0, the index of the
	 * first bad character otherwise, or -1 when none is found or any exception occurs.
	 */
	public static final int findInvalidCharIndex(ABook book, char[] data, int start, int end) {
		try {
			String formulaString = "=" + String.valueOf(data); // without the = sign
																// it is not parsed
																// as a formula
			byte[] formulaTokens = null;
			try {
				// The four-argument parse is tried first; if it throws, the three-argument form is
				// used, and if that also fails the character scan decides alone.
				formulaTokens = book.getFormulaManager().getFormulaGenerator().generateReferenceLists(formulaString,
						book.getActiveSheetIndex(), true, true);
			} catch (Exception e) {
				try {
					formulaTokens = book.getFormulaManager().getFormulaGenerator().generateReferenceLists(
							formulaString, book.getActiveSheetIndex(), true);
				} catch (Exception e2) {
					formulaTokens = null;
				}
			}

			if (formulaTokens != null
					&& AFormulaInfoExtractor.getFunctionArgumentType(book, formulaTokens) == 0) {
				return 0;
			}

			int index = start;
			
			char c = data[index++];
			// A first character that is a listed punctuation or symbol, a character up to U+0080
			// in those ranges, a line feed or a digit is rejected.
			boolean bSpecialChar = (c >= ' ' && c <= '-') || c == '/' || c >= ':' && c <= '@' || c == '[' || 
					(c >= ']' && c <= '^') || c == '`' || c >= '{' && c <= '\u0080' || c == 10;
			if (bSpecialChar || Character.isDigit(c)) {
				// invalid first character
				return (index - 1);
			}

			index = start + 1;
			// Checks at most 255 characters after the first, inclusive of end; an index past the
			// array ends in the catch and gives -1.
			int endIdx = Math.min(end, index + 254); // limit on name length

			for (; index <= endIdx; ++index) {
				c = data[index];
				if (!(Character.isJavaLetterOrDigit(c) || c == '.' || c == '_' || (c == '?') || (c == '\\'))) {
					return index;
				}
			}
		} catch (Exception e) {
			return -1;
		}
		return -1;
	}
}
