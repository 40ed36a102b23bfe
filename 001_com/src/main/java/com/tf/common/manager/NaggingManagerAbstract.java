package com.tf.common.manager;

/**
 * 다른 어플리케이션에서의 사용을 위해 작성된 abstract 클래스.
 * validator 할 때의 manager class 이다.
 */
public abstract class NaggingManagerAbstract {
    /**
     * 등록된 이름,조직,키,이메일 등을 가져오기 위한 값
     */
    public static String KEY_USERNAME = "RegisteredName";
    public static String KEY_ORGNAME = "RegisteredOrg";
    public static String KEY = "RegisteredKey";
    public static String KEY_EMAIL = "RegisteredEMail";
    
    static NaggingManagerAbstract manager = null;
    
    /**
     * 네그 매니저(manager)를 설정한다.
     */
    public static void setManager(NaggingManagerAbstract mgr) {
        // Must be called before getManager or getOrgName; passing null makes them throw.
        manager = mgr;
    }
    
    /**
     * 네그 매니저 객체를 가져온다.
     */
    public static NaggingManagerAbstract getManager() {
        checkValid();
        return manager;
    }
    
    private static void checkValid() {
        if (manager == null) {
            // Thrown when setManager has not been given a manager.
            throw new IllegalStateException();
        }
    }
    
    /**
     * 등록된 조직 이름을 가져온다. 현재는 항상 null 을 리턴한다.
     */
    public static String getOrgName() {
        checkValid();
        final NaggingManagerAbstract m = manager;
        // The manager is only checked for presence; null is always returned.
        return null;
    }
}
