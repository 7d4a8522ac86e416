/*
 * Fills each list row with one BossIntegralRecord's shop name, product name, integral code and
 * integral date. Rows are inflated from bossintegralrecord_detail once and then recycled, with a
 * ViewHolder kept in the view's tag so the findViewById lookups run only on inflation.
 */
package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.BossIntegralRecord;

public class BossAdapter extends BaseListAdapter<BossIntegralRecord> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available; otherwise the holder stored by
		// setTag on an earlier call is reused, so every row handed back here must carry one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bossintegralrecord_detail, null);
			holder = new ViewHolder();
			
			holder.bIshopname = (TextView)convertView.findViewById(R.id.bIshopname);
			holder.bIproductName = (TextView)convertView.findViewById(R.id.bIproductName);
			holder.bIintegralCode = (TextView)convertView.findViewById(R.id.bIintegralCode);
			holder.bIintegralDate = (TextView)convertView.findViewById(R.id.bIintegralDate);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		BossIntegralRecord mBossIntegralRecord = data.get(position);
		
		holder.bIshopname.setText(mBossIntegralRecord.getShopName());
		holder.bIproductName.setText(mBossIntegralRecord.getProductName());
		holder.bIintegralCode.setText(mBossIntegralRecord.getIntegralCode());
		holder.bIintegralDate.setText(mBossIntegralRecord.getIntegralDate());
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView bIshopname;
		TextView bIproductName;
		TextView bIintegralCode;
		TextView bIintegralDate;
	}
}
