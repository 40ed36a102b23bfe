package com.tf.spreadsheet.filter.biff;

/**
 * The NAME record: a defined name, its formula and the sheet it belongs to.
 */
public final class NameRecord extends Record {

    /** the sheet index given to a name of the book */
    private static final int BOOK_SCOPE = 65534;

    private String name;
    private byte[] formula;
    private int flags;
    /** the 1 based sheet of a local name, 0 for a name of the book */
    private int itab;

    public NameRecord(IBiffRecordReader reader) {
        super(reader);
    }

    public final void parse() {
        IBiffRecordReader reader = m_reader;
        // The fixed part is 14 bytes read in file order: flags 2, shortcut 1, name length 1,
        // formula length 2, ixals 2, itab 2, four text lengths 4. Skipping a wrong count shifts
        // every later read.
        flags = reader.readShort();
        reader.skip(1); // keyboard shortcut
        int nameLength = reader.readByte();
        int formulaLength = reader.readShort();
        reader.skip(2); // ixals
        itab = reader.readShort();
        reader.skip(4); // lengths of menu, description, help and status texts
        name = reader.isBiff7() ? reader.readString(nameLength) : reader.readUnicode(nameLength);
        // A name with no formula keeps formula null.
        if (formulaLength > 0) {
            byte[] rgce = reader.read(formulaLength);
            formula = reader.getFormulaParser().getParsedExpr(rgce, 0, rgce.length, rgce.length, 0);
        }
    }

    /**
     * Hands the name to the reader, which adds it to the book.
     */
    public final void addName() {
        boolean isGlobal = itab == 0;
        // itab is 1 based, so a local name with itab 1 goes to sheet 0; a book name gets
        // BOOK_SCOPE.
        m_reader.addName(name, formula, isGlobal ? BOOK_SCOPE : itab - 1, flags, isGlobal);
    }
}
