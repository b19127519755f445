/*
 * Base for home-screen schedule adapters that each bind a ScheduleEntity row and may run a live
 * CountDownTimer per row. The constructor registers the adapter as an observer of the activity's
 * lifecycle, so the activity's destroy event reaches onDestroy, which unregisters it and cancels
 * every timer still held in countDownTimers. Subclasses override convert and store their timers in
 * the shared map.
 */
package com.velsario.ifestarms.main.adapter;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velsario.ifestarms.base.BaseActivity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;
import com.velsario.ifestarms.interfaces.HomeItemClickListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseHomeAdapter extends BaseQuickAdapter<ScheduleEntity, BaseViewHolder> implements LifecycleObserver {
    public BaseActivity activity;
    /**
     * Keyed by the TextView the timer updates, so a recycled row view maps to at most one timer;
     * values may be null after a timer finishes or is replaced.
     */
    public Map<TextView, android.os.CountDownTimer> countDownTimers = new HashMap();
    public HomeItemClickListener listener;

    public BaseHomeAdapter(int layoutResId, BaseActivity act, HomeItemClickListener listener) {
        super(layoutResId);
        activity = act;
        this.listener = listener;
        // Registering here ties cleanup to the activity; without it, running timers would keep
        // ticking into destroyed views.
        act.getLifecycle().addObserver(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Timers are cancelled only inside this branch, after the observer is removed; any
        // exception while cancelling is printed and does not stop destruction.
        if (activity != null && activity instanceof LifecycleOwner) {
            activity.getLifecycle().removeObserver(this);
            try {
                Collection<CountDownTimer> values = countDownTimers.values();
                for (CountDownTimer t : values) {
                    if (t != null) {
                        t.cancel();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ScheduleEntity schedule) {

    }
}
