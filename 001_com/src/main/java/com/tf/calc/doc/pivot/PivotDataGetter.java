/*
 * Aggregates one data field's cached values over a set of cache rows into a single pivot value.
 * getDataValue is the entry point. When the cache field reports non-numeric content, it looks up
 * each row's shared item and sorts it by type: it computes sum and average itself and hands
 * min/max, counting and the statistical functions to private helpers. Otherwise
 * getDefaultDataValue returns a plain double, which is wrapped in a NumberValue. Every helper
 * resolves a row's value the same way: the record's item index for the field and row selects an
 * entry in the field's SharedItems.
 */
package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.thinkdroid.common.dex.spreadsheet.FunctionFacadeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class calculates the pivot table's data.
 * Every calculated values are not linked to any cell.  They can be considered as 
 * constants.
 */
public final class PivotDataGetter {
	
	/**
	 * It returns the data item's value.
	 * @param pivotTableModel PivotTableModel
	 * @param fieldIndex the data field's field index
	 * @param cacheIndices array which indexes cache table's rows which are included in this result
	 * item.
	 * @param summaryType the summary type code.
	 * @return It returns the data item's value. If the records contain an error value, that value is returned.
	 * @throws FunctionException  It's thrown if there is an error during some statistics function's call.
	 */
	public static ItemValue getDataValue(PivotTableModel pivotTableModel, int fieldIndex, int[] cacheIndices, byte summaryType) throws FunctionException{
		AbstractCacheField cacheField = pivotTableModel.cache.getField(fieldIndex);
		// The cast assumes the field at fieldIndex is a CacheField; any other AbstractCacheField
		// subtype would throw ClassCastException here.
		SharedItems sharedItems = ((CacheField) cacheField).sharedItems;
		CacheRecord cacheRecord = pivotTableModel.cache.getCacheRecord();
		ItemValue value = null;
		// Mixed content needs per-value type checks, because strings, booleans, empties and other
		// types must be handled individually; the numeric-only branch can skip them.
		if(cacheField.isContainsNonNumber()){
			boolean containEmpty = false;
			boolean containData = false;
			switch(summaryType){
				default:
					// sum
					double sum = 0d;
					for(int cacheIndice : cacheIndices){
						value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
						// Types 3 and 7 add to the sum, 4 and 5 mark data without adding, and 8
						// marks an empty. Any other type is returned at once and ends the
						// aggregation.
						switch(value.getType()){
							default:
								return value;
							case 8:{	// empty
								containEmpty = true;
								break;
							}
							case 3:
							case 7:{	// number or date/time
								sum += ((NumberValue)value).getValue();
								containData = true;
								break;
							}
							case 4:
							case 5:{	// boolean or string
								containData = true;
								break;
							}
						}
					}
					// A result is empty only when every value was type 8. A single string or
					// number makes it a number, so values "x" and empty give a sum of 0, not an
					// empty value.
					if(!containData && containEmpty) return new EmptyValue();
					value = new NumberValue(sum);
					break;
				case 6:{
					value = getMinMaxDataValue(cacheRecord, sharedItems, fieldIndex, true, cacheIndices);
					break;
				}
				case 7:{
					value = getMinMaxDataValue(cacheRecord, sharedItems, fieldIndex, false, cacheIndices);
					break;
				}
				case 8:{
					value = getFunctionDataValue(cacheRecord, sharedItems, fieldIndex, cacheIndices, summaryType);
					break;
				}
				case 4:{
					value = getCountDataValue(cacheRecord, sharedItems, fieldIndex, cacheIndices, false);
					break;
				}
				case 3:{
					value = getCountDataValue(cacheRecord, sharedItems, fieldIndex, cacheIndices, true);
					break;
				}
				case 5:{
					// average
					int n = 0;
					sum = 0d;
					// Same classification as the sum, except that only numeric values increase n.
					// For 2, 4 and "a", sum is 6 and n is 2, giving 3.
					for(int cacheIndice : cacheIndices){
						value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
						switch(value.getType()){
							default:
								return value;
							case 8:{
								containEmpty = true;
								break;
							}
							case 3:
							case 7:{
								sum += ((NumberValue)value).getValue();
								containData = true;
								n++;
								break;
							}
							case 4:
							case 5:{
								containData = true;
								break;
							}
						}
					}
					if(!containData && containEmpty) return new EmptyValue();
					// Reached when text or booleans exist but no numbers, so dividing would be by
					// zero.
					if(n == 0) return new ErrorValue((byte) 1);
					value = new NumberValue(sum / (double)n);
					break;
				}
				// Codes 8 through 12 all go to getFunctionDataValue, which picks the function
				// itself from summaryType.
				case 9:
				case 10:
				case 11:
				case 12:{
					value = getFunctionDataValue(cacheRecord, sharedItems, fieldIndex, cacheIndices, summaryType);
					break;
				}
			}
		}else{
			// The numeric-only path produces a raw double and never yields an empty value.
			double result = getDefaultDataValue(cacheRecord, sharedItems, fieldIndex, summaryType, cacheIndices);
			value = new NumberValue(result);
		}
		return value;
	}
			
