package com.tf.cvcalc.doc.filter;

import com.tf.common.util.TFResourceBundle;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHFInfoElement;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.FontResourceManager;
import com.tf.spreadsheet.doc.format.LocaleUtility;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/*---------------------------------------------------------------
Excel Header/Footer InfoElement 
- Page Number
- Total Page
- Date
- Time
- File Name
- File Path
- Sheet Name
- Picture 
--------------------------------------------------------------*/
public final class CVHFFilterParser {
	
	private final short defaultFontIndex = 0;
	private CVSheet m_sheet;
	private CVBook m_book;
	
	/** InfoElement list */
	private ArrayList m_infoElemList;
	
	/** when create a InfoElement object, this param is used */
	private short m_fontIndex;
	
	/** Header 0, Footer 1 */
	private int m_type;
	
	/** Header 가져오기 */
	private CVPrintInfo.HeaderFooter m_header;
	
	/** 
	 * Footer 참조
	 */													
	private CVPrintInfo.HeaderFooter m_footer;	

	
	// Parse Temp variable
	
	public static String m_name;
	/**
	 * These fields are static, so every parser instance shares and overwrites the same running
	 * font state.
	 */
	public static float m_size;
	public static byte m_color;
	public static boolean m_bold;
	public static boolean m_italic;
	public static byte m_underline;
	public static boolean m_strike;
	public static boolean m_isSuper;
	public static boolean m_isSub;
	
	public static int m_where; // 0 : left, 1: center, 2: right
	/**
	 * Holds style names in order plain, italic, bold, bold italic; setFontNameStyle and unparse
	 * rely on that order.
	 */
	public static	String[] m_fontStyles;
	
	/*---------------------------------------------------------------------------------
	 * create class
	 *---------------------------------------------------------------------------------*/
	public CVHFFilterParser(CVSheet sheet, int type, boolean isParsing) {
		m_sheet   = sheet;
		m_book    = sheet.getBook();
		m_type    = type;
		
		// Starts from the font at index 0 of the book, which later codes toggle against.
		setDefaultFont() ;
		
		if( isParsing == true ) {
			/** maybe -- pars customHeader(Footer) */
			CVPrintInfo pi = m_sheet.getPrintInfo() ;
			if( m_type == 0 ) { // Header 0, Footer 1
				m_header = pi.createHeader(m_book) ;	
			} else {
				m_footer = pi.createFooter(m_book) ;
			}
		}
	}
	
	/* 
	 * unsupported vector : collects codes of unsupported elements (0 : picture)
	 */
	private Vector unSupported;
	/**
	 * Only this constructor sets unSupported, so parsing a '&G' code with the other constructor
	 * has no list to record into.
	 */
	public CVHFFilterParser(CVSheet sheet, int type, Vector unSupported) {
		this(sheet, type, true);
		this.unSupported = unSupported;
	}
	
	/** default font setting for header & footer */
	private void setDefaultFont() {
		CellFont cFont = (CellFont)m_book.getCellFontMgr().get(defaultFontIndex) ;
		m_name = cFont.getName() ; 
		m_size = cFont.getSize() ; 
		m_color = cFont.getFontColor();
		
		m_bold = cFont.isBold() ;
		m_italic = cFont.isItalic() ;
		m_underline = cFont.getUnderline() ;
		m_strike = cFont.isStrike() ;
		m_isSuper = cFont.isSuper() ;
		m_isSub = cFont.isSub() ;
	}
	
	/** 지역에 맞게 Font style 목록을 가져온다. */
	private void findFontStyles(String styleName){
		boolean isFound = false;
		
		short[] countries = LocaleUtility.supportCountries;
		// search the style tables of the supported locales for the style name
		for(int i=0; i<countries.length; i++){
			String strStyle = 
				TFResourceBundle.getBundle("com.tf.cvcalc.base.format.resources.FontResource", // NOI18N
						LocaleUtility.getLocale(countries[i]),
						getClass().getClassLoader()).getString("fontStyleStringTable");
			StringTokenizer tokens = new StringTokenizer(strStyle, "|");
			Vector vecStyle = new Vector();
			while(tokens.hasMoreElements()){
				String sToken = tokens.nextToken();
				if(styleName.equals(sToken)){
					isFound = true;
				}
				vecStyle.add(sToken);
			}
			
			if(!isFound){
				continue;
			}else{
				int count = vecStyle.size();
				m_fontStyles = new String[count];
				for(int k=0; k<count; k++){
					m_fontStyles[k] = (String)vecStyle.get(k);
				}
				break;
			}
		}
		
		if(!isFound){
			m_fontStyles = FontResourceManager.getFontStyles();
		}
	}

