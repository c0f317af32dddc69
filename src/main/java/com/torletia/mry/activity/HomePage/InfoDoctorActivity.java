/*
 * Shows one doctor's profile, decoded from JSON passed in the intent, and lets the user start a
 * chat with that doctor. initView decodes the model, fills the avatar and text views, splits the
 * skill string into tags for the flow layout plus free text for the view below it, and marks every
 * tag selected. A chat click runs qryimon, which checks whether the doctor is online; only then
 * does it cache the doctor's chat user info and call consultDoc, which opens the private chat when
 * the server reports success. Both requests run on the io scheduler, deliver on the main thread
 * and are bound to the activity lifecycle.
 */
package com.torletia.mry.activity.HomePage;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.model.UsrModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <pre>
 * desc   ${医生详情页}
 * </pre>
 */
public class InfoDoctorActivity extends BaseActivity {
    @Bind(R.id.contentParent) LinearLayout mLayoutParent;
    @Bind(R.id.toolbar) TitleBar mToolbar;
    @Bind(R.id._img) SimpleDraweeView mAvatar;
    @Bind(R.id._name) TextView mName;
    @Bind(R.id._jub) TextView mJob;
    @Bind(R.id._hospital) TextView mHospital;
    @Bind(R.id._field) TextView mField;
    @Bind(R.id.otherSkill) TextView mOtherSkill;
    @Bind(R.id._good_at) TagFlowLayout mGoodAt;
    /**
     * Set once in initView; qryimon and consultDoc later read its id, name and image path.
     */
    private UsrModel model;
    /**
     * Pixel sizes scaled to screen width by DensityUtil; getItem uses them for each tag's text
     * size, padding and margin.
     */
    private int textSize   = DensityUtil.getPercentWidthSize(30);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_doctor);

    }

    @Override protected void initView() {
        // If the model extra is missing, or its JSON decodes to null, the screen closes before any
        // view is filled.
        if (!getIntent().hasExtra("model")) {
            finish();
            return;
        }
        model = gson.fromJson(getIntent().getStringExtra("model"), UsrModel.class);
        if (model == null) {
            finish();
            return;
        }
        // The avatar URL is a fixed host, then the model's image path, then a size suffix; qryimon
        // builds the same URL for the chat user info.
        mAvatar.setImageURI(
                Uri.parse("http://images.example/" + model.getImgHead() +
                        "@240w"));

        mName.setText(model.getName());
        // Department and position are joined with a tab; String.format prints a null value as
        // "null".
        mJob.setText(
                String.format("%s\t%s", model.getDepartment(), model.getPosition()));
        mHospital.setText(model.getCompany());
        mField.setText(model.getExpert());
        ArrayList<String> datas = new ArrayList<>();

        // The skill string mixes tags (split on "_") and a free-text part wrapped in {}. The
        // branches below cover: plain "a" as one tag, "{x}" as free text only, "a_b" as tags only,
        // and "a_b_{x}" as both; any other text without "_" is one tag as it stands.
        String skill = model.getSkill();
        //不包含_ 且不是以{开头、以}结尾
        if (!skill.contains("_") && !(skill.startsWith("{") && skill.endsWith("}"))) {
            // Example: "{x" starts with a brace but does not end with one, so it lands here and
            // becomes the single tag "{x".
            datas.add(skill);
        }
        //不包含_ 以{开头 且以}结尾
        else if (!skill.contains("_") && skill.startsWith("{") && skill.endsWith("}")) {
            // Example: "{x}" sets the free text to "x", and "{}" sets it to an empty string.
            mOtherSkill.setText(skill.substring(1, skill.length() - 1));
        }
        //包含_ 且没有_{
        else if (skill.contains("_") && !skill.contains("_{")) {
            // String.split drops trailing empty strings, so "a_b_" gives the tags "a" and "b",
            // while "_" gives an empty array and initView returns before any adapter is set.
            String[] tags = skill.split("_");
            if (tags.length == 0) {
                return;
            }
            Collections.addAll(datas, tags);
        }
        //_{ 之前为标签, {} 之内为其他擅长
        else {
            // Example: "a_b_{x}" gives braceIndex = 3, tagPart = "a_b" and otherPart = "x";
            // braceIndex + 2 skips "_{" and length - 1 drops the closing "}".
            int braceIndex = skill.indexOf("_{");
            // indexOf finds the first "_{", so "a_{x}_{y}" gives the single tag "a" and the free
            // text "x}_{y".
            String tagPart = skill.substring(0, braceIndex);
            String otherPart = skill.substring((braceIndex + 2), skill.length() - 1);
            String[] tags = tagPart.split("_");
            // Example: "__{x}" gives tagPart "_", which splits into no tags, so the method returns
            // before the free text "x" is set.
            if (tags.length == 0) {
                return;
            }
            Collections.addAll(datas, tags);
            mOtherSkill.setText(otherPart);
        }

        // Each call inflates a new styled TextView through getItem instead of reusing one.
        final TagAdapter<String> adapter = new TagAdapter<String>(datas) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = getItem(mGoodAt);
                tv.setText(s);
                tv.setClickable(false);
                return tv;
            }
        };
        mGoodAt.setAdapter(adapter);
        // Putting every index from 0 to size - 1 in the set shows all tags in their selected
        // state.
        final HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < datas.size(); i++) {
            set.add(i);
        }
        adapter.setSelectedList(set);
    }

    /**
     * Only the chat id starts a request, and it reads model, so it relies on initView having
     * decoded it.
     */
    @OnClick({ R.id._chat, R.id._go_home })
    public void click(View v) {
        switch (v.getId()) {
            case R.id._chat:
                qryimon(String.valueOf(model.getId()));
                break;
            default:
                break;
        }
    }

    /**
     * The item is inflated without being attached to parent, then given pixel text size, equal
     * padding on all sides and a margin of a quarter of marginSpace; integer division rounds down,
     * so 25 gives a margin of 6.
     */
    public TextView getItem(ViewGroup parent) {
        TextView item =
                (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        item.setPadding(marginSpace, marginSpace, marginSpace, marginSpace);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = params.rightMargin = params.topMargin = params.leftMargin = (marginSpace / 4);
        item.setLayoutParams(params);
        return item;
    }

    /**
     * A failed result is dropped with no message; bindToLifecycle stops delivery once the activity
     * reaches the matching end of its lifecycle.
     */
    private void qryimon(final String othId) {
        ResultService.getInstance().getApi().qryimon(othId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            return;
                        }
                        // Any value other than 1 counts as offline and only shows a message.
                        boolean isOn = util.optInt("im") == 1;
                        if (isOn) {
                            // The doctor's name and avatar are registered under the same id that
                            // consultDoc later passes to startPrivateChat.
                            RongIM.getInstance().refreshUserInfoCache(
                                    (new UserInfo(String.valueOf(model.getId()), model.getName(),
                                            Uri.parse(
                                                    "http://images.example/" +
                                                            model.getImgHead() + "@240w"))));
                            consultDoc(String.valueOf(model.getId()), model.getName());
                        } else {
                            showMsg("医生不在线哦");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Network or parsing errors from this request go to the shared error
                        // display.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * A failed result shows the server's message; on success the private chat opens under the
     * given id, titled with the doctor's name.
     */
    private void consultDoc(final String id, final String name) {
        ResultService.getInstance().getApi().consultDoc(id)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            // The chat only opens when the RongIM instance is not null.
                            if (RongIM.getInstance() != null)
                                RongIM.getInstance()
                                        .startPrivateChat(InfoDoctorActivity.this, id, name);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

}
