/*
 * Loads the calorie home data for CalorieHomeFragment: loadData posts a loading state, runs the
 * request on an IO thread and handles the reply on the main thread. A valid reply posts its data
 * as success; an invalid reply or any thrown error posts a NoNetWorkException error instead.
 */
package com.evtaza.func.module.calorie.check;

import android.annotation.SuppressLint;

import com.evtaza.func.base.viewmodel.BaseViewModel;
import com.evtaza.func.http.FuncKitResponse;
import com.evtaza.func.http.IFuncKitService;
import com.evtaza.func.http.exception.NoNetWorkException;

import ad.splash.render.ResponseValidator;
import ad.splash.render.ServiceProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CalorieHomeViewModel extends BaseViewModel<CalorieHomeBean> {

    @SuppressLint("CheckResult")
    @Override
    public void loadData(String... data) {
        postLoading();
        ServiceProvider.getInstance().create(IFuncKitService.class).getCalorieHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FuncKitResponse<CalorieHomeBean>>() {
                    @Override
                    public void accept(FuncKitResponse<CalorieHomeBean> calorieHomeBeanFuncKitResponse) {
                        // Invalid replies are reported with the same error as a failed request, so
                        // the fragment shows a single error state for both.
                        if (!ResponseValidator.isValid(calorieHomeBeanFuncKitResponse)) {
                            CalorieHomeViewModel.this.postError(new NoNetWorkException());
                        } else {
                            CalorieHomeViewModel.this.postSuccess(calorieHomeBeanFuncKitResponse.data);
                        }
                    }
                }, throwable -> handleError(throwable));
    }


    /**
     * Any failure from the request, whatever its type, is posted as NoNetWorkException.
     */
    private void handleError(Throwable throwable) throws Exception {
        postError(new NoNetWorkException());
    }
}
