/*
 * Integer result codes for the account plugin, the codes CommonActivity.onResultInterrupt is
 * documented to receive. The values are not contiguous: 3, 16 and 17 are not defined, and 18 to 20
 * are declared last. A new code must not reuse an existing value, since callers compare these
 * plain ints.
 */
package com.jd.robile.account.plugin.core.common;

public class CommonResultCode {
    public static String getMessage(int code){
    	return "";
    }
	public static final int COMMON_SUCCESS = 0;// 本地返回 成功
	public static final int COMMON_FAIL = 1;// 本地返回 失败
	public static final int UN_LOGIN =2;//未登录
	public static final int NESSARY_PARAM_ERROR =4;//参数错误
	public static final int SYSTEM_ERROR = 5;//系统错误
	/** 未设置支付密码 */
	public static final int UN_SET_MOBILE_PWD = 6;
	public static final int NEED_REAL_NAME = 7;
	/** 未绑定银行卡 */
	public static final int UN_BIND_CARD = 8;
	/** 表示该金额是无效金额，通常是表示差错金额 */
	public static final int AMOUNT_ERROR = 9;
	/** 该卡请求受限，被加入黑名单，黑名单可以单独手动修复 */
	public static final int REQUEST_LIMIT =10;
	/** 需要支付重置手机支付密码key */
	public static final int NEED_RESET_MOBILE_PWD = 11;
	/** 暂无回执结果 */
	public static final int NO_DATA = 12;
	/** 幂等性校验不通过 */
	public static final int IDEMTOFY_ERROR = 13;
	/** 申请单为空 */
	public static final int APPLY_EMPTY = 14;
	/** 手机支付密码校验错误 */
	public static final int MOBILE_PWD_ERROR = 15;

	/** 账户风控:帐号风险，账户已被风控,包括交易风险和商户风险 */
	public static final int ACCOUNT_RISK = 21;

	/** 短信验证码错误 */
	public static final int SMS_CODE_ERROR = 22;
	/** 充值限额 */
	public static final int RECHARGE_LIMIT = 23;
	/** 账户锁定，账户锁定需要单独审核修复 */
	public static final int ACCOUNT_LOCK = 24;
	/** 账户未激活 */
	public static final int ACCOUNT_UN_ACTIVATE = 25;
	/** 提现银行卡与账户绑定的银行卡不一致 */
	public static final int BANKCARD_NO_MATCH = 26;
	/** 需要短信验证码验证银行卡 */
	public static final int NEED_SMS_CODE_VERIFY = 27;
	/** 短信验证码获取次数超过限制 */
	public static final int SMS_CODE_LIMIT = 28;
	/** 提现信息与账户信息不一致 */
	public static final int INFORMATION_NO_MATCH = 29;
	/** 提现限额 */
	public static final int WITHDRAW_LIMIT = 30;
	/** 提现资金账户等级限额过低 */
	public static final int WITHDRAW_LIMIT_ACCOUNT_LEVEL_NO_MATCH = 31;
	
	/**
	 * Declared after the 21 to 31 block, these three fill the values 18 to 20, between
	 * MOBILE_PWD_ERROR (15) and ACCOUNT_RISK (21).
	 */
	public static final int LACK_BANKCARD_PARAM =18;
	public static final int LACK_WITHDRAW_AMOUNT_PARAM =19;
	public static final int LACK_MOBILE_PWD =20;
}
