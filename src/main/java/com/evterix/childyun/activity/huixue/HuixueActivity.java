/*
 * Shows a hub screen with three tappable panels, each opening its own activity, and turns the back
 * key into a double-press exit. onCreate registers the activity with the application singleton,
 * then findView must run before initData, which uses the views it looks up. onKeyDown keeps the
 * last back-press time in mExitTime and only logs out and exits on a second press within two
 * seconds.
 */
package com.evterix.childyun.activity.huixue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.view.CustomTitlebar;

public class HuixueActivity extends Activity implements View.OnClickListener {


    private CustomTitlebar titleBar;
    private RelativeLayout huatiLayout, ketangLayout, wenzhangLayout;
    /**
     * Milliseconds of the last back press that showed the toast; it starts at 0, so the first
     * press always shows it.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huixue);
        MyApplication.getInstance().addActivity(this);
        //初始化
        findView();
        initData();
    }

    private void findView() {
        //获取控件
        titleBar = (CustomTitlebar) findViewById(R.id.huixue_title);
        huatiLayout = (RelativeLayout) findViewById(R.id.huatiLayout);
        ketangLayout = (RelativeLayout) findViewById(R.id.ketangLayout);
        wenzhangLayout = (RelativeLayout) findViewById(R.id.wenzhangLayout);
    }

    private void initData() {
        //初始化控件
        titleBar.getBtnLeft().setVisibility(View.GONE);
        titleBar.getBtnRight().setVisibility(View.GONE);
        huatiLayout.setOnClickListener(this);
        ketangLayout.setOnClickListener(this);
        wenzhangLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the three panels reaches default and does nothing.
        switch (v.getId()) {
            case R.id.huatiLayout:
                Intent intent = new Intent(this, HuixueHuaTiActivity.class);
                startActivity(intent);
                break;
            case R.id.ketangLayout:
                Intent intent2 = new Intent(this, HuixueKeTangActivity.class);
                startActivity(intent2);
                break;
            case R.id.wenzhangLayout:
                Intent intent3 = new Intent(this, HuixueWenZhangActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 with mExitTime 7000 gives 3000 > 2000, so the toast shows
            // and mExitTime becomes 10000; a press at 11500 gives 1500 and exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, getResources().getString(R.string.ToastToOut), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.logout();
                MyApplication.getInstance().exit();
            }
            // Both branches consume the back press, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
