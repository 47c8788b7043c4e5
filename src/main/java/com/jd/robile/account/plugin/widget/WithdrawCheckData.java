/*
 * Holds the dialog's back-navigation flag, saved in its instance-state Bundle.
 */
package com.jd.robile.account.plugin.widget;

import com.jd.robile.frame.UIData;

/**
 * 校验框所需的数据
 */
public class WithdrawCheckData implements UIData {
    public boolean canBack; //是否允许返回
}
