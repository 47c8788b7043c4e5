/*
 * First screen of the add-card flow: it reads a bank card number, asks the server for the card's
 * bin data, and decides which screen comes next. The next button runs verifyCardNum, which maps
 * the flow type held in RealNameUIData to a request type and passes it to task. task builds a
 * StepTask whose steps chain by calling one another. The bin query runs first; the real-name check
 * and the account-info load run only for the bind-card type. Results are written to RealNameUIData
 * so that AddCardInfoFragment can read them.
 */
package com.jd.robile.account.plugin.realname.ui.bindcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.balance.entity.CertInfo;
import com.jd.robile.account.plugin.balance.model.BalanceModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.common.CommonFragment;
import com.jd.robile.account.plugin.realname.entity.ActionType;
import com.jd.robile.account.plugin.realname.entity.CardBin;
import com.jd.robile.account.plugin.realname.entity.RealNameResult;
import com.jd.robile.account.plugin.realname.model.BindCardModel;
import com.jd.robile.account.plugin.realname.model.RealNameModel;
import com.jd.robile.account.plugin.realname.ui.RealNameUIData;
import com.jd.robile.account.plugin.widget.BankCardInput;
import com.jd.robile.frame.StepTask;
import com.jd.robile.frame.util.TelUtil;
import com.jd.robile.plugin.widget.button.JDRButton;
import com.jd.robile.plugin.widget.toast.JDRToast;

public class AddCardFragment extends CommonFragment {
    /**
     * Name given to each StepTask built in task.
     */
    public static final String REALNAMETASKNAME = "REALNAMETASKNAME";
    private TextView mSupporBankCardsTxt;
    private BankCardInput mBankCardNumberEdit;
    private JDRButton mNextBtn;
    /**
     * Cast from the base fragment's mUIData in onCreateView; it holds the flow type and receives
     * the card bin, the real-name flag and the user info that later screens read.
     */
    private RealNameUIData mRealNameUIData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRealNameUIData = (RealNameUIData) mUIData;
        View view = inflater.inflate(R.layout.add_bankcard_fragment, container, false);
        mSupporBankCardsTxt = (TextView) view.findViewById(R.id.support_bankcard_txt);
        mSupporBankCardsTxt.setOnClickListener(mOnclickListener);

        mBankCardNumberEdit = (BankCardInput) view.findViewById(R.id.bankcard_input);

