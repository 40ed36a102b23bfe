package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CcObj;

import java.util.HashMap;

/**
 * The class contains an external worksheet information.
 * Contains information on the external file, a list of worksheet names, CRN, Sheet, etc.
 */
public class CVSupBook extends CcObj {

    /**
     * An internal reference relationship exists between within the same Workbook.
     */
    private boolean m_bInternalReference = false;

    /**
     * Add-In Function relationship
     */
    private boolean m_bAddInFunction = false;

    /**
     * Add a Vba function reference relationship with the external book.
     * It distinguishes Add-In Function and VBA function reference relationship.
     */
    private boolean m_bVbaFunction = false;

    /**
     * Represents the number of worksheets.
     */
    private int m_nTabCount;

    /**
     * This array stores the names of the external worksheets.
     */
    private String[] m_strTabNames;

    /**
     * contains the information on an External Name and Graphic objects.
     */

    private CVExternNameMgr externTabMgr;
    /**
     * Contains the information regarding to the external file.
     */
    private CVEncodedUnicodeString m_EncodedFileName;

    /**
     * Constains the object of Xti reference relation with the external name and the function, adopting the format supporting the line.
     */
    private CVXTIMgr xtiMgr;

    /**
     * Contains reference relationship between external range and the range being exported.
     * @see Crn
     */
    private HashMap m_crnMap;

    /**
     * Contains Sheet-related information.
     */
    private HashMap<Integer, ASheet> m_sheetMap;

    /**
     * The object representing the Book class.
     * @see ABook
     */
    private ABook m_book;

    /**
     * Constructor
     */
    public CVSupBook(final ABook book) {
        m_book = book;
        // A book created without a count starts with 3 tabs; addTabName and setTabNames later
        // overwrite this.
        m_nTabCount = 3;

        m_crnMap = new HashMap();
        m_sheetMap = new HashMap<>();

        xtiMgr = new CVXTIMgr(book.m_SupBookMgr);
    }


    /**
     * @param book
     * @param nTabCount
     */
    public CVSupBook(final ABook book, final int nTabCount) {
        m_book = book;
        m_nTabCount = nTabCount;

        m_crnMap = new HashMap();
        m_sheetMap = new HashMap<>();

        xtiMgr = new CVXTIMgr(book.m_SupBookMgr);
    }


    /**
     * @param book
     * @param nTabCount
     * @param encodedFilename
     */
    public CVSupBook(final ABook book, final int nTabCount, final String encodedFilename) {
        this(book, nTabCount);
        m_EncodedFileName = new CVEncodedUnicodeString(encodedFilename, null, -1, -1);
    }


    /**
     * Constructor
     * @param book
     * @param nTabCount
     * @param encodedFilename
     */
    public CVSupBook(final ABook book, final int nTabCount, final CVEncodedUnicodeString encodedFilename) {
        this(book, nTabCount);
        m_EncodedFileName = encodedFilename;
    }


    /**
     * Represents the number of worksheets in external book.
     * @param s Number of worksheets in external book.
     */
    public final void setTabCount(final int s) {
        m_nTabCount = s;
    }


    /**
     * Returns the number of worksheets in external book.
     * @return Returns the number of worksheets in external book.
     */
    public final int getTabCount() {
        return m_nTabCount;
    }

    /**
     * Regsisters external sheet name.
     * @param tabName The name of the external sheet being registered.
     * @return The index of the external sheet name being registered.
     */
    public final int addTabName(final String tabName) {
        int idx;

        if (m_strTabNames != null) {
            int length = m_strTabNames.length;

            // Determines if the sheet name being registered has already been registered.
            for (idx = 0; idx < length; idx++) {
                // Names compare case-sensitively. A name already present returns its old index, so
                // the list never holds duplicates.
                if (m_strTabNames[idx].equals(tabName)) {
                    return idx;
                }
            }

            // This code is executed if sheet name being registered has not been registered yet.
            String[] temp = new String[length + 1];
            System.arraycopy(m_strTabNames, 0, temp, 0, length);
            temp[length] = tabName;

            m_strTabNames = temp;
            length++;

            // The tab count always follows the name array once names are added; any earlier count
            // is discarded.
            m_nTabCount = length;
        } else {
            m_strTabNames = new String[1];
            m_strTabNames[0] = tabName;

            m_nTabCount = 1;
        }

        return m_nTabCount - 1;
    }


