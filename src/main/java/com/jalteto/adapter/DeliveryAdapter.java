/*
 * Shows a numbered list of Delivery product codes, each row with a delete view that reports its
 * position through BarcodeListAdapterCallback. The owner registers the callback with setCallback;
 * this adapter removes nothing itself and leaves the list change to the callback.
 */
package com.jalteto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteto.activity.R;
import com.jalteto.pojo.Delivery;

public class DeliveryAdapter extends BaseListAdapter<Delivery> {
	BarcodeListAdapterCallback mCallback;
	int h = 0;

	public interface BarcodeListAdapterCallback {
		public void onDeleteItem(int pos);
	}

	public void setCallback(BarcodeListAdapterCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.delivery_item, null);
			holder = new ViewHolder();

			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			holder.tw_de = (TextView) convertView.findViewById(R.id.tw_de);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, so a recycled row reports the position it shows
		// now, not the one it was inflated for.
		final int itemPosition = position;
		Delivery terminalList = data.get(position);
		// Row numbers are 1-based: the int sum is formed before the string join, so position 0
		// shows "1".
		holder.tw_de.setText(position + 1 + "");
		holder.code.setText(terminalList.getProductCode());
		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onDeleteItem(itemPosition);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView tw_de;
		TextView code;
		TextView del;
	}
}
