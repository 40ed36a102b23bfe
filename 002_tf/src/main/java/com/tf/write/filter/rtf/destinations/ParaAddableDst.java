package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * 이 클래스를 상속하는 종류의 클래스들은 paragraph 를 도큐먼트( {@link SEC}) 혹은 table( {@link HdrFtr} ) 에
 * 더할수 있는 종류의 destination 일거라 생각하고 만들어 졌습니다.
 */
public abstract class ParaAddableDst extends Destination
{

    /**
    *   par 은 destination에 들어온 텍스트들과 plain 값들을 토대로 하나의 {@link P} 클래스를 만들어 냅니다.
    *   SECFTR, SECHDR 처럼, {@link P} 객체를 field로 가져야하는 destination 이 이 object를 상속할 수 있도록,
    *   이 {@link PAR} 객체를 생성하였습니다.
    */
    protected PAR par;

    /**
     * Subclasses inherit a fully wired PAR; a subclass that replaces the field must keep
     * forwarding to it.
     */
    public ParaAddableDst(RTFReader reader) {
        super(reader);
        // The PAR is built with this destination as its owner, so subclasses must be ready for
        // addParagraph, addTable and initParagraph callbacks once parsing starts.
        par = new PAR(reader, this);
    }

    /*
     * super class methods
     */

    public void handleText(String text) {
        // Every reader event below is forwarded unchanged to the PAR, so overriding one of them in
        // a subclass bypasses the paragraph builder for that event.
        par.handleText(text);
    }

    public boolean handleControlWord(ControlWord word) {
        return par.handleControlWord(word);
    }

    public boolean handleControlWord(ControlWord word, int param) {
        return par.handleControlWord(word,param);
    }

    public void begingroup() {
        par.begingroup();
    }

    public void endgroup() {
        par.endgroup();
    }

    public void open() {
        par.open();
    }

    public void close() {
        par.close();
    }

    public void handleUnicode(int chr) {
        par.handleUnicode(chr);
    }

    public void handleBytes(byte[] bytes) {
        par.handleBytes(bytes);
    }

    /**
     * The unicode flag lives in the PAR, not in this destination, so both always read and write
     * the same state.
     */
    public void setUnicodeOccurred(boolean unicodeOccurred) {
        par.setUnicodeOccurred(unicodeOccurred);
    }

    public boolean isUnicodeOccurred() {
        return par.isUnicodeOccurred();
    }
    /*
     * abstract methods
     */

    /** 
    * PAR에서 {@link P} 객체가 생성되면 이 메소드를 호출해줄 것입니다.
    * 생성된 P는 이 destination 의 field로 가질 수 있도록 하세요.
    */
    public abstract void addParagraph();

    /** 
    * PAR에서 {@link Table} 객체가 생성되면 이 메소드를 호출해줄 것입니다.
    * 생성된 Table은 이 destination 의 field로 가질 수 있도록 하세요.
    */
    public abstract void addTable();

    
    /**
    * HDRFTR계열의 destination 인지 알려줍니다. HDRFTR계열일 경우, table로 판명되면 rtf spec 에서도 tablecell
    * 을 사용하지 않고, row도 체크하지 않는 특별한(?) 상황이 발생합니다. 이것은 HDRFTR만의 버그인 것 같지만, 사양상 
    * 그렇게 정해져 있으므로 어쩔 수 없습니다. HDRFTR계열에 대해 table 값을 대하는 방법을 달리하기 위해 이 메소드가있습니다.
    * {@link #isHdrFtr()}를 @{code true} 가 되게 고쳐주시면 됩니다.
    */
    public abstract boolean isHdrFtr();

    
    /**
    * 이 destination 객체의 PAR 객체를 통해 P가 초기화되었을 때 작업해야할 것을 이 메소드를 overriding 해서 구현하세요.
    * 예를 들어, PAR 을 가지고 있는 destination 에서 PAR 의 addParagraph/Table 메소드를 쓰기전에,
    * PAR.setupText() 메소드로 생성된 P 객체를 이 destination 객체의 어떤 field 에 setting 해야합니다.
    */
    public abstract void initParagraph();
}
