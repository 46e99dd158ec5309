/*
 * Shows a contact's profile from the local user table and lets the viewer chat, send or confirm a
 * friend request, or delete the friend. Clicks push IM events through pushEventBlock. When each
 * event ends, onEventRunEnd reads its result and either updates mIsFriend through onFriendChanged
 * or shows a toast. A 407 error on a friend request opens a dialog, and the text typed there is
 * sent as a verification event.
 */
package com.evterix.childyun.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.childyun.Constants;
import com.evterix.childyun.R;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMKernel;
import com.garbenor.im.db.User;
import com.garbenor.im.db.UserDao;
import com.garbenor.im.ui.WBaseActivity;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

public class DetailUserActivity extends WBaseActivity implements View.OnClickListener,DialogInterface.OnClickListener{
    
    private ImageView mImageViewAvatar;
    private TextView mTextViewName;
    private Button mButton;

    private TextView mtvIntro;
    private TextView mtvCPhone;
    private TextView mtvTelephone;
    private TextView mtvEmail;
    private Button mButtonDeleteFriend;
    
    /**
     * Bare user ID of the shown contact. It stays null when no local user row is found, and every
     * pushed event and chat launch targets it.
     */
    private String mId;
    private EditText mEditTextVerifyMessage;
    /**
     * Zero until the verify dialog is first needed; after that it holds the generated ID, so later
     * showDialog calls reuse the same dialog.
     */
    private int mDialogIdVerify;
    
    private boolean mIsFriend;
    /**
     * True when the screen was opened to accept a pending request, so the main button sends a
     * confirmation instead of an application.
     */
    private boolean mIsConfirm;

    private UserDao userDao;
    private User user;

    /**
     * The user ID travels under the "name" extra, which init reads back as the lookup key.
     */
    public static void launch(Activity activity,String userId,String name,boolean bConfirm){
        activity.startActivity(new android.content.Intent(activity, DetailUserActivity.class)
                .putExtra("name", userId).putExtra("confirm", bConfirm));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailuser);
        init();
    }
    private void init(){

        mIsConfirm = getIntent().getBooleanExtra("confirm", false);
        
        mImageViewAvatar = (ImageView) findViewById(R.id.ivAvatar);
        mTextViewName = (TextView) findViewById(R.id.tvName);

        mtvIntro=(TextView)findViewById(R.id.tvIntro);
        mtvCPhone=(TextView)findViewById(R.id.tvCPhone);
        mtvTelephone=(TextView)findViewById(R.id.tvTelephone);
        mtvEmail=(TextView)findViewById(R.id.tvEmail);

        mButton = (Button) findViewById(R.id.btn);
        mButtonDeleteFriend = (Button) findViewById(R.id.btnDeleteFriend);
        mButton.setOnClickListener(this);
        mButtonDeleteFriend.setOnClickListener(this);
        userDao=new UserDao(this);
        // With a "name" extra, the part before the first "@" is the user ID: "u42@host" looks up
        // "u42". Without the extra, the own profile is shown and the action button is hidden.
        if (getIntent().getStringExtra("name")!=null) {
            user= userDao.getbyId(getIntent().getStringExtra("name").split("@")[0]);
        } else {
            user=userDao.getbyId(Constants.USERID);
            mButton.setVisibility(View.GONE);
        }
        if (user!=null) {
            mTextViewName.setText(user.getUserName());
            mtvIntro.setText(user.getSummary());
            mtvCPhone.setText(user.getUserAccount());
            mtvTelephone.setText(user.getUserPhone());
            mtvEmail.setText(user.getUserMail());
            mId=user.getUserID();
        }else{
            // No local row: the raw extra is shown as the name, and mId stays null for the avatar
            // and friend checks.
            mTextViewName.setText(getIntent().getStringExtra("name"));
        }
        setAvatar(mImageViewAvatar, mId);
        onFriendChanged(IMKernel.getInstance().isFriend(mId));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
    
    /**
     * The delete button shows only for a friend; the label is always "send message" whatever
     * bFriend is. mIsFriend changes what a click does.
     */
    protected void onFriendChanged(boolean bFriend){
        mIsFriend = bFriend;
        mButtonDeleteFriend.setVisibility(bFriend ? View.VISIBLE : View.GONE);
        mButton.setText(R.string.send_message);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Friends open a single chat; otherwise the button confirms a pending request or sends
            // a new application carrying the shown name.
            case R.id.btn:
                if(mIsFriend){
                    JHSingleChatActivity.launch(this, mId, getName());
                }else{
                    if(mIsConfirm){
                        pushEventBlock(EventCode.IM_AddFriendConfirm, mId);
                    }else{
                        pushEventBlock(EventCode.IM_AddFriendApply, mId,getName());
                    }
                }
                break;
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.btnDeleteFriend:
                pushEventBlock(EventCode.IM_DeleteFriend, mId);
                break;
        }
    }
    
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        if(code == EventCode.IM_AddFriendApply){
            if(event.isSuccess()){
                onFriendChanged(true);
            }else{
                Exception e = event.getFailException();
                if(e != null && e instanceof XMPPException){
                    XMPPError error = ((XMPPException) e).getXMPPError();
                    if(error != null){
                        // 405 means the request is refused; 407 means the other side needs a
                        // verification message. Any other code shows nothing.
                        if(error.getCode() == 405){
                            mToastManager.show(R.string.toast_cannot_add_friend);
                        }else if(error.getCode() == 407){
                            if(mDialogIdVerify == 0){
                                mDialogIdVerify = generateDialogId();
                            }
                            showDialog(mDialogIdVerify);
                        }
                    }else{
                        mToastManager.show(R.string.toast_disconnect);
                    }
                }else{
                    mToastManager.show(R.string.toast_disconnect);
                }
            }
        }else if(code == EventCode.IM_AddFriendVerify){
            // Only failure is reported; a sent verification doesn't change friend state.
            if(!event.isSuccess()){
                mToastManager.show(R.string.toast_send_verify_fail);
            }
        }else if(code == EventCode.IM_AddFriendConfirm){
            if(event.isSuccess()){
                // Cleared so that, if the friend is later deleted, the button sends an application
                // rather than a confirmation.
                mIsConfirm = false;
                onFriendChanged(true);
            }else{
                mToastManager.show(R.string.toast_pass_verify_fail);
            }
        }else if(code == EventCode.IM_DeleteFriend){
            if(event.isSuccess()){
                onFriendChanged(false);
            }else{
                mToastManager.show(R.string.toast_delete_friend_fail);
            }
        }
    }
    
    /**
     * Returns either the stored user name or, when no row was found, the raw "name" extra.
     */
    protected String getName(){
        return mTextViewName.getText().toString();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if(id == mDialogIdVerify){
            EditText edt = new EditText(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The positive button is labelled cancel and the negative one send. The dialog click
            // handler acts only on BUTTON_NEGATIVE, so only send pushes an event.
            builder.setTitle(R.string.add_friend_verify_dialog_title)
                .setMessage(R.string.add_friend_verify_dialog_message)
                .setPositiveButton(R.string.cancel, this)
                .setNegativeButton(R.string.send, this)
                .setView(edt);
            // Kept so the dialog click handler can read what was typed.
            mEditTextVerifyMessage = edt;
            dialog = builder.create();
        }else{
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_NEGATIVE){
            EditText edt = mEditTextVerifyMessage;
            String strText = edt.getEditableText().toString();
            pushEventBlock(EventCode.IM_AddFriendVerify, mId,strText);
            // Cleared because the same dialog is reused the next time a 407 arrives.
            edt.setText("");
        }
    }
    
}
