package com.tf.cvchart.doc;

import java.lang.reflect.Array;

/**
 * 차트의 시리즈 값 설정과 관련된 데이터가 들어있는 클래스<br>
 * 
 * 시리즈 데이터, 버블 사이즈는 숫자이며, 카테고리는 텍스트 이다.
 */
public class ChartDataSheet {

   /** 시리즈 데이터의 인덱스 */
   public static final byte INDEX_DATA = 0x1;
   /** 카테고리 데이터의 인덱스 */
   public static final byte INDEX_CATEGORY = 0x2;
   /** 버블 사이즈 데이터의 인덱스 */
   public static final byte INDEX_BUBBLE = 0x3;
   /** 컬럼으로 시리즈를 쓰는 것을 의미 */
   public static final byte ORIENTATION_COL = 0x1;
   /** 로우로 시리즈를 쓰는 것을 의미 */
   public static final byte ORIENTATION_ROW = 0x0;
   
   /** 데이터 시트의 첫번째 로우 */
   private int m_firstRowIndex;
   /** 데이터 시트의 첫번째 컬럼 */
   private int m_firstColIndex;
   /** 데이터 시트의 마지막 로우+1 */
   private int m_lastRowIndex;
   /** 데이터 시트의 마지막 컬럼+1 */
   private int m_lastColIndex;
   /** 차트 시리즈 값이 있는 시트 */
   private ChartDataCell[][][] m_dataSheet;
   /** 데이터가 어느 방향으로 써 있는지 */
   private byte m_orientationType = ORIENTATION_COL;
   
   /**
    * 생성자
    * @param a_firstRowIndex 데이터 시트의 첫번째 로우
    * @param a_firstColIndex 데이터 시트의 첫번째 컬럼
    * @param a_lastRowIndex 데이터 시트의 마지막 로우+1
    * @param a_lastColIndex 데이터 시트의 마지막 컬럼+1
    */
   public ChartDataSheet(int a_firstRowIndex, int a_firstColIndex, int a_lastRowIndex, int a_lastColIndex) {
	   m_firstRowIndex = a_firstRowIndex;
	   m_firstColIndex = a_firstColIndex;
	   m_lastRowIndex = a_lastRowIndex;
	   m_lastColIndex = a_lastColIndex;
	   
	   // Slot 0 is never used: the sheet indices INDEX_DATA, INDEX_CATEGORY and INDEX_BUBBLE are 1
	   // to 3, so the outer array needs length 4. Each sheet stays null until its first cell is
	   // written.
	   m_dataSheet = new ChartDataCell[4][][];
   }
   /**
    * default 생성자
    */
   public ChartDataSheet() {
	   this(0, 0, 0, 0);
   }
   /**
    * 클론
    */
   @Override
   public Object clone() {
	   ChartDataSheet dataSheet = new ChartDataSheet(getFirstRowIndex(), getFirstColIndex(), getLastRowIndex(), getLastColIndex());
	   
	   for ( int cellType = 0; cellType < m_dataSheet.length; cellType++ ) {
		   // Sheets that are null in the source are skipped and stay null in the copy. The row
		   // loop tests for null before it reads the length.
		   for ( int rowIndex = 0; m_dataSheet[cellType] != null && rowIndex < m_dataSheet[cellType].length; rowIndex++ ) {
			   for ( int colIndex = 0; colIndex < m_dataSheet[cellType][rowIndex].length; colIndex++ ) {
				   if ( m_dataSheet[cellType][rowIndex][colIndex] != null ) {
					   // The copy allocates a sheet only when it meets the first non-null cell. A
					   // sheet whose cells are all empty is therefore left null in the clone.
					   if ( dataSheet.m_dataSheet[cellType] == null )
						   dataSheet.m_dataSheet[cellType] = 
							   ( ChartDataCell[][] ) Array.newInstance( ChartDataCell.class, new int[] { getRowCount(), getColCount() } );
					   // Cells are cloned one by one, so changes to the copy do not reach the
					   // original cell objects.
					   dataSheet.m_dataSheet[cellType][rowIndex][colIndex] = ( ChartDataCell ) m_dataSheet[cellType][rowIndex][colIndex].clone();
				   }
			   }
		   }			   
	   }
	   // data orientation type을 set
	   dataSheet.setOrientationType( getOrientationType() );
	   return dataSheet;
   }
   
