/*
 * Turns one section's SEP record from a Word binary document into a SectionProperties entry in the
 * model's properties pool, and attaches it to the story's content root element. startSection first
 * sets a new run type on the story's last character and opens a new content root element. It then
 * has set_sectPr fill the properties, stores their pool index on the root, closes the root, and
 * passes the range to the inherited paragraph splitter. set_sectPr copies each SEP field that is
 * non-null, remaps enumerations such as break type, orientation and vertical alignment into the
 * model's codes, and hands headers and footers, notes, borders and columns to helpers. When the
 * SEP carries a formatting revision mark, set_sectPr calls itself on the original SEP to build the
 * earlier properties, which hang off an annotation.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.Debug;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;

/**
 * Converts the section properties (SEP) of a Word document into section elements.
 */
final  public class XCSection extends SepParagraph {
    /** section index */
    private int __iSect = 0;
    /** 문서 */
    private Document document = null;
    /** field information */
    private FieldInfo __fieldInfo = null; 
    
    /**
     * @param _worddoc  word document
     * @param _document model document
     * @param _iSect    section 번호
     * @param _fieldInfo Field Information
     */
    public XCSection(WordDoc _worddoc, Document _document, int _iSect, FieldInfo _fieldInfo) {
        
        super();
        // __worddoc is inherited from SepParagraph; set_sectPr reads the SEP from it and passes it
        // to the header/footer and note helpers, so it has to be assigned before startSection
        // runs.
        __worddoc  = _worddoc;
        document = _document;
        // Section index passed on to the header/footer builder; set_sectPr treats the value -1 as
        // a request to skip headers and footers.
        __iSect    = _iSect;
        __fieldInfo = _fieldInfo;
        
    } // ctor
   
    
    
