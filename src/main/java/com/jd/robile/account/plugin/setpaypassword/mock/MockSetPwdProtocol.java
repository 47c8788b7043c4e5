/*
 * Fake network responses for the four pay password requests, registered by SetPwdModel when mock
 * mode is on. execute picks the response by the runtime type of the request param and by the code
 * that expectResult returns. Zero yields an "ok" response. Any other code is echoed back with a
 * fixed message and no data. Only the index request carries data, which getIndexInfo builds.
 */
package com.jd.robile.account.plugin.setpaypassword.mock;

import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdIndexResult;
import com.jd.robile.account.plugin.setpaypassword.entity.SetPwdVerifyCardIndo;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPassWordParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdIndexParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdSendSMSParam;
import com.jd.robile.account.plugin.setpaypassword.protocol.SetPwdVerifySMSParam;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.network.protocol.RequestParam;

import java.util.ArrayList;

public class MockSetPwdProtocol extends CommonMockProtocol {

	@Override
	public String execute(RequestParam requestParam) {
		
		// Stays null for any other param type, so an unknown request gets a null response.
		String content = null;
		int expectResult = expectResult(requestParam);
		if (requestParam instanceof SetPwdIndexParam) {
			if (expectResult == 0) {
				content = resultContent(0, "ok", getIndexInfo());
			} else {
				content = resultContent(expectResult, "hehe", null);
			}
		}else if (requestParam instanceof SetPwdSendSMSParam) {
			if (expectResult == 0) {
				content = resultContent(0, "ok", null);
			} else {
				content = resultContent(expectResult, "hehe", null);
			}
		}else if (requestParam instanceof SetPwdVerifySMSParam) {
			if (expectResult == 0) {
				content = resultContent(0, "ok", null);
			} else {
				content = resultContent(expectResult, "hehe", null);
			}
		}else if (requestParam instanceof SetPassWordParam) {
			if (expectResult == 0) {
				content = resultContent(0, "ok", null);
			} else {
				content = resultContent(expectResult, "hehe", null);
			}
		}
		return content;
	}

	/**
	 * 银行卡信息
	 */
	private SetPwdIndexResult getIndexInfo() {
		SetPwdIndexResult info = new SetPwdIndexResult();
		
		// A new result starts with a null list, so the list is created here before the cards are
		// appended.
		if (ListUtil.isEmpty(info.cardVoList)) {
			info.cardVoList = new ArrayList<SetPwdVerifyCardIndo>();
		}
		SetPwdVerifyCardIndo cardInfo ;
		// Adds eight identical cards with no card type or icon; secrutyKey is left null.
		for (int i = 0; i < 8; i++) {
			cardInfo = new SetPwdVerifyCardIndo();
			cardInfo.bankName = "中国招商银行";
			cardInfo.bankCode = "10002";
			cardInfo.cardTailNo = "0786";
			info.cardVoList.add(cardInfo);
		}
		
		return info;
	}

}
