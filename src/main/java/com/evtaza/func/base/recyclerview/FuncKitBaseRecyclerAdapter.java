/*
 * Keeps an in-memory list of items for a RecyclerView and connects it to FuncKitBaseViewBinder
 * holders. Subclasses give a layout per view type through getLayoutId and build the holder through
 * createViewHolder. onCreateViewHolder inflates that layout and passes it on, and onBindViewHolder
 * hands each holder its item through setData and then bind. The add, insert, remove and setData
 * methods only change the list and send no change notifications, so the caller must notify the
 * adapter afterwards. A separate key-to-string map is shared with holders through getString.
 */
package com.evtaza.func.base.recyclerview;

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

public abstract class FuncKitBaseRecyclerAdapter<T extends FuncKitBaseViewBinder<V>, V> extends RecyclerView.Adapter<T> {

    private static final String TAG = "BaseRecyclerAdapter";
    private List<V> items;
    private LayoutInflater inflater;
    /**
     * Strings that holders read through getString; only non-empty keys are stored.
     */
    private final Map<String, String> stringMap = new HashMap<>();

    public FuncKitBaseRecyclerAdapter(@NonNull Context context) {
        if (context == null) {
            return;
        }
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void addItem(V v) {
        if (v == null) {
            return;
        }
        items.add(v);
    }

    public void insertItem(V v, int index) {
        if (v == null) {
            return;
        }
        // Out-of-range indices are clamped instead of throwing: with 4 items, index -3 inserts at
        // 0 and index 10 appends at 4.
        if (index < 0) {
            index = 0;
        } else if (index > items.size()) {
            index = items.size();
        }
        items.add(index, v);
    }

    public final void addAll(Collection<V> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
    }

    public final void clearItems() {
        if (items.isEmpty()) return;
        items.clear();
    }

    public List<V> getData() {
        // Returns a copy, so changes to the result do not reach the adapter's list.
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getString(String key) {
        // An empty or null key gives "", while a key that was never put gives null from the map.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return stringMap.get(key);
    }

    @Override
    public final void onBindViewHolder(T viewBinder, int position) {
        V value = items.get(position);
        // setData runs before bind so the holder's click handler reports the item now shown at
        // this position.
        viewBinder.setData(value);
        viewBinder.bind(value, position);
    }

    @NonNull
    @Override
    public final T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return createViewHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    public abstract T createViewHolder(View view, int viewType);

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        holder.onViewAttached();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull T holder) {
        holder.onViewDetached();
        super.onViewDetachedFromWindow(holder);
    }

    public final void removeItemAt(int index) {
        // Negative indices and indices at or past the end are ignored.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
    }

    public final void removeItem(V item) {
        if (item == null) {
            return;
        }
        // Only the first equal element is removed; removeItems below removes every element equal
        // to one in the collection.
        if (items.contains(item)) {
            items.remove(item);
        }
    }

    public final void removeItems(Collection<V> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        items.removeAll(entities);
    }

    public void setData(Collection<V> list) {
        // A null or empty list returns early and leaves the current items in place rather than
        // clearing them.
        if (list == null || list.size() == 0) {
            return;
        }
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(list);
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        stringMap.put(key, value);
    }

    @LayoutRes
    public abstract int getLayoutId(int viewType);
}
