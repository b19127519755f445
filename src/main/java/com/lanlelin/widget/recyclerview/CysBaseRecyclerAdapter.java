/*
 * Keeps a list of items of type V and a map of strings, and builds and binds view holders of type
 * T, a CysBaseViewBinder subclass. Subclasses supply the layout for each view type and the holder
 * factory. onCreateViewHolder inflates that layout and hands it to createViewHolder, and
 * onBindViewHolder gives the holder its item before calling bind. The mutators only change the
 * list and do not notify RecyclerView, so callers must send the matching notify call after each
 * change. Binders read the shared strings through getString.
 */
package com.lanlelin.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * recycler view 通用适配器
 *
 */
public abstract class CysBaseRecyclerAdapter<T extends CysBaseViewBinder<V>, V> extends RecyclerView.Adapter<T> {

    private static final String TAG = "BaseRecyclerAdapter";
    
    /**
     * Key-value strings shared with every binder of this adapter; putString never stores an empty
     * or null key.
     */
    private final Map<String, String> strings = new HashMap<>();
    
    private List<V> items;
    private LayoutInflater inflater;
    
    public CysBaseRecyclerAdapter(@NonNull Context context) {
        if (context == null) {
            return;
        }

        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void addItem(V item) {
        if (item == null) {
            return;
        }

        items.add(item);
    }

    public void insertItem(V item, int position) {
        if (item == null) {
            return;
        }

        // Out-of-range positions are clamped rather than rejected: with 4 items, -3 inserts at the
        // front and 10 appends at index 4.
        if (position < 0) {
            position = 0;
        } else if (position > items.size()) {
            position = items.size();
        }
        
        items.add(position, item);
    }

    public final void addAll(Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }

        
        items.addAll(collection);
    }

    public final void clear() {
        if (items.isEmpty()) {
            return;
        }
        items.clear();
    }

    public List<V> getData() {
        // Returns a copy, so changing the returned list does not change the adapter's items.
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        
        // A key that was never stored gives null from the map, while an empty or null key gives
        // "".
        return strings.get(key);
    }

    @Override
    public final void onBindViewHolder(T holder, int position) {
        V data = items.get(position);
        // setData runs before bind, so the holder's click handler already sees this item when
        // bindData executes.
        holder.setData(data);
        holder.bind(data, position);
    }

    @Override
    @NonNull
    public final T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // RecyclerView adds the view itself.
        return createViewHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        holder.onAttached();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull T holder) {
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    public final void removeItem(int position) {
        // Negative positions and positions at or past the end are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    public final void removeItem(V item) {
        if (item == null) {
            return;
        }

        if (items.contains(item)) {
            // Removes only the first element equal to item.
            items.remove(item);
        }
    }

    public final void removeAll(Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }

        items.removeAll(collection);
    }

    public void setData(Collection<V> data) {
        // Null or empty input keeps the current items; clear is the way to empty the adapter.
        if (data == null || data.size() == 0) {
            return;
        }

        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(data);
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        
        strings.put(key, value);
    }

    /**
     * 返回ViewHolder
     * @param itemView item view
     * @param viewType 类型
     * @return ViewHolder
     */
    public abstract T createViewHolder(View itemView, int viewType);

    @LayoutRes
    public abstract int getLayoutId(int viewType);
    
}
