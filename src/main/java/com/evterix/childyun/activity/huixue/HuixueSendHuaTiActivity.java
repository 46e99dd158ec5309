/*
 * Lets a signed-in user post a topic with a title, a body, and optional photos and a voice
 * recording, then submits it on a worker thread. The camera and record buttons open dialog
 * activities for a result, and onActivityResult stores the returned photo paths and recording path
 * in fields that the submit step later passes on. Submitting checks both text fields, posts SHOW
 * to raise a progress dialog, then a background thread builds a JSON description of the current
 * user, calls DataResult.WorkSignin and reports the outcome as a message code. The main-thread
 * handler turns each code into closing the page, a toast, or a logout followed by LoginActivity.
 */
package com.evterix.childyun.activity.huixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoDialogActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;

/**
 * 发布话题
 *
 */
public class HuixueSendHuaTiActivity extends Activity implements View.OnClickListener {
    
    private Context context;
    private CustomTitlebar titleBar;
    private EditText titleText,contentText;
    private ImageButton cameraBtn,recordBtn;
    private DataResult requestData;
    /**
     * Stays null until the photo dialog first returns RESULT_OK, and submit passes it unchanged,
     * so a post made before any photo selection sends null.
     */
    private ArrayList<String> photo;//拍照路径
    private UserDao userDao;
    /**
     * Holds the path the record dialog returned, or stays empty; it is also handed back to that
     * dialog as mFilePathOutput each time the dialog is opened.
     */
    private String record="";//录音路径
    /**
     * Written by the submit thread from the server's desc just before it posts -4, so by the time
     * the handler runs that case it reads the server's text.
     */
    private String message = "";
    private CustomProgressDialog customProgressDialog;
    public static final int PHOTO = 110;//拍照
    public static final int RECROD = 120;//录音
    /**
     * Local code for showing the progress dialog; the other codes come from BaseResult.code,
     * except -4, which the submit thread also posts in place of code 1.
     */
    public static final int SHOW = 3;
    // 处理服务器上传数据信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Codes 0, -4, -5, -6 and -9 dismiss the dialog that SHOW created; submit posts SHOW
            // before starting its thread, and the queue keeps that order, so the dialog exists
            // when these codes arrive.
            switch (msg.what) {
                //提交成功，关闭页面
                case 0:
                    customProgressDialog.dismiss();
                    finish();
                    break;
                // Creates a new dialog on every SHOW and replaces the field's previous reference.
                case SHOW:
                    customProgressDialog = CustomProgressDialog.createDialog(HuixueSendHuaTiActivity.this);
                    customProgressDialog.show();
                    break;
                case -6:
                    customProgressDialog.dismiss();
                    Toast.makeText(HuixueSendHuaTiActivity.this, "提交超时", Toast.LENGTH_LONG).show();
                    break;
                case -5:
                    customProgressDialog.dismiss();
                    Toast.makeText(HuixueSendHuaTiActivity.this, "没有网络", Toast.LENGTH_LONG).show();
                    break;
                case -4:
                    customProgressDialog.dismiss();
                    // TextUtils.isEmpty is true for both null and "", so a missing or blank desc
                    // falls back to the generic error text.
                    if(!TextUtils.isEmpty(message)) {
                        Toast.makeText(HuixueSendHuaTiActivity.this, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HuixueSendHuaTiActivity.this, "提交错误", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 9:
                    // Code 9 logs out and opens the login page but does not finish this activity.
                    MyApplication.logout();
                    Toast.makeText(HuixueSendHuaTiActivity.this, "您的账号已在其他地方上线，请重新登录！",
                            Toast.LENGTH_LONG).show();
                    startActivity(new Intent(HuixueSendHuaTiActivity.this, LoginActivity.class));
                    break;
                case -9:
                    customProgressDialog.dismiss();
                    MyApplication.logout();
                    Toast.makeText(HuixueSendHuaTiActivity.this, "您长时间未进行任何操作，请重新登录！！",
                            Toast.LENGTH_LONG).show();
                    startActivity(new Intent(HuixueSendHuaTiActivity.this, LoginActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huixue_send_huati);
        context = HuixueSendHuaTiActivity.this;
        MyApplication.getInstance().addActivity(this);
        
        requestData = new DataResult(context);
        userDao = new UserDao(this);
        // findView must run before initData, because initData attaches listeners to the views that
        // findView looks up.
        findView();
        initData();
    }
    
    private void findView() {
        titleBar = (CustomTitlebar) findViewById(R.id.fabu_title);
        titleText = (EditText) findViewById(R.id.title);
        contentText = (EditText) findViewById(R.id.content);
        cameraBtn = (ImageButton) findViewById(R.id.event_reply2_btn_camera);
        recordBtn = (ImageButton) findViewById(R.id.event_reply2_btn_record);
    }
    
    private void initData() {
        titleBar.getBtnLeft().setOnClickListener(this);
        titleBar.getBtnRight().setOnClickListener(this);
        titleBar.getBtnRight().setBackgroundResource(R.drawable.btn_dui_style);
        cameraBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pu_top_btn_left:
                finish();
                break;
            // The right title-bar button acts as submit.
            case R.id.pu_top_btn_right:
                final String titleStr = titleText.getText().toString();
                final String contentStr = contentText.getText().toString();
                // An empty field stops here with a toast, before any dialog or thread is started.
                if (TextUtils.isEmpty(titleStr)) {
                    Toast.makeText(context, "请填写话题标题", Toast.LENGTH_LONG).show();
                    break;
                }
                if (TextUtils.isEmpty(contentStr)) {
                    Toast.makeText(context, "请填写话题内容", Toast.LENGTH_LONG).show();
                    break;
                }
                
                // Posted on the UI thread before the worker starts, so the dialog is queued ahead
                // of any result code.
                handler.sendEmptyMessage(SHOW);
                new Thread(new Runnable() {
                    public void run() {
                        
                        // The user is read from the local database by Constants.USERID; its fields
                        // fill the JSON below.
                        User user = userDao.getbyId(Constants.USERID);
                        // The result has the form
                        // [{"AF":"0","DepartmentName":"<name>","DepartmentID":"<id>","User":[{"UserName":"<name>","UserID":"<id>"}]}],
                        // which is a single-element array holding the current user.
                        StringBuffer jsonString = new StringBuffer("[");
                        jsonString.append("{");
                        jsonString.append(""
                                +"\"AF\""+":"
                                +"\""+0+"\","
                                +"\"DepartmentName\""+":"
                                +"\""+ user.getDepartmentName()+"\","
                                +"\"DepartmentID\""+":"
                                +"\""+ user.getDepartmentID()+"\","
                                + "\"User\":");
                        jsonString.append("[");
                        jsonString.append("{");
                        jsonString.append("\"UserName\":"+"\""+user.getUserName()+"\","
                                +"\"UserID\":"+"\""+user.getUserID()+"\"");
                        jsonString.append("}");
                        jsonString.append("]}");
                        jsonString.append("]");
                        
                        // The literals "81" and "8" and the empty strings fill WorkSignin's
                        // positional parameters as they stand, while photo and record carry
                        // whatever the dialogs last returned.
                        BaseResult result = requestData.WorkSignin(Constants.SCHOOLID, Constants.USERID,
                                "81", titleStr, contentStr, "", photo, record, "", "", "",
                                jsonString.toString(), "", "", "", "", "8");
                        message = result.desc;
                        // Code 1 is remapped to -4 so that the handler shows message. Every other
                        // code, including 0 for success, is posted unchanged, and a code with no
                        // case in the handler does nothing.
                        if(result.code==1) {
                            handler.sendEmptyMessage(-4);
                        } else {
                            handler.sendEmptyMessage(result.code);
                        }
                    }
                }).start();
                
                break;
            case R.id.event_reply2_btn_camera:
                Intent intent2 = new Intent(HuixueSendHuaTiActivity.this, PhotoDialogActivity.class);
                // A previous selection is passed as phPath only once one exists.
                if(photo!=null && !photo.equals("")) {
                    intent2.putStringArrayListExtra("phPath", photo);
                }
                startActivityForResult(intent2, HuixueSendHuaTiActivity.PHOTO);
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                break;
            case R.id.event_reply2_btn_record:
                Intent intent1 = new Intent(HuixueSendHuaTiActivity.this, CRecDialogActivity.class);
                intent1.putExtra("mFilePathOutput", record);
                startActivityForResult(intent1, HuixueSendHuaTiActivity.RECROD);
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO:
                // A cancelled dialog keeps the previous selection and icon.
                if (RESULT_OK == resultCode) {
                    photo=data.getStringArrayListExtra("phPath");
                    // An empty returned list resets the icon to tab02, so clearing every photo in
                    // the dialog also clears the marker.
                    if(photo.size()>0){
                        cameraBtn.setImageResource(R.drawable.tab12);
                    }else {
                        cameraBtn.setImageResource(R.drawable.tab02);
                    }
                    
                }
                break;
            case RECROD:
                if (RESULT_OK == resultCode) {
                    record = data.getStringExtra("mFilePathOutput");
                    // A null or empty path resets the icon to tab03; a non-empty path switches it
                    // to tab13.
                    if(record!=null && record.length()>0){
                        recordBtn.setImageResource(R.drawable.tab13);
                    }else {
                        recordBtn.setImageResource(R.drawable.tab03);
                    }
                }
                break;
        }
    }
}
