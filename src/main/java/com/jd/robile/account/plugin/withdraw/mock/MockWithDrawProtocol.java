/*
 * Returns canned JSON responses for the withdrawal check and withdrawal info requests in place of
 * a network call. The inherited expectResult supplies a code, and 0 is treated as success. On
 * success, the check request gets a resultContent reply and the info request gets a fixed JSON
 * string. Any other code yields a resultContent reply with that code for both requests. Any other
 * param type falls through both branches, so execute returns null. getWithDrawInfo builds an
 * equivalent WithDrawInfo object directly in Java rather than as JSON.
 */
package com.jd.robile.account.plugin.withdraw.mock;

import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.account.plugin.withdraw.entity.Bankcard;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawInfo;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawInfoParam;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawVerifyParam;
import com.jd.robile.network.protocol.RequestParam;

import java.util.ArrayList;

public class MockWithDrawProtocol extends CommonMockProtocol {

	
	@Override
	public String execute(RequestParam param) {
		String response = null;
		// The code is read once and used by both branches below, so one request gets one outcome.
		int result = expectResult(param);
		
		// The check request has no response data, so success and failure both pass null as the
		// data.
		if (param instanceof WithDrawVerifyParam) {
			if (result == 0) {
				response = resultContent(0, "ok", null);
			} else {
				response = resultContent(result, "hehe", null);
			}
		}else if (param instanceof WithDrawInfoParam) {
			if (result == 0) {
					// The top-level keys code, data and msg match the field names that
					// WithDrawModel registers with CPProtocolGroup. Inside data, withdrawCardList,
					// tagCardNum, cardNum, withdrawAmount and secrutyKey match WithDrawInfo
					// fields. The list holds three cards, and cardNum is 3. Keys such as
					// cardHolder or exprSignType have no matching Bankcard field.
					response = "{\"code\":\"00000\",\"data\":{\"withdrawCardList\":[{\"activate\":true,\"activeTag\":0,\"bankCardId\":61549,\"bankCardTailNumber\":\"4113\",\"bankCardType\":1,\"bankCode\":\"CGB\",\"bankCodeEn\":\"CGB\",\"bankName\":\"广发银行\",\"bankcardTel\":\"13800000000\",\"cardHolder\":true,\"cofferTagCard\":false,\"defaultCard\":false,\"exprSignType\":\"EVERY_AFFIRM\",\"icon\":\"http://static.360buyimg.com/finance/payment/sdk/bank/1.0.0/css/i/CGB.png\",\"isCardHolder\":true,\"isTagDrawCard\":false,\"name\":\"测试用户\",\"tagDrawCard\":false,\"withdrawFlag\":true,\"withrechargeFlag\":false},{\"activate\":true,\"activeTag\":0,\"bankCardId\":61547,\"bankCardTailNumber\":\"6816\",\"bankCardType\":1,\"bankCode\":\"ABC\",\"bankCodeEn\":\"ABC\",\"bankName\":\"中国农业银行\",\"bankcardTel\":\"13800000000\",\"cardHolder\":true,\"cofferTagCard\":false,\"defaultCard\":false,\"exprSignType\":\"EVERY_AFFIRM\",\"icon\":\"http://static.360buyimg.com/finance/payment/sdk/bank/1.0.0/css/i/ABC.png\",\"isCardHolder\":true,\"isTagDrawCard\":false,\"name\":\"测试用户\",\"tagDrawCard\":false,\"withdrawFlag\":true,\"withrechargeFlag\":false},{\"activate\":true,\"activeTag\":0,\"bankCardId\":61544,\"bankCardTailNumber\":\"9578\",\"bankCardType\":1,\"bankCode\":\"ABC\",\"bankCodeEn\":\"ABC\",\"bankName\":\"中国农业银行\",\"bankcardTel\":\"13800000000\",\"cardHolder\":true,\"cofferTagCard\":false,\"defaultCard\":false,\"exprSignType\":\"EVERY_AFFIRM\",\"icon\":\"http://static.360buyimg.com/finance/payment/sdk/bank/1.0.0/css/i/ABC.png\",\"isCardHolder\":true,\"isTagDrawCard\":false,\"name\":\"测试用户\",\"tagDrawCard\":false,\"withdrawFlag\":true,\"withrechargeFlag\":false}],\"tagCardNum\":0,\"secrutyKey\":\"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIlrnVyPCyMPSWUE3l3NjMQgGe8vIYGucgCwK7YUmLgX\\nONxlV6to3v5Bz/ngSDQz2RJxTFEKCya3WZncu46y0KsCAwEAAQ==\\n\",\"withdrawAmount\":100.00,\"cardNum\":3},\"msg\":\"成功\"}";
			} else {
				response = resultContent(result, "hehe", null);
			}
		}

		return response;
	}

	/**
	 * Builds two Bankcard entries with the same holder, phone and tail number. Both are flagged as
	 * default, withdraw and recharge cards, with activeTag 0 and bindType 1003.
	 */
	private WithDrawInfo getWithDrawInfo() {
		WithDrawInfo info = new WithDrawInfo();
		info.withdrawAmount="20000";
		info.tagCardNum=1;
		info.cardNum=1;
		Bankcard bankCard=new Bankcard();
		bankCard.bankName="中国招商银行";
		bankCard.bankCode="00001";
		bankCard.bankCodeEn="00001en";
		bankCard.name="张三";
		bankCard.bankcardTel="13900000000";
		bankCard.bankCardTailNumber="0932";
		bankCard.bankCardType=1;
		bankCard.bindType=1003;
		bankCard.defaultCard=true;
		bankCard.activate=true;
		bankCard.activeTag=0;
		bankCard.delayTime="三个小时到账";
		bankCard.withdrawFlag=true;
		bankCard.withrechargeFlag=true;
		bankCard.tagDrawCard=true;
		bankCard.tagRechargeCard=true;
		
		
		Bankcard bankCard1=new Bankcard();
		bankCard1.bankName="中国建设银行";
		bankCard1.bankCode="00002";
		bankCard1.bankCodeEn="00001en";
		bankCard1.name="张三";
		bankCard1.bankcardTel="13900000000";
		bankCard1.bankCardTailNumber="0932";
		bankCard1.bankCardType=1;
		bankCard1.bindType=1003;
		bankCard1.defaultCard=true;
		bankCard1.activate=true;
		bankCard1.activeTag=0;
		bankCard1.delayTime="三个小时到账";
		bankCard1.withdrawFlag=true;
		bankCard1.withrechargeFlag=true;
		bankCard1.tagDrawCard=true;
		bankCard1.tagRechargeCard=true;
		
		
		
	    // A new WithDrawInfo has no list, so it must be created before the cards are added.
	    info.withdrawCardList=new ArrayList<Bankcard>();
	    info.withdrawCardList.add(bankCard);
	    info.withdrawCardList.add(bankCard1);
		return info;
	}


}
