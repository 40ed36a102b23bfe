package com.tf.cvcalc.filter.txt;

import com.tf.cvcalc.doc.CVBook;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.util.NumberParser;

/**
 * 텍스트 파일 (csv, txt 등) 을 읽을 때,
 * 해당 데이터를 쉬트 상의 셀에 삽입할 때 사용되는 클래스이다. 
 */
public final class TextFileDataSetter {

    //----------------------------------------------------
    //  Instance variables
    //----------------------------------------------------
    
    /** 읽기 시작하는 줄 번호. Default 값은 첫 번째 row 이다. */
    private int readLineCnt = 1;

    /** Date Format */
    private short dateFormatIndex = 0;    

    /** A NumberParser instance to check whether the string is number */
    private NumberParser numberParser = new NumberParser();

    /**
     * Nothing in this class assigns this field, so it stays null.
     */
    CellFormat cellformat = null;

    private CVBook book;
    private XFile xfile;
    private TextImportInfo textInfo;

    //----------------------------------------------------
    //  Constructor
    //----------------------------------------------------

    public TextFileDataSetter(CVBook book, TextImportInfo textInfo, XFile xfile) {
        // The constructor only stores its references. It reads nothing and sets no cells.
        this.book = book;
        this.textInfo = textInfo;
        this.xfile = xfile;
    }

}
