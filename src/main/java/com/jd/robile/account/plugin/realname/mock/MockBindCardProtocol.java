/*
 * Supplies canned responses for the card-binding requests when mock mode is on. execute picks a
 * branch by the runtime class of the request parameter and asks the inherited expectResult for the
 * code to simulate. For that code it returns either a success body or an error body built by
 * resultContent with the code and the message hehe. Success bodies are either fixed JSON strings
 * or resultContent wrapping a fresh, unfilled entity. A parameter that matches no branch gets
 * null.
 */
package com.jd.robile.account.plugin.realname.mock;

import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.account.plugin.realname.entity.CardBin;
import com.jd.robile.account.plugin.realname.entity.VerifyResult;
import com.jd.robile.account.plugin.realname.entity.VerifySMSCodeResult;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindCardParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindSendVerifyCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.BindVerifySMSCodeParam;
import com.jd.robile.account.plugin.realname.protocol.bindcard.GetSupportBankCardListParam;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawVerifyParam;
import com.jd.robile.network.protocol.RequestParam;

public class MockBindCardProtocol extends CommonMockProtocol {

    @Override
    public String execute(RequestParam param) {
        String result = null;
        // In every branch below, zero selects the success body, and any other value is passed on
        // unchanged as the error code.
        int code = expectResult(param);
        // The instanceof checks run in this order, so a parameter that is an instance of more than
        // one listed class takes the first matching branch.
        if (param instanceof WithDrawVerifyParam) {
            if (code == 0) {
                result = resultContent(7, "ok", null);
            } else {
                result = resultContent(code, "hehe", null);
            }
        } else if (param instanceof BindCardParam) {
            if (code == 0) {
                // Fixed card-bin reply: its top-level code, data and msg keys match the field
                // names the models set on CPProtocolGroup, and data carries bankCode, bankName,
                // cardBin, cardNo, cardType and icon, which share names with CardBin fields.
                result = "{\"code\":\"00000\",\"data\":{\"bankCode\":\"CMB\",\"bankName\":\"招商银行\",\"cardBin\":\"621483\",\"cardName\":\"银联IC普卡\",\"cardNo\":\"6214830102301234\",\"cardNumLen\":16,\"cardType\":\"2\",\"code\":\"\",\"data\":null,\"icon\":\"http://static.bankicons.example/finance/payment/sdk/bank/1.0.0/css/i/CMB.png\",\"msg\":\"\",\"orgCode\":\"\",\"webErrorCode\":null},\"msg\":\"成功\",\"webErrorCode\":null}";
            } else {
                result = resultContent(code, "hehe", null);
            }
        } else if (param instanceof GetSupportBankCardListParam) {
            if (code == 0) {
                // Fixed supported-bank reply with an empty quickCreditList and four debit entries,
                // matching the two list fields of SupportBankCardResult.
                result = "{\"code\":\"00000\",\"data\":{\"code\":\"\",\"data\":null,\"msg\":\"\",\"quickCreditList\":[],\"quickDebitList\":[{\"bankCode\":\"GDB\",\"bankName\":\"广东发展银行\",\"cardBin\":\"\",\"cardName\":\"\",\"cardNo\":\"\",\"cardNumLen\":0,\"cardType\":\"1\",\"code\":\"\",\"data\":null,\"icon\":\"http://static.bankicons.example/finance/payment/sdk/bank/1.0.0/css/i/GDB.png\",\"msg\":\"\",\"orgCode\":\"\",\"webErrorCode\":null},{\"bankCode\":\"CEB\",\"bankName\":\"中国光大银行\",\"cardBin\":\"\",\"cardName\":\"\",\"cardNo\":\"\",\"cardNumLen\":0,\"cardType\":\"1\",\"code\":\"\",\"data\":null,\"icon\":\"http://static.bankicons.example/finance/payment/sdk/bank/1.0.0/css/i/CEB.png\",\"msg\":\"\",\"orgCode\":\"\",\"webErrorCode\":null},{\"bankCode\":\"CMB\",\"bankName\":\"招商银行\",\"cardBin\":\"\",\"cardName\":\"\",\"cardNo\":\"\",\"cardNumLen\":0,\"cardType\":\"1\",\"code\":\"\",\"data\":null,\"icon\":\"http://static.bankicons.example/finance/payment/sdk/bank/1.0.0/css/i/CMB.png\",\"msg\":\"\",\"orgCode\":\"\",\"webErrorCode\":null},{\"bankCode\":\"ABC\",\"bankName\":\"农业银行\",\"cardBin\":\"\",\"cardName\":\"\",\"cardNo\":\"\",\"cardNumLen\":0,\"cardType\":\"1\",\"code\":\"\",\"data\":null,\"icon\":\"http://static.bankicons.example/finance/payment/sdk/bank/1.0.0/css/i/ABC.png\",\"msg\":\"\",\"orgCode\":\"\",\"webErrorCode\":null}],\"webErrorCode\":null},\"msg\":\"成功\",\"webErrorCode\":null}";
            } else {
                result = resultContent(code, "hehe", null);
            }
        } else if (param instanceof BindSendVerifyCodeParam) {
            if (code == 0) {
                // The payload is a new VerifyResult whose token, applyInfoId and aucReqId are all
                // null.
                result = resultContent(0, "ok", new VerifyResult());
            } else {
                result = resultContent(code, "hehe", null);
            }
        } else if (param instanceof BindVerifySMSCodeParam) {
            if (code == 0) {
                // The payload is a new VerifySMSCodeResult with encrptCardNo null and both status
                // flags false.
                result = resultContent(0, "ok", new VerifySMSCodeResult());
            } else {
                result = resultContent(code, "hehe", null);
            }
        }
        // Stays null when the parameter type matched none of the branches above.
        return result;
    }

    private CardBin getCardBinInfo() {
        CardBin cardBin = new CardBin();
        cardBin.bankCode = "1001";
        cardBin.bankName = "中国招商银行";
        cardBin.cardNo = "123123123123123";
        cardBin.cardType = 1;
        return cardBin;
    }
}
