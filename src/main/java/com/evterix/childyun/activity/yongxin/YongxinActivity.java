/*
 * Shows a server-fed timeline of events in a pull-to-refresh list, filtered by a comma-separated
 * type code. Teachers also get a panel that opens composer screens, and other users get a button
 * that requests a child's location. Each network request runs on a fresh background thread. Most
 * of them report back by posting a message to the handler, whose what code picks the UI update: 0
 * replaces the list after a type switch, SUCCESS replaces or appends after a refresh or load-more,
 * and raw server status codes show errors or force a new login. listData is the single list behind
 * the adapter; the handler changes it, and the refresh and load-more threads read its end items to
 * pick a time cursor. Two dropdown panels share open/closed flags, and the static RELOAD flag lets
 * other flows skip the reload that onResume would otherwise do.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.LocationDemo;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.chat.ContactDetailActivity;
import com.evterix.childyun.activity.chat.SysChildPhoneActivity;
import com.evterix.childyun.adapter.EventAdapter;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.ChildLocationResult;
import com.evterix.childyun.entity.model.ChildLocationInfo;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.EventListResult;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.entity.model.PageCount;
import com.evterix.childyun.net.ChildPhoneResult;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.list.XListView;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YongxinActivity extends StatActivity implements View.OnClickListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Stays visible only when Constants.IS_TEACHER is set; each tap toggles the composer panel
     * rl_selecttype.
     */
    private Button btnLeft;
    /**
     * Bound to the same view id as tv_location, so hiding it for teachers also hides the location
     * entry and both fields receive the same click.
     */
    private TextView btnRight;
    private TextView tv_location;
    private boolean flag = true;
    /**
     * True means the composer panel is hidden and the next tap on btnLeft will show it; every path
     * that hides the panel must set it back to true.
     */
    private boolean typeSelectOpen = true;
    /**
     * Same meaning for the filter panel rl_selectall, whose state is also shown by the
     * typedown/typeup background of typeBtn.
     */
    private boolean allSelectOpen = true;
    private RelativeLayout rl_selectall, rl_selecttype;
    private TextView tv_check, tv_sendtremp, tv_sendgrow, tv_sendtask, tv_sendSha;
    private Button typeBtn;
    /**
     * The handler switches on these what codes and on raw server status codes posted unchanged (0,
     * 9, -4, -5, -6, -9), so any new code must not reuse one of those values.
     */
    public static final int SUCCESS = 100;
    public static final int NODATA = 101;
    public static final int HAVE__DELETE = 5;
    /**
     * Used only as the request code for the detail screen in startActivityForResult; it never goes
     * through the handler.
     */
    public static final int EVENTDETAIL = 9;
    public static final int TO_LOCATION_BABY = 166;
    public static final int HANDLE_USERINFO = 37;
    public static final int SHOW = 3;
    private XListView mListView;
    private EventAdapter eventAdapter;
    /**
     * Handed to the adapter once in initData and then changed in place, so setList after a change
     * rebinds the same instance.
     */
    private List<EventVO> listData = new ArrayList<EventVO>();
    private DataResult requestData;
    private Intent intent;
    /**
     * Sent with every list request and read by the worker thread when it runs; this default is the
     * same set that the "all" filter restores.
     */
    private String eventType = "1,2,3,4,5,7";
    private TextView tv_all;
    private TextView tv_singIn;
    private TextView tv_recipe;
    private TextView tv_tremperature;
    private TextView tv_share;
    private TextView tv_task;
    private TextView tv_growUp;
    private RelativeLayout rl_type;
    private TextView txtTiltle;
    private CustomProgressDialog customProgressDialog;
    /**
     * Static, so it is shared by every instance of this screen. onResume reloads while it is true
     * and then sets it back to true, so setting it false before opening another screen skips
     * exactly one reload on return.
     */
    public static boolean RELOAD = true;
    /**
     * Starts at 0, so the first back press always falls into the hint branch, because the current
     * time minus 0 is far above 2000.
     */
    private long mExitTime;
    private Context context;
    /**
     * Written by the location thread before it posts TO_LOCATION_BABY, and read by the handler
     * when that message arrives.
     */
    private ChildLocationResult childLoactionInfo = new ChildLocationResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yongxin);
        // initView must run first, because initControl and initData use the views it looks up;
        // initData also starts the first list load.
        initView();
        initControl();
        initData();
        MyApplication.getInstance().addActivity(this);
        context = this;
    }

    /**
     * Binds every view field and hides whichever top-bar button does not apply to the current
     * role.
     */
    private void initView() {

        btnLeft = (Button) findViewById(R.id.event_list_btn_edit);
        btnRight = (TextView) findViewById(R.id.event_tv_location);
        rl_type = (RelativeLayout) findViewById(R.id.event_list_btn_choose);
        // 点击展开类型
        rl_selecttype = (RelativeLayout) findViewById(R.id.event_rl_selecttype);
        // 全部界面
        rl_selectall = (RelativeLayout) findViewById(R.id.event_rl_selectall);
        // 考勤卡
        tv_check = (TextView) findViewById(R.id.event_tv_check);
        // 发体温
        tv_sendtremp = (TextView) findViewById(R.id.event_tv_sendtremp);
        // 发成长
        tv_sendgrow = (TextView) findViewById(R.id.event_tv_sendgrow);
        // 发任务
        tv_sendtask = (TextView) findViewById(R.id.event_tv_sendTask);
        // 发分享
        tv_sendSha = (TextView) findViewById(R.id.event_tv_sendsha);

        // 全部
        tv_all = (TextView) findViewById(R.id.event_tv_all);
        // 签到
        tv_singIn = (TextView) findViewById(R.id.event_tv_signIn);
        // 食谱
        tv_recipe = (TextView) findViewById(R.id.event_tv_recipe);
        // 体温
        tv_tremperature = (TextView) findViewById(R.id.event_tv_tremperature);
        // 成长
        tv_growUp = (TextView) findViewById(R.id.event_tv_GrowUp);
        // 分享
        tv_share = (TextView) findViewById(R.id.event_tv_share);
        // 作业
        tv_task = (TextView) findViewById(R.id.event_tv_Task);

        tv_location = (TextView) findViewById(R.id.event_tv_location);
        // 时间轴标题
        txtTiltle = (TextView) findViewById(R.id.event_list_txt_title);
        typeBtn = (Button) findViewById(R.id.typeBtn);
        // listView
        mListView = (XListView) findViewById(R.id.event_list_xlv_all);
        // Any touch on the list closes both panels and resets both flags. It returns false so the
        // list still handles scrolling and item clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_selectall.setVisibility(View.GONE);
                typeBtn.setBackgroundResource(R.drawable.typedown);
                allSelectOpen = true;
                rl_selecttype.setVisibility(View.GONE);
                typeSelectOpen = true;
                return false;
            }
        });
        // Teachers lose the location button and keep the composer button; everyone else gets the
        // opposite.
        if (Constants.IS_TEACHER) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panels are closed on every resume, so a panel left open before another screen opened
        // does not reappear.
        rl_selectall.setVisibility(View.GONE);
        typeBtn.setBackgroundResource(R.drawable.typedown);
        allSelectOpen = true;
        rl_selecttype.setVisibility(View.GONE);
        typeSelectOpen = true;
        // Skipped only when a flow set RELOAD to false before leaving, such as opening a contact,
        // the map or a changed detail.
        if (RELOAD) {
            OnTypeLoad();
        }
        // Set back right away, so only one resume is skipped.
        RELOAD = true;
    }

    // 控件事件
    private void initControl() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        tv_check.setOnClickListener(this);

        tv_sendtremp.setOnClickListener(this);
        tv_sendgrow.setOnClickListener(this);
        tv_sendtask.setOnClickListener(this);
        tv_sendSha.setOnClickListener(this);

        tv_all.setOnClickListener(this);
        tv_singIn.setOnClickListener(this);
        tv_recipe.setOnClickListener(this);
        tv_tremperature.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        tv_location.setOnClickListener(this);
        tv_growUp.setOnClickListener(this);

        // Both pull gestures are enabled; the list calls onRefresh and onLoadMore through the
        // listener set on the next line.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
    }

    // 初始化数据
    private void initData() {
        requestData = new DataResult(this);
        UserDao userDao = new UserDao(this);

        // The adapter shares this screen's handler and list view, and the next lines give it the
        // shared listData instance.
        eventAdapter = new EventAdapter(this, userDao, mListView, handler);
        mListView.setAdapter(eventAdapter);
        mListView.setDividerHeight(0);
        eventAdapter.setList(listData);

        intent = new Intent();
        // 下拉选择框宽度为屏幕宽度的三分之一
        rl_selecttype.getLayoutParams().width = Constants.WIDTH / 3;
        rl_selectall.getLayoutParams().width = Constants.WIDTH / 3;
        // First page for the default eventType; its result arrives as handler message 0.
        OnTypeLoad();
    }

    /**
     * Dispatches by view id. The two panel buttons toggle their panel and close the other one. The
     * five composer entries hide the composer panel and open a screen with a slide-up animation.
     * The seven filter entries hide the filter panel, set eventType and the title, and reload.
     */
    @Override
    public void onClick(View v) {
        // Opening the composer panel always closes the filter panel first, so at most one panel
        // shows.
        if (v.getId() == R.id.event_list_btn_edit) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = true;
            if (typeSelectOpen) {
                rl_selecttype.setVisibility(View.VISIBLE);
                typeSelectOpen = false;
            } else {
                rl_selecttype.setVisibility(View.GONE);
                typeSelectOpen = true;
            }
        } else if (v.getId() == R.id.event_tv_location) {
            LocationBaby();
        } else if (v.getId() == R.id.event_list_btn_choose) {
            rl_selecttype.setVisibility(View.GONE);
            typeSelectOpen = true;
            if (allSelectOpen) {
                rl_selectall.setVisibility(View.VISIBLE);
                typeBtn.setBackgroundResource(R.drawable.typeup);
                allSelectOpen = false;
            } else {
                rl_selectall.setVisibility(View.GONE);
                typeBtn.setBackgroundResource(R.drawable.typedown);
                allSelectOpen = true;
            }
        } else if (v.getId() == R.id.event_tv_check) {// 考勤刷卡界面
            rl_selecttype.setVisibility(View.GONE);
            // The panel was open, so the flag was false; flipping it makes it true, which matches
            // the now hidden panel.
            typeSelectOpen = typeSelectOpen ? false : true;
            // The intent field is shared by all composer entries; setClass replaces the target
            // each time, so no older target carries over.
            intent.setClass(this, SendSigninActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else if (v.getId() == R.id.event_tv_sendtremp) {// 发体温
            rl_selecttype.setVisibility(View.GONE);
            typeSelectOpen = typeSelectOpen ? false : true;
            intent.setClass(this, SendTemperatureActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else if (v.getId() == R.id.event_tv_sendgrow) {
            rl_selecttype.setVisibility(View.GONE);
            typeSelectOpen = typeSelectOpen ? false : true;
            intent.setClass(this, SendGrowUpActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else if (v.getId() == R.id.event_tv_sendTask) {
            rl_selecttype.setVisibility(View.GONE);
            typeSelectOpen = typeSelectOpen ? false : true;
            intent.setClass(this, SendWorkActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else if (v.getId() == R.id.event_tv_sendsha) {
            rl_selecttype.setVisibility(View.GONE);
            typeSelectOpen = typeSelectOpen ? false : true;
            intent.setClass(this, SendShareActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        } else if (v.getId() == R.id.event_tv_all) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            // The filter panel was open, so allSelectOpen was false; flipping it back to true
            // matches the hidden panel.
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "1,2,3,4,5,7";
            txtTiltle.setText("全部");
            // OnTypeLoad replaces the whole list with the first page of the new type, not a merge
            // with the old items.
            OnTypeLoad();
        } else if (v.getId() == R.id.event_tv_signIn) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "2";
            txtTiltle.setText(getResources().getString(R.string.SignIn));
            OnTypeLoad();
        } else if (v.getId() == R.id.event_tv_tremperature) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "3";
            txtTiltle
                    .setText(getResources().getString(R.string.Temperature));
            OnTypeLoad();
        } else if (v.getId() == R.id.event_tv_recipe) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "7";
            txtTiltle.setText(getResources().getString(R.string.Recipe));
            OnTypeLoad();
        } else if (v.getId() == R.id.event_tv_GrowUp) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "4";
            txtTiltle.setText(getResources().getString(R.string.GrowUp));
            OnTypeLoad();
        } else if (v.getId() == R.id.event_tv_Task) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "5";
            txtTiltle.setText(getResources().getString(R.string.Task));
            OnTypeLoad();
        } else if (v.getId() == R.id.event_tv_share) {
            rl_selectall.setVisibility(View.GONE);
            typeBtn.setBackgroundResource(R.drawable.typedown);
            allSelectOpen = allSelectOpen ? false : true;
            eventType = "1";
            txtTiltle.setText(getResources().getString(R.string.Share));
            OnTypeLoad();
        }
    }

    // 宝贝定位
    private void LocationBaby() {
        // The dialog is shown through the handler, so it is created on the main thread. A
        // ChildMobileTypeFlag of 1 queries with the stored child phone account and password; any
        // other value uses the watch call. The result is stored in the field before
        // TO_LOCATION_BABY is posted.
        handler.sendEmptyMessage(SHOW);
        new Thread() {
            @Override
            public void run() {
                super.run();
                ChildPhoneResult childPhoneResult = new ChildPhoneResult(YongxinActivity.this);
                if (Constants.ChildMobileTypeFlag == 1) {
                    childLoactionInfo = childPhoneResult.getChildLocation(Constants.CHILD_MOBILE_ACCOUNT, Constants.CHILD_MOBILE_PSW);
                } else {
                    childLoactionInfo = childPhoneResult.getChildLocationWatch();
                }
                handler.sendEmptyMessage(TO_LOCATION_BABY);
            }
        }.start();

    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views and listData.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Expects message.obj to be the id string. It opens the contact detail with type 0
                // and sets RELOAD to false so the list is kept on return.
                case HANDLE_USERINFO:
                    customProgressDialog.dismiss();
                    Intent intent = new Intent(YongxinActivity.this,
                            ContactDetailActivity.class);
                    RELOAD = false;
                    intent.putExtra("id", (String) message.obj);
                    intent.putExtra("type", 0);
                    startActivity(intent);

                    break;
                case SUCCESS:
                    // a refresh (arg1 1) replaces the list, a load-more adds to it
                    if (message.arg1 == 1) {
                        listData.clear();
                    }
                    // Load-more posts SUCCESS with arg1 0, so items are appended. onActivityResult
                    // posts an empty SUCCESS, with arg1 0 and obj null, which only rebinds the
                    // list after one row was replaced.
                    if (message.obj != null) {
                        listData.addAll((List<EventVO>) message.obj);
                    }
                    eventAdapter.setList(listData);
                    // onLoad stops both the header and footer spinners, whichever gesture started
                    // the request.
                    onLoad();
                    break;

                // Posted by OnTypeLoad; it replaces the list and dismisses the dialog that
                // OnTypeLoad showed through SHOW.
                case 0:
                    listData.clear();
                    listData.addAll((List<EventVO>) message.obj);
                    eventAdapter.setList(listData);
                    onLoad();
                    customProgressDialog.dismiss();
                    break;
                // The error codes here come straight from the server status; each one dismisses
                // the dialog and stops the spinners so the list can be pulled again.
                case -5:// 没有网络
                    customProgressDialog.dismiss();
                    onLoad();
                    Toast.makeText(YongxinActivity.this, "没有网络", Toast.LENGTH_LONG)
                            .show();

                    break;
                case -4:// 请求失败
                    customProgressDialog.dismiss();
                    onLoad();
                    Toast.makeText(YongxinActivity.this, "请求失败", Toast.LENGTH_LONG)
                            .show();
                    break;
                case -6:// 请求超时
                    customProgressDialog.dismiss();
                    onLoad();
                    Toast.makeText(YongxinActivity.this, "请求超时", Toast.LENGTH_LONG)
                            .show();
                    break;

                // message.obj is the tapped EventVO, and remove(Object) drops the first element
                // equal to it.
                case HAVE__DELETE:
                    Toast.makeText(YongxinActivity.this, "该信息已被删除", Toast.LENGTH_SHORT).show();
                    listData.remove(message.obj);
                    eventAdapter.setList(listData);
                    onLoad();
                    break;

                // The dialog is created on the first SHOW and reused after that; the other cases
                // only dismiss it.
                case SHOW:
                    if (customProgressDialog == null) {
                        customProgressDialog = CustomProgressDialog.createDialog(YongxinActivity.this);
                    }

                    customProgressDialog.show();
                    break;
                // Both codes log out and open the login screen with a different toast; this
                // activity does not finish itself here.
                case -9:// 页面退出，跳转
                    customProgressDialog.dismiss();
                    Toast.makeText(YongxinActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
                    MyApplication.logout();
                    startActivity(new Intent(YongxinActivity.this, LoginActivity.class));
                    break;
                case 9:// 页面退出，跳转
                    customProgressDialog.dismiss();
                    MyApplication.logout();
                    Toast.makeText(YongxinActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(YongxinActivity.this, LoginActivity.class));
                    break;

                // Posted by onLoadMore when a page succeeds but is empty.
                case NODATA:
                    Toast.makeText(YongxinActivity.this, "无更多数据,请下拉更新数据", Toast.LENGTH_LONG).show();
                    break;

                // With no location entries, status code 1 sends the user to rebind the child phone
                // account, and any other case shows a generic error. Otherwise the first entry's
                // longitude and latitude strings are parsed to doubles and passed with its address
                // and the whole entry to LocationDemo.
                case TO_LOCATION_BABY:
                    customProgressDialog.dismiss();
                    //表示无定位及其他错误
                    if (childLoactionInfo == null || childLoactionInfo.getResult() == null || childLoactionInfo.getResult().size() <= 0) {
                        if (childLoactionInfo.getStatus() != null && childLoactionInfo.getStatus().getCode() == 1) {

                            Toast.makeText(YongxinActivity.this, "请从新绑定确认儿童手机的账号密码是否正确", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(YongxinActivity.this, SysChildPhoneActivity.class);
                            YongxinActivity.this.startActivity(intent1);

                        } else {
                            Toast.makeText(YongxinActivity.this, "获取定位错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        List<ChildLocationInfo> locationInfos = childLoactionInfo.getResult();
                        Intent intent1 = new Intent(YongxinActivity.this, LocationDemo.class);
                        intent1.putExtra("longitude",
                                Double.parseDouble(locationInfos.get(0).getLongitude()));
                        intent1.putExtra("latitude",
                                Double.parseDouble(locationInfos.get(0).getLatitude()));
                        intent1.putExtra("address", locationInfos.get(0).getAddress());
                        intent1.putExtra("rightFlag", 1);
                        intent1.putExtra("childLoactionInfo", locationInfos.get(0));
                        intent1.putExtra("title", "宝贝位置");
                        // Coming back from the map keeps the current list instead of reloading it.
                        RELOAD = false;
                        YongxinActivity.this.startActivity(intent1);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    // 类型切换加载
    public void OnTypeLoad() {
        handler.sendEmptyMessage(SHOW);
        new Thread(new Runnable() {

            @Override
            public void run() {
                EventListResult result = requestData.RequestEventList(Constants.TOKENID,
                        Constants.SCHOOLID,
                        Constants.USERID, "6", eventType, "", "", "1");
                if (result != null) {
                    if (result.getStatus().code == 0) {
                        // The counters are published before the list message is posted, so
                        // listeners see the new counts no later than the list update.
                        setPageCoountObj(result);
                        handler.obtainMessage(0, result.getResult()).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }
        }).start();

    }

    /**
     * Uses the first item as the cursor with mode "1": its flashTime when non-empty, otherwise its
     * releaseTime, and "" when the list is empty. A success posts SUCCESS with arg1 1, so the
     * handler clears listData before adding the result.
     */
    @Override
    public void onRefresh() {
        // 刷新数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                String flashTime = "";
                if (listData != null && listData.size() > 0) {
                    EventVO event = listData.get(0);
                    if (event.getFlashTime() != null
                            && !event.getFlashTime().equals("")) {
                        flashTime = event.getFlashTime();
                    } else {
                        flashTime = event.getReleaseTime();
                    }
                }

                EventListResult result = requestData.RequestEventList(Constants.TOKENID,
                        Constants.SCHOOLID,
                        Constants.USERID, "6", eventType, flashTime, "", "1");
                if (result != null) {
                    if (result.getStatus().code == 0) {
                        setPageCoountObj(result);
                        handler.obtainMessage(SUCCESS, 1, 0, result.getResult()).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }
        }).start();

    }

    /**
     * Same cursor rule as onRefresh, but it takes the last item and sends mode "2".
     * obtainMessage(what, obj) leaves arg1 at 0, so the handler appends the page; an empty page
     * posts NODATA instead.
     */
    @Override
    public void onLoadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String flashTime = "";
                if (listData != null && listData.size() > 0) {
                    EventVO eventVO = listData.get(listData.size() - 1);
                    if (eventVO.getFlashTime() != null
                            && !eventVO.getFlashTime().equals("")) {
                        flashTime = eventVO.getFlashTime();
                    } else {
                        flashTime = eventVO.getReleaseTime();
                    }
                }

                EventListResult result = requestData.RequestEventList(Constants.TOKENID,
                        Constants.SCHOOLID,
                        Constants.USERID, "6", eventType, flashTime, "", "2");
                if (result != null) {
                    if (result.getStatus().code == 0) {
                        setPageCoountObj(result);
                        if (result.getResult() == null
                                || result.getResult().size() == 0) {
                            handler.sendEmptyMessage(NODATA);
                        } else {
                            handler.obtainMessage(SUCCESS, result.getResult()).sendToTarget();
                        }
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }
        }).start();

    }

    /**
     * Called after every list result or error, so both pull gestures end together and show the new
     * refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getCurrentTime());
    }

    /**
     * Calendar months start at 0, so one is added. Fields are not zero-padded: month index 2, day
     * 5, hour 9, minute 7 give "3-5 9:7".
     */
    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + " "
                + cal.get(Calendar.HOUR_OF_DAY) + ":"
                + cal.get(Calendar.MINUTE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        // The adapter index is position minus one; onActivityResult uses the same offset when it
        // swaps the row back in.
        final EventVO eventVO = (EventVO) eventAdapter.getItem(position - 1);
        rl_selectall.setVisibility(View.GONE);
        typeBtn.setBackgroundResource(R.drawable.typedown);
        rl_selecttype.setVisibility(View.GONE);
        // Only events with a non-empty password that have no isRead value ask for the password. A
        // correct entry sets isRead to "1", so the next tap on that row goes to the detail branch.
        if (eventVO.getEventpsw() != null
                && !eventVO.getEventpsw().equals("")
                && (eventVO.getIsRead() == null || eventVO.getIsRead()
                .equals(""))) {
            final EditText extPwd = new EditText(this);
            extPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(this).setTitle("请输入密码")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(extPwd)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (!eventVO.getEventpsw().equals(
                                            extPwd.getText().toString())) {
                                        Toast.makeText(YongxinActivity.this, "密码错误",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        eventVO.setIsRead("1");
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
            // The dialog does not block, so this refresh and the setSelection below run right
            // away, before the user answers the prompt.
            eventAdapter.notifyDataSetChanged();

            // The list scrolls to the tapped row only when the adapter holds more than two rows.
            if (eventAdapter.getCount() > 2) {
                mListView.setSelection(position);
            }

        } else {
            // 请求详情
            handler.sendEmptyMessage(SHOW);
            // Fetches the detail off the main thread. A successful status with an empty eventID
            // means the event no longer exists, and the row is removed through HAVE__DELETE.
            // Otherwise the detail screen opens for result and gets the position, so its answer
            // can replace this row.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    EventDetail result = requestData.RequestEventDetail(Constants.SCHOOLID,
                            Constants.USERID, eventVO.getEventID(), "", Constants.TOKENID);
                    if (result.getStatus().code == 0) {
                        if (TextUtils.isEmpty(result.getEventID())) {
                            handler.obtainMessage(HAVE__DELETE, eventVO).sendToTarget();
                        } else {
                            Intent intent = new Intent(YongxinActivity.this,
                                    EventDetailActivity.class);
                            intent.putExtra("eventDetail", result);
                            intent.putExtra("eventID", eventVO.getEventID());
                            intent.putExtra("eventVO", eventVO);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, EVENTDETAIL);
                            overridePendingTransition(R.anim.in_from_down,
                                    R.anim.out_to_up);

                        }
                        customProgressDialog.dismiss();
                    } else {
                        handler.sendEmptyMessage(result.getStatus().code);
                    }
                }
            }).start();

        }

    }

    /**
     * On RESULT_OK from the detail screen, the returned EventVO replaces the row at position minus
     * one; for example, position 3 swaps listData index 2. RELOAD is set to false so the onResume
     * that follows keeps this edit instead of reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EVENTDETAIL:
                if (RESULT_OK == resultCode) {
                    RELOAD = false;
                    EventVO eventVO = (EventVO) data
                            .getSerializableExtra("eventVO");
                    int cell = data.getIntExtra("position", 0);
                    if (cell == 0)
                        cell = 0;
                    listData.remove(cell - 1);
                    listData.add(cell - 1, eventVO);
                    // The unread counters may have changed once the detail was viewed, so
                    // listeners are told before the list is rebound.
                    AndroidEventManager.getInstance().runEvent(
                            EventCode.UnreadMessageCountChanged);
                    // An empty SUCCESS has arg1 0 and obj null, so the handler neither clears nor
                    // adds; it only rebinds the list and stops the spinners.
                    handler.sendEmptyMessage(SUCCESS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies every counter from the list result into a new PageCount and stores it in the static
     * Constants.pageCount. It then fires UnreadMessageCountChanged so other screens read the new
     * values. It runs on the request thread, before that thread posts its list message.
     */
    private void setPageCoountObj(EventListResult eventListResult) {
        PageCount pageCount = new PageCount();
        pageCount.setaMyResponseNum(eventListResult.getaMyResponseNum());
        pageCount.setaMyWorkNum(eventListResult.getaMyWorkNum());
        pageCount.setIssueWorkNum(eventListResult.getIssueWorkNum());
        pageCount.setPendingWorkNum(eventListResult.getPendingWorkNum());
        pageCount.setShareNum(eventListResult.getShareNum());
        pageCount.setSystemnoticeNum(eventListResult.getSystemnoticeNum());
        pageCount.setWorkANum(eventListResult.getWorkANum());
        pageCount.setWorkNum(eventListResult.getWorkNum());
        pageCount.setWorkReturnNum(eventListResult.getWorkReturnNum());
        pageCount.setWorkWorkNum(eventListResult.getWorkWorkNum());
        pageCount.setNoticeNum(eventListResult.getNoticeNum());
        Constants.pageCount = pageCount;
        AndroidEventManager.getInstance().runEvent(
                EventCode.UnreadMessageCountChanged);
    }

    /**
     * Back needs two presses within 2000 ms to leave. A press at t shows the hint and records t; a
     * second press at t+1500 logs out and exits the app, while one at t+2500 only shows the hint
     * again. Back is consumed either way, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 继续点击退出程序
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this,
                        getResources().getString(R.string.ToastToOut),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                // The first back press also closes any open panel and resets the arrow icon, but
                // it leaves the open flags unchanged.
                if (rl_selectall != null) {
                    rl_selectall.setVisibility(View.GONE);
                    typeBtn.setBackgroundResource(R.drawable.typedown);
                }
                if (rl_selecttype != null) {
                    rl_selecttype.setVisibility(View.GONE);
                }
            } else {
                MyApplication.logout();
                MyApplication.getInstance().exit();
            }
            flag = true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
        return flag;
    }
}
