/*
 * Shows one health record passed in as JSON and, below its fixed fields, one section per
 * department category with the values recorded for it. After initView reads the record, onRefresh
 * loads the category list, stores it in the child field and drops its first entry. It then fetches
 * the record's details and, on the main thread, rebuilds the container from child and those
 * details. A successful result for REQ_EDIT_MEDICAL runs onRefresh again, which clears and redraws
 * the sections.
 */
package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.model.DetailMedicalModel;
import com.torletia.mry.model.HealthRecordModel;
import com.torletia.mry.model.SortDepartmentsModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.widget.MedicalView;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InfoMedicalHistoryActivity extends BaseActivity {
    @Bind(R.id.toolbar)TitleBar mToolbar;
    @Bind(R.id.diagnose)InfoView mDiagnose;
    @Bind(R.id.treatTime)InfoView mTreatTime;
    @Bind(R.id.departmentDoctor)InfoView mDepartmentDoctor;
    @Bind(R.id.hospital)InfoView mHospital;
    @Bind(R.id.contentParent)AutoLinearLayout mLayoutParent;
    HealthRecordModel model;
    /**
     * Category list from the first request. It is written on the I/O thread inside concatMap and
     * read by the main-thread subscriber after the second request, so it holds data only once that
     * first step has succeeded.
     */
    List<SortDepartmentsModel.DepartmentsModel> child;
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
    ArrayList<MedicalView> views = new ArrayList<>();
    public static final int REQ_EDIT_MEDICAL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_medical_history);
    }

    @Override
    protected void initView() {
        // With no "model" extra, or JSON that yields null, none of the fields is filled and
        // nothing is fetched.
        model = new Gson().fromJson(getIntent().getStringExtra("model"), HealthRecordModel.class);
        if(model!=null){
            // A diagnose value of 0 picks the first of the two labels; any other value picks the
            // second.
            mDiagnose.setContent(model.getDiagnose()==0?"初诊":"复诊");
            // The treatment time is taken as seconds and multiplied by 1000L, so the millisecond
            // product is computed in long and a seconds value near 1.5e9 cannot overflow int.
            mTreatTime.setContent(format.format(model.getTreatTime() * 1000L));
            mDepartmentDoctor.setContent(model.getDepartment()+"\t"+model.getDoctor() +" 医生");
            mHospital.setContent(model.getHospital());
            onRefresh();
        }
    }

    public void onRefresh(){
        ResultService.getInstance().getApi().qryorgchild("3")
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .observeOn(Schedulers.io())
                .concatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if(util.isFailed()) throw OnErrorThrowable.from(new Exception(util.msg()));
                        child = util.optModelList("child",new TypeToken<List<SortDepartmentsModel.DepartmentsModel>>(){}.getType());
                        if(child == null || child.isEmpty())throw OnErrorThrowable.from(new NullPointerException("数据为空"));
                        // the first category is not shown
                        child.remove(0);
                        return ResultService.getInstance().getApi().qryhthdtl(String.valueOf(model.getId()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if(util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            // Clearing the container first keeps a repeated onRefresh from
                            // stacking a second copy of every section.
                            mLayoutParent.removeAllViews();
                            List<DetailMedicalModel> detail = util.optModelList("detail",new TypeToken<List<DetailMedicalModel>>(){}.getType());
                            // The loop variable shadows the model field, which is why the record
                            // id is read through InfoMedicalHistoryActivity.this.
                            for(SortDepartmentsModel.DepartmentsModel model:child){
                                MedicalView view = getItem().addTitle(model);
                                view.setModel(model);
                                view.setHistoryId(String.valueOf(InfoMedicalHistoryActivity.this.model.getId()));
                                AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.topMargin = MedicalView.marginSpace;
                                mLayoutParent.addView(view,params);
                                // A section gets only the details whose detailId equals its
                                // category id. A category with id 0, or an absent or empty detail
                                // list, leaves the section with just its title. A detail that
                                // matches no category is never shown.
                                if(model.getId()!=0&&detail!= null&&!detail.isEmpty()) {
                                    for (DetailMedicalModel dModel : detail) {
                                        if(model.getId()==dModel.getDetailId()) view.addContent(dModel.getDetailValue());
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext,throwable);
                    }
                });
    }

    /**
     * Builds a fresh section view with the toolbar background and MedicalView's padding; the
     * caller adds its title, data and top margin.
     */
    public MedicalView getItem(){
        MedicalView v = new MedicalView(this);
        v.setBackgroundResource(R.drawable.toolbar_bg);
        v.setPadding(MedicalView.marginParent, MedicalView.marginSpace, MedicalView.marginParent, MedicalView.marginSpace);
        return v;
    }

    /**
     * Reloads only after a successful result for REQ_EDIT_MEDICAL; other codes and cancelled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQ_EDIT_MEDICAL:
                    onRefresh();
                    break;
            }
        }
    }
}
