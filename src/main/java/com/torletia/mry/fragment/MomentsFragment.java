/*
 * Drives the moments screen: a title bar with three menu icons, badge counts fetched from the
 * server, a header that opens another screen, and an embedded group conversation list added as a
 * child fragment. initView needs the bound views and the divider drawable. It builds the menu, the
 * second badge, the overflow popup and the QR code helper, then loads the badges and attaches the
 * list. Pull-to-refresh and a RefreshEvent tagged "msg" rerun the same badge query. Scan results
 * arrive through onActivityResult and are routed to a friend request, a web page or a plain
 * dialog.
 */
package com.torletia.mry.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.activity.MomentsPage.ChatGroupAddActivity;
import com.torletia.mry.activity.MomentsPage.ContactsActivity;
import com.torletia.mry.activity.MomentsPage.FriendAddActivity;
import com.torletia.mry.activity.MomentsPage.FriendSearchActivity;
import com.torletia.mry.activity.MomentsPage.QrcodeActivity;
import com.torletia.mry.activity.MomentsPage.VitasphereActivity;
import com.torletia.mry.activity.WebActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.event.LoginoutEvent;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.event.RongEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.BadgeView;
import com.torletia.mry.widget.MedicalView;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.neu.qrcode.Qrcode;
import com.neu.qrcode.QrcodeFactory;
import com.neu.qrcode.callback.PermissionResultCallback;
import com.neu.qrcode.callback.QrcodeCallback;
import com.neu.qrcode.qrcode.QrcodeInfo;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MomentsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.actionBarParent)
    TitleBar mTitleBar;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.badgeView)
    BadgeView mBadgeView;
    @Bind(R.id.contentHeader)
    LinearLayout mContentHeader;
    @Bind(R.id.contentParent)
    FrameLayout mContentParent;

    /**
     * Red dot on the first title bar menu icon, created in initView rather than bound; onRefresh
     * gives it a count of either 8 or 0.
     */
    BadgeView mBadgeView2;
    @BindDrawable(R.drawable.divider_popupwindow)
    Drawable divider_popupwindow;

    /**
     * Built once in initView and reused by every tap on the third menu icon.
     */
    private PopupWindow overflow;

    /**
     * Created in initView; the permission and activity result callbacks delegate to it, so they
     * rely on initView having run.
     */
    private Qrcode mQrcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_moments, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true asks the base class to register this fragment on the event bus, so the
        // onEvent methods below receive posted events.
        return true;
    }

    /**
     * 消息变更
     * @param refreshEvent
     */
    public void onEvent(RefreshEvent refreshEvent) {
        // Only events tagged "msg" trigger a badge reload; TextUtils.equals tolerates a null TAG,
        // which simply does not match.
        if (TextUtils.equals(refreshEvent.TAG,"msg")) {
            onRefresh();
        }
    }
    /**
     * 融云收到消息
     * @param rongEvent
     */
    public void onEvent(RongEvent rongEvent) {
    }

    /**
     * 用户退出
     * @param event
     */
    public void onEvent(LoginoutEvent event) {
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Swipe gestures call onRefresh, the same method used for the first load and for
        // RefreshEvent.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // add title bar menu
        mTitleBar.startAddMenu()
                .addMenuIcon(R.mipmap.addfriends, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyGo(ContactsActivity.class);
                    }
                })
                .addMenuIcon(R.mipmap.search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyGo(FriendSearchActivity.class);
                    }
                })
                .addMenuIcon(R.mipmap.more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // overflow is assigned further down in initView, but a tap can only arrive
                        // after initView returns, so the popup exists by then.
                        popUpMyOverflow(overflow);
                    }
                });

        // add one red point on the first menu icon
        mBadgeView2 = new BadgeView(mContext);
        mBadgeView2.setHasNumber();
        // Index 0 is the first icon added above, so the dot sits on the contacts icon; changing
        // the order of addMenuIcon calls moves it.
        mBadgeView2.setTargetView(mTitleBar.getMenuViews().get(0));

        // create popup window for more menu
        overflow = initPopWindow();

        // QR code module
        mQrcode = QrcodeFactory.newQrcode(this);

        // Must run after mBadgeView2 is created, because the response handler writes to both
        // badges.
        onRefresh();
        enterFragment();
    }
    private void enterFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        fragment.setUri(uri);
        // The child fragment manager ties the list to this fragment; replace swaps out any list
        // already in contentParent, so a repeated call still leaves one list.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contentParent,fragment);
        transaction.commit();
    }

    /**
     * 刷新徽标
     */
    @Override
    public void onRefresh() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where views may be touched; it passes through the base class's bindToLifecycle before
        // subscribing.
        ResultService.getInstance()
                .getApi()
                .qryAppStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The spinner is stopped on both the success and the error path, otherwise
                        // a pull would leave it spinning.
                        mSwipeRefreshLayout.setRefreshing(false);
                        KLog.i(jsonObject);
                        JsonUtil result = JsonUtil
                                .newInstance()
                                .setJson(jsonObject);
                        // A failed result clears both badges instead of keeping stale counts.
                        if (result.isFailed()){
                            mBadgeView.setBadgeCount(0);
                            mBadgeView2.setBadgeCount(0);
                        }else {
                            mBadgeView.setBadgeCount(result.optInt("cmt"));
                            // "frd" equal to 1 shows a count of 8 on the dot, and any other value
                            // clears it; for example frd 1 gives 8, while frd 0 or 2 gives 0.
                            mBadgeView2.setBadgeCount(result.optInt("frd") == 1 ? 8 : 0);
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mBadgeView.setBadgeCount(0);
                        mBadgeView2.setBadgeCount(0);
                        // Badges are cleared first, then the throwable is handed to
                        // JsonUtil.showError with this fragment's context.
                        JsonUtil.showError(mContext,throwable);
                    }
                });
    }

    /**
     * Reached through the debounced header listener in the generated binder.
     */
    @OnClick(R.id.contentHeader)
    public void click() {
        readyGo(VitasphereActivity.class);
    }


    /**
     * 初始化 PopupWindow 的选择内容
     */
    public PopupWindow initPopWindow() {

        /******************  创建主面板 start ********************/
        LinearLayout mParentLayout = new LinearLayout(mContext);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        mParentLayout.setBackgroundResource(R.color.translate_60);
        /*  设置分隔线 ---  水平  */
        mParentLayout.setDividerDrawable(divider_popupwindow);
        mParentLayout.setDividerPadding(1);
        // SHOW_DIVIDER_MIDDLE draws dividers only between children, so the four items get three
        // dividers; the padding of 1 insets each divider by one pixel at both ends.
        mParentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        /******************  创建主面板 end ********************/

        /**************  创建item View start  ****************/
        final List<LinearLayout> items = new ArrayList<>(4);

        // imgs and contents are parallel arrays read with the same index, and the click listeners
        // below address items by that index too, so all three must stay in the same order.
        final int imgs[] = {R.mipmap.addfriend, R.mipmap.sao1sao, R.mipmap.erweima, R.mipmap.addchat};
        final String contents[] = {"添加好友","扫一扫","我的二维码","发起群聊"};

        for (int i = 0; i < imgs.length; i++){
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(MedicalView.marginSpace * 3, MedicalView.marginParent, MedicalView.marginSpace * 3, MedicalView.marginParent);
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(imgs[i]);
            // The icon is a square of twice marginSpace with a gap of marginSpace before the text;
            // for example marginSpace 20 gives a 40×40 px icon and a 20 px gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MedicalView.marginSpace * 2, MedicalView.marginSpace * 2);
            params.rightMargin = MedicalView.marginSpace;
            layout.addView(img,params);
            TextView text = new TextView(mContext);
            text.setText(contents[i]);
            text.setTextColor(Color.WHITE);
            // Text size is set in raw pixels equal to marginParent, matching the pixel-based
            // paddings above.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,MedicalView.marginParent);
            layout.addView(text);

            mParentLayout.addView(layout);
            items.add(layout);
        }

        /**************  创建item View end  ****************/

        /** 创建 PopupWindow */
        final PopupWindow popWind = new PopupWindow(mParentLayout, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
        // The popup is focusable and sized to its content. Setting a background drawable with no
        // bitmap, together with outside touchable, lets a tap outside the popup dismiss it.
        popWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popWind.setOutsideTouchable(true);
        popWind.setAnimationStyle(android.R.style.Animation_Dialog);
        /** 内容的点击事件 */
        items.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses the popup before acting, so it is not left showing over
                // the next screen or the scanner.
                popWind.dismiss();
                readyGo(FriendAddActivity.class);
            }
        });
        items.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWind.dismiss();
                // The scan outcome is handed back to mQrcode in onActivityResult and
                // onRequestPermissionsResult below.
                mQrcode.start();
            }
        });
        items.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWind.dismiss();
                readyGo(QrcodeActivity.class);
            }
        });
        items.get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWind.dismiss();
                readyGo(ChatGroupAddActivity.class);
            }
        });

        return popWind;
    }

    /**
     * 显示菜单
     * @param popWind
     */
    public void popUpMyOverflow(PopupWindow popWind) {

        // 算出坐标偏移量
        Rect frame = new Rect();
        // frame.top is the top of the visible window area below the status bar, so adding the
        // title bar height places the popup just under the bar. For example, frame.top 72 and a
        // 144 px bar give 216 px, flush right since xOffset is 0.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int xOffset = 0;
        int yOffset = frame.top + mTitleBar.getHeight();
        // 坐标偏移量设置给popWindow
        popWind.showAtLocation(mTitleBar, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the helper reports a denied permission, only a message is shown and no scan starts.
        mQrcode.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionResultCallback() {
            @Override
            public void denyPermission() {
                showMsg("App无权限");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mQrcode.onActivityResult(requestCode, resultCode, data, new QrcodeCallback() {
            @Override
            public void onSuccess(@NonNull QrcodeInfo qrcodeInfo) {
                // The prefix is tested first, so a prefixed code is never treated as a URL. The
                // prefix is cut off and the rest is sent as a friend request: "mry_abc" gives
                // reqFriend("abc"), and "mry_" alone sends an empty string.
                if (qrcodeInfo.getResult().startsWith("mry_")) {
                    reqFriend(qrcodeInfo.getResult().substring("mry_".length(),qrcodeInfo.getResult().length()));
                }else if (Patterns.WEB_URL.matcher(qrcodeInfo.getResult()).matches()){
                    Bundle bundle = new Bundle();
                    bundle.putString("url",qrcodeInfo.getResult());
                    readyGo(WebActivity.class,bundle);
                }else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("扫描结果")
                            .setMessage(qrcodeInfo.getResult())
                            .setPositiveButton("确认",null)
                            .show();
                }
            }

            @Override
            public void onFailed(@NonNull String message) {
                // The helper's failure text is shown as is.
                showMsg(message);
            }
        });
    }

    /**
     * Sends a friend request for the scanned code and reports the outcome only by message; unlike
     * onRefresh, it touches no views.
     */
    private void reqFriend(final String phone) {
        ResultService.getInstance()
                .getApi()
                .reqFriend(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil result = JsonUtil
                                .newInstance()
                                .setJson(jsonObject);
                        if (result.isFailed()){
                            // A failed result shows the server's own message; success echoes the
                            // code that was sent.
                            showMsg(result.msg());
                        }else {
                            showMsg("您已成功向" + phone + "发出好友请求");
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing errors are handed to JsonUtil.showError, the same
                        // handler onRefresh uses.
                        JsonUtil.showError(mContext,throwable);
                    }
                });
    }
}
