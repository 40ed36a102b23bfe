package com.tf.write.model;
import com.tf.drawing.IDrawingContainer;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.Symbol;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 이 클래스는 기본적으로 읽어들이는 역할을 수행한다.\n
 * 입력된 스트림을 하나 받아서, xml event를 하나씩 access해야 하는 경우 {@link #parser}를 통하여 access하면 된다.
 */
public final class DocumentReader {

    /**
     * 현재 field의 속성에 해당하는 멤버.
     */
    private FieldProperties fieldProp;

    /**
     * field의 result attribute 처리를 위한 멤버.\n
     * create field type의 result 입력 결정을 위한 멤버. true면, 결과가 추가된다.
     */
    private boolean isResultField = false;

    /**
     * parsing 도중 comment를 담고 있는 story를 찾기 쉽도록 mapping 정보를 가지게 되는 Hashmap.
     */
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();

    /**
     * parsing 도중 bookmark를 담고 있는 story를 찾기 쉽도록 mapping 정보를 가지게 되는 Hashmap.
     */
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    /**
     * annotationt를 삽입하면서 추가적인 run의 endOffset이 필요할 경우 작업할 리스트
     */
    private ArrayList<LeafElement> addExtraAmlRunList = new ArrayList<LeafElement>();

    protected Document doc;

    /**
     * xml parser, xml 파서.
     */
    protected XmlPullParser parser;

    // footnote
    private int read_footNote$352fb22f() throws IOException, XmlPullParserException {
        int footNoteContentsDepth = parser.getDepth();
        // story를 먼저 생성해서, 아래의 p, r, drawing, table 등에서 해당 story를 참조할 수 있도록 한다.
        int storyID = doc.newStory(XML.Tag.w_footnote);
        FtnEdnStory story =(FtnEdnStory) doc.getStory(storyID);

        // parsing
        story.suppressRef = parseOnOffType(XML.Attr.w_suppressRef, false);
        while (nextAndCheck$47f3fd0f(footNoteContentsDepth)) {
            String ns = parser.getNamespace();
            String name = parser.getName();

            read_p(story.getContentRootElement());
        }

        return storyID;
    }

    //endNote
    private int read_endNote$352fb22f() throws IOException, XmlPullParserException {
        int endNoteContentsDepth = parser.getDepth();
        // story를 먼저 생성해서, 아래의 p, r, drawing, table 등에서 해당 story를 참조할 수 있도록 한다.
        int storyID = doc.newStory(XML.Tag.w_endnote);
        FtnEdnStory story = (FtnEdnStory) doc.getStory(storyID);

        // parsing
        story.suppressRef = parseOnOffType(XML.Attr.w_suppressRef, false);
        while (nextAndCheck$47f3fd0f(endNoteContentsDepth)) {
            String ns = parser.getNamespace();
            String name = parser.getName();

            read_p(story.getContentRootElement());
        }

        return storyID;
    }

    // read_aml_annotation, aml_annotation 읽기.
    private void read_aml_annotation(Element parent, AnnotationProperties parentProp) throws IOException, XmlPullParserException {

        int annotationDepth = parser.getDepth();
        // aml:id
        String id = getAttributeValue(XML.Attr.aml_id);
        // w:type
        String type = getAttributeValue(XML.Attr.w_type);
        // aml:author
        String author = getAttributeValue(XML.Attr.aml_author);
        // aml:createdate
        String createDate = getAttributeValue(XML.Attr.aml_createdate);
        // w:name
        String name = getAttributeValue(XML.Attr.w_name);

        AnnotationProperties newProp = new AnnotationProperties();
        if (id != null) {
            int idInt = Integer.valueOf(id);

            if (doc.getAnnotationManager().getLastAnnotationID() >= idInt) {
                boolean needNewId = type != null && !type.equals("Word.Comment.Start") && !type.equals("Word.Bookmark.Start");
                if(needNewId){
                    String newId = doc.getAnnotationManager().createNewID();
                    newProp.setID(newId);
                }
            } else {
                newProp.setID(id);
            }
        }

        if (type != null) {
            newProp.setType(type);
        }
        if (author != null) {
            newProp.setAuthor(author);
        }
        if (createDate != null) {
            newProp.setCreateDate(createDate);
        }
        if (name != null) {
            newProp.setName(name);

        }

        if (parentProp != null) {
            newProp.setParentProp(parentProp);
        }

        if (type.equals("Word.Comment.Start")) {
            // Comment Run을 추가.
            LeafElement commentRun = parent.story.createLeafElement(XML.Tag.w_r, parent);
            if(parent.tag == XML.Tag.wx_sect){
                addExtraAmlRunList.add(commentRun);
            }
            else{
                addRunAndPara(parent, commentRun, IDelimiterSymbols.SPECIAL_STRING);
            }
            setRunType(commentRun, 13);
            RunProperties commentRunProp = doc.getPropertiesPool().getRunProperties(commentRun.attr);

            // Comment Story 생성
            int storyID = doc.newStory(XML.Tag.aml_content);

            // story ID Setting.
            commentRunProp.setStoryID(storyID);
            CommentStory story = (CommentStory) doc.getStory(storyID);
            story.relevantStoryID = parent.story.id;
            story.tempP0 = commentRun.getEndOffset();
            story.commentAnnotProp = newProp;
            // comment map에 추가.
            commentMap.put(Integer.parseInt(id), storyID);
            this.close();

        } else if (type.equals("Word.Comment.End")) {
            // Comment End
            if(commentMap.get(Integer.parseInt(id)) != null){
                CommentStory story = (CommentStory) doc.getStory(commentMap.get(Integer.parseInt(id)));
                story.tempP1 = getLastElementOffset(parent);
                story.commentAnnotProp.setID(newProp.getID(true));
            }
            this.close();

        } else if (type.equals("Word.Bookmark.Start")) {
            // Bookmark Run 삽입.
            LeafElement bookmarkRun = parent.story.createLeafElement(XML.Tag.w_r, parent);
            if(parent.tag == XML.Tag.wx_sect){
                addExtraAmlRunList.add(bookmarkRun);
            }
            else{
                addRunAndPara(parent, bookmarkRun, IDelimiterSymbols.SPECIAL_STRING);
            }

            setRunType(bookmarkRun, 14);
            RunProperties bookmarkRunProp = doc.getPropertiesPool().getRunProperties(bookmarkRun.attr);

            // Bookmark 생성
            int bookmarkID = doc.getBookmarkManager().addBookMark();
            BookMark bookMark = doc.getBookmarkManager().getBookMark(bookmarkID);

            // bookMark 정보 Setting.
            bookMark.tempP0 = getLastElementOffset(parent);
            bookMark.bookMarkAnnotProp = newProp;
            bookMark.relevantStoryID = parent.story.id;

            // Run에 bookmarkID 등록.
            bookmarkRunProp.setBookMarkID(bookmarkID);

            // bookmark map에 추가.
            bookMarkMap.put(Integer.parseInt(id), bookmarkID);
            this.close();
        } else if (type.equals("Word.Bookmark.End")) {
            // Bookmark End
            if(bookMarkMap.get(Integer.parseInt(id)) != null){
                BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkMap.get(Integer.parseInt(id)));
                bookMark.bookMarkAnnotProp.setID(newProp.getID(true));
                bookMark.tempP1 = getLastElementOffset(parent);

                doc.addAnnotationElement(bookMark);

                // bookmarkMap에서 삭제.
                bookMarkMap.remove(Integer.parseInt(id));
            }
            this.close();
        } else {
            // Mini Content
            while (nextAndCheck$47f3fd0f(annotationDepth)) {
                String ns = parser.getNamespace();
                String smallName = parser.getName();

                if(type.equals("Word.Comment")){
                    String aml_newns = parser.getNamespace();

                    String aml_newname = parser.getName();

                    if(commentMap.get(Integer.parseInt(id)) != null){
                        CommentStory story = (CommentStory) doc.getStory(commentMap.get(Integer.parseInt(id)));
                        story.commentAnnotProp = newProp;
                        commentMap.remove(Integer.parseInt(id));
                        read_story(story);
                        doc.addAnnotationElement(story);

                    }
                    else{

                        LeafElement commentRun = parent.story.createLeafElement(XML.Tag.w_r, parent);

                        addRunAndPara(parent, commentRun, IDelimiterSymbols.SPECIAL_STRING);
                        setRunType(commentRun, 13);
                        RunProperties commentRunProp = doc.getPropertiesPool().getRunProperties(commentRun.attr);

                        // Comment Story 생성
                        int storyID = doc.newStory(XML.Tag.aml_content);
                        commentRunProp.setStoryID(storyID);
                        CommentStory story = (CommentStory) doc.getStory(storyID);
                        story.relevantStoryID = parent.story.id;
                        story.tempP0 = commentRun.getEndOffset();
                        story.tempP1 = story.getStartOffset();
                        story.commentAnnotProp = newProp;

                        // comment map에 추가.
                        commentMap.put(Integer.parseInt(id), storyID);
                        while (nextAndCheck$47f3fd0f(annotationDepth)) {
                            String commentNS = parser.getNamespace();

                            String commentName = parser.getName();

                            if (XML.Tag.w_r.equals(commentNS, commentName)) {
                                read_r(story.getContentRootElement(), newProp);
                            } else if (XML.Tag.w_p.equals(commentNS, commentName)) {
                                read_p(story.getContentRootElement());
                            } else if (XML.Tag.aml_annotation.equals(commentNS, commentName)) {
                                read_aml_annotation(story.getContentRootElement(), newProp);
                            } else {
                                skip(null, null);
                            }
                        }
                    }



                }
                else{
                    while (nextAndCheck$47f3fd0f(annotationDepth)) {
                        String newns = parser.getNamespace();

                        String newname = parser.getName();
                        if (XML.Tag.w_r.equals(newns, newname)) {
                            read_r(parent, newProp);
                        } else if (XML.Tag.w_p.equals(newns, newname)) {
                            read_p(parent);
                        } else if (XML.Tag.aml_annotation.equals(newns, newname)) {
                            read_aml_annotation(parent, newProp);
                        } else {
                            skip(null, null);
                        }
                    }
                }

            }
        }
    }

    private static int getLastElementOffset(Element parent){
        int prevEndOff = 0;
        if(parent instanceof LeafElement) {
            prevEndOff = parent.getEndOffset();
        }
        else {
            Element curElement = parent;
            inner: while(curElement != null){
                int eleCnt = curElement.getElementCount();
                if(eleCnt > 0){
                    for(int i = eleCnt -1; i >= 0; i--){
                        Element child = curElement.getElement(i);
                        if(child instanceof LeafElement){
                            prevEndOff = child.getEndOffset();
                            break inner;
                        }
                        else{
                            int childEleCnt = child.getElementCount();
                            if(childEleCnt > 0){
                                prevEndOff = child.getEndOffset();
                                break inner;
                            }
                        }
                    }
                }
                curElement = curElement.parent;
            }
        }
        return prevEndOff;
    }


    private void read_r(Element parent) throws IOException, XmlPullParserException {
        read_r(parent, null);
    }

    private void read_r(Element parent, Properties prop) throws IOException, XmlPullParserException {
        LeafElement element = parent.story.createLeafElement(XML.Tag.w_r, parent);
        StringBuilder text = null;
        int depth = parser.getDepth();
        text = new StringBuilder();
        while (nextAndCheck$47f3fd0f(depth)) {
            String ns = parser.getNamespace();

            String name = parser.getName();
            if(XML.Tag.w_t.equals(ns, name)){
                if(!parser.isEmptyElementTag()){
                    next();
                    if(parser.getText() != null){
                        text.append(parser.getText());
                    }

                    if(fieldProp != null){
                        // RESULT형태의 field면, element를 create.
                        if(isResultField)
                            createFieldResultRun(element, "result");
                        else
                            createFieldResultRun(element, "instruction");
                    } else {
                        RunProperties rp = doc.getPropertiesPool().getRunProperties(element.attr);
                        if(rp == null || rp.getRunType() == -1){
                            // 따로 runType이 지정된 게 없으면 TEXT로 간주한다.
                            setRunType(element, 0);
                        }
                    }
                }
                this.close();
            } else if(XML.Tag.w_instrText.equals(ns, name)){
                // character
                next();
                text.append(parser.getText());

                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties rp = (element.attr == -1) ? (new RunProperties()) : pool.getRunProperties(element.attr).clone();

                // 현재 field type이 지정되어 있으면 property 작성.
                if(fieldProp != null){
                    FieldProperties fp = new FieldProperties();
                    fp.setType("instruction");
                    // instruction run은 무조건 화면에 표시되어서는 안되는 특성을 가짐.
                    fp.setVisible(false);
                    rp.setFieldProperties(((FieldProperties)(fp.clone())));
                }

                // instruction text run의 run type은 text type으로 둔다.
                rp.setRunType(0);

                int ptIndex = pool.addRunProperties(rp);
                // 현재 run의 property index를 설정해 준다.
                element.attr = ptIndex;
                this.close();
            } else if(XML.Tag.w_rPr.equals(ns, name)){
                element.attr = read_rPr(true);
            } else if(XML.Tag.w_pict.equals(ns, name)){
                // r 속성중 drawing 속성이 있으면.
                text.append('\u0001');


                // 본문과 머리글(header)/꼬리글(footer)의 drawing container를 분류한다. (0: 본문, 1: 머리글/꼬리글)
                // drawing container 안에 shape 들을 담음...
                XML.Tag type = ((Element)element).story.rootElement.tag;
                int contentType = 0;
                if(type == XML.Tag.w_hdr || type == XML.Tag.w_ftr){
                    contentType = 1;
                }
                IDrawingContainer drawingContainer = doc.getDrawingGroupContainer().getDrawingContainer(contentType);


                // read_shapelist에서 shape의 reference를 반환해주었다. pool에 run properties를 넣어주기 위해 pool 정보를 획득한다.
                PropertiesPool pool = ((Element)element).story.document.getPropertiesPool();
                RunProperties rp = (element.attr == -1) ? (new RunProperties()) : RunPropertiesResolver.getRunProperties(element).clone();

                long refrence = read_shapelist(XML.Tag.w_pict, null, drawingContainer, rp);
                if(refrence != -1){
                    rp.setShape(refrence);
                    rp.setRunType(2);

                    // pool 에서 이 runProperty를 구분해 낼 수 있도록 해준다.
                    element.attr = pool.addRunProperties(rp);
                }
                this.close();
            } else if(XML.Tag.w_tab.equals(ns, name)){
                // 다른 run으로 분리해줌.
                LeafElement tabElement = parent.story.createLeafElement(XML.Tag.w_r, parent);

                if(element.attr != -1){
                    PropertiesPool pool = doc.getPropertiesPool();
                    RunProperties rp = pool.getRunProperties(element.attr).clone();
                    tabElement.attr = pool.addRunProperties(rp);
                }
                // 따로 run type을 지정해줌.
                setRunType(tabElement, 3);
                addRun(parent, tabElement, IDelimiterSymbols.TAB_STRING);
                this.close();
            } else if(XML.Tag.w_br.equals(ns, name)){
                int breakType;
                if(isAttributeDefined(XML.Attr.w_type)){
                    String typeAttr = getAttributeValue(XML.Attr.w_type);

                    breakType = 4;

                    if(typeAttr.equals("column")){
                        breakType = 6;
                    } else if(typeAttr.equals("page")){
                        breakType = 8;
                    } else {
                        breakType = 4;
                    }
                } else {
                    // 지정된 속성이 없으면 기본 break type.
                    breakType = 4;
                }

                // softbreak를 넣어준다.
                LeafElement sbrElement = parent.story.createLeafElement(XML.Tag.w_r, parent);
                setRunType(sbrElement, breakType);
                addRun(parent, sbrElement, IDelimiterSymbols.SOFTBREAK_STRING);
                this.close();
            } else if(XML.Tag.w_footnote.equals(ns, name)){
                int beforeRPrClone = element.attr;
                RunProperties rp = (element.attr != -1) ? doc.getPropertiesPool().getRunProperties(element.attr).clone() : (new RunProperties());
                rp.setRunType(11);

                if(rp != null){
                    int storyID = read_footNote$352fb22f();
                    rp.setStoryID(storyID);

                    // footnote용 run property를 따로 pool에 넣어준다.
                    element.attr = doc.getPropertiesPool().addRunProperties(rp);
                    // footNote를 만들고, 다시 run을 만들고 추가.
                    addRun(parent, element, IDelimiterSymbols.SPECIAL_STRING);
                    // 추가한 run에 대하여 footnote story start / end offset 을 결정한다.
                    FtnEdnStory fnStory = (FtnEdnStory)doc.getStory(rp.getStoryID());
                    fnStory.tempP0 = element.getStartOffset();
                    fnStory.tempP1 = element.getEndOffset();

                    element = parent.story.createLeafElement(XML.Tag.w_r, parent);
                    // clear property.
                    element.attr = beforeRPrClone;
                }
                this.close();
            } else if(XML.Tag.w_footnoteRef.equals(ns, name)){
                text.append('\u0001');
                setRunType(element, 9);
                this.close();
            } else if(XML.Tag.w_endnote.equals(ns, name)){
                int beforeRPrClone = element.attr;
                RunProperties rp = (element.attr != -1) ? doc.getPropertiesPool().getRunProperties(element.attr).clone() : (new RunProperties());
                rp.setRunType(12);

                if(rp != null){
                    int storyID = read_endNote$352fb22f();
                    rp.setStoryID(storyID);

                    // endnote용 run property를 따로 pool에 넣어준다.
                    element.attr = doc.getPropertiesPool().addRunProperties(rp);
                    // endNote를 만들고, 다시 run을 만들고 추가.
                    addRun(parent, element, IDelimiterSymbols.SPECIAL_STRING);
                    // 추가한 run에 대하여 endnote story start / end offset 을 결정한다.
                    FtnEdnStory fnStory = (FtnEdnStory)doc.getStory(rp.getStoryID());
                    fnStory.tempP0 = element.getStartOffset();
                    fnStory.tempP1 = element.getEndOffset();

                    element = parent.story.createLeafElement(XML.Tag.w_r, parent);
                    // clear property.
                    element.attr = beforeRPrClone;
                }
                this.close();
            } else if(XML.Tag.w_endnoteRef.equals(ns, name)){
                text.append('\u0001');
                setRunType(element, 10);
                this.close();
            } else if(XML.Tag.w_fldChar.equals(ns, name)){
                read_fldChar(element);
                this.close();
            } else if(XML.Tag.w_separator.equals(ns, name)){
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties prevRP, newRP;

                if(element.attr != -1){
                    prevRP = pool.getRunProperties(element.attr);
                    if(prevRP != null ){
                        newRP = prevRP.clone();
                        newRP.setSeparator(true);
                        element.attr = pool.addRunProperties(newRP);
                    }
                } else {
                    // separator로 넘어 왔을 떄, attr 가 없는 경우, separator로 사용해야 함.
                    newRP = new RunProperties();
                    newRP.setSeparator(true);
                    element.attr = pool.addRunProperties(newRP);
                }
                this.close();
            } else if(XML.Tag.w_continuationSeparator.equals(ns, name)){
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties prevRP, newRP;

                if(element.attr != -1){
                    prevRP = pool.getRunProperties(element.attr);
                    if(prevRP != null ){
                        newRP = prevRP.clone();
                        newRP.setContinuatioSeparator(true);
                        element.attr = pool.addRunProperties(newRP);
                    }
                } else {
                    // continuationSeparator로 넘어 왔을 떄, attr 가 없는 경우, separator로 사용해야 함.
                    newRP = new RunProperties();
                    newRP.setContinuatioSeparator(true);
                    element.attr = pool.addRunProperties(newRP);
                }
                this.close();
            } else if(XML.Tag.w_sym.equals(ns, name)){
                // Symbol character properties를 parsing.
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties prevRP, newRP;

                String font_sym = getAttributeValue(XML.Attr.w_font);
                int ch_sym = Integer.parseInt(getAttributeValue(XML.Attr.w_char), 16);
                text.append((char)ch_sym);
                setRunType(element, 1);

                if(element.attr != -1){
                    prevRP = pool.getRunProperties(element.attr);
                    if(prevRP != null ){
                        newRP = prevRP.clone();
                        newRP.setSymbbol(new Symbol(font_sym, (char)ch_sym));
                        element.attr = pool.addRunProperties(newRP);
                    }
                } else {
                    newRP = new RunProperties();
                    newRP.setSymbbol(new Symbol(font_sym, (char)ch_sym));
                    element.attr = pool.addRunProperties(newRP);
                }

                this.close();
            } else if(XML.Tag.w_ruby.equals(ns, name)){
                read_ruby(parent);
            } else if(XML.Tag.w_delText.equals(ns, name)) {
                if(!parser.isEmptyElementTag()){
                    next();
                    text.append(parser.getText());
                }
                this.close();
            } else if(XML.Tag.aml_annotation.equals(ns, name)) {
                read_aml_annotation(parent, null);
            } else
                skip(ns, name);
        }


        // collected text data into element.
        if(text.length() > 0)
            addRun(parent, element, text.toString());

        if(prop instanceof AnnotationProperties) {

            AnnotationProperties targetProp = (AnnotationProperties) prop;
            PropertiesPool pool = ((Element) element).story.document.getPropertiesPool();
            RunProperties rp = (element.attr == -1) ? (new RunProperties()) : RunPropertiesResolver.getRunProperties(element).clone();

            rp.setAnnotationProperties(targetProp);

            int newPropIdx = pool.addRunProperties(rp);
            element.attr = newPropIdx;
        }
        if(element.attr != -1 && element.getPropertiesPool().getRunProperties(element.attr).getAnnotationProperties() != null) {
            doc.addAnnotationElement(element, false);
        }

    }
}
