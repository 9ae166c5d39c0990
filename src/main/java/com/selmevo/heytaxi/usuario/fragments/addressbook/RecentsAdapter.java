/*
 * Binds RecentAddress trips to list rows that show an address, a relative time and a driver line,
 * and gives each row ask and add-to-favorites handlers that hold its position. It reads the list
 * it was given, so RecentsFragment changes rows by editing that list in place and then calling
 * notifyDataSetChanged.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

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
    public RecentActionListener listener;
    List<RecentAddress> items;
    Context context;
    private LayoutInflater inflater;


    public RecentsAdapter(Context context, List<RecentAddress> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as it is, so all text and handlers are set again
            // below for the current position.
            convertView = inflater.inflate(R.layout.addressbook_recents_row_layout, null);
        }

        TextView itemAddress = ((TextView) convertView.findViewById(R.id.addressbook_recents_address_field));
        TextView itemTime = ((TextView) convertView.findViewById(R.id.addressbook_recents_time_field));
        TextView itemDriver = ((TextView)convertView.findViewById(R.id.addressbook_row_aditional_info_field));
        // Builds one line of the form "Taxista: <driverName> - <phone> - <plate>". Java string
        // concatenation writes a null field as the text "null".
        itemDriver.setText("Taxista: "+this.items.get(position).driverName+" - "
                +this.items.get(position).phone+" - "+this.items.get(position).plate);
        itemAddress.setText(this.items.get(position).address);
        itemTime.setText(DateFormatUtils.getRelativeTimeString(this.items.get(position).date));

        // Handlers are created on each bind, so a recycled row reports its current position.
        convertView.findViewById(R.id.addressbook_recent_ask_button).
                setOnClickListener(new RecentAskClickListener(this, position));

        convertView.findViewById(R.id.addressbook_recent_add_button).
                setOnClickListener(new RecentAddClickListener(this, position));

        return convertView;
    }
}
