/*
 * Adds no fields, so the request carries only what CommonRequetsParam holds.
 */
package com.jd.robile.account.plugin.realname.protocol.realname;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class CheckRealNameParam extends CommonRequetsParam {
    // verifyAuthUser
}
