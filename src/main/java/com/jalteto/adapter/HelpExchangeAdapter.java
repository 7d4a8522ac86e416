/*
 * Lists ExchangeRecordDetail entries with shop, terminal, integral and an image, and each row's
 * button opens ExchangeActivity with that row's record in the intent extra "bid". Rows come from
 * help_exchange_item and are recycled through a ViewHolder kept in the view tag, while images go
 * through an ImageLoader built in the constructor. The Context given to the constructor is what
 * starts the activity, so it must be one that can launch activities.
 */
package com.jalteto.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalteto.activity.ExchangeActivity;
import com.jalteto.activity.R;
import com.jalteto.pojo.ExchangeRecordDetail;
import com.jalteto.utils.ImageLoader;

public class HelpExchangeAdapter extends BaseListAdapter<ExchangeRecordDetail> {
	ExchangeRecordDetail recordList;
	ImageLoader imageLoader;
	ViewHolder holder = null;
	Context context;

	public HelpExchangeAdapter(Context context) {
		imageLoader = new ImageLoader(this.context, "");
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.help_exchange_item, null);
			holder.product = (TextView) convertView.findViewById(R.id.prodnamee);
			holder.type = (TextView) convertView.findViewById(R.id.typeee);
			holder.integral = (TextView) convertView.findViewById(R.id.integralll);
			holder.img = (ImageView) convertView.findViewById(R.id.imggg);
			holder.but_ti = (Button) convertView.findViewById(R.id.but_ti);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// recordList and holder are fields shared by every getView call, so they describe only the
		// row being bound at this moment.
		recordList = data.get(position);
		holder.product.setText(recordList.getShop());
		holder.type.setText(recordList.getTerminal());
		holder.integral.setText("积分：" + recordList.getIntegral());
		// The listener reads data.get(position) when clicked instead of the recordList field,
		// which by then may point at another row.
		holder.but_ti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExchangeActivity.class);
				intent.putExtra("bid", data.get(position));
				context.startActivity(intent);
			}
		});

		// An image is loaded only when getIsChargeOff() is non-empty; a null value throws here.
		// Rows without one show the layout's picture, and no late load of the recycled row's.
		if (!recordList.getIsChargeOff().equals(""))
			imageLoader.DisplayImage(recordList.getIsChargeOff(), "1", context, holder.img);
		else {
			holder.img.setTag(null);
			holder.img.setImageResource(R.drawable.productshow);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView product;
		TextView type;
		TextView integral;
		ImageView img;
		Button but_ti;
	}

	/**
	 * TextWatcher base that keeps the ViewHolder it was built for and hands it to the two-argument
	 * afterTextChanged, so a subclass knows which row's views an edit belongs to; the other two
	 * callbacks do nothing.
	 */
	private abstract class CustTextWatch implements TextWatcher {
		private ViewHolder mViewHolder;

		public CustTextWatch(ViewHolder holder) {
			mViewHolder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mViewHolder);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	}
}