	/** Calculate statistics value using function class **/
	private static ItemValue getFunctionDataValue(CacheRecord cacheRecord, SharedItems sharedItems, int fieldIndex, int[] cacheIndices, byte summaryType) throws FunctionException{
		// Collects only the numeric values (types 3 and 7) so that they can be passed as a double
		// array to the statistics functions.
		List<Double> doubleList = new ArrayList<Double>(cacheIndices.length);
		ItemValue value;
		boolean containEmpty = false;
		boolean containData = false;
		for(int cacheIndice : cacheIndices){
			value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
			switch(value.getType()){
				case 8:
					containEmpty = true;
					break;
				case 3:
				case 7:
					doubleList.add(((NumberValue)value).getValue());
					containData = true;
					break;
				case 4:
				case 5:
					containData = true;
					break;
				default:
					// The first value whose type is outside the handled set is returned unchanged,
					// as in getDataValue.
					return value;
			}
		}
		if(!containData && containEmpty)
			return new EmptyValue();
		else{
			double[] array = new double[doubleList.size()];
			for(int i = 0; i < array.length; i++){
				array[i] = doubleList.get(i);
			}
			double result;
			// Code 8 maps to PRODUCT, 9 to STDEV, 10 to STDEVP and 11 to VAR. Every other code,
			// including 12, falls to VARP.
			switch(summaryType){
				case 8:
					result = FunctionFacadeWrapper.getInstance().PRODUCT_product(array);
					break;
				case 9:
					result = FunctionFacadeWrapper.getInstance().STDEV_stdev(array);
					break;
				case 10:
					result = FunctionFacadeWrapper.getInstance().STDEVP_stdevp(array);
					break;
				case 11:
					result = FunctionFacadeWrapper.getInstance().VAR_var(array);
					break;
				default:
					result = FunctionFacadeWrapper.getInstance().VARP_varp(array);
					break;
			}
			value = new NumberValue(result);
		}
		return value;
	}
		
	/** Gets min or max data value **/
	private static ItemValue getMinMaxDataValue(CacheRecord cacheRecord, SharedItems sharedItems, int fieldIndex, boolean isMax, int[] cacheIndices) throws FunctionException{
		ItemValue value;
		double result = 0.;
		// The first numeric value seeds result, so the comparison does not start from 0. For 3, 9
		// and 1 with isMax, result goes 3, then 9, then stays 9.
		boolean first = true;
		boolean containEmpty = false;
		boolean containData = false;
		for(int cacheIndice : cacheIndices){
			value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
			switch(value.getType()){
				case 8:
					containEmpty = true;
					break;
				case 3:
				case 7:{
					containData = true;
					if(first){
						result = ((NumberValue)value).getValue();
						first = false;
					}else{
						if(isMax){
							result = Math.max(result, ((NumberValue)value).getValue());
						}else{
							result = Math.min(result, ((NumberValue)value).getValue());
						}
					}
					break;
				}
				case 4:
				case 5:{
					containData = true;
					break;
				}
				default:
					return value;
			}
		}
		// If only text or booleans were seen, no number ever seeded result and the initial 0 is
		// returned.
		if(!containData && containEmpty)
			return new EmptyValue();
		else
			return new NumberValue(result);
	}
		
