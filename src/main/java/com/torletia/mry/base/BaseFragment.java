/*
 * The fragment version of the screen base. mContext is the host activity, set in onCreate.
 * onViewCreated binds ButterKnife to the new view and calls initView, so initView runs again each
 * time the view is recreated, while onDestroyView releases that binding. The EventBus registration
 * spans onCreate to onDestroy, which outlives any single view.
 */
package com.torletia.mry.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxFragment;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * The fragment counterpart of BaseActivity: binds the created view, then calls initView().
 */
public abstract class BaseFragment extends RxFragment {

    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the host activity from onCreate on, and is null before that.
        mContext = getActivity();
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding uses the view passed in, because the fragment's view can be recreated while the
        // fragment itself lives on.
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view, so injected fields do not keep a destroyed view
        // alive while the fragment survives.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract void initView();

    /**
     * support-v4 r7 has no nested fragments: a child goes to the activity's manager, which finds its
     * container by id in the whole activity, so this page's view moves first among its sibling pages.
     */
    public FragmentManager getChildFragmentManager() {
        // When the view is not yet attached, or its parent is not a ViewGroup, nothing moves and
        // the activity's manager is still returned. For example, with pages [A, B], a call from B
        // reorders the parent to [B, A], so an id search meets B's container first.
        View view = getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup pages = (ViewGroup) view.getParent();
            pages.removeView(view);
            pages.addView(view, 0);
        }
        // The returned manager is the one that holds this fragment, so the children live in that
        // same manager.
        return getFragmentManager();
    }

    /** The host activity hands permission results on here: support-v4 r7 fragments get none. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected boolean isBindEventBusHere() {
        // Register and unregister both test this, so an override must return a constant value.
        return false;
    }

    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftKeyboard() {
        // getActivity() is used directly, so this may only be called while the fragment is
        // attached.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void readyGo(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void readyGo(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }

    public void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        // This finishes the host activity, not only the fragment.
        getActivity().finish();
    }
}
