/*
 * Edits the text handed in as YuyinContent_In. On the top bar's OK it returns the text two ways:
 * in the YuyinDescription_Out result extra and in local storage through setYuyinString. Back
 * finishes without a result, so the caller gets RESULT_CANCELED and storage keeps its earlier
 * value.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * 内容输入：编辑传入的描述文字，完成后返回给发布页面
 */
public class SpeechLatActivity extends Activity {
    private TopBarView topBar;
    private EditText txtContent;
    private Button btnClean;

    /**
     * Read when the activity is constructed, so the MyApplication instance must exist first.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_speechtext);
        initViewById();
    }

    private void initViewById() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("内容输入");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.showRightImgOk(true);
        topBar.getRightOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnContent();
            }
        });

        txtContent = (EditText) findViewById(R.id.speechtxt_txtContent);
        String content = getIntent().getStringExtra("YuyinContent_In");
        // With no extra, the field starts as the layout left it.
        if (content != null) {
            txtContent.setText(content);
            // Puts the cursor after the last character, for example at 5 for "hello", so typing
            // continues the text.
            txtContent.setSelection(content.length());
        }

        btnClean = (Button) findViewById(R.id.speechtxt_txtContent_btnClean);
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field is cleared; storage changes only when OK is pressed.
                txtContent.setText("");
            }
        });
    }

    /**
     * Some callers read the text from the result Intent, the others from local storage.
     */
    private void returnContent() {
        String content = txtContent.getText().toString();
        // Storage is written before the result, so both kinds of reader get the same text.
        spUtil.setYuyinString(content);
        Intent intent = new Intent();
        intent.putExtra("YuyinDescription_Out", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
