package com.jd.robile.account.plugin.core.common;

import com.jd.robile.account.plugin.RunningContext;

/**
 * Builds service URLs by appending a module path to RunningContext.COMMON_URL, which must end with
 * a slash. For example, getKeyUrl("get") gives COMMON_URL + "key/get".
 */
public class CommonUrl {
	/**
	 * 获取账户地址
	 * @param sub
	 * @return
	 */
    public static String getAccountUrl(String sub){
    	// sub is appended as is; a null gives the text "null".
    	return RunningContext.COMMON_URL+"account/"+sub;
    }

    /**
     * 获取充值地址
     * @param sub
     * @return
     */
    public static String getRechargeUrl(String sub){
    	return RunningContext.COMMON_URL+"recharge/"+sub;
    }

	/**
	 * 获取提现url
	 * @param sub
	 * 
	 */
	public static String getWithdrawUrl(String sub){
		return RunningContext.COMMON_URL+"withdraw/"+sub;
    }

	/**
	 * 获取银行卡url
	 * @param sub
	 * @return
	 */
	public static String getBankcardUrl(String sub){

		return RunningContext.COMMON_URL+"bankCard/"+sub;
	}

	/**
	 * 获取实名url
	 * @param sub
	 * @return
	 */
	public static String getRealNameUrl(String sub){

		return RunningContext.COMMON_URL+"real/"+sub;
	}

	/**
	 * 获取支付密码url
	 * @param sub
	 * @return
	 */
	public static String getPayPwdUrl(String sub){

		return RunningContext.COMMON_URL+"payPwd/"+sub;
	}

	/**
	 * 获取key url
	 * @param sub
	 * @return
	 */
	public static String getKeyUrl(String sub){

		return RunningContext.COMMON_URL+"key/"+sub;
	}
    
    public static String getQuickPayAgree(){
    	// Fixed agreement page that does not depend on COMMON_URL.
    	return "https://agreements.example/personal-accounts-external/html/index.html#/PayAgreement?_k=19anx6";
    }

	/**
	 * 用户协议
	 * @return
	 */
	public static String getAuthAgree(){
		return "https://agreements.example/personal-accounts-external/html/useragreement.html";
	}
}
