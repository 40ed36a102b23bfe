/*
 * Reads the source description that opens a pivot cache substream and creates the PivotCache for
 * it. The first record's type short selects the source. Type 1 gives a single reference, type 2
 * connection strings, and type 4 several references with page field tables and names. Type 16
 * gives a scenario source and any other type null. Each helper reads its own record from the
 * shared reader before parsing it.
 */
package com.tf.calc.filter.biff;

import com.tf.base.TFLog;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.ConsolidationSource;
import com.tf.calc.doc.pivot.ExternalSource;
import com.tf.calc.doc.pivot.ICacheSource;
import com.tf.calc.doc.pivot.IPivotDataSource;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotSourceBin;
import com.tf.calc.doc.pivot.PivotSourceName;
import com.tf.calc.doc.pivot.PivotSourceRef;
import com.tf.calc.doc.pivot.ScenarioSource;
import com.tf.calc.doc.pivot.SheetSource;
import com.tf.calc.doc.pivot.StringValue;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * pivotCache is null until readSubStream runs, and it stays null if creating the PivotCache throws
 * PivotCacheException.
 */
public final class PivotTableBookRecordReader extends SubStreamRecordReader {
	public PivotCache pivotCache;
	
	/** the shared record reader, as this reader's methods name it */
	private final IBiffRecordReader x;

	public PivotTableBookRecordReader(IBiffRecordReader x) {
		super(x);
		this.x = x;
	}

	public final void readSubStream() throws IOException, PivotException {
        x.readRecord();
        int dataType = x.readShort();
		ICacheSource source;
		switch(dataType) {
		case 1 :
			source = new SheetSource(dref());
			break;
		case 2 :
			//DConn() start
        	x.readRecord();
			// The first short becomes the option flags. The next five are counts of string records
			// for params, query, web post, saved SQL and connection, read in that order. A zero
			// count leaves that array null.
			int cstring = x.readShort();
			int cstring2 = x.readShort();
			int cstring3 = x.readShort();
			int cstring4 = x.readShort();
			int cstring5 = x.readShort();
			int cstring6 = x.readShort();
			ExternalSource dataSource = new ExternalSource();
			dataSource.grbit = (short) cstring;
			if (cstring2 != 0) {
				dataSource.params = readSxstrings(cstring2);
			}
			
			if (cstring3 != 0) {
				dataSource.query = readSxstrings(cstring3);
			}
			
			if (cstring4 != 0) {
				dataSource.webpost = readSxstrings(cstring4);
			}
			
			if (cstring5 != 0) {
				dataSource.sqlsav = readSxstrings(cstring5);
			}
			
			if (cstring6 != 0) {
				dataSource.odbcConn = readSxstrings(cstring6);
			}
			source = dataSource;
			break;
		case 4 :
			// DConData() start
	        x.readRecord();
			// ccon is the number of reference records that follow, one per consolidated range.
			int ccon = x.readShort();
			x.readShort();
			int option = x.readShort();
			ConsolidationSource consolidationDataSource = new ConsolidationSource();
			consolidationDataSource.option = option;
			
			for (int i = 0; i < ccon; i++) {
				IPivotDataSource dataSourceRange = dref();
				if (consolidationDataSource.dataSourceList == null) {
					consolidationDataSource.dataSourceList = new ArrayList<IPivotDataSource>();
				}
				
				consolidationDataSource.dataSourceList.add(dataSourceRange);
			}
			
			// The page field count is taken from the source after its references are added. One
			// index record per reference is then read. For example, ccon 2 and a count of 3 give a
			// 2 by 3 table.
			int pageFieldCount = consolidationDataSource.getPageFieldCount();
			int[][] pageFieldIndexes = new int[ccon][pageFieldCount];
			
			// DConData() end
			for (int i = 0; i < ccon; i++) {
				// Sxtbpg() start
				this.sxtbpg(pageFieldCount, pageFieldIndexes[i]);
				// Sxtbpg() end
			}

			consolidationDataSource.pageFieldIndexes = pageFieldIndexes;
			
			// Each page field then has its own record, which starts with the count of string
			// records that follow it.
			String[][] pageFieldNames = new String[pageFieldCount][];
			for (int i = 0; i < pageFieldCount; i++) {
				x.readRecord();
				pageFieldNames[i] = readSxstrings(x.readShort());
			}
			consolidationDataSource.pageFieldNames = pageFieldNames;
			source = consolidationDataSource;
			break;
		case 16 :
			source = new ScenarioSource();
			break;
		default : 
			source = null;
		}

    	// the cache stays unset if it cannot be created
    	try {
    		this.pivotCache = new PivotCache(source, false);
    	} catch (PivotCacheException e) {
    		
    	}
	}
    
