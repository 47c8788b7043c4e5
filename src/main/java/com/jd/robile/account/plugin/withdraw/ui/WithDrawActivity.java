/*
 * Hosts the withdrawal flow and owns the WithDrawUIData that its fragments share. load runs a
 * pre-check through WithDrawModel.chechWithDraw. On success it queries the withdrawal index info,
 * stores it and shows WithDrawFragment. Codes for a missing password, real name or card instead
 * open a dialog that starts the matching setup screen. onActivityResult then either reruns load,
 * re-queries the index for a newly added card, or refreshes only the encryption key after a
 * password reset. The isDismissProgress flag keeps one progress indicator up across the chained
 * check and query.
 */
package com.jd.robile.account.plugin.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.account.plugin.core.common.CommonResultCode;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.ui.bindcard.BindCardActivity;
import com.jd.robile.account.plugin.setpaypassword.ui.SetPasswordActivity;
import com.jd.robile.account.plugin.withdraw.entity.WithDrawInfo;
import com.jd.robile.account.plugin.withdraw.model.WithDrawModel;
import com.jd.robile.account.plugin.withdraw.protocol.WithDrawVerifyParam;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.dialog.JDRDialog;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class WithDrawActivity extends CommonActivity {

    /**
     * Created lazily by load or queryWithDrawIndexInfo and reused for later requests; refrashKey
     * builds its own.
     */
    private WithDrawModel mModel;

    /**
     * These private codes belong to the setup screens this activity starts itself, and each of
     * them leads back to load. The public codes are used by the fragments, which start activities
     * through this host.
     */
    private static final int REQUST_CODE_SET_PWD = 100;
    private static final int REQUST_CODE_BINDCARD = 101;
    private static final int REQUST_CODE_REANLNAME = 102;
    public static final int REQUEST_CODE_WITHDRAW_ADD_BANKCARD = 103;
    /**
     * Distinct from REQUST_CODE_SET_PWD (100): this code marks a password reset begun from
     * VerifyPasswordFragment, and on RESULT_OK it leads to refrashKey rather than a full load.
     */
    public static final int REQUEST_CODE_SET_PWD = 200;

    private WithDrawUIData mWithData;
    /**
     * Stays true except between a successful check and the end of the index query. This lets
     * load's onFinish leave the progress shown for queryWithDrawIndexInfo, whose onFinish sets the
     * flag back and dismisses it.
     */
    private boolean isDismissProgress = true;

    @Override
    public void onCreate(PluginActivity hostActivity, Bundle saveStateInstance) {
        super.onCreate(hostActivity, saveStateInstance);
        setContentViewAndTitle(R.layout.common_activity, "提现");
        // The cast holds because createUIData below returns a WithDrawUIData.
        mWithData = (WithDrawUIData) mUIData;
        load();

    }

    /**
     * Runs at creation and again after returning from the setup screens, so the account is
     * re-checked from the start before the withdrawal form is rebuilt.
     */
    @Override
    public void load() {
        super.load();
        if (mModel == null) {
            mModel = new WithDrawModel(getHostActivity());
        }
        mModel.chechWithDraw(new WithDrawVerifyParam(), new CommonResultHandler<Void>() {
            @Override
            protected boolean onStart() {
                return showNetProgress(null);
            }

            protected void onSuccess(int resultCode, Void data, String resultMsg) {
                super.onSuccess(resultCode, data, resultMsg);
                // Code 0 chains into the index query and keeps the progress up for it. The three
                // setup codes each open a dialog whose cancel button finishes the host. Any other
                // code shows a generic server error and finishes at once.
                switch (resultCode) {
                case 0:
                    // 验证成功 ,请求提现查询接口
                    isDismissProgress = false;
                    queryWithDrawIndexInfo(null);
                    break;
                case CommonResultCode.UN_SET_MOBILE_PWD: // 没设置支付密码，需要去设置
                    showSetPwdDialog("");
                    break;
                case CommonResultCode.NEED_REAL_NAME: // 没实名认证需要去认证
                    showRealNameDialog("");
                    break;
                case CommonResultCode.UN_BIND_CARD: // 银行卡没绑定
                    showBindDialog("");
                    break;
                default:
                    JDRToast.makeText(
                            getHostActivity(),
                            getString(R.string.server_exception)).show();
                    getHostActivity().finish();
                }
            }

            protected void onFailure(String resultMsg) {
                super.onFailure(resultMsg);
                JDRToast.makeText(
                        getHostActivity(),
                        TextUtils.isEmpty(resultMsg) ? getString(R.string.server_exception) : resultMsg)
                        .show();
            }

            @Override
            protected void onFinish() {
                if (isDismissProgress) {
                    dismissProgress();
                }
            }
        });

    }

    /**
     * Each of the three setup dialogs falls back to its own string resource when msg is empty, and
     * every caller here passes "". Cancel ends the withdrawal by finishing the host. OK starts the
     * setup screen, and its result is handled in onActivityResult.
     */
    private void showSetPwdDialog(String msg) {
        JDRDialog dialog = new JDRDialog(getHostActivity());
        dialog.setMsg(TextUtils.isEmpty(msg) ? getString(R.string.set_pay_password_dialog) : msg);
        dialog.setCancelButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
            }
        });

        dialog.setOkButton(getString(R.string.go_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), SetPasswordActivity.class);
                intent.putExtra("from_realname_set_Pwd", false);
                startActivityForResult(intent, REQUST_CODE_SET_PWD);
            }
        });

        dialog.show();
    }

    private void showBindDialog(String msg) {
        JDRDialog dialog = new JDRDialog(getHostActivity());
        dialog.setMsg(TextUtils.isEmpty(msg) ? getString(R.string.bind_bankcard_dialog) : msg);
        dialog.setCancelButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
            }
        });
        dialog.setOkButton(getString(R.string.go_binding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), BindCardActivity.class);
                intent.putExtra("realname|bindcard", ActionType.BINDCARD_TYPE);
                startActivityForResult(intent, REQUST_CODE_BINDCARD);
            }
        });

        dialog.show();
    }

    private void showRealNameDialog(String msg) {
        JDRDialog dialog = new JDRDialog(getHostActivity());
        dialog.setMsg(TextUtils.isEmpty(msg) ? getString(R.string.realname_confirm_dialog) : msg);
        dialog.setCancelButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
            }
        });

        dialog.setOkButton(getString(R.string.realname_confirm_dialog_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Real-name verification is reached through BindCardActivity with
                        // is_set_pay_pwd set, not through a separate activity.
                        Intent intent = new Intent(getHostActivity(),
                                BindCardActivity.class);
                        // 设置支付密码
                        intent.putExtra("is_set_pay_pwd", true);
                        startActivityForResult(intent, REQUST_CODE_REANLNAME);
                    }
                });

        dialog.show();
    }

    /**
     * encryptCardN is null for the plain index query and holds the bound card's code after a card
     * is added. On success the info replaces the shared copy and the selected card is cleared, so
     * WithDrawFragment.setData picks the first withdrawable card again. A non-zero code or null
     * data is routed to onFailure, which finishes the host.
     */
    private void queryWithDrawIndexInfo(String encryptCardN) {
        if (mModel == null) {
            mModel = new WithDrawModel(getHostActivity());
        }
        mModel.getWithDrawInfo(encryptCardN, new CommonResultHandler<WithDrawInfo>() {
            @Override
            protected boolean onStart() {
                return showNetProgress(null);
            }

            protected void onSuccess(int resultCode, WithDrawInfo data, String resultMsg) {
                super.onSuccess(resultCode, data, resultMsg);
                if (resultCode == 0 && data != null) {
                    mWithData.mWithDrawInfo = data;
                    mWithData.mSelectBankCard = null;
                    backToFragment(WithDrawFragment.class);
                } else {
                    onFailure(resultMsg);
                }
            }

            protected void onFailure(String resultMsg) {
                super.onFailure(resultMsg);
                JDRToast.makeText(
                        getContext(),
                        TextUtils.isEmpty(resultMsg) ? getString(R.string.server_exception) : resultMsg)
                        .show();
                getHostActivity().finish();
            }

            @Override
            protected void onFinish() {
                // The flag is reset before dismissing, so later load calls dismiss their own
                // progress again.
                isDismissProgress = true;
                dismissProgress();
            }

        });
    }

    @Override
    public UIData createUIData() {
        return new WithDrawUIData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the request code picks the follow-up. Setup screens and unknown codes
        // reload, a new card re-queries the index with its code, and a password reset only
        // refreshes the key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUST_CODE_SET_PWD: // 设置支付密码
                load();
                break;
            case REQUST_CODE_BINDCARD:// 绑卡
                load();
                break;
            case REQUST_CODE_REANLNAME: // 实名
                load();
                break;
            case REQUEST_CODE_WITHDRAW_ADD_BANKCARD:// 添加新卡片返回
                // Without an intent there is no card code, so nothing is re-queried and the
                // current form stays.
                if (data != null) {
                    mWithData.encryptCardNo = data
                            .getStringExtra("EXT_BANKCARD_CODE");
                    queryWithDrawIndexInfo(mWithData.encryptCardNo);
                }
                break;
                case REQUEST_CODE_SET_PWD:
                    refrashKey();
                    break;
            default:
                load();
                break;
            }
        } else {
            // 不成功，也要查询。比如设置支付密码页面用户点击返回
            load();
        }
    }

    /**
     * Re-fetches the index info only to copy its new secrutyKey into the existing mWithDrawInfo,
     * which keeps the selected card and amount. It requires that queryWithDrawIndexInfo has
     * already set mWithDrawInfo. Unlike that method, a failure shows a toast but does not finish
     * the host, and isDismissProgress is left alone.
     */
    private void refrashKey() {
        WithDrawModel model = new WithDrawModel(getContext());
        model.getWithDrawInfo(null, new CommonResultHandler<WithDrawInfo>() {
            @Override
            protected boolean onStart() {
                return showNetProgress(null);
            }

            protected void onSuccess(int resultCode, WithDrawInfo data, String resultMsg) {
                super.onSuccess(resultCode, data, resultMsg);
                if (resultCode == 0 && data != null) {
                    mWithData.mWithDrawInfo.secrutyKey = data.secrutyKey;
                } else {
                    onFailure(resultMsg);
                }
            }

            protected void onFailure(String resultMsg) {
                super.onFailure(resultMsg);
                JDRToast.makeText(
                        getContext(),
                        TextUtils.isEmpty(resultMsg) ? getString(R.string.server_exception) : resultMsg)
                        .show();
            }

            @Override
            protected void onFinish() {
                dismissProgress();
            }

        });
    }

}
