/*
 * Maps GetKeyParam requests to the key/get URL, with KeyResult as the response type. A static
 * block registers this mapping when the class loads, which KeyModel triggers by constructing it;
 * load does nothing.
 */
package com.jd.robile.account.plugin.core.key.protocol;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.core.key.entity.KeyResult;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class GetKeyProcotol implements CPProtocol{
	
	static{
		CPProtocolGroup.getInstance().addAction(GetKeyParam.class, new CPProtocolAction(CommonUrl.getKeyUrl("get"), false, KeyResult.class));
	}

	@Override
	public void load(CPProtocolGroup protocol) {
		
	}
	
}
