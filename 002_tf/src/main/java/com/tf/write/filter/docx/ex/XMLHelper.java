/*
 * Serializes one XML part into a byte array. The generator sets up namespaces, the helper opens
 * the document and root element, the generator writes the children, and the helper closes both.
 */
package com.tf.write.filter.docx.ex;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.write.filter.InvalidFormatException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * {@link SimpleXmlSerializer}에 일을 시키는 도우미 클래스
 * 
 */
public final class XMLHelper {

    public static byte[] generateXMLContent(XMLContentGenerator gen) throws DocxExportException, InvalidFormatException,
            IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleXmlSerializer serializer = XMLStreamWriterFactory.createXMLStreamWriter(out);

     // 네임스페이스 초기화하고
        gen.initNamespaces(serializer);

        // document 요소 작성
        serializer.writeStartDocument();
        serializer.writeStartElement(gen.getRootElement());

        // 자손 요소 작성
        gen.exportExceptRoot(serializer);

        // 정리
        serializer.writeEndElement();
        serializer.writeEndDocument(); // 문서의 끝입니다 ^
        // Flushing pushes buffered output into the byte stream, so toByteArray returns the
        // complete document.
        serializer.flush();
        return out.toByteArray();
    }

}
