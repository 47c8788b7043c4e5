/*
 * Request param for the withdrawal info call; WithDrawModel.getWithDrawInfo fills encryptCardN
 * from its argument.
 */
package com.jd.robile.account.plugin.withdraw.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

/**
 * 获取信息.
 * 
 */
public class WithDrawInfoParam extends CommonRequetsParam {

   public String encryptCardN;

}
