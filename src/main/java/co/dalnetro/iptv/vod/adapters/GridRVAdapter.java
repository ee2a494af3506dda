/*
 * Holds the item list and turns each item into a focusable text cell from Helpers.createItemView.
 * Binding sets the cell's text from getText and a click listener tied to that item. setDataList
 * swaps in a new list and redraws every cell.
 */
package co.dalnetro.iptv.vod.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.utils.Helpers;

import java.util.List;

/**
 * A grid of items, each shown by its text; a click hands the item to onItemClick.
 */
public abstract class GridRVAdapter<T extends MediaItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * The list is held by reference, not copied, and setDataList replaces it.
     */
    private List<T> list;

    public GridRVAdapter(Context context, List<T> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
    }

    public void setDataList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected String getText(T item) {
        return item.title;
    }

    protected abstract void onItemClick(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Helpers.createItemView(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is reset on every bind, so a reused cell clicks the item it now shows.
        T item = list.get(position);
        ((TextView) holder.itemView).setText(getText(item));
        holder.itemView.setOnClickListener(v -> onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
