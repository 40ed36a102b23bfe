package com.tf.cvchart.doc;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class handles formulas in charts.
 */
public final class CVChartFormulaHandler {
	
	ABook book;
	
	/**
	 * Chart에서 사용하는 Formula를 다루는 class.<br/> 
	 * 
	 * @param book 수식을 계산할 Book<br/> 
	 */
	public CVChartFormulaHandler (ABook book)
	{
		this.book = book;
	}
	

	/**
	 * 해당 수식을 Double형태의 Return 값으로 받는다.
	 * @param tokens 해당 수식의 토큰 리스트 값.
	 * @return Double[] 해당 값의 double 문자열 형태의 배열을 반환한다.
	 */
	public final Double[] parseFormula (byte[] tokens, boolean isTitle) {
		// Numbers mode: a 3D reference that is one cell with an error becomes 1.0, and a
		// multi-column area reads only its first row. Entries may be null where a cell is empty.
		final Object[] values = getObjectList (tokens, false, isTitle, true);
		if(values == null)  return null;
		
		final Double[] result = new Double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (Double) values[i];
		}
		
		return result;
	}
	
	
	/**
	 * 해당 수식을 String형태의 Return 값으로 받는다.
	 * @param tokens 해당 수식의 토큰 리스트 값.
	 * @return String[] 해당 값의 문자열 형태의 배열을 반환한다.
	 */
	public final String[] parseFormulaToStr (byte[] tokens, boolean groupByColumn) {
		// Text mode: groupByColumn decides how a multi-row, multi-column area is cut into labels.
		final Object[] values = getObjectList (tokens, groupByColumn, false, false);
		if(values == null)  return null;
		
		final String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (String) values[i];
		}
		
		return result;
	}


	//***************************************************************
	// Private
	//***************************************************************	

	/**
	 * @param groupByCol Series가 ROW,Column버젼을 가려내며, Column-wise와 Section-wise의 경우를 확인하는 변수.<br/>
	 * @param isTitle true이면 참조 영역에 text cell이 있을 경우 null을 반환한다.<br/>
	 * @param isNumber String or Double으로 Return할 것인지?<br/>
	 * 
	 * @return Object[]<br/> 
	 * 
	 * 주어진 토큰값으로 만든 공식의 결과값을 반환한다.
	 */
	 private final Object[] getObjectList (byte[] tokens, boolean groupByCol, boolean isTitle, boolean isNumber) {

		// A null book or null tokens gives null, as does a result that is not a region or that has
		// no references.
		if (book == null || tokens == null)  return null;
		
		/*
		 * 최종 Formula를 계산한 결과 값.
		 */
		final Object reflist = book.getFormulaManager().getFormulaCalculator().calcReferenceLists(tokens);
		
		// 참조된 셀이 없는 경우
		if (reflist == null)  return null;		
		if (!(reflist instanceof CVRegion)) return null;
		if (((CVRegion) reflist).getRefCountWithError() <= 0)  return null;
		
		final CVRegion region = (CVRegion) reflist;
		// One text cell anywhere in the region's sheet area rejects the whole title, so the caller
		// gets null rather than a partial label.
		if (isTitle && hasTextInRegion(region, book.getSheet(region.getSheetIndex(book)))) return null;
		
		final List buffer = new LinkedList ();
		
		// Each 3D reference adds its own array, and getObjectArray joins them in reference order.
		// Other reference types are skipped.
		for (int i = 0 ; i < ((CVRegion) reflist).getRefCountWithError(); i++) {
			
			final CVRange lr = ((CVRegion) reflist).getRefWithError(i);
			if (!(lr instanceof CVRange3D)) continue;
			
			final CVRange3D range = (CVRange3D) lr;

			// single cell
			if (lr.isSingleCell()) {
				
				// An error reference to one cell still takes one slot, "#REF!" or 1.0, so later
				// series values keep their positions.
				if (lr instanceof IErr) {
					// 해당 값이 ErrRange3d로 들어온다면
					if(!isNumber) {
						buffer.add(new String[]{"#REF!"});
					}
					else {
						buffer.add(new Double[]{new Double(1)});
					}
				} else {
					final Object[] rangeValue = getContentsWhenPtgRef3d (range, isNumber);
					buffer.add(rangeValue);
				}

			}
			// multiple cells
			else{
				
				// error range
				if (lr  instanceof IErr) {
					
					final CVRange3D cvr = (CVRange3D) lr;
					Object[] tempObj = null;
					
					/*
					 * different sheet인지 판단한다.
					 */
					if (isDifferentSheet(cvr)) {
						tempObj = null;
					} else {
						
						// Masking clears the top bit, so only non-negative indices are used, e.g.
						// 0x80000005 becomes 5.
						final int row1 = (cvr.getRow1() & 0x7FFFFFFF);
						final int row2 = (cvr.getRow2() & 0x7FFFFFFF);
						final int col1 = (cvr.getCol1() & 0x7FFFFFFF);
						final int col2 = (cvr.getCol2() & 0x7FFFFFFF);
						
						// An error column keeps the length of the range: rows 3..6 give {"1"," ","
						// "," "} or {1.0,0.0,0.0,0.0}.
						if (col1 == col2) {	// single column
							
							if(!isNumber) {
								tempObj = getInvalidString(row1, row2, true);
							}
							else {
								tempObj = getInvalidDoubleArr(row1, row2);
							}
							
						} else if (row1 == row2) {
							
							if(!isNumber) {
								tempObj = getInvalidString(col1, col2, true);
							}
							else {
								tempObj = getInvalidDoubleArr(col1, col2);
							}
						} else {
							// An error area spanning several rows and columns collapses to a
							// single placeholder entry.
							if(!isNumber) {
								tempObj = new String[]{ "1" };
							}
							else {
								tempObj = new Double[]{ new Double(1) };
							}
						}
						
					}
					
					buffer.add(tempObj);
					
				} else {
					
					if(!isNumber) {
						final Object[] rangeValue = getContentsWhenPtgArea3d (groupByCol, range, isNumber);
						buffer.add(rangeValue);
					}
					else {
						// Numbers ignore groupByCol, so a multi-column area is always read along
						// its first row.
						final Object[] rangeValue = getContentsWhenPtgArea3d (false, range, isNumber);
						buffer.add(rangeValue);
					}
				}
			}
		}
		
		return getObjectArray (buffer);
	}
	 
	
	/**
	 * object 형태의 list로된 리스트 값을 배열의 형태로 반환한다.<br/>
	 * 
	 * @param buffer object 형태의 list.<br/> 
	 * 
	 * @return Object[]<br/> 
	 * 
	 * Object[]
	 */
	private static Object[] getObjectArray(List<Object[]> buffer)
	{
		// Zero arrays give null. One array is returned as is, without a copy. Several are joined
		// end to end, e.g. {a,b} and {c} give {a,b,c}.
		final int size = buffer.size();
		
		Object[] result = null;
		
		if (size == 0) {
			result =  null;
		}
		else if(size == 1)
		{
			result = buffer.get(0);
		}
		else
		{
			int lengthSum = 0;
	
			for (int i = 0; i < size; i++) {
				final Object[] refLists = buffer.get(i);
	
				lengthSum += refLists == null ? 0 : refLists.length;
			}
	
			result = new Object[lengthSum];
			int readIndex = 0;
	
			for (int i = 0; i < size; i++) {
				final Object[] refLists = buffer.get(i);
	
				if (refLists == null) continue;
				System.arraycopy(refLists, 0, result, readIndex, refLists.length);
				readIndex += refLists.length;
			}
	
		}
		
		return result;
	}


	private Object[] getContentsWhenPtgRef3d (CVRange3D cvr, boolean isNumber) {
		
		Object[] returnVal = null;
		
		// A reference spanning two or more sheets gives null. So does a sheet lookup that returns
		// null or throws. Only a missing sheet index gives a placeholder.
		if (isDifferentSheet(cvr)) {
			returnVal = null;

		} else if (isValidSheet(cvr)) {
			
			ASheet usedSheet = null;
			try {
				usedSheet = CVFormulaOperation.getSheet (book, cvr.getXtiIndex(), cvr);
				if (usedSheet == null) {
					return null;
				}
			} catch (final FunctionException e) {
				return returnVal;
			}

			final int row = cvr.getRow1() & 0x7FFFFFFF;
			final int col = cvr.getCol1() & 0x7FFFFFFF;
			
			if(!isNumber) {
				final String[] rowOrColumn = new String[1];
				
				if (usedSheet == null) {
					rowOrColumn[0] = "";
				} else {
					rowOrColumn[0] = usedSheet.getDisplayString(row, col);
				}
				returnVal = rowOrColumn;
			} else {
				Double[] rowOrColumn = new Double[1];
				// getCellValue returns null for an empty cell, so the array can hold a null entry.
				rowOrColumn[0] = getCellValue (usedSheet, row, col);
				returnVal = rowOrColumn;
			}
		} else {
			returnVal = getInvalidContentsWhenPtgRef3d (isNumber);
		}
		
		
		return returnVal;
	}

	/**
	 * Placeholder for a reference with no sheet index: "#REF!" for text, 1.0 for numbers.
	 */
	private static Object[] getInvalidContentsWhenPtgRef3d (boolean isNumber) {
		
		Object[] returnVal = null;
		
		if(!isNumber) {
			final String[] rowOrColumn = new String[1];
			rowOrColumn[0] = "#REF!";
			returnVal = rowOrColumn;
		} else {
			Double[] rowOrColumn = new Double[1];
			rowOrColumn[0] = new Double(1);

			returnVal = rowOrColumn;
		}

		return returnVal;
	}

	/**
	 * 각 case마다, 최종적으로 String[] or Double[]형태의 데이터를 반환한다.<br/>
	 * 
	 * @param groupByColumn Column wise or Section wise setting값<br/> 
	 * @param cvr Formula에 대한 Reference<br/> 
	 * @param isNumber String or Double으로 Return할 것인지?<br/> 
	 * 
	 * @return Object[]<br/> 
	 * 
	 * Object[]
	 */
	private Object[] getContentsWhenPtgArea3d (boolean groupByColumn, CVRange3D cvr, boolean isNumber) {
		Object[] returnVal = null;
		
		if (isDifferentSheet(cvr)) {
			returnVal = null;

		} else if (isValidSheet(cvr)) {

			ASheet usedSheet = null;
			try {
				usedSheet = CVFormulaOperation.getSheet (book, cvr.getXtiIndex(), cvr);
				if (usedSheet == null) {
					return null;
				}
			} catch (final FunctionException e) {
				return returnVal;
			}

			int row1 = 0x7FFFFFFF & cvr.getRow1();
			final int row2 = 0x7FFFFFFF & cvr.getRow2();
			int col1 = 0x7FFFFFFF & cvr.getCol1();
			final int col2 = 0x7FFFFFFF & cvr.getCol2();
			
			// single column
			if (col1 == col2) {
				// A single column is read downward. isColumnBase false means hidden rows are left
				// out, so the result can be shorter than the range.
				returnVal = getRowOrColumnContents (row1, row2, col1, cvr, usedSheet, false, true, isNumber);
			} else {

				if(!isNumber) {

					if (row1 == row2) {//the rows are same, so it is processed as a column
						// A single row is read across, leaving out hidden columns.
						returnVal = getRowOrColumnContents (col1, col2, row1, cvr, usedSheet, true, true, isNumber);
					} else {
						
						if (groupByColumn) {//the row contents
							
							if (isValidSheet(cvr)) {
								
								final ASheet usedSheet1 = book.getSheet(cvr.getFirstSheetIndex());

								// first row that is not clean in the column range
								int row = row1;
								// Starts labels at the first row, within col1..col2, whose row
								// block is not clean. If there is no such row, labels start at
								// row1.
								for(; usedSheet1 != null && row <= row2; row++)
								{
									if(usedSheet1.get(row) != null && !usedSheet1.get(row).isClean(col1, col2))
									{
										break;
									}
									
								}
								if (usedSheet1 == null || row > row2) {
									row = row1;
								}
								
								// Each column becomes one label of rows row..row2 joined by
								// spaces. Columns B..C over rows 1..2 give "B1 B2" and "C1 C2".
								returnVal = getValidString (col1, col2, row, row2, usedSheet1, groupByColumn);
							} else {
								returnVal = getInvalidString (col1, col2, true);
							}
						} else {//the column contents

							
							if (isValidSheet(cvr)) {
								
								final ASheet usedSheet1 = book.getSheet(cvr.getFirstSheetIndex());
								
								// Moves col1 to the first column holding any non-blank, non-empty
								// cell. If none does, col1 stays.
								int col = col1;
								for_out:
								for(; usedSheet1 != null && col <= col2; col++)
								{
									for(int row = row1; row <= row2; row++)
									{
										if(!usedSheet1.isCellBlank(row, col) && !usedSheet1.isCellEmpty(row, col))
										{
											col1 = col;
											break for_out;
										}
									}
								}
								// Each row becomes one label of columns col1..col2 joined by
								// spaces. Rows 1..2 over columns A..B give "A1 B1" and "A2 B2".
								returnVal = getValidString (row1, row2, col1, col2, usedSheet1, groupByColumn);
								
							} else {
								returnVal = getInvalidString (row1, row2, true);
							}
						}//<=== the column
					}//<=== end of the column contents

				}
				else {
					
					returnVal = getRowOrColumnContents (col1, col2, row1, cvr, usedSheet, true, true, isNumber);
					
				}
				
			}
		} else {
			returnVal = getInvalidContentsWhenPtgRef3d (isNumber);
		}
		
		return returnVal;
	}

	/**
	 * 한 row 또는 한 column의 내용을 반환한다.
	 * 
	 * @param r1 시작 index<br/>
	 * @param r2 끝 index<br/>
	 * @param column 고정된 row 또는 column.<br/>
	 * @param nr Formula3d에 대한 Object reference.<br/>
	 * @param usedSheet 해당 Sheet.<br/>
	 * @param isColumnBase true이면 column 방향으로 읽는다.<br/>
	 * @param calculatable Calculatable<br/>
	 * @param isNumber String or Double<br/>
	 * 
	 * @return Object[]<br/> 
	 * 
	 * Object[]
	 */
	private Object[] getRowOrColumnContents(int r1 , int r2, int column, CVRange3D nr , ASheet usedSheet,  boolean isColumnBase, boolean calculatable, boolean isNumber) {
		// When isColumnBase is true, r1..r2 are columns and column is the fixed row. Otherwise r1..r2
		// are rows. Hidden lines are dropped, not blanked.
		if (isValidSheet(nr)) {
			List names = null;
			if (!isNumber) {
				names = new ArrayList (r2 - r1 + 1);
				if (usedSheet != null) {
					for (int i = r1; i <= r2; i++) {
		                
		                if (isColumnBase) 
		                {
		                	if(!usedSheet.isHiddenCol(i))
		                		names.add(usedSheet.getDisplayString(column, i));
		                }
		                else if (!isColumnBase && !usedSheet.isHiddenRow(i)) 
		                {
		                	names.add(usedSheet.getDisplayString(i, column));
		                }
					}
				}
				final String[] rowOrColumn = new String[names.size()];
				names.toArray(rowOrColumn);
				return rowOrColumn;
			} else {
				return getValidDoubleArr(r1, r2, column, usedSheet, isColumnBase);
			}
		} else {
			if (!isNumber) {
				return getInvalidString(r1, r2, true);
			} else {
				return getInvalidDoubleArr(r1, r2);
			}
		}
	}
	
	
	/**
	 * 해당 Reference의 Sheet index가 지정되어 있는지 여부를 확인한다<br/>
	 * 
	 * @param nr Formula에 대한 Reference<br/> 
	 * 
	 * @return boolean<br/>
	 * true, false.
	 */
	private static boolean isValidSheet(CVRange3D nr) {
		
		// A sheet index of -1 at either end marks a reference with no sheet.
		if (nr.getFirstSheetIndex() == -1 || nr.getLastSheetIndex() == -1) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 주어진 영역의 각 줄에 대해 보이는 cell의 표시 문자열을 공백으로 이어서 반환한다.
	 * 
	 * @return String []<br/> 
	 * 
	 * String []
	 */
	private static String[] getValidString (int r1 , int r2, int column,int column2, ASheet usedSheet, boolean isColumnBase) {
		
		// Unlike getRowOrColumnContents, a hidden line still adds an entry, as "", so the count
		// matches r1..r2. A space goes only between shown cells.
		final List buffer = new ArrayList (r2 - r1 + 1);
		
		if (usedSheet != null) {
			final StringBuilder cellName = new StringBuilder(); 
			for (int i = r1; i <= r2; i++) {
				
				cellName.delete(0, cellName.length());
				for (int j = column; j <= column2; j++) {
					
	                
	                if (isColumnBase) {
	                	if(!usedSheet.isHiddenCol(i))
	                	{
							if(cellName.length() > 0)
							{
								cellName.append(' ');
							}
	                		cellName.append(usedSheet.getDisplayString(j, i));
	                	}
	                }
	                else if (!isColumnBase && !usedSheet.isHiddenRow(i)) 
	                {
						if(cellName.length() > 0)
						{
							cellName.append(' ');
						}
	             
                		cellName.append(usedSheet.getDisplayString(i, j));
	                }
				}
				
				buffer.add(cellName.toString());
			}
		}
		
		final String [] result = new String[buffer.size()];
		buffer.toArray(result);
		
		return result;
	}

	/**
	 * 숨겨지지 않은 cell의 값을 Double 배열로 반환한다.
	 * isColumnBase로 column Base 또는 row Base인지를 정한다.
	 * 
	 * @return Double []<br/> 
	 * 
	 * Double []
	 */
	private Double[] getValidDoubleArr (int r1 , int r2, int column, ASheet usedSheet, boolean isColumnBase) {
		// usedSheet is not checked here, so callers pass only a sheet they have already found.
		final List buffer = new ArrayList (r2 - r1 + 1);
		for (int i = r1; i <= r2; i++) {
	        
	        if (isColumnBase) {
	        	if(!usedSheet.isHiddenCol(i))
	        	{
	        		buffer.add(getCellValue(usedSheet, column, i));
	        	}
	        }
	        else if (!isColumnBase && !usedSheet.isHiddenRow(i)) 
	        {
        		buffer.add(getCellValue(usedSheet, i, column));
	        }

		}
		
		final Double [] result = new Double[buffer.size()];
		buffer.toArray(result);
		
		return result;
	}
	
	/**
	 * 유효하지 않은 참조에 대한 기본 문자열 배열을 반환한다. 첫 값은 1이다.
	 * 
	 * @param startRow 시작 index<br/>
	 * @param endRow 끝 index<br/>
	 * @param isNumber true이면 " ", false이면 "0.0"으로 채운다<br/>
	 * 
	 * @return String[]<br/> 
	 */
	private static String[] getInvalidString(int startRow , int endRow, boolean isNumber) {
		// Both callers pass true, giving {"1"," ",...}. False gives {"1.0","0.0",...}. If startRow
		// > endRow, the loop never runs and every entry but the first stays null.
		String[] rowOrColumn = null;

		rowOrColumn = new String[Math.abs(endRow - startRow) + 1];

		for (int i = startRow, j = 0; i <= endRow; i++, j++) {

			if(isNumber) {
				rowOrColumn[j] = " ";
			} else if(!isNumber) {
				rowOrColumn[j] = String.valueOf(0.0);
			}
		}
		
		if(isNumber) {
			rowOrColumn[0] = "1";
		} else if(!isNumber) {
			rowOrColumn[0] = String.valueOf(1.0);
		}
		
		return rowOrColumn;

	}

	private static Double[] getInvalidDoubleArr(int startRow, int endRow) {

		Double[] rowOrColumn = null;

		// Example: 2..4 gives {1.0, 0.0, 0.0}.
		rowOrColumn = new Double[Math.abs(endRow - startRow) + 1];

		for (int i = startRow, j = 0; i <= endRow; i++, j++) {

			rowOrColumn[j] = new Double(0);
		}
		
		rowOrColumn[0] = new Double(1);

		return rowOrColumn;
	}


	/**
	 * Empty gives null, a number gives its value, a logical gives 1 or 0, and anything else, such
	 * as text, gives 0.
	 */
	private static Double getCellValue (ASheet usedSheet, int row, int col) {
		if (usedSheet.isEmptyCell(row, col)) {
			return null;
		} else if (usedSheet.isCellNumeric(row, col)) {
			return new Double(usedSheet.getCellNumericData(row, col));
		} else if (usedSheet.isCellLogical(row, col)) {
			return new Double(usedSheet.getCellLogicalData(row, col) ? 1 : 0);
		} else {
			return new Double(0);
		}
	}
	
	
	/**
	 * 참조가 서로 다른 Sheet에 걸쳐 있는지의 여부를 체크<br/>
	 * 
	 * 다른 Sheet를 참조할경우, 이들은 모두 null처리로 소비 된다.
	 * 
	 * @param rangeObject 해당공식에 대한 Referencing Object타입.<br/> 
	 * 
	 * boolean
	 */
	private static boolean isDifferentSheet(CVRange3D rangeObject) {
		// A reference with different first and last sheets counts as spanning sheets, whatever its
		// rows and columns.
		return rangeObject.getFirstSheetIndex() != rangeObject.getLastSheetIndex();
	}

	private static boolean hasTextInRegion (CVRegion region, ASheet sheet) {
		boolean result = false;
		
		RowBlockContainer.CellSelector iter = null;
		// One selector is created, then reinitialised for each reference. The first match found
		// ends the search. All references are checked against the single sheet passed in.
		for (int i = 0, iSize = region.getRefCount(); i < iSize; ++i) {
			CVRange ref = region.getRef(i);
			if (iter == null)
				iter = sheet.getCellSelector((byte) 8, ref.getRow1(), ref.getCol1(), ref.getRow2(), ref.getCol2());
			else
				ASheet.initCellSelector(iter, (byte) 8, ref.getRow1(), ref.getCol1(), ref.getRow2(), ref.getCol2());
			if (iter.hasNext()) {
				result = true;
				break;
			}
		}
		
		return result;
	}
}
