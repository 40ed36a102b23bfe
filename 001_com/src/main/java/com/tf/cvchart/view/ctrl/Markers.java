package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.constant.IMarkerType;
import com.tf.cvchart.view.MarkersView;

/**
 * 마커
 */
public final class Markers extends AbstractNode
{

    /**
     * 기본 생성자
     * @param model 데이터 
     * @param parent 부모 컨트롤
     */
    public Markers(Node model, AbstractNode parent)
    {
        super(model, parent);
        painter = new MarkersView(this);
    }
    
    /**
     * 입력된 index에 해당하는 자동 마커 타입을 리턴한다.
     * 
     * @param index   자동 마커 인덱스 
     * @return  자동 마커 타입
     */
    public static short getAutoMarkerType(int index)
    {
        // The index is wrapped to the nine-entry table, e.g. index 10 picks entry 1.
        index = index % 9;
        return (short) IMarkerType.DRAWING_ORDER[index];
    }
    
}
