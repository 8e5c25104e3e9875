/*
 * Immutable holder for the logged-in user's name, fixed at construction.
 */
package com.jaltano.sdk.union.account;

/**
 * 登录用户信息
 */
public class UserInfo {
    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
