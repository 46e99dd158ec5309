/*
 * Shows a pull-to-refresh list of articles and opens the tapped one in
 * HuixueKetangDetailsActivity. OnTypeLoad (run from initData), onRefresh and onLoadMore each post
 * SHOW, fetch a page with DataResult.getWenzhangList on a worker thread, and post the outcome to
 * the handler. On the main thread, the handler replaces or appends to the shared list according to
 * arg1, hands it to the adapter and ends the list's refresh and load-more state through onLoad.
 * Error codes show a toast, and codes 9 and -9 log out and open LoginActivity.
 */
package com.evterix.childyun.activity.huixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.adapter.HuixueWenzhangAdapter;
import com.evterix.childyun.entity.HuixueWenzhangResult;
import com.evterix.childyun.entity.model.HuixueWenZhangBean;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.list.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 文章列表
 *
 */
public class HuixueWenZhangActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    
    private Context context;
    private CustomTitlebar titleBar;
    private XListView ketangListView;
    /**
     * This is the same list instance the adapter receives. Message 0 fills it on the main thread
     * with the page a worker thread loaded, and pushes it to the adapter.
     */
    private List<HuixueWenZhangBean> list = new ArrayList<HuixueWenZhangBean>();
    private HuixueWenzhangAdapter adapter;
    
    private DataResult requestData;
    
    /**
     * Local code that makes the handler show the progress dialog.
     */
    public static final int SHOW = 3;
    /**
     * Has a handler case that shows a "no more data" toast, though none of the loaders here posts
     * it.
     */
    public static final int NODATA = 101;
    
    private CustomProgressDialog customProgressDialog;
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on the main thread, so the list and the adapter are changed only here.
            switch (msg.what) {
                //请求成功更新UI
                case 0:
                    // The initial load and refresh send arg1 = 1. Load more uses obtainMessage(0,
                    // obj), which leaves arg1 at 0, so its page is appended after the current
                    // items.
                    if (msg.arg1 == 1) { // 加载、刷新：替换；加载更多：追加
                        list.clear();
                    }
                    list.addAll((List<HuixueWenZhangBean>) msg.obj);
                    adapter.setList(list);
                    // Stops the refresh and load-more indicators and stamps the refresh time.
                    onLoad();
                    // The check lets a result arrive after the dialog is already gone.
                    if(customProgressDialog!=null&&customProgressDialog.isShowing()) {
                        customProgressDialog.dismiss();
                    }                
                    break;
                case NODATA:
                    Toast.makeText(context,  "无更多数据,请下拉更新数据", Toast.LENGTH_LONG).show();
                    break;
                case SHOW:
                    // The dialog is created once and reused by later loads.
                    if(customProgressDialog==null){
                        customProgressDialog = CustomProgressDialog.createDialog(context);    
                    }
                    customProgressDialog.show();
                    break;
                // Each error case also calls onLoad, so a failed pull ends the list's refresh and
                // load-more state just as a success does.
                case -6:
                    customProgressDialog.dismiss();
                    Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
                    onLoad();
                    break;
                case -5:
                    customProgressDialog.dismiss();
                    Toast.makeText(context,  "没有网络", Toast.LENGTH_LONG).show();
                    onLoad();
                    break;
                case -4:
                    customProgressDialog.dismiss();
                    Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                    onLoad();
                    break;
                case 9:
                    MyApplication.logout();
                    Toast.makeText(context, "您的账号已在其他地方上线，请重新登录！",
                            Toast.LENGTH_LONG).show();
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                case -9:
                    customProgressDialog.dismiss();
                    Toast.makeText(context, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
                    MyApplication.logout();
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huixue_ketang);
        context = HuixueWenZhangActivity.this;
        MyApplication.getInstance().addActivity(this);
        
        requestData = new DataResult(this);
        findView();
        initData();
    }
    
    private void findView() {
        titleBar = (CustomTitlebar) findViewById(R.id.ketang_title);
        ketangListView = (XListView) findViewById(R.id.ketangListView);
    }
    
    private void initData() {
        titleBar.getBtnLeft().setOnClickListener(this);
        titleBar.getBtnRight().setVisibility(View.GONE);
        titleBar.setTitle(getResources().getString(R.string.HuixueWenzhang));
        
        adapter = new HuixueWenzhangAdapter(context);
        ketangListView.setAdapter(adapter);
        adapter.setList(list);
        ketangListView.setPullLoadEnable(true);
        ketangListView.setPullRefreshEnable(true);
        ketangListView.setXListViewListener(this);
        ketangListView.setOnItemClickListener(this);
        OnTypeLoad();
    }
    
    
    /**
     * Fetches the first page with an empty second argument, whereas onRefresh sends "2" and
     * onLoadMore sends "1".
     */
    public void OnTypeLoad(){
        handler.sendEmptyMessage(HuixueWenZhangActivity.SHOW);
        new Thread(new Runnable() {
            public void run() {
                
                HuixueWenzhangResult result = requestData.getWenzhangList(Constants.TOKENID,"","",Constants.SCHOOLID
                        ,"");
                
                // A null result posts no message, so neither the dialog nor onLoad is touched for
                // it.
                if (result!=null) {
                    if (result.getStatus().code == 0) {
                        handler.obtainMessage(0, 1, 0, result.getResult()).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }
        }).start();
        
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pu_top_btn_left:
                finish();
                break;
            default:
                break;
        }
    }
    
    
    private void onLoad() {
        ketangListView.stopRefresh();
        ketangListView.stopLoadMore();
        ketangListView.setRefreshTime(getCurrentTime());
    }
    
    /**
     * Fields are not zero-padded. For example, March 5 at 09:07 gives MONTH 2 + 1, which yields
     * "3-5 9:7".
     */
    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return new StringBuilder().append(cal.get(Calendar.MONTH) + 1).append("-").append(
                cal.get(Calendar.DAY_OF_MONTH)).append(" ").append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(cal.get(Calendar.MINUTE)).toString();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list index is position minus one, so tapping position 1 opens the first article.
        Intent intent = new Intent(context, HuixueKetangDetailsActivity.class);
        // fromFlag 2 is passed to the details page together with the tapped bean.
        intent.putExtra("fromFlag", 2);
        intent.putExtra("HuixueWenzhangBean", list.get(position-1));
        startActivity(intent);
        
    }
    
    @Override
    public void onRefresh() {
        handler.sendEmptyMessage(HuixueWenZhangActivity.SHOW);
        new Thread(new Runnable() {
            public void run() {
                
                HuixueWenzhangResult result = requestData.getWenzhangList(Constants.TOKENID,"2","",Constants.SCHOOLID,
                        "");
                
                if (result!=null) {
                    if (result.getStatus().code == 0) {
                        handler.obtainMessage(0, 1, 0, result.getResult()).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }
        }).start();
    }
    
    
    @Override
    public void onLoadMore() {
        
        handler.sendEmptyMessage(HuixueWenZhangActivity.SHOW);
        new Thread(new Runnable() {
            public void run() {
                // The last loaded item's pointCount and createTime act as the cursor for the next
                // page.
                String pointCount = "";
                String lastTime = "";
                // With an empty list, both cursor values stay "", so the request still goes out
                // with type "1" and empty cursor fields.
                if(list!=null && list.size()>0) {
                    pointCount = list.get(list.size() - 1).getPointCount();
                    lastTime = list.get(list.size() - 1).getCreateTime();
                }
                HuixueWenzhangResult result = requestData.getWenzhangList(Constants.TOKENID,"1",pointCount,Constants.SCHOOLID,
                        lastTime);
                
                if (result!=null) {
                    if (result.getStatus().code == 0) {
                        // Without arg1 the handler appends this page instead of replacing the
                        // list.
                        handler.obtainMessage(0, result.getResult()).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }
        }).start();
    }
}
