/*
 * Shows each VipProfile's id, name and remaining integral in a vipprofile_title row, the layout
 * ProfileAdapter also uses, here with vipProfile_vipjifen looked up as well. A ViewHolder stored
 * in the row tag avoids repeated findViewById calls on recycled rows.
 */
package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.VipProfile;

public class VipProfileAdapter extends BaseListAdapter<VipProfile> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vipprofile_title, null);
			holder = new ViewHolder();

			holder.vipIdTx = (TextView) convertView.findViewById(R.id.vipProfile_vipId);
			holder.vipNameTx = (TextView) convertView.findViewById(R.id.vipProfile_vipName);
			holder.vipProfile_vipjifen = (TextView) convertView.findViewById(R.id.vipProfile_vipjifen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VipProfile vipProfile = data.get(position);
		holder.vipIdTx.setText(vipProfile.getVipId());
		holder.vipNameTx.setText(vipProfile.getVipName());
		// All three texts are set on each bind so recycled rows show no stale values.
		holder.vipProfile_vipjifen.setText(vipProfile.getRemainIntegral());
		return convertView;
	}

	private class ViewHolder {
		TextView vipIdTx, vipNameTx, vipProfile_vipjifen;
	}
}
