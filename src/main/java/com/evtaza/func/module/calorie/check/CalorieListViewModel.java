/*
 * Fetches one page of calorie list data over the network and publishes loading, success or error
 * states through BaseViewModel. request expects three parameters in order: keyword, sort id and
 * page number as text.
 */
package com.evtaza.func.module.calorie.check;

import android.annotation.SuppressLint;

import com.evtaza.func.base.viewmodel.BaseViewModel;
import com.evtaza.func.http.IFuncKitService;
import com.evtaza.func.http.exception.NoNetWorkException;

import ad.splash.render.ResponseValidator;
import ad.splash.render.ServiceProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CalorieListViewModel extends BaseViewModel<CalorieListBean> {
    /**
     * Page text of the most recent request, returned by getExtra.
     */
    private String page;

    @Override
    public String getExtra() {
        return page;
    }

    @SuppressLint("CheckResult")
    @Override
    public void request(String... param) {
        // param[2] is read first, so a call with fewer than three parameters throws before loading
        // is posted.
        this.page = param[2];
        postLoading();
        // The call runs on the io scheduler and its result is handled on the main thread.
        ServiceProvider.getInstance().create(IFuncKitService.class)
                .getCalorieListData(param[0], param[1], param[2])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // 校验数据
                    if (!ResponseValidator.isValid(response)) {
                        // A response that fails ResponseValidator is reported the same way as a
                        // network failure.
                        postError(new NoNetWorkException());
                        return;
                    }
                    // 通知UI线程，变更数据UI
                    postSuccess(response.data);
                }, throwable -> {
                    onRequestError(throwable);
                });
    }

    /**
     * 请求错误
     */
    private void onRequestError(Throwable throwable) throws Exception {
        // Every thrown error becomes the same NoNetWorkException, whatever its cause.
        postError(new NoNetWorkException());
    }
}
