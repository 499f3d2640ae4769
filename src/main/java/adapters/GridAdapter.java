/*
 * Feeds a grid from a list of products: each position maps to the product at that index, shown as
 * a square TextView tile with its name. The grid's recycled tile is reused when it offers one, and
 * item ids are simply positions.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ringtone.tones.AlbumsFragment;
import app.ringtone.tones.Product;

import com.app.ringtone.ringtonesoundanimal.R;

import java.util.List;

/**
 * The categories grid: one tile per product with its name, AlbumsFragment.columnWidth wide.
 */
public final class GridAdapter extends BaseAdapter {
    public final Context context;
    public final List<Product> items;

    public GridAdapter(Context context, List<Product> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile came from grid_item, so this cast holds only while that layout's root is
        // a TextView.
        TextView tile = (TextView) convertView;
        if (tile == null) {
            tile = (TextView) LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
            // Only freshly inflated tiles get the square size; a recycled tile keeps the size it
            // was given.
            tile.setLayoutParams(new AbsListView.LayoutParams(AlbumsFragment.columnWidth, AlbumsFragment.columnWidth));
        }
        tile.setText(items.get(position).name);
        return tile;
    }
}
