/*
 * Hosts the recharge flow and owns its network requests. onCreate runs the recharge check; a pass
 * queries the index, stores it in RechargeData and shows RechargeFragment. The real-name code
 * instead opens a dialog that either starts identity binding or finishes the screen. Binding
 * results re-run the check, except a bound card, which re-queries the index with its encrypted
 * number. Fragments call verifySMSCode and get the response by callback, and one progress
 * indicator spans the check and the index query through isDismissProgress.
 */
package com.jd.robile.account.plugin.recharge.ui;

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
import com.jd.robile.account.plugin.recharge.entity.RechargeIndexInfo;
import com.jd.robile.account.plugin.recharge.entity.RechargeValidateSmsInfo;
import com.jd.robile.account.plugin.recharge.model.RechargeModel;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.dialog.JDRDialog;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class RechargeActivity extends CommonActivity {
    /**
     * Request code for the real-name binding started from the check dialog; its OK result re-runs
     * the check.
     */
    private final int REALNAME_REQUEST_CODE = 100;
    /**
     * Public so RechargeFragment can start card binding with it; an OK result with data re-queries
     * the index.
     */
    public static final int BINDCARD_REQUEST_CODE = 101;
    private RechargeData mRechargeData;

    /**
     * Lets a fragment receive the SMS response, only when the request succeeds with data.
     */
    public interface OnVerifySMSCodeCallback {
        public void OnSuccess(RechargeValidateSmsInfo info);
    }

    public RechargeActivity() {

    }

    @Override
    public UIData createUIData() {
        return new RechargeData();
    }

    @Override
    public void onCreate(PluginActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        setContentViewAndTitle(R.layout.common_activity, "充值");
        // Typed view of the UI data that the fragments also read and fill.
        mRechargeData = (RechargeData) mUIData;
        // Every entry into the screen starts with the check; the content fragment is shown only
        // after the index arrives.
        verifyRealName();
    }

    private void verifyRealName() {
        RechargeModel rechargeModel = new RechargeModel(getContext());
        rechargeModel.rechargeCheck(new CommonResultHandler<Void>() {
            @Override
            protected boolean onStart() {
                return showNetProgress(null);
            }

            @Override
            protected void onSuccess(int code, Void data, String msg) {
                super.onSuccess(code, data, msg);
                switch (code) {
                    case 0:
                        // progress stays visible while the index query runs
                        isDismissProgress = false;
                        queryIndex(null);
                        break;
                    // The user must verify identity before recharging; OK opens binding in
                    // real-name mode and Cancel closes the screen.
                    case CommonResultCode.NEED_REAL_NAME:
                        final JDRDialog dialog = new JDRDialog(getContext());
                        dialog.setMsg(getString(R.string.realname_confirm_dialog));
                        dialog.setOkButton(getString(R.string.realname_confirm_dialog_ok), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), BindCardActivity.class);
                                intent.putExtra("realname|bindcard", ActionType.REALNAME_TYPE);
                                startActivityForResult(intent, REALNAME_REQUEST_CODE);
                            }
                        });
                        dialog.setCancelButton(getString(R.string.cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RechargeActivity.this.finish();
                            }
                        });
                        dialog.show();
                        break;
                    default:
                        // Any other code is treated as a failure and shown as a toast with the
                        // server message.
                        onFailure(msg);
                }
            }

            @Override
            protected void onFailure(String resultMessage) {
                super.onFailure(resultMessage);
                JDRToast.makeText(getContext(), resultMessage).show();
            }

            @Override
            protected void onFinish() {
                // False only when the index query follows; that query's own onFinish then
                // dismisses the progress.
                if (isDismissProgress) {
                    dismissProgress();
                }
                isDismissProgress = true;
            }
        });
    }

    /**
     * Loads the recharge index, passing null after the check or the newly bound card's number. On
     * success it replaces rechargeIndexInfo and restarts the flow at RechargeFragment, which picks
     * a card from the new list.
     */
    private void queryIndex(String encryptCardNo) {
        RechargeModel rechargeModel = new RechargeModel(getContext());
        rechargeModel.getRechargeIndex(encryptCardNo, new CommonResultHandler<RechargeIndexInfo>() {

            @Override
            protected boolean onStart() {
                return showNetProgress(null);
            }

            @Override
            protected void onFailure(String resultMessage) {
                super.onFailure(resultMessage);
                JDRToast.makeText(getContext(), resultMessage).show();
            }

            @Override
            protected void onSuccess(int code, RechargeIndexInfo data, String msg) {
                super.onSuccess(code, data, msg);
                switch (code) {
                    case 0:
                        // A success without data is reported as a failure rather than showing an
                        // empty card screen.
                        if (data != null) {
                            mRechargeData.rechargeIndexInfo = data;
                            startFirstFragment(new RechargeFragment());
                        } else {
                            onFailure("数据为空");
                        }
                        break;
                    default:
                        onFailure(msg);
                }
            }

            @Override
            protected void onFinish() {
                // Dismisses the progress that the check left visible, as well as this query's own.
                dismissProgress();
            }
        });
    }

    /**
     * Requests an SMS code for the amount and card; with an empty amount or card id, or a null
     * callback, nothing is sent and nothing is reported. The callback runs only for code 0 with
     * data, and every other outcome toasts a message.
     */
    public void verifySMSCode(String amount, String bankcardId, final OnVerifySMSCodeCallback callback) {
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(bankcardId) && callback != null) {
            RechargeModel rechargeModel = new RechargeModel(getContext());
            rechargeModel.rechargeValidateSms(amount, bankcardId, new CommonResultHandler<RechargeValidateSmsInfo>() {

                @Override
                protected boolean onStart() {
                    showNetProgress(null);
                    // Unlike the other two requests, the start result comes from the network
                    // check, and the progress is shown either way.
                    return checkNetWork();
                }

                @Override
                protected void onFailure(String resultMessage) {
                    super.onFailure(resultMessage);
                    JDRToast.makeText(getContext(), resultMessage).show();
                }

                @Override
                protected void onSuccess(int code, RechargeValidateSmsInfo data, String msg) {
                    super.onSuccess(code, data, msg);
                    switch (code) {
                        case 0:
                            if (data == null) {
                                onFailure("数据异常");
                            } else {
                                callback.OnSuccess(data);
                            }
                            break;
                        default:
                            onFailure(msg);
                            break;
                    }
                }

                @Override
                protected void onFinish() {
                    dismissProgress();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, for example the user backing out of binding, re-runs the check
        // so the screen is rebuilt from the server state.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REALNAME_REQUEST_CODE:
                        verifyRealName();
                        break;
                    case BINDCARD_REQUEST_CODE:
                        // A bound-card result without data changes nothing and leaves the current
                        // form in place.
                        if (data != null) {
                            // Stored and passed to queryIndex, which puts it in the index request.
                            mRechargeData.encryptCardNo = data.getStringExtra("EXT_BANKCARD_CODE");
                            queryIndex(mRechargeData.encryptCardNo);
                        }
                        break;
                    default:
                        verifyRealName();
                        break;
                }
                break;
            default:
                verifyRealName();
                break;
        }
    }

    /**
     * Cleared by the check callback when the index query follows, set again once the check has
     * finished; starts true so progress is dismissed unless the index query follows.
     */
    private boolean isDismissProgress = true;
}
