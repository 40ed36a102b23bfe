/*
 * Parses the version-10 pivot-cache info sub-record. After six skipped bytes it reads an
 * unused-item count, two single-byte version numbers and a serial-number refresh time, then skips
 * two trailing bytes. The refresh time is also decoded into date parts only for trace logging.
 * Nothing decoded is stored, and toString reports the raw fields.
 */
package com.tf.calc.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheClassVer10InfoData extends AddlClassData {
    /**
     * PivotTable에서 사용되지 않는 PivotCache Item의 최대 개수
     */
    private int unusedCacheItemCount;
    private int verCacheLastRefresh;
    private int verCacheRefreshableMin;
    private double lastRefreshedTime;
    
    AddlCacheClassVer10InfoData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        // Read order follows the record layout; changing it shifts every later field.
        reader.skip(6);
        unusedCacheItemCount = reader.readInt();
        verCacheLastRefresh = reader.readByte(); 
        verCacheRefreshableMin = reader.readByte();
        lastRefreshedTime = reader.readDouble();
        
        try {
            // The 1904 flag is a constant here, so the date parts logged below are always computed
            // on the 1904 base.
            boolean is1904Date = true;
            int dateTimeArr[] = SerialNumberConverter.decodeDate(
                    is1904Date, 
                    lastRefreshedTime);
            
            SerialNumberConverter.decodeTime(lastRefreshedTime);
            
            /* debug */
            TFLog.trace(TFLog.Category.CALC, "IBiffRecordReader.sxdbex()"); //$NON-NLS-1$
            TFLog.trace(TFLog.Category.CALC, "is1904Date = " + is1904Date); //$NON-NLS-1$
            for(int i=0; i<dateTimeArr.length; i++) {
                TFLog.trace(TFLog.Category.CALC, i + " = " + dateTimeArr[i]); //$NON-NLS-1$
            }
            
        } catch(SerialNumberConversionException ex) {
            // A conversion failure is only traced, so parsing still reaches the final skip and the
            // reader stays aligned with the record.
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
        
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDVer10Info";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("unusedCacheItemCount", unusedCacheItemCount);
        outputData.put("verCacheLastRefresh", verCacheLastRefresh);
        outputData.put("verCacheRefreshableMin", verCacheRefreshableMin);
        outputData.put("lastRefreshedTime", lastRefreshedTime);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
