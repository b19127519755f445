/*
 * Error side of the request started by SubmitClickListener: it closes the loading dialog opened on
 * submit and shows a retry toast, leaving the input form as it was.
 */
package com.velsario.ifestarms.main;

import ad.splash.render.ToastUtils;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {

    public final SubmitClickListener submitListener;

    public ErrorConsumer(SubmitClickListener listener) {
        submitListener = listener;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        submitListener.activity.dismissLoadingDialog();
        ToastUtils.show("请求失败，请重试");
    }
}
