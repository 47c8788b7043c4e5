package com.jd.robile.account.plugin.realname.entity;

/**
 * 实名和绑卡
 */
public class ActionType {
    /**
     * 实名
     */
    public static final int REALNAME_TYPE = 1;
    /**
     * 绑卡
     */
    public static final int BINDCARD_TYPE = 2;
}