    /**
     * Returns the external file name.
     * @return Returns the external file name.
     */
    private String getFileName() {
        return m_EncodedFileName != null ? m_EncodedFileName.getText() : null;
    }


    /**
     * Returns the external file name loaded for encoding.
     * @return Returns the external file name loaded for encoding.
     */
    public final CVEncodedUnicodeString getEncodedFileName() {
        return m_EncodedFileName;
    }


    /**
     * Sets the external file name for encoding.
     * @param encodedFileName External file name for encoding.
     */
    public final void setEncodedFileName(final CVEncodedUnicodeString encodedFileName) {
        m_EncodedFileName = encodedFileName;
    }


    /**
     * Returns whether it has an internal reference relationship or not.
     * @return Returns true if it has an internal reference relationship or false otherwise.
     */
    public final boolean isInternalReference() {
        return m_bInternalReference;
    }


    /**
     * Set an internal reference relationship.
     * @param refer Value which demonstrates that it has an internal reference relationship or not.
     */
    public final void setInternalReference(final boolean refer) {
        m_bInternalReference = refer;
    }


    /**
     * Determines whether it has an Add-In Function relationship or not.
     * @return Returns whether it has an Add-In Function relationship or not.
     */
    public final boolean isAddInFunction() {
        return m_bAddInFunction;
    }


    /**
     * Set the value to demonstrate the Add-In Function relationship.
     * @param f Value which demonstrates that it has Add-In Function relationship or not.
     */
    public final void setAddInFunction(final boolean f) {
        m_bAddInFunction = f;
    }


    /**
     * Determines whether it has a Vba Function reference relationship with the external book or not.
     * @return Returns whether it has a Vba Function reference relationship with the external book or not.
     */
    public final boolean isVbaFunction() {
        return m_bVbaFunction;
    }


    /**
     * Determines whether it references to the external book or not.
     * If it has Add-In Function or internal reference, it could not be an external book reference.
     * @return Returns true if it references to the external book or returns false otherwise.
     */
    public final boolean isExternBookRef() {
        return !m_bAddInFunction && !m_bInternalReference && !m_bVbaFunction;
    }


    /**
     * Sets the value to demonstrate that it has a Vba Function reference relationship with the external book or not.
     * @param f Value which demonstrates that it has a Vba Function reference relationship with the external book or not.
     */
    public final void setVbaFunction(final boolean f) {
        m_bVbaFunction = f;
    }


    /**
     * Returns the external sheet name according to an inputted index number.
     * @param idx Index number to get the external sheet
     * @return Returns the external sheet name as to the inputted index number.
     */
    public final String getTabName(final int idx) {
        String tabName;

        // A case of internal relation wiithin book, it dose not exist.
        if (m_strTabNames == null && m_bInternalReference) {
            tabName = m_book.getSheet(idx).getName();
        } else {
            tabName = m_strTabNames[idx];
        }
        return tabName;
    }


    /**
     * Returns the external sheet name as an array.
     * @return Returns the external sheet name as an array.
     */
    public final String[] getTabNames() {
        return m_strTabNames;
    }

    /**
     * Returns the external  sheet index according to the inputted sheet name.
     * @param tabName External Sheet name use to get an index.
     * @return Returns the external sheet index according to the inputted sheet name.
     */
    public final int getTabIndex(final String tabName) {
        int idx;

        // A case of internal relation wiithin book, it dose not exist.
        if (m_strTabNames == null && m_bInternalReference) {
            // For internal references, the book's own lookup decides the result, including what
            // happens when the name is not found.
            idx = m_book.getSheetIndex(tabName);
        } else {
            // -1 is selected as a general value to determine next step.
            idx = -1;

            if (m_strTabNames != null) {
                for (int i = 0; i < m_strTabNames.length; i++) {
                    if (m_strTabNames[i].equals(tabName)) {
                        idx = i;
                        break;
                    }
                }
            }
        }
        return idx;
    } // getTabIndex()


