package com.jd.robile.account.plugin.setpaypassword.ui;

import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifyCardIndo;
import com.jd.robile.frame.UIData;

import java.util.List;

/**
 * 设置支付密码界面数据
 */
public class SetPwdData implements UIData{
	/**银行卡的靠背信息*/
	public List<SetPwdVerifyCardIndo> cardVoList;
	//设置密码密钥
	public String secrutyKey;
	/** 选中卡信息 */
	public SetPwdVerifyCardIndo selectCardInfo;
	/** 身份证 */
	public String idCard;
	/** 卡号*/
	public String cardNum;
	/** 手机号 */
	public String mobile;
	/** 是否来源与实名认证结果页 */
	public boolean isFromRealName = false;
	/** 密码重置页面 */
	public boolean isResetPwd = false;
}
