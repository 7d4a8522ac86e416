/*
 * Lists VipProfile names in vipprofile_title rows, colouring the name with R.color.hui when vipId
 * equals "0" and with R.color.login_nwe otherwise. A ViewHolder in the row tag keeps lookups to
 * inflation time.
 */
package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.VipProfile;

public class ProfileAdapter extends BaseListAdapter<VipProfile> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vipprofile_title, null);
			holder = new ViewHolder();

			holder.vipIdTx = (TextView) convertView.findViewById(R.id.vipProfile_vipId);
			holder.vipNameTx = (TextView) convertView.findViewById(R.id.vipProfile_vipName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VipProfile vipProfile = data.get(position);
		// Both branches set a colour so a recycled row never keeps the previous entry's colour; a
		// null vipId throws here.
		if (vipProfile.getVipId().equals("0")) {
			holder.vipNameTx.setTextColor(convertView.getResources().getColor(R.color.hui));
		} else {
			holder.vipNameTx.setTextColor(convertView.getResources().getColor(R.color.login_nwe));
		}

		holder.vipNameTx.setText(vipProfile.getVipName());
		return convertView;
	}

	private class ViewHolder {
		TextView vipIdTx, vipNameTx;

	}
}
