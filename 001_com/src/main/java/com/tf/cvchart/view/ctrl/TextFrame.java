/*
 * Wraps a TextDoc model as a chart text node. The constructor records the starting font index and
 * the auto-colour flag. calcTextInfo copies the text, colour, alignment, rotation and runs into a
 * reusable AttributedChartText for TextFrameView to paint. changeFontSizeScale resizes the font
 * relative to the starting index. calcTextInfo needs a reachable root view, since both the paint
 * info and the text string come from it.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.TextFrameView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;

/**
 * 텍스트
 */
public class TextFrame extends AbstractNode implements IChartFontResizable {
    /**
     * Text용 Paint Information.
     */
    public ChartTextPaintInfo chartTextPaintInfo;
    
    /*=======================================================================================
     * Text Information
     *=======================================================================================*/
    /**
     * AttributedString
     */
    public AttributedChartText attrChartText;
    
    /**
     * role between the text component and normal root text frame view
     */
    public byte m_usage;
    /**
     * 초기 font 인덱스
     */
    private short initialFontIndex;
    
    /** 텍스트 자동 색상 여부 */
    public boolean autoColor;
    
    /*=======================================================================================
     * Constructor
     *=======================================================================================*/
    /**
     * 입력된 모델, 부모 컨트롤을 가지고 컨트롤을 생성한다.
     * @param model   데이터 모델
     * @param parent  부모 컨트롤  
     */
    public TextFrame(Node model, AbstractNode parent){
        super(model, parent);
        // The font index is captured once, so each later scaling starts from this original index
        // instead of compounding: scaling by 2 and then by 0.5 applies 0.5 to the original index,
        // not to the doubled one.
        this.initialFontIndex = TextDoc.getFontIndex((TextDoc) this.model);
        // Without a model or a text option, the text is not auto-coloured.
        if( (TextDoc)this.model != null && ((TextDoc)this.model).getTextOption() != null)
        	this.autoColor = ((TextDoc)this.model).getTextOption().isTextAutoColor();
        else
        	this.autoColor = false;
        
        //초기화
        painter = new TextFrameView(this);
    }

    /**
     * 텍스트에 대한 계산를 수행한다.
     */
    public final void calcTextInfo() {
    	RootView rootView = getRootView();
        TextDoc textDoc = (TextDoc) model;
        // The paint info is fetched from the root view on the first call only and reused
        // afterwards.
        if (chartTextPaintInfo == null)
        {
        	chartTextPaintInfo = rootView.getChartTextPaintInfo();
        }
        
        String text = getText();
        // An existing AttributedChartText is kept and only its text and the fields below are
        // overwritten, so settings not touched here, such as the wrap flag, carry over between
        // calls.
        if (attrChartText == null)
        {
            attrChartText = new AttributedChartText(text);
        }
        else
        {
            attrChartText.m_text = text;
        }
        attrChartText.m_colorIndex = TextDoc.getFontColorIndex((TextDoc) model);
        attrChartText.m_hAlign = ((TextDoc)model).getTextOption().getHorizontalAlign();
        attrChartText.m_vAlign = ((TextDoc)model).getTextOption().getVerticalAlign();
        attrChartText.m_rotation = ((TextDoc)model).getTextOption().getTextRotation();
        attrChartText.m_textRuns = textDoc.getTextRuns();
        
        // 특정 용도의 텍스트만 줄바꿈한다.
        switch (m_usage)
        {
            // Usages 6, 9, 10 and 11 turn wrapping on; any other usage leaves m_isWrap at its
            // current value.
            case 6:
            case 9:
            case 10:
            case 11:
            {
                attrChartText.m_isWrap = true;             
            }
            break;
            default:
            {
                
            }
        }
    }

    /**
     * The display string is resolved by CVChartUtils from the text doc and the root view, not read
     * straight from the model.
     */
    public String getText() {
        return CVChartUtils.getTextString(getTextDoc(), getRootView());
    }

    
    /**
     * 폰트 인덱스를 얻는다.
     * 
     * @return  폰트 인덱스
     */
    public final short getFontIndex()
    {
        return TextDoc.getFontIndex(getTextDoc());
    }
    
    /**
     * TextDoc을 얻는다.
     * 
     * @return  텍스트 Doc
     */
    public final TextDoc getTextDoc()
    {
        return (TextDoc) model;
    }
    
    /**
     * 전체 좌표를 얻는다.
     * 
     * @return  전체 좌표
     */
    public Rectangle getTextBounds()
    {
        return getBounds();
    }
    
    /**
     * Only fonts marked for auto-scaling are resized, and nothing happens when the doc has no
     * FontxRec; the new index is written back into that record.
     */
    @Override
    public final void changeFontSizeScale(CellFontMgr cfm, float scale) {
        if (TextDoc.isFontAutoScaling(getTextDoc())) {
            FontxRec fontxRec = ((TextDoc)model).getFontxRec();
            if (null != fontxRec) {
                fontxRec.setFontIndex( cfm.changeFontSize(initialFontIndex, scale) );
            }
        }
    }
}
