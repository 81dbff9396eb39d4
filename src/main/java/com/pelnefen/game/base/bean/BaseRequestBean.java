package com.pelnefen.game.base.bean;

/**
 * 请求参数: the login token sent to the SDK server.
 */
public class BaseRequestBean {
    private String user_token;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
