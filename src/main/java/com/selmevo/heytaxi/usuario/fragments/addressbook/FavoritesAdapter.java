/*
 * Binds ExtendedRecord favorites to list rows that show a name and an address, and gives each row
 * ask, edit, delete and swipe handlers that hold its position. The adapter reads the list it was
 * given, so callers change rows by editing that list in place and then calling
 * notifyDataSetChanged. selectedPosition and swiping are shared state that SwipeLongClickListener
 * and SwipeTouchListener read and write, so one row at a time is tracked as slid open. slideOpen
 * and slideClose only animate a row's drawing.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.model.ExtendedRecord;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {
    /**
     * Receives delete and edit taps. The row handlers check it for null, so those actions do
     * nothing until a caller sets it.
     */
    public FavoriteActionListener listener;
    List<ExtendedRecord> items;
    Context context;
    /**
     * Row that is slid open or being toggled, or -1 for none. Together with swiping it decides
     * whether a long press opens or closes a row and whether a touch deletes.
     */
    int selectedPosition = -1;
    boolean swiping = false;
    private LayoutInflater inflater;

    public FavoritesAdapter(Context context, List<ExtendedRecord> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Slide to open
     */
    final void slideOpen(View v, int swipeWidth) {
        // Shifts the drawing right by swipeWidth pixels over 300 ms, and fill-after keeps it there
        // once the animation ends.
        TranslateAnimation anim = new TranslateAnimation(0, swipeWidth, 0, 0);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setDuration(300);
        v.startAnimation(anim);
    }

    /**
     * Slide to close
     */
    final void slideClose(View v, int swipeWidth) {
        TranslateAnimation anim = new TranslateAnimation(swipeWidth, 0, 0, 0);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setDuration(300);
        v.startAnimation(anim);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with no parent. A recycled convertView is reused as it is, so every line
            // below must set the text and handlers again for this position.
            convertView = inflater.inflate(R.layout.addressbook_favorites_row_layout, null);
        }

        TextView itemAddress = ((TextView) convertView.findViewById(R.id.addressbook_favorite_address_field));
        TextView itemName = ((TextView) convertView.findViewById(R.id.addressbook_favorite_name_field));
        itemAddress.setText(this.items.get(position).text3);
        itemName.setText(this.items.get(position).text2);

        // Converts 58 dp to pixels and truncates the result, e.g. 116 at density 2.0 or 87 at
        // density 1.5. The same width sets both the slide distance and the delete button's width.
        final int swipeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58,
                context.getResources().getDisplayMetrics());

        // Handlers are built fresh on each bind, so a recycled row carries its current position
        // rather than the one it had before.
        convertView.findViewById(R.id.addressbook_favorite_swipe_view).
                setOnTouchListener(new SwipeTouchListener(this, position, swipeWidth));

        convertView.findViewById(R.id.addressbook_favorite_ask_button).
                setOnClickListener(new FavoriteAskClickListener(this, position));

        convertView.findViewById(R.id.addressbook_favorite_swipe_view).
                setOnLongClickListener(new SwipeLongClickListener(this, position, swipeWidth));

        // Makes the delete button as wide as the distance the swipe view slides.
        convertView.findViewById(R.id.addressbook_favorite_delete_button).getLayoutParams().width = swipeWidth;

        convertView.findViewById(R.id.addressbook_favorite_delete_button).
                setOnClickListener(new FavoriteDeleteClickListener(this, position));

        convertView.findViewById(R.id.addressbook_favorite_edit_button).
                setOnClickListener(new FavoriteEditClickListener(this, position));

        return convertView;

    }

}
