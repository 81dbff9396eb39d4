package com.pelnefen.game.base.http;

/**
 * SDK server addresses.
 */
public class SdkApi {
    /** System property that points login verification at another server. */
    public static final String VERIFY_URL_PROPERTY = "game.sdk.verify.url";

    public static String verifyUser() {
        return System.getProperty(VERIFY_URL_PROPERTY, "https://sdk.example.com/user/verify");
    }
}
