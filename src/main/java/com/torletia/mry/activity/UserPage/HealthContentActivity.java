/*
 * Edits one category of a health record, chosen by the "title" extra. Most categories show a flow
 * of preset tags plus a free-text field; the first shows two single-choice tag rows and no text
 * field. initView builds the rows, picks the preset list by matching the title, and restores the
 * earlier answer from the "tags" extra. It selects the presets that answer names and puts the rest
 * into the text field. submit rebuilds the same preset list, joins the selected tags and text into
 * one string, and sends it with the "id" extra through mdfhealth; on success it posts a
 * RecordEvent and closes. Both methods read the title field set in initView, so initView must run
 * before submit.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RecordEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HealthContentActivity extends BaseActivity {
    /**
     * Set in initView; getItem inflates every tag view with it.
     */
    private LayoutInflater inflater;
    /**
     * Category name from the "title" extra; initView and submit both branch on it by equality with
     * the titles entries.
     */
    private String title;
    /**
     * Adapters for the main row and, for the first category only, the second row; kept so the
     * restored selection can be set on them.
     */
    private TagAdapter<String> mAdapter;
    private TagAdapter<String> mAdapter2;
    /**
     * Pixel sizes computed once per instance from DensityUtil. textSize is reused as horizontal
     * padding, and marginSpace as vertical padding and, quartered, as tag margins.
     */
    private int textSize = DensityUtil.getPercentWidthSize(30);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);

    @Bind(R.id.toolbar)
    TitleBar mToolbar;

    @Bind(R.id.nameView)
    TextView mNameView;


    @Bind(R.id.tagLayout)
    TagFlowLayout mTagLayout;

    @Bind(R.id.editView)
    AppCompatEditText mEditView;

    @Bind(R.id.contentParent)
    AutoLinearLayout mContentParent;

    @BindColor(R.color.colorTitle)
    int colorTitle;

    /**
     * Second label and tag row, created in code and filled only for the first category; they stay
     * null otherwise.
     */
    TextView mNameView2;
    TagFlowLayout mTagLayout2;

