package com.pelnefen.game.base.bean;

/**
 * 登录验证结果: the user the SDK server found for a token.
 */
public class LoginResultBean {
    private String user_id;
    private String nickname;
    private String user_token;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_token() {
        return user_token;
    }
}
