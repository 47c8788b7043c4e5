/*
 * Fills the detail layout from the BalanceInfo stored in the host's BalanceInfoData. The amountIO
 * code picks the icon and labels, and the remaining fields fill the text views. With no record in
 * the data, the inflated layout is returned unfilled.
 */
package com.jd.robile.account.plugin.balance.ui.balanceinfo;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.balance.entity.BalanceInfo;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.frame.util.DecimalUtil;
import com.jd.robile.plugin.widget.image.JDRImageView;

public class IncomeOutlayInfoFragment extends CommonFragment {

    private BalanceInfo balanceInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_income_outlay_info_activity, container, false);
        // Sets the host's title to the same detail heading the activity uses.
        mActivity.setSimpleTitle(getString(R.string.trade_income_outlay_detial));
        // The cast assumes the host activity created a BalanceInfoData, as BalanceInfoActivity
        // does.
        BalanceInfoData balanceInfoData = (BalanceInfoData) mUIData;
        balanceInfo = balanceInfoData.balanceInfo;
        if (balanceInfo != null) {
            // 收入,支出 类型图标
            final JDRImageView imgTradeType = (JDRImageView) view.findViewById(R.id.trade_img);
            // Only "I" and "O" set an icon; any other code leaves the layout's default image.
            if (balanceInfo.amountIO.equals("I")) {
                imgTradeType.setImageResource(R.drawable.trade_income_img);
            } else if (balanceInfo.amountIO.equals("O")) {
                imgTradeType.setImageResource(R.drawable.trade_outlay_img);
            }

            final TextView typeTextView = (TextView) view.findViewById(R.id.txt_subtract);
            typeTextView.setText(balanceInfo.ioDesc);

            // 修改收入金额、支出金额和对应中文描述
            final TextView amountChangeTxt = (TextView) view.findViewById(R.id.txt_amount_change);
            final TextView amountChangeLabel = (TextView) view.findViewById(R.id.amount_change);
            TextView tradeTypeTxt = (TextView) view.findViewById(R.id.txt_trade_type);
            // The same codes choose the amount label and record type text. Any other code leaves
            // these views and the amount at their layout defaults.
            if ("I".equals(balanceInfo.amountIO)) {
                amountChangeTxt.setText(balanceInfo.amount);
                amountChangeLabel.setText(getString(R.string.trade_income_amout));
                tradeTypeTxt.setText(getString(R.string.trade_record_income));
            } else if ("O".equals(balanceInfo.amountIO)) {
                amountChangeTxt.setText(balanceInfo.amount);
                amountChangeLabel.setText(getString(R.string.trade_outlay_amount));
                tradeTypeTxt.setText(getString(R.string.trade_record_outlay));
            }

            // 当金额超过9999.99时，改变字体大小
            if (Float.parseFloat(balanceInfo.amount) > 9999.99) {
                // getDimension returns pixels, hence the pixel unit. For example, "12345.67"
                // exceeds 9999.99 and shrinks, while "500.00" keeps the layout size.
                amountChangeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_xsmall));
            }

            // 修改金额
            final TextView amountTxt = (TextView) view.findViewById(R.id.txt_amount);
            // Unlike amount, the atAamount value goes through DecimalUtil.formatAddComma before
            // display.
            amountTxt.setText(DecimalUtil.formatAddComma(balanceInfo.atAamount));

            // 修改时间
            final TextView timeTxt = (TextView) view.findViewById(R.id.txt_time);
            // bizDay and flowNo are shown exactly as received.
            timeTxt.setText(balanceInfo.bizDay);

            // 修改交易编号
            final TextView idTxt = (TextView) view.findViewById(R.id.txt_id);
            idTxt.setText(balanceInfo.flowNo);
        }
        return view;
    }
}
