/*
 * Supplies a list of sort-option labels to an AdapterView, one item_sort row per string, with the
 * label shown in txt_name.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;

import java.util.List;

public class SortOptionAdapter extends BaseAdapter {

    public Context context;

    public List<String> items;

    public SortOptionAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the view from asking for any row; getItem and
        // getView do not check for null themselves.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view passed in is discarded, and a fresh row is inflated on every call.
        view = LayoutInflater.from(context).inflate(LayoutIds.item_sort, viewGroup, false);
        TextView txt = view.findViewById(ViewIds.txt_name);
        txt.setText(items.get(position));
        return view;
    }
}
