/*
 * Ties each request parameter class to an account URL and a response type; the static block makes
 * these registrations once, when the class is first initialized.
 */
package com.jd.robile.account.plugin.authorize.protocol;

import com.jd.robile.account.plugin.authorize.entity.CookieInfo;
import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class AuthProtocol implements CPProtocol {
	static {
		CPProtocolGroup.addAction(GetCookieInfoParam.class, new CPProtocolAction(CommonUrl.getAccountUrl("getCookieInfo"), false, CookieInfo.class));
		// Authorize is registered with Void as its response type, so its handlers receive no data
		// object.
		CPProtocolGroup.addAction(DoAuthParam.class, new CPProtocolAction(CommonUrl.getAccountUrl("authorize"), false, Void.class));
	}
	@Override
	public void load(CPProtocolGroup protocolGroup) {
		
	}
}