    /**
     * Sets the external sheet name array.
     * @param tabNames External sheet name array.
     */
    public final void setTabNames(final String[] tabNames) {
        m_nTabCount = tabNames != null ? tabNames.length : 0;
        m_strTabNames = tabNames;
    }


    /**
     * Creates the NameMgr object to manage the external Name.
     * @return Returns the object to manage the external Name.
     */
    public final CVExternNameMgr getExternTabMgr() {
        if (externTabMgr == null) {
            externTabMgr = new CVExternNameMgr();
        }
        return externTabMgr;
    }


    /**
     * Sets the reference list linked to the external Cell ranges.
     * @param crns Reference list linked to the external Cell ranges.
     * @param idx index to designate the corresponding list as to a cell.
     */
    public final void setCrns(final Crn[] crns, final int idx) {
        // A later call with the same idx replaces the earlier Crn array.
        m_crnMap.put(new Integer(idx), crns);
    }


    /**
     * Returns the object containing information on Crn.
     * @return Returns the object containing information on Crn.
     */
    public final HashMap getCrnMap() {
        return m_crnMap;
    }


    /**
     * Sets the external Sheet based on the external Sheet index by the situation.
     * It is not confirmed to be loaded at first process.
     * @param idx  index number designating external sheet name.
     * @param tab  External Sheet, information loaded through the external book.
     */
    public final void setSheet(int idx, ASheet tab) {
        m_sheetMap.put(new Integer(idx), tab);
    }


    /**
     * Returns the object containing an external Sheet, Information on Sheet loaded in the external book.
     * @return Returns the object containing an external Sheet, Information on Sheet loaded in the external book.
     */
    public final HashMap<Integer, ASheet> getSheetMap() {
        return m_sheetMap;
    }


    /**
     * Returns the external Sheet information based on the external Sheet index.
     * @param idx  The index to designate external Sheet name.
     * @return Returns the external Sheet information.
     */
    public final ASheet getSheet(int idx, ABook book) {
        ASheet ret;

        // Internal references use the book passed in, not m_book, and ignore m_sheetMap.
        if (m_bInternalReference) {
            ret = book.getSheet(idx);
        } else {
            ret = m_sheetMap != null ? m_sheetMap.get(new Integer(idx)) : null;
        }
        return ret;
    }


    /**
     * Clones objects.
     * @see com.tf.spreadsheet.doc.util.CcObj#clone()
     */
    public final Object clone() {
        // The clone keeps the book, tab count, file name, tab names and flags. CRNs and sheets
        // are not copied, and the file name object is shared.
        final CVSupBook copy = new CVSupBook(m_book, m_nTabCount, m_EncodedFileName);
        copy.m_strTabNames = m_strTabNames != null ? m_strTabNames.clone() : null;
        copy.m_bInternalReference = m_bInternalReference;
        copy.m_bAddInFunction = m_bAddInFunction;
        copy.m_bVbaFunction = m_bVbaFunction;
        return copy;
    }


    /**
     * Determines whether the CVSupBook is equals or not.
     * @param obj Object being used to compare.
     * @return Returns a true value when two objects are equal or false otherwise.
     */
    public boolean equals(Object obj) {
        boolean ret;

        // obj must be a non-null CVSupBook; any other object, or null, throws here.
        final CVSupBook that = (CVSupBook) obj;

        // VBA function entries are compared only with other VBA function entries.
        if (that.m_EncodedFileName == null && m_EncodedFileName == null ||
            that.m_bVbaFunction && m_bVbaFunction ||                    // Vba & Vba
            !(that.m_EncodedFileName == null || m_EncodedFileName == null) &&
            that.getFileName().equals(getFileName())) {
            ret = that.m_bAddInFunction == m_bAddInFunction &&
                  that.m_bVbaFunction == m_bVbaFunction &&
                  that.m_bInternalReference == m_bInternalReference;    // Internal & Internal
        } else {
            ret = false;
        }
        return ret;
    }
}
