/*
 * Adapter that draws RecentAddress entries as rows showing the address, a relative time and a
 * driver line. It holds the caller's list by reference, so changes made to that list appear after
 * notifyDataSetChanged. Row views handed back by the list are reused rather than inflated again.
 */
package com.selmevo.heytaxi.usuario.fragments.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.RecentAddress;
import com.selmevo.heytaxi.usuario.util.DateFormatUtils;

import java.util.List;

public class RecentsAdapter extends BaseAdapter {

	private Context context;
	private List<RecentAddress> items;
	private LayoutInflater inflater;

	public RecentsAdapter(Context context, List<RecentAddress> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable once the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, and only when there is no recycled row to reuse.
			convertView = inflater.inflate(
					R.layout.profile_recents_row_layout, null);
		}

		TextView address = (TextView) convertView
				.findViewById(R.id.profile_row_address_field);
		TextView timeLabel = (TextView) convertView
				.findViewById(R.id.profile_row_time_field);
		TextView addInfo = (TextView) convertView
				.findViewById(R.id.profile_row_aditional_info_field);

		address.setText(items.get(position).address);
		// The raw date string from the server is turned into relative text by DateFormatUtils.
		timeLabel.setText(DateFormatUtils.getRelativeTimeString(items.get(position).date));
		
		// With driver N, phone P and plate X the line reads "Taxista: N - P - X", and any null
		// field prints as "null".
		String info = "Taxista: "+items.get(position).driverName+" - "+items.get(position).phone+" - "+items.get(position).plate;
		addInfo.setText(info);
		return convertView;
	}
}
