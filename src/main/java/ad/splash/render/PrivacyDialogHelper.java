/*
 * Shows and dismisses privacy consent and permission explanation dialogs as fragments added to a
 * FragmentManager under fixed tags. Each show path picks the dialog class in the same order: the
 * provider's class, then the class from IPrefixPermission or IPrivacyDialogType, then a built-in
 * default. It wraps the caller's callback so that a null callback is tolerated, and commits with
 * state loss allowed. Tapping negative on the first privacy dialog opens the second, hold dialog;
 * either button on that one dismisses both privacy tags before notifying. Failures while building
 * or adding a dialog are caught and reported through the callback instead of being thrown.
 */
package ad.splash.render;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zhiying.qp.config.QpConfig;
import com.zhiying.qp.dialog.prefix.AbstractQpPrefixPermissionDialog;
import com.zhiying.qp.dialog.prefix.IPrefixPermissionCallback;
import com.zhiying.qp.dialog.prefix.api.IPrefixPermission;
import com.zhiying.qp.dialog.privacy.AbstractQpDialog;
import com.zhiying.qp.dialog.privacy.api.IPrivacyDialogType;
import com.zhiying.qp.interfaces.IPrivacyCallback;
import com.zhiying.qp.interfaces.InnerPrivacyCallback;

import qp.dialog.impl.PrefixDialogClassProvider;
import qp.dialog.impl.PrefixPermissionDialog;
import qp.dialog.impl.PrivacyDialog;
import qp.dialog.impl.PrivacyDialogClassProvider;
import qp.dialog.impl.PrivacyHoldDialog;