    /**
     * Creates new section elements. 
     * 
     * @param   _startPos start offset
     * @param   _endPos   end offset
     * @param   _story    story
     */
    public final void startSection(TextOfOffset _startPos,
                                   TextOfOffset _endPos,
                                   Story  _story){
      
        //
        //      현재 가장 마지막 문자의 run 타입을 별도로 지정한다.
        //
     
        
        if (_story.rootElement.getElementCount() > 0) {

            //      컨텐트 루트 엘레멘트
            Story.Element contentrootElement = _story.getContentRootElement();

            // The last character's run is retyped only when the story already holds elements and
            // its current content root has an attribute index other than -1; for an empty story or
            // an unassigned root this step is skipped.
            if (contentrootElement != null && contentrootElement.attr != -1) {
                //  리프 엘레멘트
                Story.Element element = _story.getLeafElement(_story.getLength() - 1);

                //  프로퍼티 풀
                PropertiesPool propPool = element.getPropertiesPool();

                //  run property
                RunProperties  rp = propPool.getRunProperties(element.attr).clone();

                //  run 타입을 7로 설정한다.
                rp.setRunType(7);

                //  run 속성을 설정한다.
                element.attr = propPool.addRunProperties(rp);
            }
        }
    
        // The attr assignment, the close and the later getContentRootElement calls all act on the
        // root returned after this call, not on the root whose last run was just retyped.
        _story.prepareContentRootElement();  //  현재 컨텐트 루트 엘레멘트를 유지시키고 다른 것으로 변경한다.

        //  section properties를 만든다.
        SectionProperties sectProp = new SectionProperties(); 

        //  section properties 설정한다.
        set_sectPr( __worddoc, __worddoc.getSEP(), __iSect, sectProp);
        
        // The section properties go into the story document's pool, and the returned index becomes
        // the root element's attr before that root is closed.
        int index = _story.document.getPropertiesPool().addSectionProperties(sectProp);

        _story.getContentRootElement().attr = index;

        //      컨텐트 루트 element를 닫는다.
        _story.closeContentRootElement();  

        // The root is fetched again after closeContentRootElement and passed, with the start and
        // end offsets, the field info and 0 as the last argument, to the inherited paragraph
        // separation.
        separateParagraph_sect( _story.getContentRootElement(), _startPos, _endPos, __fieldInfo, 0);
    } // method startSection
    
    
    /**
     * Fills secpro from one SEP; each field is applied only when non-null, so absent fields keep
     * whatever SectionProperties holds by default. The recursive call near the end passes iSect
     * -1, so no headers or footers are built for revision originals.
     */
    private void set_sectPr( WordDoc wdoc, SEP sep, int iSect, SectionProperties secpro){
        

        //
        // header / footer
        //
        if( iSect != -1){

            // The header/footer builder receives secpro, the section index and the model document,
            // and runs at once, before any other SEP field is copied.
            XCHeaderAndFooter xcHeaderAndFooter = new XCHeaderAndFooter( wdoc, secpro, iSect, document);  

            xcHeaderAndFooter.startHdrAndFtr();

        }  // end iSect != -1.

        
        // a_FtnEd is true only when all four footnote fields are null; if any one is present a
        // FootNoteProperties is built, and fields the SEP lacks stay unset on it.
        boolean a_FtnEd = (( sep.get_nfcFtnRef() == null) &&
                           ( sep.get_fpc() == null) &&
                           ( sep.get_nFtn() == null) &&
                           ( sep.get_rncFtn() == null));

        if ( a_FtnEd != true) {

            // This XCFtnEdn instance is used only to reach its document's properties pool at the
            // end of the block.
            com.tf.write.filter.doc.xmlcontrol.XCFtnEdn xcFtnEdn = new com.tf.write.filter.doc.xmlcontrol.XCFtnEdn( wdoc, document);

            FootNoteProperties notePro = new FootNoteProperties();

            if( sep.get_fpc() != null){

                int type = sep.get_fpc().intValue();
                
                // The switch only asserts, and only when Debug.DEBUG is on, that the position code
                // is 0 to 3; the value reaches setPos unchanged whatever it is.
                if(Debug.DEBUG ) {
                    switch( type){
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            
                            if( Debug.DEBUG)
                                Debug.ASSERT( false,true);
                            
                    } // end switch.
              }  // end if DEBUG
                
                notePro.setPos( type);
            }

            if( sep.get_nfcFtnRef() != null){

                int type = sep.get_nfcFtnRef().intValue();
              
                // The check for a number format from 0 to 60 is debug-only; an out-of-range format
                // still reaches setNumFmt unchanged.
                if(Debug.DEBUG )  {           
                    switch( type){
                        case 0:   //"이전-무"
                        case 1:   //"이후-무"
                        case 2:   //"로마자 대문자"
                        case 3:   //"로마자 소문자"
                        case 4:   //"아라비아 숫자"
                        case 5:   //"전각 영어 대문자"
                        case 6:   //"전각 영어 소문자"
                        case 7:   //"전곽 카나"
                        case 8:   //"전각 카나자모 배열"
                        case 9:   //"가나다순"
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                            break;
                        default:
                            if(Debug.DEBUG )
                                Debug.ASSERT( false,true);
                    } // end switch.
                
                }  // end if DEBUG
                notePro.setNumFmt( type);
            }

            // The starting note number is copied as read, with no range check.
            if( sep.get_nFtn() != null)
                notePro.setNumStart( sep.get_nFtn().intValue());

            if( sep.get_rncFtn() != null){

                int value = sep.get_rncFtn().intValue();
                
                // Only restart values 0, 1 and 2 are copied; any other value, e.g. 5, leaves the
                // restart rule unset without any assertion.
                switch( value ){
                
                    case 0:
                    case 1:
                    case 2:
                        notePro.setNumReStart( value);
                        break;
                }
            }

            // The note properties are pooled, and only the returned index is stored on secpro.
            int i = xcFtnEdn.document.getPropertiesPool().addFntEdnProperties( notePro);

            secpro.setFootNoteProp( i);
        }        

        // The same all-null test is reused for the four endnote fields. The endnote block follows
        // the footnote one field for field and stores its index with setEndNoteProp.
        a_FtnEd = (( sep.get_nfcEdnRef() == null) &&
                   ( sep.get_epc() == null) &&
                   ( sep.get_nEdn() == null) &&
                   ( sep.get_rncEdn() == null));

        if( a_FtnEd != true){        

            XCFtnEdn xcFtnEdn = new XCFtnEdn( wdoc, document);

            EndNoteProperties notePro = new EndNoteProperties( );

            if( sep.get_epc() != null){

                int type = sep.get_epc().intValue();
                
                // Debug-only range check of 0 to 3 for the endnote position; the value is stored
                // as read.
                if(Debug.DEBUG )  {
                    switch( type){
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            if(Debug.DEBUG )
                                Debug.ASSERT( false, true);
                    } // end switch.
              }  // end if DEBUG
              
                notePro.setPos( type);
            }

            if( sep.get_nfcEdnRef() != null){
                
                
                
                int type = sep.get_nfcEdnRef().intValue();
              
                // As for footnotes, the 0 to 60 format check runs only under Debug.DEBUG and does
                // not alter the value.
                if(Debug.DEBUG )  {           
                    switch( type){
                        case 0:   //"이전-무"
                        case 1:   //"이후-무"
                        case 2:   //"로마자 대문자"
                        case 3:   //"로마자 소문자"
                        case 4:   //"아라비아 숫자"
                        case 5:   //"전각 영어 대문자"
                        case 6:   //"전각 영어 소문자"
                        case 7:   //"전곽 카나"
                        case 8:   //"전각 카나자모 배열"
                        case 9:   //"가나다순"
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 59:
                        case 60:
                            break;
                        default:
                            
                            if( Debug.DEBUG)
                                Debug.ASSERT( false, true);
                    } // end switch.
                
                }  // end if DEBUG
                notePro.setNumFmt( type);
            }
                
            if( sep.get_nEdn() != null)
                notePro.setNumStart( sep.get_nEdn().intValue());

            if( sep.get_rncEdn() != null){
                
                int value = sep.get_rncEdn().intValue();
                
                // The endnote restart accepts only 0, 1 or 2 and ignores other values without a
                // trace.
                switch( value){
                
                    case 0:
                    case 1:
                    case 2:
                        notePro.setNumReStart( value);
                        break;
                }
            }

            int i = xcFtnEdn.document.getPropertiesPool().addFntEdnProperties( notePro);

            secpro.setEndNoteProp( i);

        }  // end if a_FtnEd != true.

        if( sep.get_bkc() != null){                        

            int type;

            // The SEP break code is remapped to the model's code: 0 becomes 2, 2 becomes 0, and 1,
            // 3 and 4 keep their values, e.g. a bkc of 0 yields setBreakType(2). Unknown codes
            // assert under JDebug and fall back to 0.
            switch( sep.get_bkc().intValue()){
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 0;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                default:
                    if(JDebug.DEBUG )
                        JDebug.ASSERT(false, "Invalid Value",true) ;
                    type = 0;   
            }
        
            // This assertion rechecks that the mapped type is between 0 and 4, which every path
            // through the switch above already ensures.
            if( Debug.DEBUG){
                Debug.ASSERT( (type == 0) ||
                              (type == 1) ||
                              (type == 2) ||
                              (type == 4) ||
                              (type == 3),
                              "invalid sectPr type(" +
                              Integer.toString( type) +
                              ")",
                              true);
                
            }        

            secpro.setBreakType( type);
        }
        
        // Page width and height are copied as integers, without conversion or range checks.
        if ( sep.get_xaPage() != null)
            secpro.setWidth( sep.get_xaPage().intValue()); //  페이지의 폭.

        if ( sep.get_yaPage() != null)
            secpro.setHeight( sep.get_yaPage().intValue());  //  페이지의 높이.

        if( sep.get_dmOrientPage() != null){

            int orient;

            // Orientation code 1 maps to 0 and code 2 maps to 1; any other code, including 0,
            // asserts under JDebug and falls back to 0.
            switch( sep.get_dmOrientPage().intValue()){

                case 1:
                    orient = 0;
                    break;
                case 2:
                    orient = 1;
                    break;
                default:
                	
                    if( JDebug.DEBUG)
                        JDebug.ASSERT( false, "Invalid Value",true);
                    orient = 0;  // error.

            } // end switch.

            if( Debug.DEBUG)
                Debug.ASSERT( (orient == 0) ||
                              (orient == 1),
                              "invalid orient value(" +
                              orient +
                              ")",
                              true);

            secpro.setOrient( orient);  //  용지 방향.
        }

        //
        // CODE
        //
        if ( sep.get_dmPaperReq() != null) 
            secpro.setCode( sep.get_dmPaperReq().intValue()); 


        //
        // top
        //
        if ( sep.get_dyaTop() != null) 
            secpro.setTop( sep.get_dyaTop()); //  페이지 top 여백.


        //
        // right
        //
        if ( sep.get_dxaRight() != null)  
            secpro.setRight( sep.get_dxaRight().intValue());  //  페이지 right 여백.   


        //
        // bottom
        //
        if ( sep.get_dyaBottom() != null)  
            secpro.setBottom( sep.get_dyaBottom()); //  페이지 bottom 여백.


        //
        // left
        //
        if ( sep.get_dxaLeft() != null) 
            secpro.setLeft( sep.get_dxaLeft().intValue()); //  페이지 left 여백.


        //
        // header
        //
        if ( sep.get_dyaHdrTop() != null) 
            secpro.setHeaderMargin( sep.get_dyaHdrTop().intValue()); //  header와 페이지 상단 사이의 거리. 


        //
        // footer
        //
        if ( sep.get_dyaHdrBottom() != null) 
            secpro.setFooteMargin( sep.get_dyaHdrBottom().intValue()); //  footer와 페이지 하단 사이의 거리. 


        //
        // gutter length
        //
        if ( sep.get_dzaGutter() != null) 
            secpro.setGutterMargin( sep.get_dzaGutter().intValue()); //  gutter length.


        //
        // setPaperSrc  dmBinFirst, dmBinOther
        //
        boolean a_PagPa = (( sep.get_dmBinFirst() != null) ||
                           ( sep.get_dmBinOther() != null));

        // Each paper source is copied on its own, so a SEP with only dmBinOther sets just the
        // source for the pages after the first.
        if( a_PagPa ){

            if ( sep.get_dmBinFirst() != null) 
                secpro.setPaperSrcFirst( sep.get_dmBinFirst().intValue()); //  첫페이지의 paper source.

            if ( sep.get_dmBinOther() != null) 
                secpro.setPaperSrcOther( sep.get_dmBinOther().intValue()); //  나머지 페이지의 paper source. 
        }

        //
        //      setPgBorders
        //
        boolean a_PgBor = (( sep.get_brcTop() != null) ||
                           ( sep.get_brcLeft() != null) ||
                           ( sep.get_brcBottom() != null) ||
                           ( sep.get_brcRight() != null));

        // XCBorder is invoked once, with secpro and the whole SEP, if any of the four side borders
        // is present.
        if ( a_PgBor == true) {

            XCBorder xcBorder = new XCBorder();

            xcBorder.controlBorderSection( secpro, sep);

        } // end if Pagbor == true.


        //
        //      setLnNumType   lnnMin,     nLnnMod
        //                     dxaLnn,     lnc
        //
        if( sep.get_nLnnMod() != null)
            if( sep.get_nLnnMod().intValue() == 0)
                ;//  초기값 임.
            else{
                // Line numbering applies only when nLnnMod is present and non-zero; with nLnnMod
                // null or 0, none of count, start, distance or restart is set, even when lnnMin,
                // dxaLnn or lnc are present.
                if ( sep.get_nLnnMod() != null) {

                    int num = sep.get_nLnnMod().intValue();

                    // Under Debug.DEBUG the count-by step must be 1 to 32767; the value is stored
                    // unchanged either way.
                    if( Debug.DEBUG)
                        Debug.ASSERT( ( num > 0) &&
                                      ( num <= 32767),
                                      "out of bounds : count_by(" +
                                      num +
                                      ")",
                                      true);

                    secpro.setLnNumCountBy( num);
                }

                if ( sep.get_lnnMin() != null) {

                    int start = sep.get_lnnMin().intValue();

                    // The start number is expected to be 0 to 32766 and the distance below to be
                    // non-negative; both checks run only under Debug.DEBUG.
                    if( Debug.DEBUG)
                        Debug.ASSERT( ( start >= 0) &&
                                      ( start <= 32766),
                                      "out of bounds : start(" +
                                      start +
                                      ")",
                                      true);   

                    secpro.setLnNumStart( start);
                }

                if ( sep.get_dxaLnn() != null) {

                    int distance = sep.get_dxaLnn().intValue();

                    if( Debug.DEBUG)
                        Debug.ASSERT( distance >= 0,
                                      "out of bounds : distance(" +
                                      distance +
                                      ")",
                                      true);

                    secpro.setLnNumDistance( distance);
                }          

                if ( sep.get_lnc() != null) {

                    int restart;

                    // lnc values 0, 1 and 2 pass through; anything else asserts under JDebug and
                    // becomes 0.
                    switch( sep.get_lnc().intValue()){
                        case 0:
                            restart = 0;
                            break;
                        case 1:
                            restart = 1;
                            break;
                        case 2:
                            restart = 2;
                            break;
                        default:
                            if( JDebug.DEBUG)
                                JDebug.ASSERT( false, "Invalid Value", true);
                            restart = 0;
                    } // end switch.

                    if( Debug.DEBUG)
                        Debug.ASSERT( (restart == 0) ||
                                      (restart == 1) ||
                                      (restart == 2),
                                      "invalid restart(" +
                                      restart +
                                      ")",       
                                      true);    

                    secpro.setLnNumReStart( restart);
                }
            }  // end else.

        // The page-number block runs when nfcPgn is set, when pgnStart and fPgnRestart are both
        // set, or when iHeadingPgn is set; otherwise the else branch at the end handles a bare
        // restart.
        boolean a_NfcPg = (( sep.get_nfcPgn() != null) ||
                      (( sep.get_pgnStart() != null) && ( sep.get_fPgnRestart() != null)) ||
                        ( sep.get_iHeadingPgn() != null));

        if( a_NfcPg){

            if ( sep.get_nfcPgn() != null) {

                int format;

                // nfcPgn values 0 to 59 pass through unchanged, while -1 and any code outside -1
                // to 59 both map to 60, e.g. 4 stays 4 and 75 becomes 60 after a JDebug assertion.
                switch( sep.get_nfcPgn().intValue()){
                    case -1:
                        format = 60;
                        break;
                    case 0:
                        format = 0;
                        break;
                    case 1:
                        format = 1;
                        break;
                    case 2:
                        format = 2;
                        break;
                    case 3:
                        format = 3;
                        break;
                    case 4:
                        format = 4;
                        break;
                    case 5:
                        format = 5;
                        break;
                    case 6:
                        format = 6;
                        break;
                    case 7:
                        format = 7;
                        break;
                    case 8:
                        format = 8;
                        break;
                    case 9:
                        format = 9;
                        break;
                    case 10:
                        format = 10;
                        break;
                    case 11:
                        format = 11;
                        break;
                    case 12:
                        format = 12;
                        break;
                    case 13:
                        format = 13;
                        break;
                    case 14:
                        format = 14;
                        break;
                    case 15:
                        format = 15;
                        break;
                    case 16:
                        format = 16;
                        break;
                    case 17:
                        format = 17;
                        break;
                    case 18:
                        format = 18;
                        break;
                    case 19:
                        format = 19;
                        break;
                    case 20:
                        format = 20;
                        break;
                    case 21:
                        format = 21;
                        break;
                    case 22:
                        format = 22;
                        break;
                    case 23:
                        format = 23;
                        break;
                    case 24:
                        format = 24;
                        break;
                    case 25:
                        format = 25;
                        break;
                    case 26:
                        format = 26;
                        break;
                    case 27:
                        format = 27;
                        break;
                    case 28:
                        format = 28;
                        break;
                    case 29:
                        format = 29;
                        break;
                    case 30:
                        format = 30;
                        break;
                    case 31:
                        format = 31;
                        break;
                    case 32:
                        format = 32;
                        break;
                    case 33:
                        format = 33;
                        break;
                    case 34:
                        format = 34;
                        break;
                    case 35:
                        format = 35;
                        break;
                    case 36:
                        format = 36;
                        break;
                    case 37:
                        format = 37;
                        break;
                    case 38:
                        format = 38;
                        break;
                    case 39:
                        format = 39;
                        break;
                    case 40:
                        format = 40;
                        break;
                    case 41:
                        format = 41;
                        break;
                    case 42:
                        format = 42;
                        break;
                    case 43:
                        format = 43;
                        break;
                    case 44:
                        format = 44;
                        break;
                    case 45:
                        format = 45;
                        break;
                    case 46:
                        format = 46;
                        break;
                    case 47:
                        format = 47;
                        break;
                    case 48:
                        format = 48;
                        break;
                    case 49:
                        format = 49;
                        break;
                    case 50:
                        format = 50;
                        break;
                    case 51:
                        format = 51;
                        break;
                    case 52:
                        format = 52;
                        break;
                    case 53:
                        format = 53;
                        break;
                    case 54:
                        format = 54;
                        break;
                    case 55:
                        format = 55;
                        break;
                    case 56:
                        format = 56;
                        break;
                  case 57:
                    format = 57;
                    break;
                  case 58:
                    format = 58;
                    break;
                  case 59:
                    format = 59;
                    break;
                  default:
                    if( JDebug.DEBUG)
                        JDebug.ASSERT( false, "pgNumType-nfcPgn 값이 올바르지 않네요. ", true);
                    format = 60;
                } // end switch.

                if( Debug.DEBUG)
                    Debug.ASSERT( ( format >= 0) && ( format <= 55), "Invalid page number format...",true);

                secpro.setPageNumTypeFormat( format);
        }

        // The start number is applied only when isPgNumTypeRestart reports true. This test is
        // separate from the fPgnRestart null check that opened the block.
        if ( (( sep.get_pgnStart() != null) && ( sep.isPgNumTypeRestart()))) {

            int start = sep.get_pgnStart().intValue();

            if( Debug.DEBUG)
                Debug.ASSERT( start >= 0, "Invalid starting page number...",true);

            secpro.setPageNumTypeStart( start);
        }
        
        if ( sep.get_iHeadingPgn() != null) {

            // The chapter heading level is expected to be 0 to 9 under Debug.DEBUG, and is stored
            // unchanged.
            int   level =   sep.get_iHeadingPgn().intValue();

            if( Debug.DEBUG)
                    Debug.ASSERT( ( level >= 0) &&
                                    ( level <= 9),
                                    "Invalid chapter style...",true);

            secpro.setPageNumTypeChapStyle( level);
        }
        
       }else { // end if a_NfcPg.

                    // A section with no page-number fields that still reports a restart gets a
                    // start number of 0.
                    if( sep.isPgNumTypeRestart())
                        secpro.setPageNumTypeStart( 0);        
                
       } 
        
        // setCols attaches a Cols object to secpro only when some column field is present.
        setCols( sep, secpro);
        
        /** <w:formProt> */
        if( sep.get_fUnlocked() != null){
            // setFormProt receives the negation of Util.isONOrOFF applied to fUnlocked, so a flag
            // that tests as on yields false.
            secpro.setFormProt( !Util.isONOrOFF( sep.get_fUnlocked()));
        }
        
        /** <w:vAlign> */
        if ( sep.get_vjc() != null) {

            int value = sep.get_vjc().intValue();
            int align;

            // Vertical alignment codes 0 and 1 pass through while 2 and 3 swap, so SEP 2 becomes 3
            // and SEP 3 becomes 2; unknown codes fall back to 0.
            switch ( value) {
                case 0: //top
                    align = 0;
                    break;
                case 1: //center
                    align = 1;
                    break;
                case 2: //both
                    align = 3;
                    break;
                case 3: //bottom
                    align = 2;
                    break;
                default:
                    if (JDebug.DEBUG) 
                        JDebug.ASSERT(false, "Invalid Value", true);
                    
                    align = 0;
            }

            if (Debug.DEBUG) 
                Debug.ASSERT((align == 0) ||
                        (align == 1) || (align == 3) || (align == 2),
                        "invalid val(" + align + ")",
                        true);

            secpro.setVAlign( align);
        }  // end if.

        /** <w:noEndnote> */
        if( sep.get_fEndnote() != null){
        
            // noEndNote likewise takes the negation of the fEndnote test, while titlePg below
            // takes its flag as is.
            secpro.setNoEndNote( new Boolean( !Util.isONOrOFF( sep.get_fEndnote().intValue()))); 
        }
        
        /** <w:titlePg> */
        if( sep.get_fTitlePage() != null){
        
            secpro.setTitlePg( new Boolean( Util.isONOrOFF( sep.get_fTitlePage().intValue())));
        }
        
        /** <w:textFlow> */
        if( sep.get_wTextFlow() != null){
            int textFlow;
            
            // Text flow codes 0 and 1 pass through and 4 maps to 3; any other code, 2 and 3
            // included, asserts under JDebug and becomes 0.
            switch( sep.get_wTextFlow().intValue())
            {
                case 0:
                    textFlow = 0;
                    break;
                case 1:
                    textFlow = 1;
                    break;
                case 4:
                    textFlow = 3;
                    break;
                default:
                    if (JDebug.DEBUG)
                        JDebug.ASSERT(false, "Invalid Value: "+sep.get_wTextFlow().intValue(), true);
                
                    textFlow = 0;
            }
            
            secpro.setTextFlow( textFlow);
        }
        
        /** <w:bidi> */
        if( sep.get_fBiDi() != null)
            secpro.setBidi( new Boolean( Util.isONOrOFF( sep.get_fBiDi().intValue())));
        
        /** <w:rtlGutter> */
        if( sep.get_fRtlGutter() != null)
            secpro.setRtlGutter( new Boolean( Util.isONOrOFF( sep.get_fRtlGutter().intValue())));
        
        //  document grid
        boolean a_Grid = (( sep.get_clm() != null) ||
                          ( sep.get_dyaLinePitch() != null) ||
                          ( sep.get_dxtCharSpace() != null));

        // Grid type, line pitch and character spacing are each copied only if present; clm 0 to 3
        // pass through and other values become 0.
        if ( a_Grid == true) {

            if ( sep.get_clm() != null) {

                int docGridType;

                switch ( sep.get_clm().intValue()) {

                    case 0: 
                            docGridType = 0;
                            break;

                    case 1: 
                            docGridType = 1;
                            break;

                    case 2: 
                            docGridType = 2;
                            break;

                    case 3: 
                            docGridType = 3;
                            break;
                    default:
                    	
                            if( JDebug.DEBUG)
                                JDebug.ASSERT(false,  " Invalid Value " , true);
                            docGridType = 0;  // error.

                }

                secpro.setDocGridType( docGridType);
            }

            if ( sep.get_dyaLinePitch() != null) 
                secpro.setDocGridLine( sep.get_dyaLinePitch());
 
            if ( sep.get_dxtCharSpace() != null) 
                secpro.setDocGridChar( sep.get_dxtCharSpace());

        } // end if a_Grid.
        
        // Only when revision-mark properties exist and isPropRMark is true is an annotation built;
        // its type is set to "Word.Formatting", and Util.setAnnoAttrs fills it from the
        // revision-mark data and the document's annotation manager.
        if( sep.get_propsRM() != null && sep.isPropRMark()){
            SEP original = sep.getOriginalSEP();

            com.tf.write.model.properties.AnnotationProperties annProps
                = new com.tf.write.model.properties.AnnotationProperties();

            Util.setAnnoAttrs( wdoc, sep.get_propRMark(), annProps, document.getAnnotationManager());
            annProps.setType( "Word.Formatting");
            
            SectionProperties origProps;

            origProps = new SectionProperties();
            // The recursive call passes -1, so no headers or footers are created for the original
            // properties; every other field of the original SEP is converted the same way as
            // above.
            set_sectPr( wdoc, original, -1, origProps);

            // The original properties are added to the document pool as well as being referenced
            // from the annotation attached to secpro.
            document.getPropertiesPool().addSectionProperties( origProps);
            annProps.setOriginal( origProps);
            
            if( secpro instanceof SectionProperties)
                secpro.setAnnotationProperties( annProps); 
        }
    } // end method set_sectPr.
    
