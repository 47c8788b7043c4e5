/*
 * Adapts balance records for the list, one row per BalanceInfo, taken from whichever of the three
 * record lists the bill type selects. updata swaps the backing list and refreshes the list.
 * getView fills each row through a ViewHolder, and tapping a row opens BalanceInfoActivity with
 * the record passed as JSON.
 */
package com.jd.robile.account.plugin.balance.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.balance.entity.BalanceInfo;
import com.jd.robile.account.plugin.balance.ui.balanceinfo.BalanceInfoActivity;
import com.jd.robile.account.plugin.balance.ui.main.BalanceData;
import com.jd.robile.frame.util.DecimalUtil;
import com.jd.robile.frame.util.JsonUtil;
import com.jd.robile.plugin.PluginActivity;

import java.util.List;

/**
 * 入账/出账/全部 明细列表
 */
public class NewRecordAdapter extends BaseAdapter {

	public static final int TITLE = 1;
	private List<BalanceInfo> balanceList;
	private Context mContext = null;
	private String balanceType;

	public NewRecordAdapter(Context context, List<BalanceInfo> recordList) {
		mContext = context;
		balanceList = recordList;
	}

	/**
	 * A null data or an empty billType is ignored entirely. An unknown non-empty code such as "X"
	 * updates balanceType and calls notifyDataSetChanged but keeps the old rows.
	 */
	public void updata(BalanceData data, String billType) {
		if (data != null && !TextUtils.isEmpty(billType)) {
			balanceType = billType;
			if ("A".equals(billType)) {
				balanceList = data.allBalanceInfos.records;
			} else if ("I".equals(billType)) {
				balanceList = data.incomeBalanceInfos.records;
			} else if ("O".equals(billType)) {
				balanceList = data.outlayBalanceInfos.records;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike updata, this does not call notifyDataSetChanged, so the caller must trigger that
	 * before the list shows the new rows.
	 */
	public void updateListInfo(List<BalanceInfo> balanceInfoList, String billType) {
		balanceType = billType;
		balanceList = balanceInfoList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built with null, as
		// CPBalanceMainView.initBalanceMainInfo does, shows nothing until updata runs.
		return balanceList == null ? 0 : balanceList.size();
	}

	@Override
	public BalanceInfo getItem(int position) {
		return balanceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Stored on each row with setTag, so recycled rows reuse these views instead of looking them
	 * up again.
	 */
	class ViewHolder {
		TextView amountTxt = null;
		TextView timeTxt = null;
		TextView typeTxt = null;
		TextView availableAmountTxt = null;
		RelativeLayout itemWholeLayout = null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Read before the new-or-recycled branch, so every row, new or reused, is filled from the
		// record at this position.
		final BalanceInfo balanceInfo = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.balance_info_item, parent, false);
			holder = new ViewHolder();
			holder.typeTxt = (TextView) convertView.findViewById(R.id.txt_type);
			holder.amountTxt = (TextView) convertView
					.findViewById(R.id.txt_io_amount);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.txt_time);
			holder.availableAmountTxt = (TextView) convertView
					.findViewById(R.id.txt_avaliable_amount);
			holder.itemWholeLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.typeTxt.setText(balanceInfo.ioDesc);
		// Both branches use the same format string. Any amountIO other than "I" or "O" shows no
		// amount, on a recycled row as on a new one.
		if ("I".equals(balanceInfo.amountIO)) {
			/** 入账 */
			holder.amountTxt.setText(String.format(
					mContext.getString(R.string.trade_income_outlay_amount),
					balanceInfo.amount));
		} else if ("O".equals(balanceInfo.amountIO)) {
			/** 出账 */
			holder.amountTxt.setText(String.format(
					mContext.getString(R.string.trade_income_outlay_amount),
					balanceInfo.amount));
		} else {
			holder.amountTxt.setText("");
		}
		holder.timeTxt.setText(balanceInfo.bizDay);
		// atAamount goes through DecimalUtil.formatAddComma before it is inserted into the
		// balance_amount_info format string.
		holder.availableAmountTxt
				.setText(String.format(mContext
						.getString(R.string.balance_amount_info),
						DecimalUtil.formatAddComma(balanceInfo.atAamount)));
		// A new listener is set on every bind, so a tap opens the record the row shows now, not
		// the one the recycled view showed first.
		holder.itemWholeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a PluginActivity context opens the detail screen, through
				// startPluginContext, and with any other context the tap does nothing. The record
				// travels as a JSON string under the extra key "balanceInfo".
				if (mContext instanceof PluginActivity) {
					PluginActivity activity = (PluginActivity) mContext;
					Intent intent = new Intent();
					intent.setClass(activity, BalanceInfoActivity.class);
					intent.putExtra("balanceInfo",
							JsonUtil.objectToJson(balanceInfo));
					activity.startPluginContext(intent);
				}
			}
		});
		return convertView;
	}

}
