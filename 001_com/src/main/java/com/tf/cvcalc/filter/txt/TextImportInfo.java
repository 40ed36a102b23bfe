package com.tf.cvcalc.filter.txt;

import java.util.ArrayList;

/**
 * Text 파일을 Spreadsheet 에 Import 할 때의 데이터 내용을 pre-define 하고 있는 클래스이다.
 */
public class TextImportInfo {
    //-------------------------------------------------------------
    //  Instance variables
    //-------------------------------------------------------------
    
    /** Text Column Informations */
    public ArrayList<TextColInfo> textColInfo = new ArrayList<TextColInfo>();

    /** Text 파일을 Import 할 때 Delimit 선택했는가 Fixed Width 선택했는가 */
    public boolean isDelimitDataType = false;

    /**
     * Row numbering here starts at 1.
     */
    private int startRow = 1;

    /**
     * Unless it is changed, text is decoded as MS949.
     */
    private String charsetStr = "MS949";

	/**
	 * The default decimal mark is a dot and the default group mark is a comma.
	 */
	String decimal = ".";
    
    String group = ","; 
        
    boolean minusDisplay = true;
    
    //-------------------------------------------------------------
    //  Inner classes
    //-------------------------------------------------------------    
    
    /**
     * Text 파일에서 컬럼의 Text 형식 정보를 갖는 클래스이다.
     */
    public class TextColInfo {

        /** Column 에서의 열번호를 나타내는 변수 */
        public int col;
        
        /** 해당 칼럼에서의 데이터 타입을 저장하기 위한 변수 */
        public int type;
        
        public int subType;
        
        public int[] startPosition;

        /**
         * Each entry is one int array, appended in call order. Duplicate arrays are kept.
         */
        public ArrayList<int[]> startPositions = new ArrayList<int[]>();;

        public void addStartPosition(int[] sps) {
            startPositions.add(sps);
        }
                
    } // end of TextColInfo
    
}