   /**
    * 데이터 시트의 첫번째 컬럼을 반환한다.
    */
   public int getFirstColIndex() {
	   return m_firstColIndex;
   }

   /**
    * 데이터 시트의 첫번째 로우를 반환한다.
    */
   public int getFirstRowIndex() {
	   return m_firstRowIndex;
   }
   /**
    * 데이터 시트의 마지막 컬럼+1 반환한다.
    */
   public int getLastColIndex() {
	   return m_lastColIndex;
   }
   /**
    * 데이터 시트의 마지막 로우+1 반환한다.
    */
   public int getLastRowIndex() {
	   return m_lastRowIndex;
   }
   /**
    * 데이터 시트의 첫번째 컬럼 인덱스를 셋팅한다.
    * @param a_firstColIndex a_firstColIndex
    */
   public void setFirstColIndex( int a_firstColIndex) {
	   m_firstColIndex = a_firstColIndex;
   }
   /**
    * 데이터 시트의 첫번째 로우 인덱스를 셋팅한다.
    * @param a_firstRowIndex a_firstRowIndex
    */
   public void setFirstRowIndex( int a_firstRowIndex) {
	   m_firstRowIndex = a_firstRowIndex;
   }
   /**
    * 데이터 시트의 마지막 컬럼+1 인덱스를 셋팅한다.
    * @param a_lastColIndex a_lastColIndex
    */
   public void setLastColIndex( int a_lastColIndex ) {
	   m_lastColIndex = a_lastColIndex;
   }
   /**
    * 데이터 시트의 마지막 로우+1 인덱스를 셋팅한다.
    * @param a_lastRowIndex a_lastRowIndex
    */
   public void setLastRowIndex( int a_lastRowIndex ) {
	   m_lastRowIndex = a_lastRowIndex;
   }
   /**
    * 데이터 시트의 로우 수 반환
    */
   public int getRowCount() {
	   // This count is one larger than last minus first, because the last index is exclusive. With
	   // first 0 and last 5 the count is 6, so arrays have one spare row and one spare column
	   // beyond the range.
	   return m_lastRowIndex - m_firstRowIndex + 1;
   }
   
