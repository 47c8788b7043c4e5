/*
 * Request parameters for the key call, adding a salt to the common fields.
 */
package com.jd.robile.account.plugin.core.key.protocol;

import com.jd.robile.account.plugin.core.common.CommonRequetsParam;

public class GetKeyParam extends CommonRequetsParam{
	public String salt;
}