	/** Font Cell element 를 추가한다. */
	private void addElement(Object element) {
		// 1. CellFont
		CellFont cellFont = new CellFont(m_name, m_size, m_color, m_bold, m_italic, m_underline, m_strike, m_isSuper, m_isSub);
		// 2. Font Index
		m_fontIndex = (short)m_book.getCellFontMgr().getIndexOf(cellFont) ;
		// 3. Element 생성
		CVHFInfoElement infoElem = new CVHFInfoElement(m_fontIndex, element) ;
		// 4. Element list add
		m_infoElemList.add(infoElem) ;
	}
	
	/**********************************************************************************
	 * 
	 * Parsing 시작
	 * 
	 **********************************************************************************/
	public final void parseHF(String text) throws Exception {
		// Codes start with '&' and a single following character; text between codes is counted in
		// tempIndex and cut out when the next '&' or the end of the text is reached.
		char[] chars	  = text.toCharArray() ;
		int    len		  = chars.length ;
		int tempIndex 	  = 0 ;    // element 관련 임시 index - 글자 개수가 기록된다.
		boolean isFont      = false ; // 폰트 파싱이 시작되는 것을 알려주는 flag
		
		m_infoElemList = new ArrayList() ;
		char[] numChars = new char[2] ; // 글자의 Number를 임시저장
		for (int i = 0; i < len; i++) {
			// Font Section이 아니면서 & 으로 Element를 구분해주는 identifier가 들어온 경우 element list에 추가시켜준다.
			if (chars[i] == '&' && !isFont) {
				// tempIndex가 0 이면 element 추가할 String이 없다.
				if (tempIndex != 0) {
					addElement(text.substring((i - tempIndex), i));
					tempIndex = 0;
					isFont    = true ;
				} else {
					isFont = true;
				}
			// Font Section인 경우
			} else if (isFont) {
				// 왼쪽 정렬
				if (chars[i] == 'L') {
					// 폰트 관련 속성들 defalut Font로 되돌리기 - 그전에 있던 element들의 Font 관련 속성들이 유지되도록.
					setDefaultFont();
					// where - 현재 InfoElement가 들어가있는 위치 - 각각의 InfoElement는 한군데로만 위치할 수 있다.
					m_where = 0;
					// '&L' discards elements collected so far without storing them, unlike '&C'
					// and '&R'.
					m_infoElemList = new ArrayList() ;
					isFont = false ;
				// 가운데 정렬
				} else if (chars[i] == 'C') {
					// 지금까지 m_infoElemList 로 작성한 InfoElementList 에 대한 처리를 해준다.
					if( m_infoElemList.size() != 0 ) {
						createHeaderFooter() ;
					}
					setDefaultFont() ;
					m_where = 1 ;
					m_infoElemList = new ArrayList() ;
					isFont = false ;
				// 오른쪽 정렬
				} else if (chars[i] == 'R') {
					// 지금까지 m_infoElemList 로 작성한 InfoElementList 에 대한 처리를 해준다.
					if( m_infoElemList.size() != 0 ) {
						createHeaderFooter() ;
					}
					setDefaultFont() ;
					m_where = 2 ;
					m_infoElemList = new ArrayList() ;
					isFont = false ;
										
				// Page Number - 현재 Page 번호를 나타낸다.
				} else if (chars[i] == 'P') {
					addElement(CVHFInfoElement.PAGE_NUM);
					isFont = false ;
				// Total Page Number - Total 페이지 수를 나타낸다.
				} else if (chars[i] == 'N') {
					addElement(CVHFInfoElement.TOTAL_PAGE);
					isFont = false ;
				// Date - 현재 날짜를 나타낸다.
				} else if (chars[i] == 'D') {
					addElement(CVHFInfoElement.DATE);
					isFont = false ;
				// Time - 현재 시간을 나타낸다.
				} else if (chars[i] == 'T') {
					addElement(CVHFInfoElement.TIME);
					isFont = false ;
				// File Path
				} else if (chars[i] == 'Z') {
					addElement(CVHFInfoElement.FILE_PATH);
					isFont = false ;
				// File name
				} else if (chars[i] == 'F') {
					addElement(CVHFInfoElement.FILE_NAME);
					isFont = false ;
				// Tab name
				} else if (chars[i] == 'A') {
					addElement(CVHFInfoElement.SHEET_NAME);
					isFont = false ;
				// Image 에 대한 Unsatisfied Operation을 처리해야한다.
				} else if (chars[i] == 'G') {
					Integer unImg = new Integer(0); 
					// Records the picture code once; its code 0 identifies pictures.
					if( unSupported.indexOf(unImg) == -1 ) {
						unSupported.addElement( unImg ) ;
					}
					isFont = false ;
				// Strike 를 전환시킨다.
				} else if (chars[i] == 'S') {
					m_strike = !m_strike;
					isFont = false ;
				// Italic 를 전환시킨다.
				} else if (chars[i] == 'I') {
					m_italic = !m_italic;
					isFont = false ;
				// Bold 를 전환시킨다.
				} else if (chars[i] == 'B') {
					m_bold = !m_bold;
					isFont = false ;
				// underline
				} else if (chars[i] == 'U') {
					m_underline = (m_underline == 1
							? (byte) 0
							: (byte) 1);
					isFont = false ;
				// underline style 2
				} else if (chars[i] == 'E') {
					m_underline = (m_underline == 2
							? (byte) 0
							: (byte) 2);
					isFont = false ;
				// Superscript
				} else if (chars[i] == 'X') {
					m_isSuper = !m_isSuper;
					isFont = false ;
				// Subscript
				} else if (chars[i] == 'Y') {
					m_isSub = !m_isSub;
					isFont = false ;
				// Font Name, Style 가져오기.
				} else if (chars[i] == '\"') {
					i++;
					// Reads up to the next quote; without a closing quote indexOf gives -1, so tmp
					// becomes i-1 and substring fails.
					int tmp = text.substring(i).indexOf('\"')+i;
					setFontNameStyle(text.substring(i, tmp));
					i = tmp;
					isFont = false;
				// Number가 들어온 경우(Font size)
				} else if (isNumber(chars[i])) {
					numChars[0] = chars[i];
					// number이면서 한번 더 쓰였을 경우 Font Size는 2자리 수이다.
					if (len > (i + 1) && isNumber(chars[i + 1])) {
						i++;
						numChars[1] = chars[i];
						setFontSize(numChars, 2);
						isFont = false;
					// number 이면서 두번 째 수 아닐 경우 한자리의 Font Size이다.
					} else {
						setFontSize(numChars, 1);
						isFont = false;
					}
				} else {
					// An unknown code character is kept as text, but the '&' before it is not
					// counted.
					tempIndex = tempIndex + 1;
					isFont = false ;
				}
			} else {
				tempIndex = tempIndex + 1;
			}
		}

		if (tempIndex != 0) {
			addElement(text.substring(len - tempIndex));
		}	
		
		if( m_infoElemList.size() != 0 ) {
			createHeaderFooter() ;
		}
		
	}
		
		
	/*---------------------------------------------------------------------------------
	 * parsing에 필요한 subfunction들이다.
	 *---------------------------------------------------------------------------------*/
	private static boolean isNumber(char parseChar) {
		boolean isNum = false ;
		if( '0' <= parseChar && parseChar <= '9' ) {
			isNum = true ;
		}
		
		return isNum ;
	}
	
