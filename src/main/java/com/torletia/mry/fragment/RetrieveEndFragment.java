/*
 * Last step of password recovery: the user enters a new password twice and submits it with the
 * phone and verification code passed as arguments. The submit button depends on both inputs
 * through a shared watcher. On success, the locally stored user with that phone, if present, gets
 * the new password digest, and the host activity finishes.
 */
package com.torletia.mry.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InputView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.dao.UserDao;
import com.lordazo.utils.UserHelper;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import okio.ByteString;

public class RetrieveEndFragment extends BaseFragment {

    @Bind(R.id._password)
    InputView mPassword;
    @Bind(R.id._password2)
    InputView mPassword2;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;

    public RetrieveEndFragment() {
    }

    /**
     * The bundle must hold "phone" and "vcode", which submit() reads.
     */
    public static RetrieveEndFragment newInstance(Bundle bundle) {

        RetrieveEndFragment f = new RetrieveEndFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_retrieve_end, container, false);
    }

    @Override
    protected void initView() {
        mPassword.addTextChangedListener(watcher);
        mPassword2.addTextChangedListener(watcher);
    }

    /**
     * Sends the password reset while a progress dialog is shown; the request is bound until
     * DESTROY_VIEW, and the dialog is also dismissed on unsubscribe.
     */
    @OnClick(R.id.submit)
    public void submit() {

        final Bundle args = getArguments();
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在请求，请稍后...");
        dialog.show();
        ResultService.getInstance().getApi().fgtpasswd(args.getString("phone"), mPassword.getText(),
                args.getString("vcode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(RetrieveEndFragment.this.<JsonObject>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                })
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        dialog.dismiss();
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // The server message is shown for both success and failure; only success
                        // changes local data and closes the screen.
                        showMsg(util.msg());
                        if (!util.isFailed()) {
                            // Looks up the local user by phone; the stored password is updated
                            // only when isNot() is false for the result.
                            User user = UserHelper.getInstance().find(UserDao.Properties.Phone.eq(args.getString("phone")));
                            if (!user.isNot()) {
                                // Stores a SHA-256 hex digest of the new password and refreshes
                                // the date before updating the record.
                                user.setPassword(ByteString.encodeUtf8(mPassword.getText()).sha256().hex());
                                user.setDate(new Date());
                                UserHelper.getInstance().update(user);
                            }
                            // Finishes the host activity after a successful reset, whether or not
                            // a local user was found.
                            getActivity().finish();

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors close the dialog first and are then reported through
                        // JsonUtil.showError.
                        dialog.dismiss();
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the edited field disables submit; with both fields non-empty, submit is
            // enabled exactly when they match, for example "abc" and "abd" disables it.
            if (TextUtils.isEmpty(s)) {
                mSubmit.setEnabled(false);
            } else {
                if (!TextUtils.isEmpty(mPassword.getText()) && !TextUtils.isEmpty(mPassword2.getText())) {
                    mSubmit.setEnabled(mPassword.getText().equals(mPassword2.getText()));
                }
            }
        }
    };
}