   /**
    * 데이터 시트의 컬럼 수 반환
    */
   public int getColCount() {
	   return m_lastColIndex - m_firstColIndex + 1;
   }
   /**
    * 앞뒤의 빈 셀을 제외한 시리즈 데이터 개수를 반환한다.
    * @param a_seriesIndex 시리즈 인덱스
    * @return 시리즈 데이터 개수
    */
   public int getRealSeriesDataCount( int a_seriesIndex ) {
	   int seriesDataCount = 0;
	   if ( m_dataSheet != null && m_dataSheet[INDEX_DATA] != null ) {
		   int firstEmptyLine = m_firstRowIndex, 
		   	   lastEmptyLine = m_lastRowIndex;
		   if ( m_orientationType == ORIENTATION_ROW ) {
			   // The series index picks a row of the data sheet. The check uses < rather than <=,
			   // so a series index equal to the row count passes this test and reaches the array
			   // access.
			   if ( m_dataSheet[INDEX_DATA].length < a_seriesIndex || m_dataSheet[INDEX_DATA][a_seriesIndex] == null )
				   return 0;
			   firstEmptyLine = m_firstColIndex;
			   lastEmptyLine = m_lastColIndex;
			   // Trailing lines are trimmed only while both the data cell and the category cell
			   // are empty. A line with a category but no value still counts toward the series
			   // length.
			   while ( lastEmptyLine >= 0 
					   && m_dataSheet[INDEX_DATA][a_seriesIndex][lastEmptyLine] == null 
					   && ( m_dataSheet[INDEX_CATEGORY] == null || m_dataSheet[INDEX_CATEGORY][a_seriesIndex] == null || m_dataSheet[INDEX_CATEGORY][a_seriesIndex][lastEmptyLine] == null ) )
				   lastEmptyLine--;					   						     
			   while ( firstEmptyLine <= lastEmptyLine 
					   && m_dataSheet[INDEX_DATA][a_seriesIndex][firstEmptyLine] == null 
					   && ( m_dataSheet[INDEX_CATEGORY] == null || m_dataSheet[INDEX_CATEGORY][a_seriesIndex] == null || m_dataSheet[INDEX_CATEGORY][a_seriesIndex][firstEmptyLine] == null ) )
				   firstEmptyLine++;
		   } else {
			   firstEmptyLine = m_firstRowIndex;
			   lastEmptyLine = m_lastRowIndex;
			   // In column orientation each row holds one value for every series, so a null row is
			   // treated as empty for this series.
			   while ( lastEmptyLine >= 0 
					   &&
				     ( 
				       ( m_dataSheet[INDEX_DATA][lastEmptyLine] == null ||
				    	   m_dataSheet[INDEX_DATA][lastEmptyLine][a_seriesIndex] == null )
				    	   &&
				       
						( 
						  m_dataSheet[INDEX_CATEGORY] == null ||
						  m_dataSheet[INDEX_CATEGORY][lastEmptyLine] == null ||
						  m_dataSheet[INDEX_CATEGORY][lastEmptyLine][a_seriesIndex] == null ) ) )

					   lastEmptyLine--;					   						     
			   while ( firstEmptyLine <= lastEmptyLine 
					   && 
					    ( ( m_dataSheet[INDEX_DATA][firstEmptyLine] == null || m_dataSheet[INDEX_DATA][firstEmptyLine][a_seriesIndex] == null ) 
					    		 &&
						( m_dataSheet[INDEX_CATEGORY] == null || m_dataSheet[INDEX_CATEGORY][firstEmptyLine] == null || m_dataSheet[INDEX_CATEGORY][firstEmptyLine][a_seriesIndex] == null ) ) )
				   firstEmptyLine++;
		   }
		   // If every cell is empty, the last index ends at -1 and the first index stays at the
		   // first row or column. With a first index of 0 this gives a count of 0.
		   seriesDataCount = lastEmptyLine - firstEmptyLine + 1;
	   }
	   return seriesDataCount;
   }

   /**
    * 데이터 시트를 반환한다.
    * @param a_sheetIndex a_sheetIndex
    * @return 시트 데이터
    */
	public ChartDataCell[][] getSheetData( int a_sheetIndex ) {
		return m_dataSheet[a_sheetIndex];
	}