/**
 * 婚育史 婚育史/生育状况
 * 手术外伤
 * 家族疾病
 * 药物过敏
 * 食物过敏
 * 个人习惯
 */
    public static final String divider = "_";
    /**
     * divider joins selected tags in submit. divider2 splits the incoming tags extra and separates
     * leftover text in the text field. divider3 and divider4 wrap the free text in submit.
     */
    public static final String divider2 = "、";
    public static final String divider3 = "{";
    public static final String divider4 = "}";

    /**
     * The order matters: initView and submit match the title against these entries to pick the tag
     * list, and any title that matches none of them falls through to habitTags.
     */
    public static final String [] titles = new String[]{"婚育史","手术和外科","家族病史","药物过敏","食物和接触物过敏","个人习惯"};
    /**
     * First-category presets: marriageTags feed the main row and fertilityTags the second row.
     */
    public static final String [] marriageTags = new String[]{"已婚","未婚"};
    public static final String [] fertilityTags = new String[]{"未生育","备孕期","怀孕期","已生育"};
    public static final String [] surgeryTags = new String[]{"颅脑手术","颈部手术","胸部手术","腹部手术","背部手术","四肢手术","骨折","头部外伤","烧伤","烫伤","肌腱损伤","皮肤软组织损伤","刀砍伤","刀刺伤"};
    public static final String [] familyDiseaseTags = new String[]{"高血压","糖尿病","心脏病","脑梗","脑出血","癌症","过敏性疾病","哮喘","癫痫病","白癜风","近视"};
    public static final String [] drugAllergyTags = new String[]{"青霉素","头疱类抗生素","破伤风抗毒素(TAT)","普鲁卡因","地卡因","磺胺类药物","维生素B1","泛影葡胺","阿司匹林"};
    public static final String [] foodAllergyTags = new String[]{"芒果","牛奶","海鲜","笋","香菇","黄瓜","花粉","油漆","皮毛","化妆品"};
    public static final String [] habitTags = new String[]{"低头族","久坐","久站","吸烟","饮酒","熬夜","跷二郎腿","强忍大小便","饭后卧床","如厕看书","不喜喝水"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_content);
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(mContext);
        // title is dereferenced right away, so the "title" extra must be present.
        title = getIntent().getStringExtra("title");

        if(title.equals(titles[0])){//婚育史
            mNameView2 = new TextView(mContext);
            mNameView2.setTextColor(colorTitle);
            mNameView2.setText("生育状况");
            mNameView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            mNameView2.setPadding(textSize,marginSpace,textSize,marginSpace);
            // The second label and row are inserted at child positions 3 and 4 of the content
            // parent, so they sit among the children the layout already holds.
            mContentParent.addView(mNameView2,3);

            mTagLayout2 = new TagFlowLayout(mContext);
            mTagLayout2.setPadding(textSize,0,textSize,0);
            mContentParent.addView(mTagLayout2,4);


            // For this category the answer is only the two choices: the text field is hidden and
            // each row allows at most one selection.
            mEditView.setVisibility(View.GONE);
            mTagLayout.setMaxSelectCount(1);
            mTagLayout2.setMaxSelectCount(1);

            mNameView.setText("婚姻状况");
            mTagLayout2.setAdapter(mAdapter2 = new TagAdapter<String>(fertilityTags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = HealthContentActivity.this.getItem(mTagLayout);
                    textView.setText(s);
                    return textView;
                }
            });
        }else{
            // append adds the word, the title and a grey hint after whatever text the layout
            // already gave the label.
            mNameView.append("您的");
            mNameView.append(title);
            mNameView.append(Html.fromHtml("(<font color=#999999>可从常见标签中选择</font>)"));
        }
        mToolbar.getTitleView().setText(title);


        // Previous answer for this category; it is split below without a null check, so callers
        // must pass it.
        String tags = getIntent().getStringExtra("tags");


        // Same if-chain as submit: a tag's position in this list is the index the selection sets
        // refer to, so both chains must keep the same lists in the same order.
        ArrayList<String> datas = new ArrayList<>();
        if(title.equals(titles[0])){
            Collections.addAll(datas,marriageTags);
        }else  if(title.equals(titles[1])){
            Collections.addAll(datas,surgeryTags);
        }else if(title.equals(titles[2])){
            Collections.addAll(datas,familyDiseaseTags);
        }else if(title.equals(titles[3])){
            Collections.addAll(datas,drugAllergyTags);
        }else if(title.equals(titles[4])){
            Collections.addAll(datas,foodAllergyTags);
        }else{
            Collections.addAll(datas,habitTags);
        }

        mTagLayout.setAdapter(mAdapter = new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = HealthContentActivity.this.getItem(mTagLayout);
                textView.setText(s);
                return textView;
            }
        });
        ArrayList<String> dataList = new ArrayList<>();

        // Example: tags "吸烟、久坐、跑步" under 个人习惯 split into three entries; 吸烟 and 久坐 are presets, 跑步
        // is not.
        String[] split = tags.split(divider2);
        if(split.length==0){
            return;
        }
        // Keeps only entries that are preset tags, in the order they appear in the extra.
        for (String s : split) {
            if(datas.indexOf(s)!=-1){
                dataList.add(s);
            }
        }

        HashSet<Integer> set=new HashSet<>();
        // Maps preset names back to positions; with the example, 久坐 is position 1 and 吸烟 position
        // 3, so the set is {1, 3}.
        for (int i = 0,j=mTagLayout.getChildCount();i<j;i++){
            if(dataList.indexOf(datas.get(i))!=-1){
                set.add(i);
            }
        }
        mAdapter.setSelectedList(set);

        // Everything not matched as a preset is left for the text field; with the example that is
        // just 跑步.
        ArrayList<String> otherList = new ArrayList<>(Arrays.asList(split));
        Iterator<String> iterator = otherList.iterator();
        while(iterator.hasNext()){
            String next = iterator.next();
            if(dataList.indexOf(next)!=-1){
                iterator.remove();
            }
        }
        if(!otherList.isEmpty()){
            for (String s : otherList) {
                mEditView.append(s);
                // A divider2 follows each entry except those equal to the last entry, so ["a","b"]
                // becomes "a、b".
                if(!s.equals(otherList.get(otherList.size()-1))){
                    mEditView.append(divider2);
                }
            }
            // For the first category, the fertility tags land in otherList because they are not in
            // marriageTags, so that is where their selection is restored.
            if(title.equals(titles[0])){
                ArrayList<String> datas2 = new ArrayList<>();
                Collections.addAll(datas2,fertilityTags);
                HashSet<Integer> set2 = new HashSet<>();
                // Same position lookup as for the main row, this time against fertilityTags; for
                // example, 已生育 selects position 3.
                for (int i = 0,j = mTagLayout2.getChildCount();i<j;i++){
                    if(otherList.indexOf(datas2.get(i))!=-1){
                        set2.add(i);
                    }
                }
                mAdapter2.setSelectedList(set2);
            }
        }



    }

    public TextView getItem(ViewGroup parent) {
        TextView v = (TextView)inflater.inflate(R.layout.item_tag, parent, false);
        v.setPadding(marginSpace,marginSpace,marginSpace,marginSpace);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division sets one equal margin on all four sides, e.g. a marginSpace of 22 gives
        // 5.
        int margin = marginSpace/4;
        layoutParams.bottomMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        v.setLayoutParams(layoutParams);
        return v;
    }

    @OnClick(R.id.actionBarMenuText)
    public void submit(){
        // Builds the value sent to mdfhealth from the current selections; the preset list is
        // rebuilt from title so selected positions map back to names.
        StringBuilder values = new StringBuilder();
        ArrayList<String> datas = new ArrayList<>();
        if(title.equals(titles[0])){
            Collections.addAll(datas,marriageTags);
        }else if(title.equals(titles[1])){
            Collections.addAll(datas,surgeryTags);
        }else if(title.equals(titles[2])){
            Collections.addAll(datas,familyDiseaseTags);
        }else if(title.equals(titles[3])){
            Collections.addAll(datas,drugAllergyTags);
        }else if(title.equals(titles[4])){
            Collections.addAll(datas,foodAllergyTags);
        }else{
            Collections.addAll(datas,habitTags);
        }


        // First category: the marriage choice, then the fertility choice, each followed by
        // divider, then the trailing divider is dropped. 已婚 plus 已生育 gives "已婚_已生育"; with nothing
        // selected the value stays empty.
        if(title.equals(titles[0])){
            Set<Integer> selected = mTagLayout.getSelectedList();
            for (Integer index : selected) {
                // Tags are appended in whatever order the set returned by getSelectedList
                // iterates.
                values.append(datas.get(index)).append(divider);
            }
            Set<Integer> selected2 = mTagLayout2.getSelectedList();
            datas.clear();
            Collections.addAll(datas,fertilityTags);
            for (Integer index : selected2) {
                values.append(datas.get(index)).append(divider);
            }
            if(values.length()!=0){
                values.deleteCharAt(values.length()-1);
            }
        }else{
            Set<Integer> selected = mTagLayout.getSelectedList();
            for (Integer index : selected) {
                values.append(datas.get(index)).append(divider);
            }
            // The trailing divider is dropped only when the text field is empty; otherwise the
            // text is added in braces after it. With 久坐 then 吸烟 selected and 跑步 typed, the value
            // is "久坐_吸烟_{跑步}"; with nothing selected and nothing typed it is "{}".
            if(TextUtils.isEmpty(mEditView.getText()) && values.length()!=0){
                values.deleteCharAt(values.length()-1);
            }else{
                values.append(divider3).append(mEditView.getText().toString()).append(divider4);
            }
        }
        // Logs the exact value about to be sent.
        KLog.i(values);
        // The record id comes from the "id" extra; the request runs on the io scheduler, with
        // results on the main thread, tied to the activity's lifecycle.
        ResultService.getInstance().getApi().mdfhealth(getIntent().getStringExtra("id"),values.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // The server message is shown whether or not the call failed. Only a
                        // non-failed result posts RecordEvent(0) on the default EventBus for its
                        // subscribers and closes the screen.
                        showMsg(util.msg());
                        if(!util.isFailed()){
                            EventBus.getDefault().post(new RecordEvent(0));
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors go to JsonUtil.showError, and the screen stays open with its
                        // selections intact.
                        JsonUtil.showError(mContext,throwable);
                    }
                });
    }
}
