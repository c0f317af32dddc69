/*
 * Single-field text entry screen: the caller supplies a title and a result code in the launching
 * intent. On confirm, the typed text goes back under CONTENT with that code as the result code,
 * and empty input just closes the screen.
 */
package com.torletia.mry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.widget.TitleBar;

public class InputActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String RESULT_CODE = "requestCode";
    public static final String CONTENT = "content";
    /**
     * RESULT_1 to RESULT_7 are 0 to 6; a caller puts one in the extra keyed by RESULT_CODE and
     * gets the same value back as the result code.
     */
    public static final int RESULT_1 = 0;
    public static final int RESULT_2 = 1;
    public static final int RESULT_3 = 2;
    public static final int RESULT_4 = 3;
    public static final int RESULT_5 = 4;
    public static final int RESULT_6 = 5;
    public static final int RESULT_7 = 6;

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.textContent)
    AppCompatEditText mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
    }

    @Override
    protected void initView() {
        this.mToolbar.getTitleView().setText(getIntent().getStringExtra(TITLE));
    }

    @OnClick(R.id.actionBarMenuText)
    public void click() {
        // Empty input closes without setResult, so the caller receives the default canceled result
        // and no CONTENT.
        if (TextUtils.isEmpty(mContentView.getText())) {
            this.finish();
        } else {
            // Copying the launching intent sends its extras, title and code included, back along
            // with the new CONTENT.
            Intent intent = new Intent(this.getIntent());
            int result = intent.getIntExtra(RESULT_CODE, 0);
            intent.putExtra(CONTENT, mContentView.getText().toString());
            this.setResult(result, intent);
            this.finish();
        }
    }

}
