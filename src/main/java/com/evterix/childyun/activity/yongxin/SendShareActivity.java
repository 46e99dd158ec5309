/*
 * Collects a share post: typed text plus an optional location, photos, a recording and a password,
 * all held in one SendApproval. The bottom bar items open LocationDemo, PhotoDialogActivity,
 * CRecDialogActivity or EncryptionActivity through startActivityForResult. onActivityResult then
 * copies each returned value into the SendApproval and changes the matching item's look; tapping a
 * location or password that is already set asks whether to clear it instead. The title bar's right
 * button checks the text and hands the SendApproval to SendSigninSureActivity as type 1, and this
 * screen closes once that returns RESULT_OK. The SendApproval is written to the saved-state bundle
 * and read back in onCreate, which is why initData repaints the bottom bar from it.
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.evterix.childyun.view.CustomBottombar;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;

/**
 * 发送分享
 *
 */
public class SendShareActivity extends Activity implements View.OnClickListener {

    /**
     * Bottom bar that gets this activity as listener for its location, camera, record and
     * encryption items; its set...Bg and setTxtencryption(boolean) calls show whether each
     * attachment is present.
     */
    private CustomBottombar cusBottom;
    private CustomTitlebar cusTitle;
    private EditText edtContent;
    private TextView txtAddress;
    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult, so each must
     * stay distinct.
     */
    public static final int LOCATIONMAP = 100;//位置地图
    public static final int PHOTO = 110;//拍照
    public static final int RECROD = 120;//录音
    public static final int ENCRYPTION = 140;//加密
    public static final int SURE = 160;//确认

    /**
     * Draft of everything the user enters except the text, which is copied in only on submit; it
     * is kept across recreation through onSaveInstanceState.
     */
    private SendApproval sendApproval;

