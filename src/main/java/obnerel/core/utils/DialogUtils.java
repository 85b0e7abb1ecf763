/*
 * Static helpers that build the SDK's dialogs: one shared loading dialog, error and update alerts,
 * the first-run agreement, the real-name form, the guest account card, a gift-code copier and a
 * list picker. Custom dialogs come from createDialog, which inflates a named layout without a
 * title bar. Some helpers also write login state: showGuestLoginView copies the guest token and
 * uid into KyzhSpDatas and preferences, and showVerify reports the stored token to
 * KyzhLib.accountListener once verification succeeds.
 */
package obnerel.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.AccountLogin;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.request.KyzhBaseUrl;
import obnerel.core.http.request.UserRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.IntListener;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.login.KyzhLoginActivity;

/**
 * 弹窗工具类
 */
public class DialogUtils {

    /**
     * The single loading dialog, shared by every caller across activities, so a dismiss from any
     * caller closes it.
     */
    private static Dialog loadingDialog;

    /**
     * 按布局名创建无标题弹窗
     */
    private static Dialog createDialog(Context context, String layout) {
        Dialog dialog = new Dialog(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(CPResourceUtil.getLayoutId(layout));
        return dialog;
    }

    /**
     * 显示加载框
     */
    public static void loadingStart(Context context, String msg) {
        // Closing any previous dialog first keeps at most one loading dialog on screen, even when
        // start is called twice without a dismiss.
        dismissLoadingDialog();
        loadingDialog = createDialog(context, "htb_loading_view");
        TextView loadingText = loadingDialog.findViewById(CPResourceUtil.getId("loading_text"));
        loadingText.setText(msg);
        // Not cancelable, so only dismissLoadingDialog removes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a repeated dismiss does nothing.
        loadingDialog = null;
    }

    /**
     * 错误提示，点确定后通知listener（可为空）
     */
    public static void showExceptionDialog(Context context, String title, String message, final EmptyListener listener) {
        // Not cancelable, so the listener can run only through the confirm button.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.notice();
                        }
                    }
                })
                .show();
    }

    /**
     * 首次启动的用户协议，同意后记录并继续初始化，拒绝则只关闭
     */
    public static void showPactDialog(final Activity context, final EmptyListener listener) {
        final Dialog dialog = createDialog(context, "htb_dialog_pact");
        dialog.setCancelable(false);
        dialog.findViewById(CPResourceUtil.getId("tv1")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.start(context, "用户协议", KyzhHttpUrl.yonghu);
            }
        });
        dialog.findViewById(CPResourceUtil.getId("tv2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.start(context, "隐私政策", KyzhHttpUrl.yinsi);
            }
        });
        dialog.findViewById(CPResourceUtil.getId("tv3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.start(context, "儿童隐私保护指引", KyzhHttpUrl.ertong);
            }
        });
        // Declining only closes the dialog: no flag is stored and listener is not called.
        dialog.findViewById(CPResourceUtil.getId("tv_left")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(CPResourceUtil.getId("tv_right")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored before listener.notice, so code run by the listener already
                // sees the flag; listener must not be null on this path.
                new SPUtils(context).putBoolean(SPUtils.KYZH_FIRSTSHOW, true);
                dialog.dismiss();
                listener.notice();
            }
        });
        dialog.show();
    }

    /**
     * 有新版本，按钮打开下载地址
     */
    public static void showUpApp(final Activity context) {
        // The positive button gets a null listener and is rewired after show(), because getButton
        // returns the button only once the dialog is shown, and a listener set directly on the
        // button does not dismiss the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("请下载最新版本后继续游戏")
                .setCancelable(false)
                .setPositiveButton("去更新", null)
                .show();
        // 按钮不关闭弹窗，未更新不能继续
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens the download address again with ACTION_VIEW while the dialog
                // stays up.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KyzhBaseUrl.loadsrc)));
            }
        });
    }

    /**
     * 实名认证弹窗，认证成功后完成登录
     */
    public static void showVerify(final Context context) {
        final Dialog dialog = createDialog(context, "htb_dialog_verify");
        dialog.setCancelable(false);
        final EditText etName = dialog.findViewById(CPResourceUtil.getId("etName"));
        final EditText etNum = dialog.findViewById(CPResourceUtil.getId("etNum"));
        dialog.findViewById(CPResourceUtil.getId("btSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to Activity, so showVerify must be called with an Activity.
                UserRequest.verify((Activity) context, etName.getText().toString().trim(), etNum.getText().toString().trim(), new EmptyListener() {
                    @Override
                    public void notice() {
                        dialog.dismiss();
                        // Uses the same token check as the login screen: an empty TOKEN is
                        // reported as a failure even after verification succeeds.
                        if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            KyzhLib.accountListener.error("登录失败");
                        } else {
                            KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                        }
                        // 从登录页进入时关闭登录页；自动登录时context是游戏页，不关闭
                        if (context instanceof KyzhLoginActivity) {
                            ((Activity) context).finish();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 试玩账号信息，进入游戏时用其token登录
     */
    public static void showGuestLoginView(final Activity context, final AccountLogin data, final GuestLoginListener listener) {
        // The guest name and password are stored as soon as the dialog is built, before the user
        // confirms.
        KyzhSpDatas.GUEST_USERNAME = data.user_name;
        KyzhSpDatas.GUEST_PASSWORD = data.passwd;
        final Dialog dialog = createDialog(context, "htb_dialog_guest_login_view");
        dialog.setCancelable(false);
        TextView tvUserName = dialog.findViewById(CPResourceUtil.getId("tvUserName"));
        TextView tvPassword = dialog.findViewById(CPResourceUtil.getId("tvPassword"));
        tvUserName.setText("账号：" + data.user_name);
        tvPassword.setText("密码：" + data.passwd);
        dialog.findViewById(CPResourceUtil.getId("btSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // TOKEN and PRE_TOKEN receive the same guest token, the verified flag is true only
                // when idcard_verify equals 1, and KyzhSpDatas.showVerify is set to that same
                // value.
                KyzhSpDatas.TOKEN = data.token;
                KyzhSpDatas.PRE_TOKEN = data.token;
                KyzhSpDatas.UID = data.login_uid;
                KyzhSpDatas.IDCARD_VERIFY = data.idcard_verify == 1;
                KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                SPUtils spUtils = new SPUtils(context);
                // Only the token and the uid are persisted, under KYZH_PRE_TOKEN and KYZH_UID.
                spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);
                // Runs after all state is stored, so the login screen's loginSuccess sees the new
                // TOKEN and verified flag.
                listener.success();
            }
        });
        dialog.show();
    }

    /**
     * 礼包码，可复制
     */
    public static void showGiftDialog(final Activity context, final String code) {
        new AlertDialog.Builder(context)
                .setTitle("领取成功")
                .setMessage(code)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The code is copied as plain text with the label code; AlertDialog's
                        // default handling closes the dialog after this click.
                        cm.setPrimaryClip(ClipData.newPlainText("code", code));
                        ToastUtils.showL(context, "复制成功");
                    }
                })
                .show();
    }

    /**
     * 列表选择
     */
    public static void showListDialog(Activity context, String[] items, final IntListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based index into items.
                        listener.whichCheck(which);
                    }
                })
                .show();
    }
}
