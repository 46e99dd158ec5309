/*
 * Builds a sign-in record in a SendApproval: on start it asks BaiDuMapService for the current
 * position, and the handler copies the reported address and coordinates into the record and the
 * address label. The start and off-work buttons switch the record's category between "21" and
 * "22", with "21" set first in initData. The camera, record, lock and map buttons open the same
 * helper screens as the share form, and onActivityResult stores what they return and changes the
 * button backgrounds. Submitting needs coordinates above zero, an address and 1 to 200 characters
 * of text, then passes the record to SendSigninSureActivity as type 2; an OK result from there
 * closes this screen. Nothing is put in the saved-instance bundle, so a recreated screen starts a
 * new record and a new location lookup.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.EncryptionActivity;
import com.evterix.childyun.LocationDemo;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.PhotoDialogActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.SendApproval;
import com.evterix.childyun.util.BaiDuMapService;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送签到
 *
 */
public class SendSigninActivity extends Activity implements View.OnClickListener {
    private CustomTitlebar cusTitle;
    private EditText edtContent;
    private TextView txtAddress;
    private Button btnCamera;
    private Button btnRecord;
    private Button btnLock;
    private Button btnStart;
    private Button btnOff;
    private Button btnMap;
    public static final int LOCATIONMAP = 100;//位置地图
    public static final int PHOTO = 110;//拍照
    public static final int RECROD = 120;//录音
    public static final int ENCRYPTION = 140;//加密
    /**
     * AITPERSON results are parsed in onActivityResult into aitNames and the record's person list.
     */
    public static final int AITPERSON = 150;//@人

    public static final int SURE = 160;//确认

    private SendApproval sendApproval;

    private String aitNames = "";

    /**
     * Location source, built in initData with this activity's handler so its reports come back
     * through handleMessage.
     */
    private BaiDuMapService baiDuMapService;

