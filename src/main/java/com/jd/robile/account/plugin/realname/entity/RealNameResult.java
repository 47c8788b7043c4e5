/*
 * Serializable flag telling whether the user has already passed real-name verification.
 */
package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;

/**
 * 实名认证结果
 */
public class RealNameResult implements Serializable {

    private static final long serialVersionUID = 8509058774720111063L;

    /**
     * 是否已经实名认证
     */
    public boolean realName;
}
