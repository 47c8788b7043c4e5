/*
 * Lists the banks supported for quick payment, kept as separate credit and debit lists; either
 * list may be empty.
 */
package com.jd.robile.account.plugin.realname.entity;

import java.io.Serializable;
import java.util.List;

public class SupportBankCardResult implements Serializable {

    private static final long serialVersionUID = 4949221537033859002L;

    public List<SupportBankCard> quickCreditList;

    public List<SupportBankCard> quickDebitList;

}
