/*
 * Answers balance requests locally with fixed JSON text, choosing the reply by the request's
 * class: balance and level, balance records, or account identity info. Records replies also depend
 * on the requested direction code, and any other request type gets null.
 */
package com.jd.robile.account.plugin.balance.mock;

import com.jd.robile.account.plugin.balance.entity.BalanceType;
import com.jd.robile.account.plugin.balance.protocol.BalanceAndLevelParam;
import com.jd.robile.account.plugin.balance.protocol.BalanceQueryAccountInfoParam;
import com.jd.robile.account.plugin.balance.protocol.BalanceRecordsParam;
import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.network.protocol.RequestParam;

public class MockBalanceProcotol extends  CommonMockProtocol  {

	@Override
	public String execute(RequestParam request) {
		// expectResult runs first for every request, before any type check.
		expectResult(request);
		
		String result = null;
		if (request instanceof BalanceAndLevelParam) {
			result = "{\"code\":\"00000\",\"data\":{\"accountBalance\":\"2.00\",\"accountLevel\":{\"level\":1,\"plainText\":\"当前余额支付可用额度1000.00元\"}},\"msg\":\"成功\"}";
		
		} else if (request instanceof BalanceRecordsParam) {
			// amountIO must be non-null, because equals is called on it; a null value throws
			// NullPointerException.
			String amountIO = ((BalanceRecordsParam)request).amountIO;
			// The ALL and INCOME codes return the same two income records; these branches return
			// directly instead of setting result.
			if(amountIO.equals(BalanceType.ALL)){
				return "{\"code\":\"00000\",\"data\":{\"count\":2,\"timeStamp\":1477363000267,\"hasNext\":false,\"pageSize\":10,\"records\":[{\"accountNo\":\"360000000002634887000001\",\"amount\":\"+1.00\",\"amountIO\":\"I\",\"atAamount\":\"2.00\",\"bizDay\":\"2016-10-25\",\"flowNo\":\"201610253000005716494\",\"ioDesc\":\"充值\",\"transTime\":1477379706065},{\"accountNo\":\"360000000002634887000001\",\"amount\":\"+1.00\",\"amountIO\":\"I\",\"atAamount\":\"1.00\",\"bizDay\":\"2016-10-25\",\"flowNo\":\"201610253000005716096\",\"ioDesc\":\"充值\",\"transTime\":1477363000268}]},\"msg\":\"成功\"}";
			}else if(amountIO.equals(BalanceType.INCOME)){
				return "{\"code\":\"00000\",\"data\":{\"count\":2,\"timeStamp\":1477363000267,\"hasNext\":false,\"pageSize\":10,\"records\":[{\"accountNo\":\"360000000002634887000001\",\"amount\":\"+1.00\",\"amountIO\":\"I\",\"atAamount\":\"2.00\",\"bizDay\":\"2016-10-25\",\"flowNo\":\"201610253000005716494\",\"ioDesc\":\"充值\",\"transTime\":1477379706065},{\"accountNo\":\"360000000002634887000001\",\"amount\":\"+1.00\",\"amountIO\":\"I\",\"atAamount\":\"1.00\",\"bizDay\":\"2016-10-25\",\"flowNo\":\"201610253000005716096\",\"ioDesc\":\"充值\",\"transTime\":1477363000268}]},\"msg\":\"成功\"}";
			}else if(amountIO.equals(BalanceType.OUTLAY)){
				// OUTLAY gets an empty page with count 0 and hasNext false.
				return "{\"code\":\"00000\",\"data\":{\"count\":0,\"timeStamp\":0,\"hasNext\":false,\"pageSize\":10,\"records\":[]},\"msg\":\"成功\"}";
			}
		}else if (request instanceof BalanceQueryAccountInfoParam) {
			// Identity data comes back already masked.
			result = "{\"code\":\"00000\",\"data\":{\"credentialsType\":\"1\",\"credentialsNoMask\":\"410**************7\",\"realNameMask\":\"*知十九\"},\"msg\":\"成功\"}";
		}
		return result;
	}

}