	/** Number Char들을 실제 Number로 바꾼다. */
	private static void setFontSize(char[] numberChars, int n) {
		char[] chars = new char[n] ;
		for(int i = 0 ; i < n ; i++ ) {
			chars[i] = numberChars[i] ;
		}
		String fontSize = String.valueOf(chars) ;
		// Only whole sizes 0 to 99 can come from this path.
		m_size = Float.parseFloat(fontSize) ;
	}
	
	/** Font 이름과 style를 분리하고 그것들을 알맞게 Setting해준다. */
	private void setFontNameStyle(String fontNameStyle) {
		int cutIndex = fontNameStyle.indexOf(",") ;
		
		if( cutIndex != -1 ) {
			m_name = fontNameStyle.substring(0, cutIndex) ;
			String fontStyle = fontNameStyle.substring(cutIndex+1) ;
			if( m_fontStyles == null) {
				findFontStyles(fontStyle);
			}
			
			// font style 이 유효한지 체크하고 bold, italic 을 다시 setting한다.
			// 찾지 못하면 index 0 으로 처리한다.
			int count = 0;
			int misses = 0;
			// When no style matches, the table is reloaded once for another locale and the scan
			// restarts; an unknown style keeps count 0, meaning plain.
			for(int i=0; i<m_fontStyles.length; i++){
				
				if(fontStyle.equals(m_fontStyles[i])){
					count = i;
					break;
				}else{
					misses++;
					if(i == m_fontStyles.length-1 && misses == m_fontStyles.length ){
						findFontStyles(fontStyle);
						i = -1;
					}
				}
			}
			
			// The index maps to bold and italic as 0 plain, 1 italic, 2 bold, 3 bold italic.
			switch(count){
				case 0:
					m_bold = false;
					m_italic = false;
					break;
				case 1:
					m_bold = false;
					m_italic = true;
					break;
				case 2:
					m_bold = true;
					m_italic = false;
					break;
				case 3:
					m_bold = true;
					m_italic = true;
					break;
				default:
					m_bold = false;
					m_italic = false;
					break;
			}
		} else {
			// only Font Name
			m_name = fontNameStyle ;
		}
	}
	
