package com.tf.spreadsheet.filter;

import com.tf.io.XFile;
import com.seltatec.io.RoBinary;

import java.util.Hashtable;

/**
 * 파일을 읽을 때 필요한 여러가지 정보들을 관리하기 위한 클래스.
 */
public final class AFileFilterContext {

    /**
     * 불러 들이고 있는 파일의 비밀번호
     */
    public String filePass;

    /**
     * 템플릿으로 사용할 파일의 이름.
     */
    public String templateFileName;

    /**
     * 불러들이고 있는 파일의 내용
     */
    public RoBinary fileContents;

    /**
     * 현재 로딩한 파일
     */
    public XFile xFile;

    /**
     * 이 Map 에는 filter 내부에서 사용하는 데이터가 들어있다.
     */
    protected Hashtable map;

    /**
     * 시트 인덱스.
     */
    private int sheetIndex = -1;

    /**
     * Creates new AFileFilterContext
     */
    public AFileFilterContext() {
        fileContents = null;
        // Both constructors create the map, so put and get never see a null map.
        map = new Hashtable(3);
    }

    /**
     * Creates new AFileFilterContext
     */
    public AFileFilterContext(XFile xFile) {
        this.xFile = xFile;
        this.fileContents = null;
        map = new Hashtable(3);
    }
    
    

    /**
     * 파일 경로를 가져온다.
     * @return 파일 경로
     */
    public final String getFilePath() {
        // Returns an empty string rather than null when no file is set.
        if(xFile!=null) return xFile.getAbsolutePath();
        return "";
    }

    

    /**
     * 이 context 에 key 와 value 쌍을 추가한다.
     */
    public final void put(Object key, Object value) {
        // Hashtable throws NullPointerException for a null key or value, and an existing key's
        // value is replaced.
        map.put(key, value);
    }

    /**
     * key 에 해당하는 value 를 map 에서 가져온다.
     */
    public final Object get(Object key) {
        return map.get(key);
    }
}
