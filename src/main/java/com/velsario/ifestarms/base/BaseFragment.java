package com.velsario.ifestarms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Base of every page. The view is inflated from getLayoutId and handed to onInitializeView; the
 * arguments reach onHandleArguments in onCreate. mActivity, hostActivity and activity are the host
 * activity, mContext its context, all set on attach. bindToLifecycle comes from RxFragment.
 */
public abstract class BaseFragment extends RxFragment {

    protected FragmentActivity mActivity;

    protected FragmentActivity hostActivity;

    protected FragmentActivity activity;

    protected Context mContext;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
        hostActivity = mActivity;
        activity = mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            onHandleArguments(arguments);
        }
    }

    /**
     * Receives the fragment's arguments in onCreate. Not called when it has none.
     */
    public void onHandleArguments(@NonNull Bundle arguments) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onInitializeView(view);
        return view;
    }

    /**
     * Called with the inflated view, before onViewCreated.
     */
    public void onInitializeView(View view) {
    }

    public View findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Shows the host screen's loading dialog.
     */
    public void showLoadingDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(msg);
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * True when the page has a step of its own to go back to; FragmentContainerActivity then
     * sends back to goBackInWeb instead of closing.
     */
    public boolean canHandleBack() {
        return false;
    }

    public void goBackInWeb() {
    }
}
