package com.evtaza.func.base.viewmodel;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ad.splash.render.Resource;

/**
 * A function kit view model: its requests post loading, success or error, with getExtra, to the
 * live data that its fragment observes.
 */
public class BaseViewModel<T> extends ViewModel {

    private final MutableLiveData<Resource<T>> liveData = new MutableLiveData<>();

    /** The fragment's own view model of that class. */
    public static <VM extends ViewModel> VM of(Fragment fragment, Class<VM> modelClass) {
        return new ViewModelProvider(fragment).get(modelClass);
    }

    public LiveData<Resource<T>> getLiveData() {
        return liveData;
    }

    public String getExtra() {
        return null;
    }

    public void request(String... params) {
    }

    public void loadData(String... params) {
    }

    protected void postLoading() {
        post(Resource.loading(getExtra()));
    }

    protected void postSuccess(T data) {
        post(Resource.success(data, getExtra()));
    }

    protected void postError(Throwable throwable) {
        post(Resource.error(throwable, getExtra()));
    }

    private void post(Resource<T> resource) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(resource);
        } else {
            liveData.postValue(resource);
        }
    }
}
