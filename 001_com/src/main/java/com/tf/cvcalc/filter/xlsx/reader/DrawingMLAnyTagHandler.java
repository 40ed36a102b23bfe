package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * 외부 파일을 참조하는 차트 때문에 만들어진 handler.
 * handler 는 드로잉처럼 컨테이너(listener)로부터 가져와야 하는데
 * 무조건 깊이(depth)에 따라 생성하게 되면 정상적인 핸들러를 가져오지 못한다.
 * 따라서 모든 tag 를 받아들며, relationship 을 얻기 위해서 임의로 만든 핸들러이다.
 */
public final class DrawingMLAnyTagHandler extends DrawingMLTagHandler {

    public void end(String lName) {
        super.end(lName);
    }

    /**
     * Accepts every tag and only looks at chart tags, whose id is registered with the parent
     * importer so that the referenced part can be loaded.
     */
    public final void start(String lName, Attributes atts) {

        String str;

        if (lName.equals("chart")) {

            str = atts.getValue("id");
            if (str != null)
                parentImporter.registerImporter(str);

        } else if (lName.equals("rId")) {
        }
    }

    DrawingMLGeneralDrawingImporter parentImporter;

    public DrawingMLAnyTagHandler(DrawingMLImportContext context) {
        super(context);
    }
}