	private void createHeaderFooter() {
		CVHFInfoElement[] elements = new CVHFInfoElement[m_infoElemList.size()] ;
		for(int j = 0 ; j < m_infoElemList.size() ; j++ ) {
			elements[j] = (CVHFInfoElement)m_infoElemList.get(j) ;	
		}
		
		// An m_where other than 0, 1 or 2 stores nothing.
		if( m_type == 0 ) {
			switch(m_where) {
			case 0 : 
				m_header.setLeft(elements) ;
				break ;
			case 1 : 
				m_header.setCenter(elements) ;
				break ;
			case 2 :
				m_header.setRight(elements) ;
				break ;
			}
		} else {
			switch(m_where) {
			case 0 : 
				m_footer.setLeft(elements) ;
				break ;
			case 1 : 
				m_footer.setCenter(elements) ;
				break ;
			case 2 :
				m_footer.setRight(elements) ;
				break ;
			}
		}
	}
	
	/***********************************************************************************
	 * 
	 * Unparsing 시작
	 * 
	 ***********************************************************************************/
	public final String unParseHF() {
		StringBuffer myText = new StringBuffer();
		CVPrintInfo.HeaderFooter hf;
		if( m_type == 0 ) {
			CVPrintInfo pi = m_sheet.getPrintInfo() ;
			hf          = pi.getHeader() ;
		} else {
			CVPrintInfo pi = m_sheet.getPrintInfo() ;
			hf          = pi.getFooter() ;
		}
		
		// Returns null, not an empty string, when no header or footer is set.
		if( hf == null ) {
			return null ;
		}
		
		CVHFInfoElement[] leftEls   = hf.getLeft() ;
		if( leftEls != null ) {
			myText.append("&L");
			unparse(myText, leftEls) ;
		}
		
		CVHFInfoElement[] centerEls = hf.getCenter() ;
		if( centerEls != null ) {
			myText.append("&C");
			unparse(myText, centerEls) ;
		}
		
		CVHFInfoElement[] rightEls  = hf.getRight() ;
		if( rightEls != null ) {
			myText.append("&R");
			unparse(myText, rightEls) ;
		}
		
		return myText.toString();
	}