    /**
     * Created on the thread that builds the activity, so its messages run where views may be
     * changed. Message 101 copies the service's address into the label and record, message 102 its
     * latitude and longitude; as separate messages the record can hold coordinates without an
     * address or the reverse, which submit checks one by one.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://地址
                    txtAddress.setText("位置:"+baiDuMapService.getAddress());
                    sendApproval.setAddress(baiDuMapService.getAddress());
                    break;
                case 102://经度 纬度
                    sendApproval.setLatitude(baiDuMapService.getLatitude());
                    sendApproval.setLongitude(baiDuMapService.getLongitude());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_signin);
        MyApplication.getInstance().addActivity(this);
        // Views are found and listeners attached before initData starts the location lookup that
        // writes into txtAddress.
        initView();
        initControl();
        initData();
    }

    private void initView() {
        cusTitle = (CustomTitlebar) findViewById(R.id.work_signin_title);
        edtContent = (EditText) findViewById(R.id.work_signin_edt_content);
        txtAddress = (TextView) findViewById(R.id.work_signin_address_txt);
        btnCamera = (Button) findViewById(R.id.work_signin_camera);
        btnRecord = (Button) findViewById(R.id.work_signin_record);
        btnLock = (Button) findViewById(R.id.work_signin_lock);

        btnStart = (Button) findViewById(R.id.work_signin_start_work_btn);
        btnOff = (Button) findViewById(R.id.work_signin_off_work_btn);
        btnMap = (Button) findViewById(R.id.work_signin_map_btn);
    }

    private void initControl() {
        cusTitle.setOnBtnLeft(this);
        cusTitle.setOnBtnRight(this);

        txtAddress.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnLock.setOnClickListener(this);

        btnStart.setOnClickListener(this);
        btnOff.setOnClickListener(this);
        btnMap.setOnClickListener(this);
    }



    private void initData(){
        // The record must exist before the service is built, since the handler writes into it;
        // category "21" matches the start button as the initial choice.
        sendApproval = new SendApproval();
        baiDuMapService = new BaiDuMapService(this,handler);
        updateAddress();
        sendApproval.setCategory("21");
    }


    /**
     * 更新位置
     */
    public void updateAddress(){
        // Placeholder text until message 101 replaces it; resetStart is then called on the service
        // to begin the lookup.
        txtAddress.setText("位置:"+"正在获取...");
        baiDuMapService.resetStart();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.work_signin_camera){
            Intent intent = new Intent(this,PhotoDialogActivity.class);
            // CanSelectPop is passed as false to the photo picker; the share form does not send
            // this extra.
            intent.putExtra("CanSelectPop", false);
            if(sendApproval.getPhoto()!=null){
                intent.putStringArrayListExtra("phPath", sendApproval.getPhoto());
            }
            startActivityForResult(intent, PHOTO);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        }else if(v.getId()==R.id.work_signin_record){
            Intent intent = new Intent(this,CRecDialogActivity.class);
            intent.putExtra("mFilePathOutput", sendApproval.getRecord());
            startActivityForResult(intent,RECROD);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        }else if(v.getId()==R.id.work_signin_lock){
            // Same rule as the share form: non-empty password means on, and a confirmed delete
            // sets "" so later taps open EncryptionActivity again.
            if(sendApproval.getPwd()!=null && !sendApproval.getPwd().equals("")){
                new AlertDialog.Builder(SendSigninActivity.this).setTitle("提示")
                        .setMessage("你确定要删除加密？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendApproval.setPwd("");
                                btnLock.setBackgroundResource(R.drawable.camera_btn_select);
                            }
                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }else{
                Intent intent = new Intent(this,EncryptionActivity.class);
                startActivityForResult(intent, ENCRYPTION);
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
            }
        }else if(v.getId()==R.id.work_signin_start_work_btn){
            // The start and off-work buttons exclude each other: each sets the category and swaps
            // both backgrounds so only the chosen one looks pressed.
            sendApproval.setCategory("21");
            btnStart.setBackgroundResource(R.drawable.yh_12_qiandao_dianji01);
            btnOff.setBackgroundResource(R.drawable.get_off_work_btn);
        }else if(v.getId()==R.id.work_signin_off_work_btn){
            sendApproval.setCategory("22");
            btnStart.setBackgroundResource(R.drawable.start_work_btn);
            btnOff.setBackgroundResource(R.drawable.yh_12_qiandao_dianji02);
        }else if(v.getId()==R.id.work_signin_map_btn){
            // The map opens seeded with the auto-located point and address so the user can correct
            // them.
            Intent intent = new Intent(this, LocationDemo.class);
            intent.putExtra("longitude", sendApproval.getLongitude());
            intent.putExtra("latitude", sendApproval.getLatitude());
            intent.putExtra("address", sendApproval.getAddress());
            startActivityForResult(intent,LOCATIONMAP);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        }else if (v.getId()==R.id.pu_top_btn_right) {
            String content = edtContent.getText().toString().trim();
            // Checks run in order: coordinates, then address, then text, and only the first
            // failure shows a toast. With latitude 31.2 and longitude 0 the location toast shows
            // even for valid text; both location checks share one message.
            if(sendApproval.getLongitude()<=0 ||sendApproval.getLatitude()<=0){
                Toast.makeText(this,"没有获取地址信息,请稍后在试",Toast.LENGTH_SHORT).show();
            } else if(sendApproval.getAddress()==null || sendApproval.getAddress().equals("")){
                Toast.makeText(this,"没有获取地址信息,请稍后在试",Toast.LENGTH_SHORT).show();
            } else if (content.length() < 1) {
                Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show();
            } else if(content.length()>200){
                Toast.makeText(this,"内容不能超过200个字符",Toast.LENGTH_SHORT).show();
            } else {
                // Names are appended after the length check, so "到了" plus "@A,@B" sends "到了@A,@B"
                // even when the total passes 200.
                sendApproval.setContent(content+aitNames);
                Intent intent = new Intent(this,SendSigninSureActivity.class);
                intent.putExtra("sendApproval", sendApproval);
                // type 2 tells SendSigninSureActivity this is a sign-in; the title comes from the
                // SignIn string.
                intent.putExtra("type", 2);
                intent.putExtra("title", getResources().getString(R.string.SignIn));
                startActivityForResult(intent,SURE);
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
            }
        }else if (v.getId()==R.id.pu_top_btn_left) {
            // Back asks first, because finishing drops the record and its location.
            new AlertDialog.Builder(SendSigninActivity.this).setTitle("提示")
                    .setMessage("亲，你确认后退么，此操作会清空所填数据？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the record unchanged in every case.
        switch (requestCode) {
            case LOCATIONMAP:
                if (RESULT_OK == resultCode) {
                    // A map pick overwrites the auto-located values, with coordinates defaulting
                    // to 0; the label changes only for a non-empty address.
                    String address = data.getStringExtra("address");
                    sendApproval.setAddress(address);
                    sendApproval.setLatitude(data.getDoubleExtra("latitude", 0));
                    sendApproval.setLongitude(data.getDoubleExtra("longitude", 0));
                    if(address != null && !address.equals("")){
                        txtAddress.setText(" 位置:"+sendApproval.getAddress());
                    }
                }
                break;
            case PHOTO:
                if (RESULT_OK == resultCode) {
                    // An empty photo list returns the camera button to its unset background.
                    ArrayList<String> phPath = data.getStringArrayListExtra("phPath");
                    sendApproval.setPhoto(phPath);
                    if(phPath.size()>0){
                        btnCamera.setBackgroundResource(R.drawable.yh_12_huifu0101);
                    }else{
                        btnCamera.setBackgroundResource(R.drawable.camera_btn_select);
                    }
                }
                break;
            case RECROD:
                if (RESULT_OK == resultCode) {
                    // A null or empty path returns the record button to its unset background.
                    String mFilePathOutput = data.getStringExtra("mFilePathOutput");
                    sendApproval.setRecord(mFilePathOutput);
                    if(mFilePathOutput!=null && mFilePathOutput.length()>0){
                        btnRecord.setBackgroundResource(R.drawable.yh_12_huifu0202);
                    }else{
                        btnRecord.setBackgroundResource(R.drawable.microphone_btn_select);
                    }

                }
                break;
            case ENCRYPTION:
                if (RESULT_OK == resultCode) {
                    // Any returned password, even empty, switches the lock button to its set
                    // background.
                    String password = data.getStringExtra("password");
                    sendApproval.setPwd(password);
                    btnLock.setBackgroundResource(R.drawable.yh_12_huifu0404);
                }
                break;
            case AITPERSON:
                if (RESULT_OK == resultCode) {
                    // Expects an array of groups, each with a "User" array of objects holding
                    // "UserName". Every name is added as "@name," and the last comma is dropped;
                    // for example, users A and B give "@A,@B". A new pick replaces the names of
                    // an earlier one.
                    String userjson = data.getStringExtra("userjson");
                    // Cleared first so names from an earlier pick are never kept.
                    aitNames = "";
                    try {
                        JSONArray jsonArray = new JSONArray(userjson);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject json = jsonArray.getJSONObject(i);
                            JSONArray unjson = json.getJSONArray("User");
                            for(int j=0;j<unjson.length();j++){
                                JSONObject uun = unjson.getJSONObject(j);
                                aitNames+="@"+uun.getString("UserName")+",";
                            }
                        }
                        if(aitNames.length()>1){
                            aitNames = aitNames.substring(0, aitNames.length() - 1);
                        }
                    } catch (JSONException e) {
                    }
                    // The raw JSON is stored as returned, whether or not parsing succeeded.
                    sendApproval.setAitPerson(userjson);
                }
                break;

            case SURE:
                // Success on the confirm screen ends this form too.
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
        }

    }

}