    /**
     * Each string has its own record, holding a length short, an encoding byte and the text; a
     * count of zero returns null.
     */
    private String[] readSxstrings(int cstring) throws IOException {
    	//////////////////////////////////////////SXSTRING start
		String[] str;
		if (cstring == 0) {
			str = null;
		} else {
			str = new String[cstring];
			for (int i = 0; i < cstring; i++) {
				// String start
		        x.readRecord();
				String text = x.readEncodedUnicode(x.readShort(), x.readByte()).getText();
				StringValue s = new StringValue(text);
				// String end
				str[i] = s.getValue();
			}
		}
    	//////////////////////////////////////////SXSTRING end
		return str;
    }
    
    /**
     * Reads one record and builds a reference from it. Type 81 gives a sheet range with its sheet
     * name, type 82 a name with an optional file, and type 437 a built-in index with an optional
     * file. Any other type returns null.
     */
    private IPivotDataSource dref() throws IOException {
        IPivotDataSource dataSourceRange = null;
        // Dref() start
        x.readRecord();
        int tempType = x.getRecordType();
        if (tempType == 81) {   // (0x51) DConRef - "SCREF"
        	// Rows are read as row values and columns as single bytes. CVRange takes start row,
        	// start column, end row, end column.
        	int startRow = x.readRow();
        	int endRow =  x.readRow();
        	int startCol =  x.readByte();
        	int endCol =  x.readByte();
        	// String() start
        	int bufferSize = x.readShort();
        	int bufferType = x.readByte();
        	String dataSheetName = x.readEncodedUnicode(bufferSize, bufferType).getText();
        	// String() end
        	CVRange dataRange = new CVRange(startRow, startCol, endRow, endCol);
        	dataSourceRange = new PivotSourceRef(dataSheetName, dataRange);
        } else if (tempType == 82) {
        	// String() start
        	int bufferSize = x.readShort();
        	int bufferType = x.readByte();
			String strName = x.readEncodedUnicode(bufferSize, bufferType).getText();
			TFLog.trace(TFLog.Category.CALC, "PivotTableBookRecordReader.dconname() :: name = " + strName);
        	// String() end
        	int cchFile = x.readShort(); // 0 -> no external file info
        	
        	PivotSourceName oleDataName = new PivotSourceName();
        	oleDataName.nameStr = strName;
        	if (cchFile != 0) {
            	bufferType = x.readByte();
            	String strFile = x.readEncodedUnicode(cchFile, bufferType).getText();
            	TFLog.trace(TFLog.Category.CALC, "PivotTableBookRecordReader.dconname() :: stfile = " + strFile);
            	oleDataName.fileStr = strFile;
        	}
        	dataSourceRange = oleDataName;
        } else if (tempType == 437) {
        	//Istfdsid() start
        	int builtInIndex = x.readByte();
        	x.readShort();
        	x.readByte();
        	PivotSourceBin bin = new PivotSourceBin();
        	bin.builtInIndex = builtInIndex;
        	//Istfdsid() end
        	
        	int cchFile = x.readShort();
        	// The file name is present only when its length is nonzero, and its encoding byte
        	// comes only with it.
        	if (cchFile != 0) {
	        	int bufferType = x.readByte();
	        	String strFile = x.readEncodedUnicode(cchFile, bufferType).getText();
	        	TFLog.trace(TFLog.Category.CALC, "PivotTableBookRecordReader.dconbin() :: stfile = " + strFile);
	        	bin.fileStr = strFile;
        	}
        	
        	dataSourceRange = bin;
        }
        // Dref() end
        return dataSourceRange;
    }
    
    /**
     * Reads one record and fills the first records entries of the array with shorts, so the array
     * must hold at least that many.
     */
    private void sxtbpg(int records, int[] recordPageIndexes) throws IOException {
		// Sxtbpg() start
        x.readRecord();
        for (int j = 0; j < records; j++) {
        	recordPageIndexes[j] = x.readShort();
        }
		// Sxtbpg() end
    }
}
