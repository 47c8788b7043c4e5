/*
 * Request parameters for the authorize call, adding nothing to the common request fields.
 */
package com.jd.robile.account.plugin.authorize.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class DoAuthParam extends CommonRequetsParam {

}
