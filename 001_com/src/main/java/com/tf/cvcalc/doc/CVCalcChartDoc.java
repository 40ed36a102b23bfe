package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.CVChartFormulaHandler;
import com.tf.cvchart.doc.ChartDoc;

/**
 * CVCalcChartDoc class
 *
 */
public class CVCalcChartDoc extends ChartDoc implements IHostObj {
    
    protected long shapeId;
    
    /**
     * Chart sheet
     */
    protected CVSheet sheet;
    


    /****************************************
     * Constructors
     ****************************************/        
    public CVCalcChartDoc() {
    }
    
    /**
     * Constructor
     *  
     * @param sheet CVSheet
     */
    public CVCalcChartDoc(CVSheet sheet) {
        this.sheet = sheet;
        // The formula handler is bound to this sheet's book so chart references resolve in it.
        parser = new CVChartFormulaHandler(sheet.getBook());
    }
    
    
    /****************************************
     * Methods
     ****************************************/
    /** 
     * Sheet를 반환한다.
     * 
     * @return sheet CVSheet
     */
    public final CVSheet getSheet() {
        return sheet;
    }
    
    /**
     * 같은 sheet를 가지는 CVCalcChartDoc를 생성 한다.
     *
     * @see com.tf.cvchart.doc.ChartDoc#create()
     */
    protected ChartDoc create() {
        return new CVCalcChartDoc(sheet);
    }

    /**
     * CVCalcChartDoc를 복사해서 생성 한다.
     * 
     * @see com.tf.cvchart.doc.ChartDoc#clone()
     */
    public Object clone(){    
        CVCalcChartDoc calcChart = (CVCalcChartDoc) super.clone();        
        // The clone shares this sheet rather than a copy of it.
        calcChart.sheet = this.sheet;
        
        return calcChart;
    }
    
    
    /** 
     * CVCalcChartDoc에 복사 한다.
     * 
     * @see com.tf.cvchart.doc.ChartDoc#copy(com.tf.cvchart.doc.ChartDoc)
     */
    public void copy(ChartDoc chartDoc){
    	// The target shares this sheet, which assumes it is a CVCalcChartDoc.
    	super.copy(chartDoc);
        ((CVCalcChartDoc) chartDoc).sheet = this.sheet;
    }
    
    /** 
     * Sheet를 설정한다.
     * 
     * @param   sheet CVSheet
     */
    public final void setSheet(CVSheet sheet) {
        this.sheet = sheet;
    }

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.IHostObj#setShapeId(long)
	 */
	public final void setShapeId(long shapeId) {
		// This id links the chart to its host shape.
		this.shapeId = shapeId;
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.IHostObj#getShapeId()
	 */
	public final long getShapeId() {
		return this.shapeId;
	}    
}