    /**
     * @param _sep 현재 SEP
     * @param _secPr section property
     */
    private static void setCols( SEP _sep, SectionProperties _secPr) {
            
        // Collects the SEP column fields into one Cols object, which is attached to the section at
        // the end only if at least one column field was found or a column list was built.
        Cols a_Codl = new Cols();
        
        /**
         * <w:col>
         */
        if( _sep.get_ccolM1() != null){
            
            // ccolM1 holds the column count minus one, so a stored 2 gives 3 columns; Debug.DEBUG
            // expects a result of 1 to 45.
            int value = _sep.get_ccolM1().intValue()+1;
            
            if( Debug.DEBUG)
                Debug.ASSERT( (value > 0) && (value <= 45)) ;
        
            a_Codl.setNum( value);
         }
        
        /**
         * <w:SepX>
         */
        if( _sep.get_fLBetween() != null)
            a_Codl.setSep(Util.isONOrOFF( _sep.get_fLBetween()));
        else
            a_Codl.setSep( false);

        /**
         * <w:col>
         */
        if( _sep.get_fEvenlySpaced() != null)
            a_Codl.setEqualWidth(Util.isONOrOFF( _sep.get_fEvenlySpaced()));
        
        /**
         * <w:space>
         */
        if( _sep.get_dxaColumns() != null){
        
            int space = _sep.get_dxaColumns();
        
            // dxaColumns becomes the shared column spacing, copied without a range check.
            a_Codl.setSpace( space);
        }

        // col_8 records whether one of the three branches below built a column list, so a SEP with
        // only width data still gets its Cols attached.
        boolean col_8 = false;
        
        if( _sep.get_ccolM1() != null &&
    		_sep.get_dxaColumnWidthSpacing() != null){
            int colCount = _sep.get_ccolM1().intValue()+1;
            // dxaColumnWidthSpacing is read as pairs of width and spacing; the loop covers the
            // smaller of the column count and the pair count, e.g. ccolM1 3 (4 columns) with a
            // 6-entry array gives 3 pairs and at most 3 Col entries.
            int pairCount = _sep.get_dxaColumnWidthSpacing().length / 2;
            if( colCount > pairCount)
                colCount = pairCount;
            for(int i = 0; i < colCount; i ++){
                int w = _sep.get_dxaColumnWidthSpacing()[i*2];
                
                if( Debug.DEBUG)
                    Debug.ASSERT( w > 0, "out of bounds : w(" +
                                  w +
                                  ")", true);
                
                int space = _sep.get_dxaColumnWidthSpacing()[i*2 + 1];
                
                if( Debug.DEBUG)
                    Debug.ASSERT( space >= 0, "out of bounds : space(" +
                                  space +
                                  ")", true);

                // A pair is skipped only when both width and spacing are -1; col_8 is still set
                // after the loop even if every pair was skipped.
                if(w != -1 || space != -1){
                    Col col = new Col();
                    col.setW( w);
                    col.setSpace( space);
                    a_Codl.addCol( col); 
                }
            }
        	col_8 = true;
        }else if(_sep.get_dxaColumnWidthSpacing() != null &&
                 _sep.get_dxaColumnWidthSpacing().length >= 2){
        	// Without a column count, only the first pair is used, and its spacing is set only
        	// when non-zero; if both values are -1 no column is added and col_8 stays false.
        	int w = _sep.get_dxaColumnWidthSpacing()[0];
        	int space = _sep.get_dxaColumnWidthSpacing()[1];
        	
        	if(w != -1 || space != -1){
        		
        		Col col = new Col();
        		col.setW( w);
        		if(space != 0) {
        			col.setSpace( space);
        		}
        		a_Codl.addCol( col); 
        		col_8 = true;
        	}else{
        		
        		col_8 = false;
        	}
        }else if(_sep.get_dxaColumnWidth() != null){
        	// With neither a count nor a pair array, a single column takes dxaColumnWidth as its
        	// width and gets no spacing.
        	int a_Wrap = _sep.get_dxaColumnWidth();
    	   	Col col = new Col();

    	   	col.setW( a_Wrap);

    	   	a_Codl.addCol( col); 
        	   	
    	   	col_8 = true;
        }
    
    	// fLBetween counts toward attaching Cols only when present, even though setSep(false) was
    	// applied above when it was null.
    	boolean a_Clum = (( _sep.get_ccolM1() != null) ||
                ( _sep.get_fLBetween() != null) ||
                ( _sep.get_fEvenlySpaced() != null) ||
                ( _sep.get_dxaColumns() != null) ||
                col_8);

		if( a_Clum != false) 
		    _secPr.setCols( a_Codl);
    }
}
