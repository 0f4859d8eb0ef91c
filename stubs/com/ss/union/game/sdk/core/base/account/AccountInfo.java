// Stand-in for the SDK's login, not rebuilt: login(...) fills the account as a sign-in would.
package com.ss.union.game.sdk.core.base.account;

public class AccountInfo {
    private static String sUserId;
    private static String sToken;
    private static boolean sLogin;
    private static boolean sRealNameVerified;
    private static boolean sGalaxyTourLogin;

    public static void login(String userId, String token, boolean realNameVerified, boolean galaxyTourLogin) {
        sUserId = userId;
        sToken = token;
        sLogin = true;
        sRealNameVerified = realNameVerified;
        sGalaxyTourLogin = galaxyTourLogin;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getToken() {
        return sToken;
    }

    public static boolean isLogin() {
        return sLogin;
    }

    public static boolean isRealNameVerified() {
        return sRealNameVerified;
    }

    public static void setRealNameVerified(boolean realNameVerified) {
        sRealNameVerified = realNameVerified;
    }

    public static boolean isGalaxyTourLogin() {
        return sGalaxyTourLogin;
    }
}
