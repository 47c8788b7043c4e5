/*
 * A holder of public fields for the real-name flow. It holds the credit card CVV and expiry, the
 * mobile number, the verify request id and result, and the debit and credit bank lists. It also
 * holds the card bin of an added card, the pay-password flag and the user's masked name and ID
 * number. setUserInfo is the only method that fills fields from another object.
 */
package com.jd.robile.account.plugin.realname.ui;

import com.jd.robile.account.plugin.balance.entity.CertInfo;
import com.jd.robile.account.plugin.realname.entity.CardBin;
import com.jd.robile.account.plugin.realname.entity.SupportBankCard;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.frame.UIData;

import java.util.List;

public class RealNameUIData implements UIData{

    private static final long serialVersionUID = -2690176747397013669L;

    public String mCvv;//信用卡验证码
    public String mExpYear;//信用卡有效期-年
    public String mExpMonth;//信用卡有效期-月
    public String mMobileNum;

    public String mVerifyReqId;
    public VerifyResult mVerifyResult;

    public List<SupportBankCard> quickDebitList;
    public List<SupportBankCard> quickCreditList;

    public boolean isRealName;//是否实名
    public int type;

    /**
     * Starts null; nothing in this class sets it, so readers must allow for a missing card bin.
     */
    public CardBin mAddCardBin = null;

    /**
     * 支付密码
     */
    public  boolean isSetPayPwd = false;


    //实名认证获取的一些数据
    public String mJRId;
    public String mUserName; // 姓名
    public String mIdNumber; // 身份证


    public RealNameUIData() {
        super();
    }


    /**
     * Copies the masked forms of the name and ID number, not the plain ones; a null info returns
     * early and leaves both fields unchanged.
     */
    public void setUserInfo(CertInfo info) {
        if(info == null) return;
        mUserName = info.realNameMask;
        mIdNumber = info.credentialsNoMask;
    }


}
