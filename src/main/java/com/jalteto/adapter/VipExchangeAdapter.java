/*
 * Binds ExchangeRecordDetail records into vipexchangerecord_detail_detail rows through
 * AdapterBase, overriding its getExView hook for building rows. onReachBottom is empty, so
 * reaching the end of the list does nothing in this class.
 */
package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.ExchangeRecordDetail;

public class VipExchangeAdapter extends AdapterBase<ExchangeRecordDetail> {
	boolean isIntegral;

	public VipExchangeAdapter(boolean isIntegral) {
		this.isIntegral = isIntegral;
	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vipexchangerecord_detail_detail, null);
			holder = new ViewHolder();
			holder.ved_exchangeDate = (TextView) convertView.findViewById(R.id.ved_exchangeDate);
			holder.ved_applyDate = (TextView) convertView.findViewById(R.id.ved_applyDate);
			holder.ved_isChargeOff = (TextView) convertView.findViewById(R.id.ved_isChargeOff);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			holder.shop = (TextView) convertView.findViewById(R.id.shop);
			holder.terminal = (TextView) convertView.findViewById(R.id.terminal);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows read from getListData() rather than the data field the BaseListAdapter subclasses
		// use.
		ExchangeRecordDetail applyRecord = getListData().get(position);

		// The texts set here are rewritten on every bind because a recycled row still holds the
		// previous record's text.
		holder.terminal.setText(applyRecord.getShop());
		holder.integral.setText(applyRecord.getIntegral());
		holder.ved_isChargeOff.setText(applyRecord.getIsChargeOff());

		holder.ved_exchangeDate.setText(applyRecord.getVipName());
		holder.ved_applyDate.setText(applyRecord.getTerminal());
		return convertView;
	}

	private class ViewHolder {
		TextView ved_exchangeDate, ved_applyDate, integral, shop, terminal, ved_isChargeOff;
	}
}
