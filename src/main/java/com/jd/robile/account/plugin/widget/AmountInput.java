package com.jd.robile.account.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.robile.plugin.widget.input.JDRAmountInput;
import com.jd.robile.plugin.widget.utils.PaymentLimitUtil;

import java.math.BigDecimal;

/**
 * 金额输入框（充值、提现）
 */
public class AmountInput extends JDRAmountInput {

	public AmountInput(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Accepts amounts from 0.01 up to max; a null max leaves any amount unchecked.
	 */
	public void setMaxLimit(BigDecimal max) {
		// Only the single-payment amount is filled in; the limit's other fields keep their
		// defaults.
		PaymentLimitUtil limit = new PaymentLimitUtil();
		limit.singleAvailableAmount = max;
		setPaymentLimit(limit);
	}
}