   /**
    * 데이터 시트에서 해당 row, col 의 데이터를  반환한다.
    * @param a_sheetIndex a_sheetIndex
    * @param a_rowIndex a_rowIndex
    * @param a_colIndex a_colIndex
    * @return 셀 데이터
    */
	public ChartDataCell getCellData( int a_sheetIndex, int a_rowIndex, int a_colIndex ) {
   		
   		if ( m_dataSheet[a_sheetIndex] == null )
   			return null;

		// Out-of-range indices return null instead of throwing. Negative indices are not checked
		// and still throw.
		if ( a_rowIndex > m_dataSheet[a_sheetIndex].length - 1 ||
			 a_colIndex > m_dataSheet[a_sheetIndex][a_rowIndex].length - 1 ) return null;

		return m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex];
	}
	/**
	 * 해당 row, col의 값을 설정한다.
	 * 셀 포멧 값은 0으로 설정한다.
	 * @param a_sheetIndex a_sheetIndex
	 * @param a_rowIndex a_rowIndex
	 * @param a_colIndex a_colIndex
	 * @param a_value a_value
	 */
	public void setCellData( int a_sheetIndex, int a_rowIndex, int a_colIndex, double a_value ) {
   		setCellData( a_sheetIndex, a_rowIndex, a_colIndex, a_value, ( short ) 0 );
	}

	/**
	 * The array index i moves along the category axis and a_seriesIndex picks the line. Both are
	 * offset from the first row and column. Null entries are skipped, so they leave any existing
	 * cell untouched.
	 */
	public void setCellData( int a_sheetIndex, int a_seriesIndex, String[] a_categories ) {
		if ( a_categories != null ) {
			int cnt = a_categories.length;
			boolean isColOrientation = ( getOrientationType() == ChartDataSheet.ORIENTATION_COL );
			for ( int i = 0; i < cnt; i++ ) {
				if ( a_categories[i] != null ) {
					if ( isColOrientation )
						setCellData( a_sheetIndex, m_firstRowIndex + i, m_firstColIndex + a_seriesIndex, a_categories[i] );
					else
						setCellData( a_sheetIndex, m_firstRowIndex + a_seriesIndex, m_firstColIndex + i, a_categories[i] );
				}
			}
		}
	}

	public void setCellData( int a_sheetIndex, int a_seriesIndex, Double[] a_dataArray ) {
		if ( a_dataArray != null ) {
			int cnt = a_dataArray.length;
			boolean isColOrientation = ( getOrientationType() == ChartDataSheet.ORIENTATION_COL );
			for ( int i = 0; i < cnt; i++ ) {
				if ( a_dataArray[i] != null ) {
					if ( isColOrientation )
						setCellData( a_sheetIndex, m_firstRowIndex + i, m_firstColIndex + a_seriesIndex, a_dataArray[i].doubleValue() );
					else
						setCellData( a_sheetIndex, m_firstRowIndex + a_seriesIndex, m_firstColIndex + i, a_dataArray[i].doubleValue() );
				}
			}
		}
	}
	
	/**
	 * 해당 row, col의 값을 설정한다.
	 * @param a_sheetIndex a_sheetIndex
	 * @param a_rowIndex a_rowIndex
	 * @param a_colIndex a_colIndex
	 * @param a_value a_value
	 * @param a_formatIndex 셀 포멧 값
	 */
	public void setCellData( int a_sheetIndex, int a_rowIndex, int a_colIndex, double a_value, short a_formatIndex ) {

		// Growth is triggered only when the row or column reaches the exclusive last index.
		// Indices below the first index are not checked here.
		if ( a_rowIndex >= m_lastRowIndex || a_colIndex >= m_lastColIndex )
			checkRange( a_rowIndex, a_colIndex );
		
		if ( m_dataSheet[a_sheetIndex] == null )
			m_dataSheet[a_sheetIndex] = ( ChartDataCell[][] ) 
			Array.newInstance( ChartDataCell.class, new int[] { getRowCount(), getColCount() } );
		
		if ( m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] == null )
			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] = new ChartDataCell( a_value, a_formatIndex );
		else {
			// An existing cell is updated in place, so other holders of the same cell object see
			// the new value.
			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex].setNumber( a_value );
			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex].m_formatIndex = a_formatIndex;
		}
		
	}	
	/**
	 * 시리즈를 제거하면서 삭제된 시리즈다음에
	 * 시리즈들 값을 그대로 앞으로 땡긴다. 
	 * @param a_sheetIndex a_sheetIndex
	 * @param a_serieIndex a_serieIndex
	 */
	public void removeCellDataSeries( int a_sheetIndex, int a_serieIndex ) {
		boolean isColOrientation = ( getOrientationType() == ChartDataSheet.ORIENTATION_COL );
		if ( isColOrientation ) {
			// Every slot of the removed series is cleared first. The cells that follow are then
			// shifted back by one position, and the last position is emptied.
			for ( int i = 0; i < m_lastRowIndex; i++ ) {
				_removeCellData( a_sheetIndex, m_firstRowIndex + i, m_firstColIndex + a_serieIndex );
			}
			
			if ( m_dataSheet[a_sheetIndex] != null ) {
				for ( int i = m_firstColIndex + a_serieIndex + 1; i < m_lastColIndex; i++ )
					for ( int j = m_firstRowIndex; j < m_lastRowIndex; j++ ) {
						// The cell object is moved rather than copied, and then its old slot is
						// set to null, so no cell ends up in two positions.
						setCellDataObject( a_sheetIndex, j, i - 1, m_dataSheet[a_sheetIndex][j][i] );
						setCellDataObject( a_sheetIndex, j, i, null );
					}
			}
			
		} else {
			for ( int i = 0; i < m_lastColIndex; i++)
				_removeCellData( a_sheetIndex, m_firstRowIndex + a_serieIndex, m_firstColIndex + i );
			
			if ( m_dataSheet[a_sheetIndex] != null ) {
				for ( int i = m_firstRowIndex + a_serieIndex + 1; i < m_lastRowIndex; i++ )
					for ( int j = m_firstColIndex; j < m_lastColIndex; j++ ) {
						setCellDataObject( a_sheetIndex, i - 1, j, m_dataSheet[a_sheetIndex][i][j] );
						setCellDataObject( a_sheetIndex, i, j, null );
					}
			}
			
		}
	}
	
   private void _removeCellData( int a_sheetIndex, int a_rowIndex, int a_colIndex ) {
   		// Indices at or above the exclusive last index are ignored here.
   		if ( a_rowIndex >= m_lastRowIndex || a_colIndex >= m_lastColIndex ) 
   			return;

   		if ( 
   				m_dataSheet[a_sheetIndex] != null &&
   				m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] != null )
   			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] = null;
   }

   /**
    * 데이터시트의 배열 사이즈를 수정한다.
    * @param a_rowIndex a_rowIndex
    * @param a_colIndex a_colIndex
    */
   private void checkRange(int a_rowIndex, int a_colIndex) {
   					   			   					   			   				   			   					   			   				   			
		// The last indices are exclusive, so writing to row r needs m_lastRowIndex of at least r +
		// 1. Math.max keeps the range from ever shrinking; a write at row 2 into a sheet already
		// ending at 10 leaves it at 10.
		m_lastRowIndex = Math.max( a_rowIndex + 1, m_lastRowIndex );
   		m_lastColIndex = Math.max( a_colIndex + 1, m_lastColIndex );
   		int maxRow = getRowCount();
   		int maxCol = getColCount();
   			
   		
   		// Every sheet that exists is regrown to the same size, so all sheets keep the same shape.
   		// Sheets that are still null stay null and are sized on their first write.
   		for ( int i = 0; i < 4; i++ ) {
   			ChartDataCell[][] sheetData = m_dataSheet[i];

   			if ( sheetData != null ) {
   				ChartDataCell[][] newSheetData = ( ChartDataCell[][] )Array.newInstance( ChartDataCell.class, new int[] { maxRow, maxCol } );

   				for ( int j = 0; j < sheetData.length; j++ ) {
   					ChartDataCell[] rowData = sheetData[j];
   					if ( rowData != null ) {
   						ChartDataCell[] newRowData = new ChartDataCell[ maxCol ];
   						// Old rows are copied into fresh, longer rows, so cells keep their row and
   						// column positions. Rows that were null stay null in the new sheet.
   						System.arraycopy( rowData, 0, newRowData, 0, rowData.length );
   						newSheetData[j] = newRowData; 
   					}
   				}
   				
   				m_dataSheet[i] = newSheetData;
   			}
   			   				   			   			
   		}   			   			   			   			   
	}

   /**
    * 해당 로우, 컬럼의 값을 설정한다.
    * 셀 포멧 값은 0을 설정한다.
    * @param a_sheetIndex a_sheetIndex
    * @param a_rowIndex a_rowIndex
    * @param a_colIndex a_colIndex
    * @param a_value a_value
    */
	public void setCellData( int a_sheetIndex, int a_rowIndex, int a_colIndex, String a_value ) {
		setCellData( a_sheetIndex, a_rowIndex, a_colIndex, a_value, ( short ) 0 );
	}
	
	public void setCellDataObject( int a_sheetIndex, int a_rowIndex, int a_colIndex, 
			ChartDataCell a_cellData ) {
		// This stores the reference as given, with no range growth and no sheet allocation. The
		// sheet must already exist, or the call throws.
		m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] = a_cellData;		
	}
	
	/**
	 * 해당 로우, 컬럼의 값을 설정한다.
	 * @param a_sheetIndex a_sheetIndex
	 * @param a_rowIndex a_rowIndex
	 * @param a_colIndex a_colIndex
	 * @param a_value a_value
	 * @param a_formatIndex 셀 포멧 값
	 */
	public void setCellData( int a_sheetIndex, int a_rowIndex, int a_colIndex, String a_value, short a_formatIndex ) {

		// This string overload grows when an index reaches the exclusive last index, like the
		// numeric overload.
		if ( a_rowIndex >= m_lastRowIndex || a_colIndex >= m_lastColIndex )
			checkRange( a_rowIndex, a_colIndex );
		
		if ( m_dataSheet[a_sheetIndex] == null )
			m_dataSheet[a_sheetIndex] = ( ChartDataCell[][] ) 
			Array.newInstance( ChartDataCell.class, new int[] { getRowCount(), getColCount() } );
		
		if ( m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] == null )
			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] = new ChartDataCell( a_value, a_formatIndex );
		else {
			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex].m_value = a_value;
			m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex].m_formatIndex = a_formatIndex;
		}
	}
	
   /**
    * 셀의 포멧 값을 반환한다.
    * @param a_sheetIndex a_sheetIndex
    * @param a_rowIndex a_rowIndex
    * @param a_colIndex a_colIndex
    * @return 셀 데이타 포멧 인덱스
    */
   public short getCellDataFormat( int a_sheetIndex, int a_rowIndex, int a_colIndex ) {
   		// An empty cell reports format 0, the same default the setters use.
   		return m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex] != null ? 
   						   	m_dataSheet[a_sheetIndex][a_rowIndex][a_colIndex].m_formatIndex : 0;
   }

   /**
    * 데이터의 방향을 반환한다.
    * @return orientation type
    */
   public byte getOrientationType() {
   		return m_orientationType;
   }

   /**
    * 데이터의 방향을 지정한다.
    * @param a_orientationType a_orientationType
    */
   public void setOrientationType( byte a_orientationType ) {
   		m_orientationType = a_orientationType;
   }
   
   
   /**
    * 해당 시리즈 index에 따른 시리즈 데이터를 반환한다.
    * @param a_seriesIndex a_seriesIndex
    * @return 시리즈 데이터
    */
   public Double[] getSeriesDataAt( int a_seriesIndex ) {
  		return getDoubleData( INDEX_DATA, a_seriesIndex );
   }

   /**
    * 버블 사이즈 데이터를 반환한다.
    * @param a_seriesIndex a_seriesIndex
    * @return 버블 사이즈 데이터
    */
   public Double[] getBubbleSizeAt( int a_seriesIndex ) {
   		return getDoubleData( INDEX_BUBBLE, a_seriesIndex );
   }
   
   /**
    * 해당 시리즈 index에 따른 카테고리 텍스트 데이터를 반환한다.
    * @param a_seriesIndex a_seriesIndex
    * @return 카테고리 값
    */
   public String[] getCategoryStringAt( int a_seriesIndex ) {
		String[] returnData = null;
		/* 카테고리 데이터는 String 이다. */
  		if ( m_dataSheet[INDEX_CATEGORY] == null ||
	     ( getOrientationType() == ChartDataSheet.ORIENTATION_ROW && m_dataSheet[INDEX_CATEGORY].length - 1 < a_seriesIndex ) )
	     return returnData;
		
		if ( getOrientationType() == ChartDataSheet.ORIENTATION_COL ) {
			/* 카테고리 String 데이터를 추출 */
			if ( m_dataSheet[INDEX_CATEGORY] == null ||
				 m_dataSheet[INDEX_CATEGORY][0].length < a_seriesIndex )				
				  return returnData;

			int lastRowIndex = -1;
			
			// lastRowIndex ends as the last row holding a cell for this series, or -1 if there are
			// none. The result length is that row minus the first row plus 1.
			for ( int i = m_firstRowIndex; i <= m_lastRowIndex; i++ )
				if ( getCellData( INDEX_CATEGORY, i, a_seriesIndex ) != null )
					lastRowIndex = i;
			
			returnData = new String[ Math.max( 0, lastRowIndex - m_firstRowIndex + 1 ) ];			

			for ( int i = m_firstRowIndex; i <= lastRowIndex; i++ ) {
				ChartDataCell celldata = getCellData( INDEX_CATEGORY, i, a_seriesIndex );
				// Results are indexed relative to the first row, and gaps become empty strings.
				if ( celldata != null )
					returnData[i - m_firstRowIndex] = celldata.getText();
				else
					returnData[i - m_firstRowIndex] = "";				
			}
		} else {
			if ( m_dataSheet[INDEX_CATEGORY] == null ||
				 m_dataSheet[INDEX_CATEGORY].length - 1 < a_seriesIndex )				
				  return returnData;

			int lastColIndex = -1;
			
			for ( int i = m_firstColIndex; i <= m_lastColIndex; i++ )
				if ( getCellData( INDEX_CATEGORY, a_seriesIndex, i ) != null )
					lastColIndex = i;
			
			returnData = new String[ lastColIndex - m_firstColIndex + 1 ];			
			
			for ( int i = m_firstColIndex; i <= lastColIndex; i++ ) {
				ChartDataCell celldata = getCellData( INDEX_CATEGORY, a_seriesIndex, i );
				if ( celldata != null )
					returnData[i - m_firstColIndex] = celldata.getText();
				else
					returnData[i - m_firstColIndex] = "";				
			}
		}
		return returnData;   		
   }

   /**
    * 카테고리 값 반환 
    * @param a_seriesIndex a_seriesIndex
    * @return 카테고리 값
    */
   public Double[] getCategoryValuesAt( int a_seriesIndex ) {
		return getDoubleData( INDEX_CATEGORY, a_seriesIndex );   		
   }


   /**
    * 해당 시리즈 인덱스의 데이터 값을 반환한다.
    * @param a_dataIndex 데이터 인덱스
    * @param a_seriesIndex 시리즈 인덱스
    * @return 데이터 값
    */
   private Double[] getDoubleData( int a_dataIndex, int a_seriesIndex ) {
		Double[] returnData = null;

		if ( getOrientationType() == ChartDataSheet.ORIENTATION_COL ) {
			
			// In column orientation, series i is column i. Only the width of row 0 is checked
			// before the scan.
			if ( m_dataSheet[a_dataIndex] == null ||
				 m_dataSheet[a_dataIndex][0].length < a_seriesIndex )				
				  return returnData;
			
			int lastRowIndex = -1;
			
			for ( int i = m_firstRowIndex; i <= m_lastRowIndex; i++ )
				if ( getCellData( a_dataIndex, i, a_seriesIndex ) != null )
					lastRowIndex = i;
			
			returnData = new Double[ Math.max( 0, lastRowIndex - m_firstRowIndex + 1 ) ];			
			
			for ( int i = m_firstRowIndex; i <= lastRowIndex; i++ ) {
				ChartDataCell celldata = getCellData( a_dataIndex, i, a_seriesIndex );
				// Gaps in the returned array stay null; only cells that exist are boxed into
				// Double values.
				if ( celldata != null )
					returnData[i - m_firstRowIndex] = new Double( celldata.getNumber() );
			}
			
		} else {

			if ( m_dataSheet[a_dataIndex] == null ||
				 m_dataSheet[a_dataIndex].length - 1 < a_seriesIndex )				
				  return returnData;

			int lastColIndex = -1;
			
			for ( int i = m_firstColIndex; i <= m_lastColIndex; i++ )
				if ( getCellData( a_dataIndex, a_seriesIndex, i ) != null )
					lastColIndex = i;
			
			returnData = new Double[ lastColIndex - m_firstColIndex + 1 ];
			
			// This loop runs up to m_lastColIndex, not up to the last column found. It depends on
			// getCellData returning null past the found column, so no write is made there.
			for ( int i = m_firstColIndex; i <= m_lastColIndex; i++ ) {
				ChartDataCell celldata = getCellData( a_dataIndex, a_seriesIndex, i );
				if ( celldata != null )
					returnData[i - m_firstColIndex] = new Double( celldata.getNumber() );
			}
		}
		return returnData;
   }
   
}
