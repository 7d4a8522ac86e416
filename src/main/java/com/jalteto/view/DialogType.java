/*
 * Lists products by name in a dialog. setData keeps the Type list and builds a string adapter from
 * their names in the same order, so a tapped position indexes straight back into data. A tap
 * dismisses the dialog and hands that Type to the listener.
 */
package com.jalteto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalteto.activity.R;
import com.jalteto.pojo.Type;

import java.util.ArrayList;

/**
 * 按名称列出产品，点选的产品交给 OnPickListener
 */
public class DialogType extends Dialog {

	public interface OnPickListener {
		void onPick(Type type);
	}

	private ListView list;
	private ArrayList<Type> data;
	private OnPickListener listener;

	public DialogType(Context context) {
		super(context);
		setTitle("请选择产品");
		setContentView(R.layout.dialog_type);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// setOnPickListener must have been called before a row is tapped; the listener is
				// called without a check.
				listener.onPick(data.get(position));
			}
		});
	}

	public void setOnPickListener(OnPickListener listener) {
		this.listener = listener;
	}

	public void setData(ArrayList<Type> data) {
		this.data = data;
		ArrayList<String> names = new ArrayList<String>();
		for (Type type : data) {
			names.add(type.getType_Name());
		}
		list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.type_item, names));
	}
}
