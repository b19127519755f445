/*
 * Base view holder that remembers its item, its bound position and its owning adapter, and
 * forwards clicks on the whole item view to onItemClick. The adapter calls setData and then bind,
 * which stores the position and calls the subclass's bindData. The attach and detach hooks do
 * nothing by default.
 */
package com.lanlelin.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recycler view 通用绑定器
 *
 */
public abstract class CysBaseViewBinder<T> extends RecyclerView.ViewHolder {

    
    /**
     * Null when the holder is built with the single-argument constructor; getString then returns
     * "".
     */
    private final CysBaseRecyclerAdapter<? extends CysBaseViewBinder<T>, T> adapter;
    
    private T data;
    
    private int position;

    private View rootView;

    public CysBaseViewBinder(View rootView) {
        this(null, rootView);
    }


    public CysBaseViewBinder(CysBaseRecyclerAdapter<? extends CysBaseViewBinder<T>, T> adapter, View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.adapter = adapter;
        // init runs inside this constructor, before any subclass field initializers or constructor
        // body run, so it cannot rely on fields the subclass sets there.
        init();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads data when the click happens, so it reports the item from the latest
                // setData, or null if none has been set yet.
                onItemClick(rootView, data);
            }
        });
    }

    /**
     * 绑定数据到 view 上
     * @param data 数据
     */
    public abstract void bindData(T data);

    /**
     * 绑定回调
     * @param data 当前位置的数据
     * @param position 当前位置
     */
    public void bind(T data, int position) {
        this.position = position;
        bindData(data);
    }

    public final CysBaseRecyclerAdapter<? extends CysBaseViewBinder<T>, T> getAdapter() {
        return adapter;
    }

    public int getBoundPosition() {
        return position;
    }

    public String getString(String key) {
        return this.getAdapter() != null ? getAdapter().getString(key) : "";
    }

    public final View getRootView() {
        return rootView;
    }

    public final Context getContext() {
        return rootView.getContext();
    }

    /**
     * 获取 item 中的 view
     * @param resId 资源 id
     * @param <V> 泛型
     * @return 子 view
     */
    public <V extends View> V getView(@IdRes int resId) {
        // Looks the view up again on every call, without caching.
        return rootView.findViewById(resId);
    }

    /**
     * init 回调
     */
    public abstract void init();

    /**
     * 当 view 绑定回调
     */
    public void onAttached() {
        
    }

    /**
     * 当 view 移除回调
     */
    public void onDetached() {
        
    }

    public abstract void onItemClick(View view, T data);

    public void setData(T data) {
        this.data = data;
    }

    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

}
