package com.selsarel.dmapp.activity.sys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.fragment.AllColumnFragment;
import com.selsarel.dmapp.fragment.MainViewFragment;
import com.selsarel.dmapp.fragment.ReleaseFragment;
import com.selsarel.dmapp.fragment.UserCenterFragment;
import com.selsarel.dmapp.utils.fragmentchange.FragmentStack;

/**
 * 主界面：顶部标题栏 + 底部四个标签（主页、分类、发布、我的）
 */
public class MainActivity extends FragmentActivity {

    private RadioGroup rGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they look up the top bar in onCreate, before setContentView
        // below, and FragmentStack would not know the restored ones anyway.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_main);
        MyApplication.getInstance().getActivitesIntance().addActivity(this);
        // The list is static and may still hold the tabs of an earlier MainActivity.
        FragmentStack.fragmentsList.clear();

        rGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_mainview:
                        FragmentStack.changeFrament(MainActivity.this, MainViewFragment.class, false);
                        break;
                    case R.id.main_tab_class:
                        FragmentStack.changeFrament(MainActivity.this, AllColumnFragment.class, false);
                        break;
                    case R.id.main_tab_release:
                        FragmentStack.changeFrament(MainActivity.this, ReleaseFragment.class, false);
                        break;
                    case R.id.main_tab_my:
                        FragmentStack.changeFrament(MainActivity.this, UserCenterFragment.class, false);
                        break;
                    default:
                        break;
                }
            }
        });
        changeFragment(R.id.main_tab_mainview);
    }

    /**
     * 切换到底部按钮 tabId 对应的页面
     */
    public void changeFragment(int tabId) {
        // Checking the button runs the listener above once, which shows the page (RadioGroup.check
        // would run it twice, and the second run hides the page that is still being added).
        ((RadioButton) findViewById(tabId)).setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().getActivitesIntance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
