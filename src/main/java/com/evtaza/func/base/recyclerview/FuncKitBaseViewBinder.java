/*
 * Holds one item view and the item last bound to it, and sends clicks on the whole item to
 * onItemClick with that item. The adapter stores the item with setData before calling bind, which
 * forwards to the subclass's bindItem. getString reads the adapter's string map and gives "" when
 * the holder was built without an adapter.
 */
package com.evtaza.func.base.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FuncKitBaseViewBinder<T> extends RecyclerView.ViewHolder {

    private final FuncKitBaseRecyclerAdapter<? extends FuncKitBaseViewBinder<T>, T> adapter;
    private T data;
    private View view;

    public FuncKitBaseViewBinder(View view) {
        this(null, view);
    }

    public FuncKitBaseViewBinder(FuncKitBaseRecyclerAdapter<? extends FuncKitBaseViewBinder<T>, T> adapter, View itemView) {
        super(itemView);
        this.view = itemView;
        this.adapter = adapter;
        // initView runs inside this constructor, before any subclass field initializers or
        // constructor body, so a subclass field with an initializer is overwritten after initView
        // sets it.
        initView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // data is read at click time, so it is whatever setData last stored, or null
                // before the first bind.
                onItemClick(itemView, data);
            }
        });
    }

    public void bind(T data, int position) {
        bindItem(data);
    }

    public abstract void bindItem(T data);

    public final FuncKitBaseRecyclerAdapter<? extends FuncKitBaseViewBinder<T>, T> getAdapter() {
        return adapter;
    }

    public String getString(String key) {
        return getAdapter() != null ? getAdapter().getString(key) : "";
    }

    public final View getItemView() {
        return view;
    }

    public final Context getContext() {
        return this.view.getContext();
    }

    public <V extends View> V getView(@IdRes int id) {
        // Looks the id up on every call; nothing is cached.
        return view.findViewById(id);
    }

    public abstract void initView();

    public void onViewAttached() {
        // Nothing todo
    }

    public void onViewDetached() {
        // Nothing todo
    }

    public abstract void onItemClick(View itemView, T data);

    public void setData(T data) {
        this.data = data;
    }

    public void setVisibility(int visibility) {
        if (view != null) view.setVisibility(visibility);
    }
}
