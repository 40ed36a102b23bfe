/*
 * Declares the reading operations that a record-based import filter relies on. These give access
 * to the current record's bytes, type and length, and loading of the next record. They also cover
 * a read position that can be queried and moved, little-endian numbers, row and column indexes,
 * and several string forms, some of them carrying leading encoding characters.
 */
package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVUnicodeString;

import java.io.IOException;

/**
 * 리드 필터가 쓰이는 레코드 리더의 인터페이스.
 * 
 */
public interface IRecordReader{
	
	public byte[] getRecord();
	
	public int getRecordType();

	public int getRecordLength();

	public double readDouble();

	public int readCol();

	public void readRecord() throws IOException;

	public int readRow();

	public byte[] read(int nLen);

	public String readUnicode();

	public int getPos();

	public void setPos(int nPos);
	
	public int readByte();
	
	/**
	 * in formula
	 */
	public double readRK();
	

	/*
	 *  in formula
	 */
	public String readUnicode(int nLen, int nForm);

	/*
	 * in formula
	 */
	public String readUnicode(int nLen);

	/*
	 * in formula
	 */
	public String readString();

	/*
	 * in formula
	 */
	public CVUnicodeString readString(boolean bHighByte, int n) throws IOException;

	public void skip(int n);

	public int readInt();
	
	public int readShort(int nPos);

	public int readShort();
	
	public CVEncodedUnicodeString readEncodedUnicode(int nLen);
	
	public CVEncodedUnicodeString readEncodedUnicode(int nLen, int nFlags);
	
	public String readString(int nLen);
	
	public String readString(int nLen, String encoding);
}
