/*
 * Parameterless request for the recharge check, mapped to checkRecharge.
 */
package com.jd.robile.account.plugin.recharge.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class RechargeCheckParam extends CommonRequetsParam {
}
