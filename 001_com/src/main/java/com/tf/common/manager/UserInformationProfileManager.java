package com.tf.common.manager;

/**
 * The profile of the person using the program, as documents record it (author, last modified by,
 * comment author). The user name is the system property tfo.user.name, else user.name.
 */
public final class UserInformationProfileManager {

    private static final UserInformationProfileManager manager = new UserInformationProfileManager();

    private String username;

    private UserInformationProfileManager() {
        // It is read once, when the class loads, so later changes to either property are not seen;
        // it is empty when neither is set.
        username = System.getProperty("tfo.user.name", System.getProperty("user.name", ""));
    }

    public static UserInformationProfileManager getManager() {
        return manager;
    }

    public String getUsername() {
        return username;
    }
}
