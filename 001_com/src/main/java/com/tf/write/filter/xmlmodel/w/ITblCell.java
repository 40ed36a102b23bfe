package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * Table cell that exports XML and reports whether it needs annotation.
 */
public interface ITblCell extends IXMLExporter{

    /**
     * aml:annotation 을 사용하여 취소선으로 처리되어야 하는지 여부를 알려 줍니다.
     * @return aml:annotation 을 사용하여 취소선으로 처리되어야 하면 true, 아니면 false
     */
    boolean is_aml_annotation();
}
