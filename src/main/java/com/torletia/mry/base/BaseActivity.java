/*
 * Base for screens: onCreate sets mContext, and registers with EventBus when a subclass returns
 * true from isBindEventBusHere. setContentView binds ButterKnife and then calls initView, so a
 * subclass calls setContentView in onCreate after super.onCreate and puts its view setup in
 * initView. onDestroy undoes the binding and the registration, and the remaining methods are
 * toast, keyboard and navigation helpers.
 */
package com.torletia.mry.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * The common screen base: binds the layout's views and calls initView() once the content is set,
 * and registers on EventBus when the screen asks for it.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Set to this activity in onCreate, and null before that.
     */
    protected Context mContext;
    /**
     * A shared Gson instance that subclasses use to parse JSON extras.
     */
    protected Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration and unregistration both test this method, so a subclass must return the
        // same value in onCreate and in onDestroy for the two calls to pair up.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // initView runs inside setContentView, so a subclass field assigned after setContentView
        // is not yet set in initView. Calling setContentView again runs initView again.
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract void initView();

    protected boolean isBindEventBusHere() {
        return false;
    }

    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view argument is ignored, and the same toast is shown.
     */
    public void showMsg(View view, String msg) {
        showMsg(msg);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is done.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void readyGo(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void readyGo(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void readyGoThenKill(Class<?> clazz) {
        // The new screen starts first and this one then finishes, so the new screen replaces it in
        // the back stack.
        readyGo(clazz);
        finish();
    }
}
