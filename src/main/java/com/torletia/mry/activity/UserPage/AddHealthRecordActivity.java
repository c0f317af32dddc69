/*
 * Collects one visit record in a form and sends it with addhthhry. On success it posts
 * RecordEvent(1) on the event bus and closes. The visit date lives in treatDay: the date picker
 * writes it, the label shows it, and submit sends it as epoch seconds. The server's message is
 * shown whether the request succeeds or fails.
 */
package com.torletia.mry.activity.UserPage;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RecordEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.widget.InputView;
import com.torletia.mry.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds one visit record: date, hospital, department, doctor and first or return visit.
 */
public class AddHealthRecordActivity extends BaseActivity {

    /**
     * Starts at the current moment. The date picker changes only the year, month and day, so the
     * time of day sent with the record stays the time the screen was opened.
     */
    private final Calendar treatDay = Calendar.getInstance();
    /**
     * The pattern shows the year, month and day separated by dots.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private InfoView mTreatTime;
    private InputView mHospital;
    private InputView mDepartment;
    private InputView mDoctor;
    private RadioGroup mDiagnose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_health_record);
    }

    @Override
    protected void initView() {
        mTreatTime = (InfoView) findViewById(R.id.treatTime);
        mHospital = (InputView) findViewById(R.id.hospital);
        mDepartment = (InputView) findViewById(R.id.health_department);
        mDoctor = (InputView) findViewById(R.id.health_doctor);
        mDiagnose = (RadioGroup) findViewById(R.id.diagnose);
        mTreatTime.setContent(format.format(treatDay.getTime()));
        mTreatTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker's months start at 0, as Calendar's do, so the month passes
                        // straight through.
                        treatDay.set(year, month, day);
                        mTreatTime.setContent(format.format(treatDay.getTime()));
                    }
                }, treatDay.get(Calendar.YEAR), treatDay.get(Calendar.MONTH), treatDay.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        ((TitleBar) findViewById(R.id.toolbar)).setMenuTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The return-visit button gives "1", and any other choice, including none, gives "0".
        String diagnose = mDiagnose.getCheckedRadioButtonId() == R.id.health_return_visit ? "1" : "0";
        // Milliseconds are divided down to whole seconds, for example 1500000000123 becomes
        // 1500000000, and the text fields are trimmed before sending.
        ResultService.getInstance().getApi().addhthhry(String.valueOf(treatDay.getTimeInMillis() / 1000),
                mHospital.getText().trim(), mDepartment.getText().trim(), "0", mDoctor.getText().trim(), diagnose)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // The server's message is shown on success as well as on failure.
                        showMsg(util.msg());
                        if (!util.isFailed()) {
                            // The event is posted before finish, and only when the record was
                            // accepted.
                            EventBus.getDefault().post(new RecordEvent(1));
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