	/** Gets data value for COUNT or COUNTA, which counts data **/
	private static ItemValue getCountDataValue(CacheRecord cacheRecord, SharedItems sharedItems, int fieldIndex, int[] cacheIndices, boolean countText) throws FunctionException{
		boolean containEmpty = false;
		boolean containData = false;
		ItemValue value;
		// With countText true, 5, "x" and an empty value count 2; with countText false they count
		// 1. Empties never count.
		double count = 0;
		for(int cacheIndice : cacheIndices){
			value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
			switch(value.getType()){
				// Types 3 and 7 count for both variants; with countText, types 4 and 5 are
				// counted as well.
				case 3:
				case 7:{
					containData = true;
					count++;
					break;
				}
				case 4:
				case 5:{
					containData = true;
					if(countText) count++;
					break;
				}
				case 8:{
					containEmpty = true;
					break;
				}
				default: 
					return value;
			}
		}
		// All-empty input gives an empty value instead of a count of 0, matching the other
		// aggregations.
		if(!containData && containEmpty)
			return new EmptyValue();
		value = new NumberValue(count);
		return value;
	}
			
	/** Gets default data value which is used when the field contains only numbers. **/
	private static double getDefaultDataValue(CacheRecord cacheRecord, SharedItems sharedItems, int fieldIndex, byte summaryType, int[] cacheIndices) throws FunctionException{
		double result = 0.;
		switch(summaryType){
			case 3:{
				// Code 3 counts every selected row by array length without reading the values.
				result = (double)cacheIndices.length; 
				break;
			}
			// Only type 3 values are counted here; any other type is not counted.
			case 4:{
				ItemValue value;
				for(int cacheIndice : cacheIndices){
					value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
					if(value.getType() == 3){
						result += 1;
					}
				}
				break;
			}
			// Codes without a case here, including 1 and 2, fall to the sum.
			default:{
				result = PivotUtil.getSum(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				break;
			}
			case 5:{
				double sum = PivotUtil.getSum(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				// The divisor is the number of selected rows, not the number of values read.
				result = sum / (double)cacheIndices.length;
				break;
			}
			case 6:{
				// Only type 3 values are compared. The first one seeds result, and if there are
				// none, 0 is returned.
				boolean first = true;
				result = 0;
				for(int cacheIndice : cacheIndices){
					ItemValue value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
					if(value.getType() == 3){
						if(first){
							result = ((NumberValue)value).getValue();
							first = false;
						}else{
							result = Math.max(result, ((NumberValue)value).getValue());
						}
					}
				}
				break;
			}
			case 7:{
				boolean first = true;
				result = 0;
				for(int cacheIndice : cacheIndices){
					ItemValue value = sharedItems.get(cacheRecord.getCacheItemIndex(fieldIndex, cacheIndice));
					if(value.getType() == 3){
						if(first){
							result = ((NumberValue)value).getValue();
							first = false;
						}else{
							result = Math.min(result, ((NumberValue)value).getValue());
						}
					}
				}
				break;
			}
			case 8:{
				// PivotUtil builds the double array that the function facade takes; the same
				// pattern repeats for codes 9 to 12.
				double[] array = PivotUtil.toDoubleArray(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				result = FunctionFacadeWrapper.getInstance().PRODUCT_product(array);
				break;
			}
			case 9:{
				double[] array = PivotUtil.toDoubleArray(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				result = FunctionFacadeWrapper.getInstance().STDEV_stdev(array);
				break;
			}
			case 10:{
				double[] array = PivotUtil.toDoubleArray(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				result = FunctionFacadeWrapper.getInstance().STDEVP_stdevp(array);
				break;
			}
			case 11:{
				double[] array = PivotUtil.toDoubleArray(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				result = FunctionFacadeWrapper.getInstance().VAR_var(array);
				break;
			}
			case 12:{
				double[] array = PivotUtil.toDoubleArray(cacheRecord, sharedItems, fieldIndex, cacheIndices);
				result = FunctionFacadeWrapper.getInstance().VARP_varp(array);
				break;
			}
		}
		return result;
	}
}
