/*
 * Binds a list of items to TextView rows, each tagged with a fresh Warpper holding the item and
 * its bound position, and wires the caller's click and focus listeners onto every row. Subclasses
 * supply the Warpper type and the title text. In edit mode a D-pad left or right press swaps the
 * focused item with its neighbour, stores the new index in focused and rebinds everything.
 * onBindViewHolder then requests focus on the row bound at that index, so focus follows the moved
 * item; setFocused uses the same field to focus a row from outside.
 */
package co.dalnetro.iptv.adapters;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.utils.Helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A strip of items. Each item view has a Warpper {item, position} as its tag. In edit mode D-pad
 * left/right moves the focused item one place.
 */
public abstract class NavAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class Warpper<T> {
        public T item;
        public int position;
    }

    private final View.OnFocusChangeListener onFocusChangeListener;
    private final View.OnClickListener onClickListener;
    private List<T> items = new ArrayList<>();
    private boolean inEditMode;
    /**
     * Index of the row to focus on its next bind, -1 for none; it is cleared once used so later
     * rebinds don't move focus again.
     */
    private int focused = -1;

    NavAdapter(View.OnFocusChangeListener onFocusChangeListener, View.OnClickListener onClickListener) {
        this.onFocusChangeListener = onFocusChangeListener;
        this.onClickListener = onClickListener;
    }

    abstract Warpper<T> newWarpper();

    abstract String getTitle(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Helpers.createItemView(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Warpper<T> warpper = newWarpper();
        warpper.item = items.get(position);
        warpper.position = position;
        TextView view = (TextView) holder.itemView;
        view.setTag(warpper);
        view.setText(getTitle(warpper.item));
        view.setActivated(inEditMode);
        view.setOnClickListener(onClickListener);
        view.setOnFocusChangeListener(onFocusChangeListener);
        view.setOnKeyListener(this::onKey);
        if (position == focused) {
            focused = -1;
            // Posted, so focus is requested after this bind has returned.
            view.post(view::requestFocus);
        }
    }

    private boolean onKey(View view, int keyCode, KeyEvent event) {
        if (!inEditMode || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The index comes from the list, not from the tag's bound position; with equal items,
        // indexOf finds the first one.
        int from = items.indexOf(((Warpper<?>) view.getTag()).item);
        // Any key other than left or right gives -1, which the bounds check passes on unhandled.
        // Example: the first item with LEFT also gives -1, so it cannot move further left.
        int to = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? from - 1
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? from + 1 : -1;
        if (to < 0 || to >= items.size()) {
            return false;
        }
        // Swaps inside the list held by setItems itself, so anyone else holding that list sees the
        // new order.
        Collections.swap(items, from, to);
        focused = to;
        // A full rebind is needed because both swapped rows and the positions in their tags
        // change.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getPosition(T item) {
        return items.indexOf(item);
    }

    /**
     * The list is kept, not copied: the screens' pagers share it.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setFocused(int position) {
        // The row at that position takes focus when notifyItemChanged rebinds it.
        focused = position;
        notifyItemChanged(position);
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        // Rebinds all rows so setActivated shows the new mode.
        notifyDataSetChanged();
    }
}
