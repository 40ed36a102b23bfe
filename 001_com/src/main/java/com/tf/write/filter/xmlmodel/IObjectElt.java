package com.tf.write.filter.xmlmodel;

/**
 * <code>w:object</code>에 해당하는 object element나 VML elemet, 혹은 복합객체에 의해
 * 생성된 objectElt는 이 인터페이스를 구현해야 한다.
 */
public interface IObjectElt extends IXMLExporter {
    /**
     * 이 객체의 shape id를 설정한다.
     * @param id
     */
    public void set_shapeid(String id);

    /**
     * 이 객체의 shape id를 반환한다.
     */
    public String get_shapeid();
}