	private void unparse(StringBuffer myText, CVHFInfoElement[] elements) {
		
		// Font는 기본 font로 init 해준다.
		m_fontIndex = 0;
		// Resets the shared font state so codes are written only as differences from the default
		// font.
		setDefaultFont();
		// 설정된 코드대로 String이 만들어지도록 제어한다.
		for(int i = 0; i < elements.length; i++) {
			// 현재 Element의 Font Index를 가져온다.
			short tempFontIndex = elements[i].getFontIndex();
			// 현재 font Index 가 이전 m_FontIndex 랑 같지 않으면 font code를 붙여준다.
			if( m_fontIndex != tempFontIndex ) {
				StringBuffer localText = new StringBuffer();
				// current font
				CellFont tempFont = (CellFont)m_book.getCellFontMgr().get(tempFontIndex);
				String tempFontName    = tempFont.getName();
				boolean tempFontBold   = tempFont.isBold();
				boolean tempFontItalic = tempFont.isItalic();
				byte tempFontUnderline = tempFont.getUnderline();
				boolean tempFontStrike = tempFont.isStrike();
				boolean tempFontSuper  = tempFont.isSuper();
				boolean tempFontSub    = tempFont.isSub();
				float tempFontSize     = tempFont.getSize();
				
				// font name , style - {Bold, Italic = true, false; true, true} => 4 type
				if(!m_name.equals(tempFontName) || m_bold!=tempFontBold || m_italic!=tempFontItalic){
					String fontStyle = null;
					if(m_fontStyles == null)
						m_fontStyles = FontResourceManager.getFontStyles();
					m_name = tempFontName;
					m_bold = tempFontBold;
					m_italic = tempFontItalic;

					if(!m_bold && !m_italic){
						fontStyle = m_fontStyles[0];					
					}else if(m_bold && !m_italic){
						fontStyle = m_fontStyles[2];					
					}else if(!m_bold && m_italic){
						fontStyle = m_fontStyles[1];					
					}else if(m_bold && m_italic){
						fontStyle = m_fontStyles[3];					
					}
					
					localText.append("&\""+m_name+","+fontStyle+"\"");
				}
						
				//underline
				if( m_underline != tempFontUnderline) {
					byte prevUnderline = m_underline;
					m_underline = tempFontUnderline;
					// Going back to underline 0 repeats the code of the previous underline style.
					if(tempFontUnderline == 1 || (tempFontUnderline == 0 && prevUnderline == 1)){
						localText.append("&U");
					}else if(m_underline == 2 || prevUnderline == 2){
						localText.append("&E");
					}
				}
				
				// size - 추가한다.
				if( m_size != tempFontSize) {
					m_size = tempFontSize;
					// The size is cut to a whole number, so 10.5 is written as '&10'.
					localText.append("&" + String.valueOf((int) tempFontSize));
				}

				// strike
				if( m_strike != tempFontStrike) {
					m_strike = tempFontStrike;
					localText.append("&S");
				}
				
				// superscript
				if( m_isSuper != tempFontSuper) {
					m_isSuper = tempFontSuper;
					localText.append("&X");
				}
				
				// subscript
				if( m_isSub != tempFontSub) {
					m_isSub = tempFontSub;
					localText.append("&Y");
				}
				
				myText.append(localText.toString());
				
				// temp값들을 현재 font의 값으로 설정해준다.
				m_fontIndex = tempFontIndex;
			}
			
			// element에 따라 코드를 붙여준다.
			Object tempObj = elements[i].getElement();
			String code = null;
			if( tempObj.equals(CVHFInfoElement.PAGE_NUM) ) {
				code = "&P";
			} else if( tempObj.equals(CVHFInfoElement.TOTAL_PAGE) ) {
				code = "&N";
			} else if( tempObj.equals(CVHFInfoElement.DATE) ) {
				code = "&D";
			} else if( tempObj.equals(CVHFInfoElement.TIME) ) {
				code = "&T";
			} else if( tempObj.equals(CVHFInfoElement.FILE_NAME) ) {
				code = "&F";
			} else if( tempObj.equals(CVHFInfoElement.SHEET_NAME) ) {
				code = "&A";
			} else if( tempObj.equals(CVHFInfoElement.FILE_PATH) ) {
				code = "&Z";
			} else if( tempObj.equals(CVHFInfoElement.PICTURE) ) {
				code = "&G";
			// 이 경우는 tempObj가 CVHFInfoElement Type이 아니라는 것이다.
			// Text Element
			} else if( tempObj != null  ){
				// Any other element is written as plain text, with each '&' doubled.
				code = ((String)tempObj).replaceAll("&", "&&");
			}
			
			// add code
			if( code != null ) { 
				myText.append(code);
			}
		}
	}
}