        mNextBtn = (JDRButton) view.findViewById(R.id.next_btn);
        view.findViewById(R.id.service_tel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelUtil.dial(mActivity.getContext(), getString(R.string.server_tell));
            }
        });
        // Registers the card input with the button through observer; verifyCardNum still checks
        // for an empty number when the button is clicked.
        mNextBtn.observer(mBankCardNumberEdit);
        mNextBtn.setOnClickListener(mOnclickListener);
        return view;
    }

    /**
     * Shared by the supported-banks link and the next button, and chosen by view id, so any other
     * view given this listener does nothing.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.support_bankcard_txt:
                    mActivity.startFragment(new SupportBankCardFragment());
                    break;

                case R.id.next_btn:
                    verifyCardNum();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Validates the typed number and picks the request type: REALNAME_TYPE sends "real" and
     * BINDCARD_TYPE sends "card". An empty number shows a toast and sends nothing. Any other type
     * value leaves type empty, so task is never called.
     */
    private void verifyCardNum() {

        // Does nothing when the input view or the UI data has not been set up.
        if (mBankCardNumberEdit != null && mRealNameUIData != null) {
            String cardNum = mBankCardNumberEdit.getBankCardNumber();
            if (TextUtils.isEmpty(cardNum)) {
                JDRToast.makeText(mActivity.getContext(),
                        getString(R.string.bank_card_not_null_tip)).show();
            } else {
                String type = "";
                switch (mRealNameUIData.type) {
                    case ActionType.REALNAME_TYPE: {
                        type = "real";
                        break;
                    }
                    case ActionType.BINDCARD_TYPE: {
                        type = "card";
                        break;
                    }
                }
                if (!TextUtils.isEmpty(type)) {
                    task(cardNum, type);
                }
            }
        }
    }

    private void task(final String cardNum, final String type) {
        // onStart shows the network progress and returns its result to StepTask, and onFinish
        // dismisses it. The inner request handlers below neither show nor dismiss progress, so
        // these two methods cover the whole chain.
        StepTask task = new StepTask(REALNAMETASKNAME) {

            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            }

            @Override
            protected void onStep1Start() {
                // query bankcard bin
                BindCardModel model = new BindCardModel(mActivity.getContext());
                // The handler's onStart returns true and shows nothing, because the task-level
                // progress already covers this request.
                model.getQueryCardBin(cardNum, type, null,
                        new CommonResultHandler<CardBin>() {
                            @Override
                            protected boolean onStart() {
                                return true;
                            }

                            @Override
                            protected void onSuccess(int code, CardBin data, String info) {
                                super.onSuccess(code, data, info);
                                // A detached fragment is sent down the failure path with no
                                // message, so the task still reaches finishStep.
                                if (!isAdded()) {
                                    onFailure(null);
                                    return;
                                }
                                // A non-zero code or a missing bin counts as a failure. The
                                // server's info text becomes the toast, or the generic server
                                // error if that text is empty.
                                if (code != 0 || data == null) {
                                    onFailure(info);
                                    return;
                                }
                                // Stored before branching so that AddCardInfoFragment can read the
                                // bank, card type and card number from it.
                                mRealNameUIData.mAddCardBin = data;
                                // The real-name flow goes straight to the info screen and ends the
                                // task. The bind-card flow first checks in step 2 whether the user
                                // is already real-name verified.
                                if (mRealNameUIData.type == ActionType.REALNAME_TYPE) {
                                    // to addcard info fragment
                                    mActivity.startFragment(new AddCardInfoFragment());
                                    finishStep();
                                } else {
                                    onStep2Start();
                                }
                            }

                            @Override
                            protected void onFailure(String msg) {
                                super.onFailure(msg);
                                if (TextUtils.isEmpty(msg)) {
                                    JDRToast.makeText(mActivity.getContext(),
                                            getString(R.string.server_exception)).show();
                                } else {
                                    JDRToast.makeText(mActivity.getContext(), msg).show();
                                }
                                // Ends the task after any bin failure, so steps 2 and 3 do not
                                // run.
                                finishStep();
                            }

                            @Override
                            protected void onFinish() {
                            }

                        });
            }

            @Override
            protected void onStep2Start() {
                // 是否是实名
                RealNameModel model = new RealNameModel(mActivity.getContext());
                // Reached only from step 1 for the bind-card type.
                model.checkRealName(new CommonResultHandler<RealNameResult>() {
                    @Override
                    protected boolean onStart() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(int code, RealNameResult data, String info) {
                        super.onSuccess(code, data, info);
                        // A detached fragment or a missing result is treated as a failure.
                        // Otherwise realName is copied into isRealName, which AddCardInfoFragment
                        // uses to lock the name and ID fields.
                        if (isAdded() && data != null) {
                            mRealNameUIData.isRealName = data.realName;
                            // Verified users go on to step 3 to load their details. Unverified
                            // users open the info screen to enter their details, and the task ends
                            // here.
                            if (mRealNameUIData.isRealName) {
                                // get user phone and cert info
                                onStep3Start();
                            } else {
                                // real name to add card info
                                mActivity.startFragment(new AddCardInfoFragment());
                                finishStep();
                            }
                        } else {
                            onFailure(null);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (TextUtils.isEmpty(msg)) {
                            JDRToast.makeText(mActivity.getContext(),
                                    getString(R.string.server_exception)).show();
                            finishStep();
                        } else {
                            JDRToast.makeText(mActivity.getContext(), msg).show();
                            finishStep();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
            }

            @Override
            protected void onStep3Start() {
                // get user phone and cert info
                BalanceModel model = new BalanceModel(mActivity.getContext());
                // Unlike steps 1 and 2, finishStep is called from onFinish rather than from the
                // success or failure branches, so neither branch below calls it.
                model.getAccountInfo(new CommonResultHandler<CertInfo>() {
                    @Override
                    protected boolean onStart() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(int code, CertInfo data, String info) {
                        super.onSuccess(code, data, info);
                        // The CertInfo is handed to RealNameUIData.setUserInfo before the info
                        // screen opens, so that screen's setData can read it.
                        if (isAdded()) {
                            mRealNameUIData.setUserInfo(data);
                            // real name to add card info
                            mActivity.startFragment(new AddCardInfoFragment());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Only a toast is shown on failure; no fragment is started, so the user
                        // stays on this screen.
                        super.onFailure(msg);
                        if (TextUtils.isEmpty(msg)) {
                            JDRToast.makeText(mActivity.getContext(),
                                    getString(R.string.server_exception)).show();
                        } else {
                            JDRToast.makeText(mActivity.getContext(), msg).show();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        finishStep();
                    }
                });
            }
        };
        // Each click that passes verifyCardNum builds and runs a new StepTask.
        task.execute();
    }
}
