/*
 * Maps each withdrawal param class to an action. Each action holds a CommonUrl withdraw path, a
 * false flag and the class the response data is parsed into. The mapping runs in the static block
 * on class load, which the first WithDrawProtocol created in WithDrawModel's static block
 * triggers; load is empty.
 */
package com.jd.robile.account.plugin.withdraw.protocol;

import com.jd.robile.account.plugin.core.common.CommonUrl;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawInfo;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawResult;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class WithDrawProtocol implements CPProtocol {

	@Override
	public void load(CPProtocolGroup group) {

	}

	static {

		// Void.class matches the CommonResultHandler<Void> used by the check call.
		CPProtocolGroup.addAction(WithDrawVerifyParam.class,
				new CPProtocolAction(

						CommonUrl.getWithdrawUrl("checkWithdraw"), false,
						Void.class));

		CPProtocolGroup.addAction(WithDrawInfoParam.class,
				new CPProtocolAction(

						CommonUrl.getWithdrawUrl("withDrawIndex"), false,
						WithDrawInfo.class));

		CPProtocolGroup.addAction(WithDrawParam.class,
				new CPProtocolAction(

						CommonUrl.getWithdrawUrl("handleWithdraw"), false,
						WithDrawResult.class));

	}

}