    private String aitNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_work);
        MyApplication.getInstance().addActivity(this);
        // Restoring before initData lets initData tell a fresh screen (null) from a recreated one
        // and repaint the bottom bar from the saved draft.
        if(savedInstanceState != null && savedInstanceState.getSerializable("sendApproval") != null){
            sendApproval = (SendApproval) savedInstanceState.getSerializable("sendApproval");
        }
        // Views must be found before listeners are attached and before initData writes into
        // txtAddress and cusBottom.
        initView();
        initControl();
        initData();

    }

    private void initView() {
        cusBottom = (CustomBottombar) findViewById(R.id.send_work_bottom);
        cusTitle = (CustomTitlebar) findViewById(R.id.send_work_title);
        edtContent = (EditText) findViewById(R.id.send_work_edt_content);
        txtAddress = (TextView) findViewById(R.id.send_work_txt_address);
    }

    private void initControl() {
        cusBottom.setTxtlocation(this);
        cusBottom.setTxtcamera(this);
        cusBottom.setTxtrecord(this);
        cusBottom.setTxtencryption(this);
        cusTitle.setTitle(getResources().getString(R.string.Share));
        cusTitle.setOnBtnLeft(this);
        cusTitle.setOnBtnRight(this);
        cusTitle.setOnBtnType(this);
        cusTitle.setOnTxtTitle(this);
        edtContent.setOnClickListener(this);
        txtAddress.setOnClickListener(this);

    }

    private void initData(){
        // Fresh screen: an empty draft, and the bottom bar is left as the layout draws it.
        if(sendApproval == null){
            sendApproval = new SendApproval();
        }else{
            String address = sendApproval.getAddress();
            // A location is shown only for a non-empty address; a saved address of "" leaves the
            // label blank even if coordinates were stored.
            if(address != null && !address.equals("")){
                txtAddress.setText(" 位置:"+sendApproval.getAddress());
                cusBottom.setTxtlocationBg(false);
            }
            String password = sendApproval.getPwd();
            if(!TextUtils.isEmpty(password)){
                cusBottom.setTxtencryption(false);
            }
            ArrayList<String> phPath = sendApproval.getPhoto();
            // Photos and recording set their item both ways, so the bar matches the restored draft
            // whether or not an attachment exists.
            if(phPath != null && phPath.size() > 0){
                cusBottom.setTxtcameraBg(false);
            }else{
                cusBottom.setTxtcameraBg(true);
            }
            String mFilePathOutput	= sendApproval.getRecord();
            if(mFilePathOutput != null && mFilePathOutput.length() > 0){
                cusBottom.setTxtrecordBg(false);
            }else{
                cusBottom.setTxtrecordBg(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the address label reopens the map seeded with the stored point and address so it
        // can be adjusted.
        if(v.getId()==R.id.send_work_txt_address){
            Intent intent = new Intent(this, LocationDemo.class);
            intent.putExtra("longitude", sendApproval.getLongitude());
            intent.putExtra("latitude", sendApproval.getLatitude());
            intent.putExtra("address", sendApproval.getAddress());
            startActivityForResult(intent,LOCATIONMAP);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);

        }else if(v.getId()==R.id.pu_bottom_txt_tab1){
            // A location counts as set only when both coordinates are above zero; after a clear,
            // latitude 0 makes this tap open the map instead of the delete dialog. Confirming
            // resets address to "" and coordinates to 0, the values this check reads as empty.
            if(sendApproval.getLatitude()>0 && sendApproval.getLongitude()>0){
                new AlertDialog.Builder(SendShareActivity.this).setTitle("提示")
                        .setMessage("你确定要删除位置信息吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendApproval.setAddress("");
                                sendApproval.setLatitude(0);
                                sendApproval.setLongitude(0);
                                txtAddress.setText("");
                                cusBottom.setTxtlocationBg(true);
                            }
                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }else{
                // Unlike the label tap, the map opens here with no starting point.
                Intent intent = new Intent(this, LocationDemo.class);
                startActivityForResult(intent,LOCATIONMAP);
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
            }
        }else if(v.getId()==R.id.pu_bottom_txt_tab2){
            Intent intent = new Intent(this,PhotoDialogActivity.class);
            // The current photo list goes to the picker so it can be shown and edited; the extra
            // is left out when there are no photos.
            if(sendApproval.getPhoto()!=null){
                intent.putStringArrayListExtra("phPath", sendApproval.getPhoto());
            }
            startActivityForResult(intent, PHOTO);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        }else if(v.getId()==R.id.pu_bottom_txt_tab3){
            Intent intent = new Intent(this,CRecDialogActivity.class);
            // Current recording path, which may be null when nothing has been recorded.
            intent.putExtra("mFilePathOutput", sendApproval.getRecord());
            startActivityForResult(intent,RECROD);
            overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
        }else if(v.getId()==R.id.pu_bottom_txt_tab5){
            // A non-empty password means encryption is on; removing it sets "" rather than null,
            // which this same check treats as off.
            if(sendApproval.getPwd()!=null && !sendApproval.getPwd().equals("")){
                new AlertDialog.Builder(SendShareActivity.this).setTitle("提示")
                        .setMessage("你确定要删除加密？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendApproval.setPwd("");
                                cusBottom.setTxtencryption(true);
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
        }else if (v.getId()==R.id.pu_top_btn_left) {
            // Back asks first, because finishing drops the draft.
            new AlertDialog.Builder(SendShareActivity.this).setTitle("提示")
                    .setMessage("亲，你确认后退么，此操作会清空所填数据？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        } else if (v.getId()==R.id.pu_top_btn_right) {
            // Text is trimmed first, so whitespace-only input counts as empty; 1 to 200 characters
            // are accepted after trimming, so 201 characters gets the length toast.
            String content = edtContent.getText().toString().trim();
            if (content.length() < 1) {
                Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show();

            } else if(content.length()>200){
                Toast.makeText(this,"内容不能超过200个字符",Toast.LENGTH_SHORT).show();
            } else {
                // Only here does the text enter the draft passed on; type 1 tells the confirm
                // screen it is a share, and request code SURE lets onActivityResult close this
                // screen after a confirmed send.
                sendApproval.setContent(content+aitNames);
                Intent intent = new Intent(this,SendSigninSureActivity.class);
                intent.putExtra("sendApproval", sendApproval);
                intent.putExtra("type", 1);
                intent.putExtra("title", getResources().getString(R.string.Share));
                startActivityForResult(intent,SURE);
                overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the draft unchanged in every case.
        switch (requestCode) {
            case LOCATIONMAP:
                if (RESULT_OK == resultCode) {
                    // Coordinates default to 0 when an extra is missing, which the location item
                    // check then reads as no location; label and bar change only for a non-empty
                    // address.
                    String address = data.getStringExtra("address");
                    sendApproval.setAddress(address);
                    sendApproval.setLatitude(data.getDoubleExtra("latitude", 0));
                    sendApproval.setLongitude(data.getDoubleExtra("longitude", 0));
                    if(address != null && !address.equals("")){
                        txtAddress.setText(" 位置:"+sendApproval.getAddress());
                        cusBottom.setTxtlocationBg(false);
                    }
                }
                break;
            case PHOTO:
                if (RESULT_OK == resultCode) {
                    // An empty list from the picker turns the camera item back to its unset look.
                    ArrayList<String> phPath = data.getStringArrayListExtra("phPath");
                    sendApproval.setPhoto(phPath);
                    if(phPath.size()>0){
                        cusBottom.setTxtcameraBg(false);
                    }else{
                        cusBottom.setTxtcameraBg(true);
                    }
                }
                break;
            case RECROD:
                if (RESULT_OK == resultCode) {
                    // A null or empty path marks the recording as absent.
                    String mFilePathOutput = data.getStringExtra("mFilePathOutput");
                    sendApproval.setRecord(mFilePathOutput);
                    if(mFilePathOutput!=null && mFilePathOutput.length()>0){
                        cusBottom.setTxtrecordBg(false);
                    }else{
                        cusBottom.setTxtrecordBg(true);
                    }

                }
                break;
            case ENCRYPTION:
                if (RESULT_OK == resultCode) {
                    // Any returned password, even an empty one, marks encryption as on in the bar.
                    String password = data.getStringExtra("password");
                    sendApproval.setPwd(password);
                    cusBottom.setTxtencryption(false);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate reads, "sendApproval"; the two must match for the draft to
        // come back.
        outState.putSerializable("sendApproval",sendApproval);
    }

    //关闭输入法
    public void closeInput(){
        // Hides only when some view has focus, because its window token is needed.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //开启输入法
    public void openInput() {
        // toggleSoftInput flips the current state, so calling this while the keyboard is showing
        // can hide it.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
