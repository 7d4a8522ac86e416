/*
 * Binds InvenTory records into inventory_adapter rows: shop, terminal, and the integral followed
 * by the unit "个". Views are recycled with a ViewHolder kept in the row's tag.
 */
package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.InvenTory;

public class InvenToryAdapter extends BaseListAdapter<InvenTory> {
	private class ViewHolder {
		TextView product;
		TextView type;
		TextView integral;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inventory_adapter, null);
			holder = new ViewHolder();
			holder.product = (TextView) convertView.findViewById(R.id.piam);
			holder.type = (TextView) convertView.findViewById(R.id.jifen);
			holder.integral = (TextView) convertView.findViewById(R.id.shuj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InvenTory invenTory = data.get(position);
		holder.product.setText(invenTory.getShop());
		holder.type.setText(invenTory.getTerminal());
		// Concatenation turns the integral into text before setText, so a value of 5 shows as
		// "5个".
		holder.integral.setText(invenTory.getIntegral()+"个");

		return convertView;
	}
}
