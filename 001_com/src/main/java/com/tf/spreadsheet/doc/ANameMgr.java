/*
 * Keeps a book's defined names in one list and finds, adds, edits and removes them. Global names
 * are matched by name alone and sheet-local names by name plus sheet index, ignoring case. Each
 * change to an existing entry runs beforeEdit, then the change, then afterEdit, whose default
 * recalculates the name's result through the book's formula calculator. Removal leaves the entry
 * in the list and only clears its formula and result, so list positions do not move. Static
 * helpers map built-in names to one-character raw names and back.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.LogicalValues;

import java.util.ArrayList;
import java.util.List;

public class ANameMgr
{

	protected ABook book;
 
	/**
	 * Positions in this list are the indices returned by the lookup and add methods; remove never
	 * takes entries out of it.
	 */
	protected List<CVName> names;

	/**
	 * Scratch range passed to RangeParser.parseRefChars by tokenizeNameString; only whether that
	 * parse succeeds is used.
	 */
	protected transient CVRange			m_tmpCellPos = new CVRange();

	public ANameMgr (ABook book){
		this.book = book;
		names = new ArrayList<CVName>();
	}

	/**
	 * Only global names can match, so a sheet-local name with the same text is skipped.
	 */
	public final int indexOf (String name) {
		
		int c = names.size();
		
		for (int i = 0; i < c; i ++){
		
			CVName nm = names.get(i);
			if (nm.isGlobalName()
					&& nm.getName().equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}

	public final CVName get (int index){
		// An index at or past the end gives null instead of throwing.
		return index < names.size() ? names.get(index) : null;
	}

	public final CVName get (String name){
		
		int c = names.size();
		
		for(int i = 0; i < c; i++){
		
			CVName nm = names.get(i);
			if(nm.isGlobalName()
						&& nm.getName().equalsIgnoreCase(name))
			{
				return nm;
			}
		}
		return null;
	}
	
	/**
	 * Looks only at sheet-local names on the given sheet, comparing lower-cased text.
	 */
	public final CVName get (String name, int sheetIndex)
	{
		int c = names.size();
		for (int i = 0; i < c; i++) {
			CVName cvName = names.get(i);
			String str = cvName.getName().toLowerCase();
			if (!cvName.isGlobalName()) {
				if (cvName.getSheetIndex() == sheetIndex) {
					if (str.equals(name.toLowerCase())) {
						return names.get(i);
					}
				}
			}
		}
		return null;
	}
	
	public final int indexOfDefName (String name)
	{
		int c = names.size();
		for (int i = 0; i < c; i++) {
			// Entries cleared by remove have a null formula and are skipped.
			if ( names.get(i).getFormula() == null ) continue;

			if (names.get(i).getName().equalsIgnoreCase(name) && names.get(i).isGlobalName()) 
				return i;
		}
		return -1;
	}

	public final int indexOfDefName (String name, int sheetIndex)
	{
		int c = names.size();
		for (int i = 0; i < c; i++) {
			CVName cvName = names.get(i);
			if (cvName.getFormula() == null)
				continue;
			// Does not test isGlobalName, so any entry whose stored sheet index equals sheetIndex
			// can match.
			if (cvName.getSheetIndex() == sheetIndex)
				if (cvName.getName().equalsIgnoreCase(name))
					return i;
		}
		return -1;
	}
	
	public void importAll(List<CVName> list) {
		// Adopts the caller's list object itself, then runs afterEdit on every entry so each gets
		// a freshly calculated result.
		names = list;
		for(int i = 0 ; i < list.size() ; i ++)
			afterEdit(i, list.get(i));
	}

	public final int indexOf (String name, int currSt)
	{
		// Matches on name and stored sheet index whatever the global flag.
		for (int i = 0, c = names.size(); i < c; i++)
			if (names.get(i).getName().equalsIgnoreCase(name) &&
					names.get(i).getSheetIndex() == currSt)
				return i;
		return -1;
	}

	public final int add(String name, int currSt, CVRegion region, boolean isSheetName) 
	{
		int idx = indexOf(name, currSt);
		// Marks the caller's region absolute before its formula bytes are generated.
		region.setAbsoluteReference(true);
		byte[] formula = book.getFormulaManager().getFormulaGenerator().generateDefinedNames(region);
		if (idx != -1) {
			CVName name1 = get(idx);
			// An existing name is refilled only if remove cleared it; a live one is left as is but
			// its index is still returned.
			if (name1.getFormula() == null) {
				beforeEdit(name1);
				name1.setFormula(formula);
				afterEdit(idx, name1);
			}
		} else {

			// A new name from this path is always sheet-local with option 0.
			idx = add(	name,
										formula,
										currSt, 
										(short)0, 
										false);
		}
		return idx;
	}



	public final int add(String name,
										byte[] formula, 
										int currSt, 
										short option,
										boolean isGlobal) 
	{ 
		int idx = -1;
		
		// Overwrites formula, sheet index and option of a match, otherwise appends via createName.
		// For example, a global name already at index 3 returns 3 and the list size stays the
		// same.
		if (isGlobal){
			idx = indexOf (name);
		} else {
			idx = indexOf(name, currSt); 
		}

		CVName name1;
		if (idx >= 0) {
			name1 = get (idx);
			beforeEdit(name1);
			name1.setFormula(formula);
			name1.setSheetIndex(currSt);
			name1.setOption(option);
		} else {
			name1 =  createName(book, name, formula, currSt, option, isGlobal);
			names.add (name1);
			idx = names.size () - 1;
		}

		afterEdit(idx, name1);

		return idx;
	}
	/**
	 * Factory hook that lets a subclass supply its own CVName type.
	 */
	protected CVName createName(
			ABook book,
			String name,
								byte[] formula, 
								int currSt, 
								short option,
								boolean isGlobal) {
		return new CVName(book, name, formula, currSt, option, isGlobal);
	}

	public final boolean remove (int index) {
		return remove (get (index));
	}


	public final boolean remove(CVName nmdesc) 
	{
		boolean bRet = false;
		// Null or already-cleared names give false; afterEdit is not run, so the result simply
		// stays null.
		if(nmdesc == null)	bRet = false;
		else if(nmdesc.getFormula() == null) bRet = false;
		else {
			beforeEdit(nmdesc);
			nmdesc.setFormula(null);
			nmdesc.setResult(null);
			bRet = true;
		}
		return(bRet);
	}

	/**
	 * Empty hook run before an existing entry is changed; newly created names skip it.
	 */
	protected void beforeEdit(CVName nmdesc) {}

	/**
	 * Runs after every add or formula change; the default ignores idx and only recalculates.
	 */
	public void afterEdit(int idx, CVName namedesc) {
		calc(namedesc);
	}

	protected final void calc(CVName namedesc){
		
		// Global names are calculated with sheet index -1, local ones with their own sheet.
		int sheetIndex = namedesc.isGlobalName()? -1 : namedesc.getSheetIndex();
		// Any exception from the calculator is swallowed, so a failed calculation keeps the
		// previous result.
		try{
			namedesc.setResult(book.getFormulaManager().getFormulaCalculator().calcDefinedNames(namedesc.getName(), namedesc.getFormula(), sheetIndex));
		}
		catch (Exception e) {
		}
	}

	public final void setFormula(CVName nmdesc, byte[] fmla) {

		// Edits the stored entry with the same scope and name, which need not be the nmdesc
		// object.
		int idx = indexOf (nmdesc);
		CVName name = get (idx);
		if(name != null) {
			beforeEdit(name);
			name.setFormula(fmla);
			afterEdit(idx, name);
		}
	}

	public final int size () {

		return(names.size());
	}
 
	public final int indexOf (CVName name){
		
		return name.isGlobalName() ?
				indexOf (name.getName()) : indexOf (name.getName(), name.getSheetIndex());
	}

	// Returns the first name whose references all equal the given range on the given sheet.
	public final int indexOf (int tabIndex, CVRange pt)
	{
		for (int i = 0, c = names.size(); i < c; i++) {
			
			CVRegion region = names.get(i).getRegion();
			// Names without references are skipped, so an empty region never matches.
			if (region != null && region.getRefCount() > 0) {
				
				boolean match = true;
				for (int j = 0; j < region.getRefCount(); j++) {
					
					CVRange p = region.getRef(j);
					// A 3D reference must start on tabIndex as well as equal pt.
					if ((p instanceof CVRange3D
							&& ((CVRange3D)region.getRef(j)).getFirstSheetIndex() != tabIndex)
							|| !p.equals (pt)) {
						match = false;
						break;
					}
				}
				if (match) return(i);
			}
		}
		return(-1);
	}



	public ABook getBook() {return book;}



	/**
	 * Returns null for boolean words, C, R, cell references or malformed text; a one-element
	 * INVALID_FIRST_CHAR marker; the whole text when it is a name with no prefix; or sheet name
	 * and name. With 'My Sheet'!Total the closing quote at index 9 gives rs[0] from characters 1
	 * to 8, and scanning resumes at index 11.
	 */
	public final String[] tokenizeNameString(ABook book, String format)
	{
		if ( format.equalsIgnoreCase(LogicalValues.getTrue()) ||
				format.equalsIgnoreCase(LogicalValues.getFalse()) ||
				format.equalsIgnoreCase("C") ||
				format.equalsIgnoreCase("R"))
			return null;
		
		int     i = 0;
		int     curr = i;
		try {
			char format_ca[] = format.toCharArray();

			String[] rs = null;
			finish:
			do {
			char c = format_ca[i];
				// Leading or inner spaces are skipped; text that is all spaces from here gives
				// null.
				if(c == ' ')
				{
					i++;
					i = findNotSpaceCharIndex(format_ca, i);
					if(i == -1)
						return(null);
					continue finish;
				}

				if(c == '\'')
				{
					curr = findCharIndex(format_ca, i+1, '\'');
					if(curr == -1)
						return(null);
					// The quoted sheet name must be followed at once by !; a quote at the very end
					// throws and the outer catch returns null.
					if((format_ca[curr + 1]) != '!')
						return(null);
					
					rs = new String[2];
					rs[0] = new String(format_ca, i+1, curr-i-1);
					i = curr + 2;
					continue finish;
				}

				if (rs==null)
				{
					// A result of 0 gives the marker and -1 means no invalid character was found.
					if((curr = CVName.findInvalidCharIndex(book, format_ca, i, format_ca.length - 1)) == 0)
						return new String[]{"INVALID_FIRST_CHAR"};
					
					if(curr == -1)
					{
						try{
							// Text that parses as a reference gives null; a NumberFormatException
							// means a plain name, returned whole.
							RangeParser.parseRefChars(book, m_tmpCellPos, format_ca, i, format_ca.length-i);
							return null;
						}
						catch(NumberFormatException ex){
							return new String[]{format};
						}
					}
					// Otherwise the first invalid character must be the ! closing an unquoted
					// sheet prefix.
					if(format_ca[curr] != '!')
						return(null);
						
					rs = new String[2];
					rs[0] = new String(format_ca, i, curr-i);
					i = curr+1;
					continue finish;
				}
				else
				{
					// After a prefix the rest must hold no invalid character and must not parse as
					// a reference to become rs[1].
					if (CVName.findInvalidCharIndex(book, format_ca, i, format_ca.length - 1) == -1)
					{
						try{
							RangeParser.parseRefChars(book, m_tmpCellPos, format_ca, i, format_ca.length - i);
							return null;
						}
						catch(NumberFormatException ex){
							rs[1] = new String(format_ca, i, format_ca.length - i);
							break finish;
						}
					}
					else return(null);
				}
			} while (i < format_ca.length);
			// If the text ends right after the !, rs[1] is still null here.
			return(rs);
		} 
		catch(Exception ex) 
		{
			return null;
		}
	}

	private static int findNotSpaceCharIndex(char[] fca, int startChar)
	{
		try{
		// Running past the array's end means only spaces remain and gives -1.
		int i = startChar;
		while(fca[i++] == ' ');
		return --i;
		}
		catch(Exception ex){
			return -1;
		}
	}
	private static int findCharIndex(char[] fca, int startChar, char ch)
	{
		try{
		int i = startChar;
		while(fca[i] != ch)
			++i;
		return i;
		}
		catch(Exception ex){
			return -1;
		}
	}

	
	/**
	 * Each name's position is its raw one-character code, so the order must not change.
	 */
	private final static String m_builtinNames[] = {
		"Consolidate_Area",
		"Auto_Open",
		"Auto_Close",
		"Extract",
		"Database",
		"Criteria",
		"Print_Area",
		"Print_Titles",
		"Recorder",
		"Data_Form",
		
		"Auto_Activate",
		"Auto_Deactivate",
		"Sheet_Title",
		"_FilterDatabase",
	};


	// Built-in names are stored as a single character holding their index.
	public final static String getRawName(String name)
	{
		// Exact, case-sensitive match: Print_Area at position 6 gives a string holding the char
		// with value 6; unknown names give null.
		for (int i = 0; i < m_builtinNames.length; i++)
			if ( name.equals(m_builtinNames[i]))
				return String.valueOf((char)i);
		return null;
	}

	/**
	 * Reverse of getRawName using only the first character; null, empty or a code of 14 or more
	 * gives an empty string.
	 */
	public final static String getUIName(String name)
	{
		if(name == null)			return("");
		if(name.length() <= 0)	return("");
	
		char c = name.charAt(0);
		if(c >= 0 && c < m_builtinNames.length)
			return(m_builtinNames[(int)c]);
		
		return("");
	}

	public static final boolean isBuiltInName(String name){
		
		for(int i = 0; i < m_builtinNames.length; i++){
			
			if(name.equals(m_builtinNames[i])) {
				return true;
			}
		}
		return false;
	}

	public static final String getBuiltInName(int index){
		
		return index >= 0 && index < m_builtinNames.length ? m_builtinNames[index] : null;
	}


}