public class PrivacyDialogHelper {
    /**
     * 展示权限前置弹窗
     * @param activity FragmentActivity
     * @param config QpConfig
     * @param callback IPrefixPermissionCallback
     * @param provider PrefixDialogClassProvider
     */
    public static void showPrefixPermission(FragmentActivity activity,
                                            QpConfig config,
                                            IPrefixPermissionCallback callback,
                                            PrefixDialogClassProvider provider) {
        // When ActivityStateChecker rejects the activity, this returns without calling the
        // callback.
        if(ActivityStateChecker.isInvalid(activity)){
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        showPrefixPermissionIn(fragmentManager, config, callback, provider);
    }

    /**
     * 展示隐私与协议弹窗
     * 点击取消，展示第二套弹窗 {@link PrivacyDialogHelper#showSecondPrivacy(FragmentActivity, QpConfig, IPrivacyCallback, PrivacyDialogClassProvider, IPrivacyDialogType)}
     * 点击确认，关闭弹窗并通过回调接口告知
     * @param activity FragmentActivity
     * @param config QpConfig
     * @param callback IPrivacyCallback
     * @param provider PrivacyDialogClassProvider 弹窗信息，允许为空
     */
    public static void showPrivacy(FragmentActivity activity, QpConfig config,
                            IPrivacyCallback callback,
                            PrivacyDialogClassProvider provider) {
        // No dialog type is passed, so the class comes from the provider or falls back to
        // PrivacyDialog, and the second dialog opened on negative also gets a null type.
        showPrivacyFragment(activity, config, callback, provider, null);
    }
    /**
     * 展示 第二套 隐私与协议弹窗
     * 点击确认，通过回调接口告知{@link IPrivacyCallback#onAgreeClick()}
     * 点击取消，通过回调接口告知{@link IPrivacyCallback#onDisagreeClick()}
     * @param activity FragmentActivity
     * @param config QpConfig
     * @param callback IPrivacyCallback
     * @param provider PrivacyDialogClassProvider 弹窗信息，允许为空
     * @param dialogTypeInterface 第二套弹窗类型，允许为空
     */
    public static void showSecondPrivacy(FragmentActivity activity, QpConfig config,
                                              IPrivacyCallback callback,
                                              PrivacyDialogClassProvider provider,
                                       IPrivacyDialogType dialogTypeInterface) {
        // Public entry to the private builder, so the hold dialog can be shown directly without
        // the first dialog.
        showSecondPrivacyFragment(activity, config, callback, provider, dialogTypeInterface);
    }

    /**
     * 按 tag 关闭弹窗
     * @param activity FragmentActivity
     * @param contentView 弹窗的 fragment tag
     */
    public static void dismissDialog(FragmentActivity activity, String contentView) {
        if(ActivityStateChecker.isInvalid(activity)){
            return;
        }
        // An empty tag has nothing to look up, so it returns before touching the FragmentManager.
        if(TextUtils.isEmpty(contentView)){
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null){
            return;
        }
        try{
            // The cast assumes the fragment under this tag is an AbstractQpDialog; a fragment of
            // another type throws ClassCastException, which the catch below prints and swallows.
            AbstractQpDialog qpDialog = (AbstractQpDialog) fragmentManager.findFragmentByTag(contentView);
            // Only a dialog that reports isShowing is dismissed; dismissAllowingStateLoss lets
            // this run even after the activity has saved its state.
            if(qpDialog != null && qpDialog.isShowing()){
                qpDialog.dismissAllowingStateLoss();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 和 {@link #showPrefixPermission(FragmentActivity, QpConfig, IPrefixPermissionCallback, PrefixDialogClassProvider)} 功能
     * 相同 只是 使用传入的fragmentManager 进行 管理
     *
     * @param fragmentManager FragmentManager
     * @param config QpConfig
     * @param callback IPrefixPermissionCallback
     * @param provider PrefixDialogClassProvider
     */
    public static void showPrefixPermissionIn(FragmentManager fragmentManager, QpConfig config,
                                  IPrefixPermissionCallback callback,
                                  PrefixDialogClassProvider provider) {
        // Passing null for prefixPermission leaves the provider and the default
        // PrefixPermissionDialog as the only class sources.
        showPrefixPermissionFragment(fragmentManager, config, callback, provider, null);
    }

    /**
     * 展示 权限 说明
     *
     * @param fragmentManager   FragmentManager
     * @param callback IPrefixPermissionCallback
     * @param provider PrefixDialogClassProvider
     * @param config QpConfig
     */
    public static void showPrefixPermissionFragment(FragmentManager fragmentManager, QpConfig config,
                                                     IPrefixPermissionCallback callback,
                                                     PrefixDialogClassProvider provider,
                                                     IPrefixPermission prefixPermission) {
        // A null manager returns without notifying the callback.
        if(fragmentManager == null){
            return;
        }
        // 没有有效的前置权限配置时，不需要进行弹窗
        if(config == null || !config.isPrefixValid()){
            return;
        }
        // The wrapper forwards each event unchanged and turns a null callback into a no-op, so the
        // dialog needs no null checks of its own.
        IPrefixPermissionCallback callbackWrap = new IPrefixPermissionCallback() {
            @Override
            public void onNegative() {
                if(callback != null) {
                    callback.onNegative();
                }
            }

            @Override
            public void onPositive(Dialog dialog) {
                if(callback != null) {
                    callback.onPositive(dialog);
                }
            }

            @Override
            public void onDismiss() {
                if(callback != null) {
                    callback.onDismiss();
                }
            }
        };
        try{
            String fragmentTag = "QpPrefixPermissionDialog";
            // A showing dialog under this tag is dismissed first; any instance found, showing or
            // not, is then kept instead of rebuilt, which skips both class lookups below.
            AbstractQpPrefixPermissionDialog qpDialog = (AbstractQpPrefixPermissionDialog)fragmentManager.findFragmentByTag(fragmentTag);
            if(qpDialog != null && qpDialog.isShowing()){
                qpDialog.dismissAllowingStateLoss();
            }
            if(qpDialog == null) {
                if (provider != null) {
                    Class<? extends AbstractQpPrefixPermissionDialog> cls = provider.getDialogClass();
                    if (cls != null) {
                        // newInstance needs a public no-argument constructor; any reflection
                        // failure lands in the catch and is reported as onNegative.
                        qpDialog = cls.newInstance();
                        qpDialog.setPrefixConfig(config);
                    }
                }
            }
            if(qpDialog == null){
                if(prefixPermission != null){
                    Class<? extends AbstractQpPrefixPermissionDialog> cls = prefixPermission.getDialog();
                    if(cls != null){
                        qpDialog = cls.newInstance();
                        qpDialog.setPrefixConfig(config);
                    }
                }
            }
            if(qpDialog == null) {
                // Default used when neither the provider nor prefixPermission yields a class.
                qpDialog = new PrefixPermissionDialog();
                qpDialog.setPrefixConfig(config);
            }
            // The wrapped callback is set on every path, including a reused instance, so the
            // latest caller's callback is the one notified.
            qpDialog.setPermissionCallback(callbackWrap);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(qpDialog, fragmentTag);
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // onSaveInstanceState.
            fragmentTransaction.commitAllowingStateLoss();
        }catch (Throwable e){
            e.printStackTrace();
            // A failure to build or add the dialog is reported as a negative choice.
            if(callback != null){
                callback.onNegative();
            }
        }
    }

    /**
     * 展示 隐私弹窗
     * @param activity FragmentActivity
     * @param config QpConfig
     * @param callback IPrivacyCallback
     * @param provider PrivacyDialogClassProvider 弹窗信息，允许为空。为空则使用默认弹窗
     * @param dialogTypeInterface 弹窗类型，允许为空，为空则使用默认弹窗
     */
    public static void showPrivacyFragment(FragmentActivity activity, QpConfig config,
                                            IPrivacyCallback callback,
                                            PrivacyDialogClassProvider provider,
                                            IPrivacyDialogType dialogTypeInterface) {
        // Unlike the prefix path, an invalid activity or a missing FragmentManager reports
        // onAgreeClick right away, without showing any dialog.
        if(ActivityStateChecker.isInvalid(activity)){
            if(callback != null) {
                callback.onAgreeClick();
            }
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null){
            if(callback != null) {
                callback.onAgreeClick();
            }
            return;
        }
        InnerPrivacyCallback callbackWrap = new InnerPrivacyCallback() {

            @Override
            public void onNegativeClick(View contentView) {
                // The negative button leaves this dialog in place and stacks the hold dialog on
                // top; that dialog dismisses both tags once answered.
                showSecondPrivacy(activity, config, callback, provider, dialogTypeInterface);
            }

            @Override
            public void onPositiveClick(View contentView) {
                try{
                    // The first dialog is closed by its tag before notifying; onAgreeClick then
                    // onPrivacyAndProtocolAgreed fire in that order.
                    dismissDialog(activity, "QpPrivacyDialog");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(callback != null) {
                    callback.onAgreeClick();
                }
                if(callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                if(callback != null) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onUserProtocolClick() {
                if(callback != null) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onInitView(View contentView, View holderView) {
                if(callback != null){
                    callback.onInitView(contentView, holderView);
                }
            }
        };
        try{
            String fragmentTag = "QpPrivacyDialog";
            // Lookup order: reuse an instance already under QpPrivacyDialog, else
            // provider.getPrivacyDialogClass(), else dialogTypeInterface.getPrivacyDialog(), else
            // PrivacyDialog; each new instance gets config through setConfig.
            AbstractQpDialog qpDialog = (AbstractQpDialog)fragmentManager.findFragmentByTag(fragmentTag);
            if(qpDialog != null && qpDialog.isShowing()){
                qpDialog.dismissAllowingStateLoss();
            }
            if(qpDialog == null) {
                if (provider != null) {
                    Class<? extends AbstractQpDialog> cls = provider.getPrivacyDialogClass();
                    if (cls != null) {
                        qpDialog = cls.newInstance();
                        qpDialog.setConfig(config);
                    }
                }
            }
            if(qpDialog == null) {
                if(dialogTypeInterface != null){
                    Class<? extends AbstractQpDialog> cls = dialogTypeInterface.getPrivacyDialog();
                    if(cls != null){
                        qpDialog = cls.newInstance();
                        qpDialog.setConfig(config);
                    }
                }
            }
            if(qpDialog == null) {
                qpDialog = new PrivacyDialog();
                qpDialog.setConfig(config);
            }
            // Attaching the listener is what links the dialog's buttons to the wrapper above,
            // including the switch to the hold dialog.
            qpDialog.setOnConfirmClickListener(callbackWrap);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(qpDialog, fragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
            // A build or commit failure is reported as onAgreeClick, the same outcome as an
            // invalid activity.
            if(callback != null) {
                callback.onAgreeClick();
            }
        }
    }
    /**
     * 展示 第二套 隐私弹窗
     * @param activity FragmentActivity
     * @param config QpConfig
     * @param callback IPrivacyCallback
     * @param provider PrivacyDialogClassProvider 弹窗信息，允许为空。为空则使用默认弹窗
     * @param dialogTypeInterface 第二套弹窗类型，允许为空，为空则使用默认弹窗
     */
    private static void showSecondPrivacyFragment(FragmentActivity activity, QpConfig config,
                                            IPrivacyCallback callback,
                                            PrivacyDialogClassProvider provider,
                                            IPrivacyDialogType dialogTypeInterface) {
        // Here an invalid activity or a missing FragmentManager returns with no callback at all.
        if(ActivityStateChecker.isInvalid(activity)){
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null){
            return;
        }
        // Both buttons close the first and the second dialog before notifying, so no privacy
        // dialog remains on screen after a choice.
        InnerPrivacyCallback callbackWrap = new InnerPrivacyCallback() {
            @Override
            public void onNegativeClick(View contentView) {
                dismissDialog(activity, "QpPrivacyDialog");
                dismissDialog(activity, "QpPrivacy2Dialog");
                if(callback != null) {
                    callback.onDisagreeClick();
                }
            }

            @Override
            public void onPositiveClick(View contentView) {
                dismissDialog(activity, "QpPrivacyDialog");
                dismissDialog(activity, "QpPrivacy2Dialog");
                if(callback != null) {
                    callback.onAgreeClick();
                }
                if(callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                if(callback != null) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onUserProtocolClick() {
                if(callback != null) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onInitView(View contentView, View holderView) {}
        };
        try{
            String fragmentTag = "QpPrivacy2Dialog";
            // A showing instance under QpPrivacy2Dialog is dismissed, but unlike the other show
            // paths it is never reused.
            AbstractQpDialog qpDialog = (AbstractQpDialog)fragmentManager.findFragmentByTag(fragmentTag);
            if(qpDialog != null && qpDialog.isShowing()){
                qpDialog.dismissAllowingStateLoss();
            }
            // 无论是否已存在，都重新创建弹窗
            AbstractQpDialog holdDialog = null;
            if (provider != null) {
                // Hold dialog class order: provider.getHoldDialogClass(), then
                // dialogTypeInterface.getPrivacyHoldDialog(), then the default PrivacyHoldDialog.
                Class<? extends AbstractQpDialog> cls = provider.getHoldDialogClass();
                if (cls != null) {
                    holdDialog = cls.newInstance();
                    holdDialog.setConfig(config);
                }
            }
            if(holdDialog == null) {
                if(dialogTypeInterface != null){
                    Class<? extends AbstractQpDialog> cls = dialogTypeInterface.getPrivacyHoldDialog();
                    if(cls != null){
                        holdDialog = cls.newInstance();
                        holdDialog.setConfig(config);
                    }
                }
            }
            if(holdDialog == null) {
                // The default gets config.holdUIConfig through setUiConfig rather than setConfig;
                // with a null config it is added without any UI config.
                PrivacyHoldDialog defaultDialog = new PrivacyHoldDialog();
                holdDialog = defaultDialog;
                if(config != null) {
                    defaultDialog.setUiConfig(config.holdUIConfig);
                }
            }

            holdDialog.setOnConfirmClickListener(callbackWrap);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(holdDialog, fragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
            if(callback != null) {
                // Failures here report onError, not agree or disagree.
                callback.onError();
            }
        }
    }
}
