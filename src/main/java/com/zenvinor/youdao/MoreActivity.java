/*
 * Settings screen with on/off images for a password lock, a youdao binding and the SINA and
 * TENCENT share bindings, plus rows for help, upgrade check, more apps, feedback, about and
 * clearing all data. onResume opens the MyUerInfo and share preferences and calls setSwitchState.
 * setSwitchState rereads the stored password flag, the UMeng OAuth state and the stored youdao
 * tokens into the four switch fields and their images. onClick needs those preferences, so it must
 * not run before the first onResume. Each toggle in onClick starts a bind or unbind, and the
 * listeners and onActivityResult call setSwitchState again once the outcome is known, so the
 * images follow stored state rather than the taps.
 */
package com.zenvinor.youdao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.customview.DefaultDialogBuilder;
import com.zenvinor.service.AppUpgradeService;
import com.zenvinor.utils.FileUtil;
import com.zenvinor.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.youdao.billing.R;

import java.io.File;

public class MoreActivity extends YoudaoBaseActivity implements View.OnClickListener {
	
	protected static final String TAG = "MoreActivity";
	/**
	 * UMeng social service shared by binding (doOauthVerify), unbinding (deleteOauth) and
	 * onActivityResult, which reads the Sina SSO handler from its config.
	 */
	private UMSocialService controller = UMServiceFactory.getUMSocialService("YoudaoBillingShare",RequestType.SOCIAL);
	/**
	 * Cached switch states, rewritten only by setSwitchState and the unbind branches; the youdao,
	 * sina and qq fields decide in onClick whether a tap binds or unbinds.
	 */
	public boolean psw_switch, qqweibo_switch, sinaweibo_switch, youdao_switch;		//点击保存按钮的开关状态
	public int start;
	/**
	 * Assigned in onResume, so both are null until the first resume.
	 */
	private SharedPreferences preferencesUerInfo,preferencesShare;
	
	/**
	 * Request code for the youdao authorization activity; onActivityResult matches it to report
	 * bind success or failure.
	 */
	private final int YOUDAO = 4; //有道的flag
	private ImageView img_pwd, img_qqwb, img_sinawb,img_youdao;
	private TableRow tRow_feedback, tRow_about;
	private TableRow tRow3, tRow5, tRow6, tRow8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findViewById() {
		tRow_feedback = (TableRow) findViewById(R.id.more_page_row4);
		tRow_about = (TableRow) findViewById(R.id.more_page_row7);
		tRow3 = (TableRow) findViewById(R.id.more_page_row3);
		tRow5 = (TableRow) findViewById(R.id.more_page_row5);
		tRow6 = (TableRow) findViewById(R.id.more_page_row6);
		tRow8 = (TableRow) findViewById(R.id.more_page_row8);
		img_pwd = (ImageView) findViewById(R.id.img_pwd);
		img_qqwb = (ImageView) findViewById(R.id.img_qqwb);
		img_sinawb = (ImageView) findViewById(R.id.img_sinawb);
		img_youdao = (ImageView) findViewById(R.id.img_youdao);
		
		tRow3.setOnClickListener(this);
		tRow5.setOnClickListener(this);
		tRow6.setOnClickListener(this);
		tRow8.setOnClickListener(this);
		img_pwd.setOnClickListener(this);
		img_qqwb.setOnClickListener(this);
		img_sinawb.setOnClickListener(this);
		img_youdao.setOnClickListener(this);	
		// 意见反馈
		tRow_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,
						FeedBackActivity.class);
				// Request code 0 matches neither branch in onActivityResult, so returning from
				// feedback only refreshes the switches.
				MoreActivity.this.startActivityForResult(intent, 0);
				MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.ADVICE);
			}
		});
		// 关于
		tRow_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
				MoreActivity.this.startActivity(intent);
			}
		});
		
		// The whole row for each of the four switches is clickable as well as its image.
		findViewById(R.id.more_page_row_psw).setOnClickListener(this);
		findViewById(R.id.more_page_row_youdao).setOnClickListener(this);
		findViewById(R.id.more_page_row_qqweibo).setOnClickListener(this);
		findViewById(R.id.more_page_row_sinaweibo).setOnClickListener(this);
	}

	@Override
	public void setContentLayout(){
		setContentView(R.layout.activity_more);				
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从缓存中获得上次保存的状态
		preferencesUerInfo = getSharedPreferences("MyUerInfo", MODE_PRIVATE);
		preferencesShare = getSharedPreferences("share",MODE_PRIVATE);
		setSwitchState();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The password case reads psw_switch from preferences, not from the field. Both branches
		// open PasswordSettingActivity and log different UMeng events. When the lock is off, pwd2
		// is removed first and the off image is set; when it is on, the on image is set.
		case R.id.more_page_row_psw:
		case R.id.img_pwd:
			// 密码锁
			boolean psw_switch = preferencesUerInfo.getBoolean("psw_switch", false);
			if (!psw_switch) {
				preferencesUerInfo.edit().remove("pwd2").commit();
				img_pwd.setBackgroundResource(R.drawable.more_button_off);
				intent = new Intent(MoreActivity.this,PasswordSettingActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.PSW_REMOVE);
			} else {
				img_pwd.setBackgroundResource(R.drawable.more_button_on);
				intent = new Intent(MoreActivity.this,PasswordSettingActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.PSW_ADD);
			}
			break;
		case R.id.more_page_row_youdao:
		case R.id.img_youdao:
			// With no network a toast is shown and break leaves the switch unchanged; the sina, qq
			// and upgrade cases use the same check.
			if(NetworkUtils.getNetworkState(getApplicationContext())==NetworkUtils.TYPE_NO){
				Toast.makeText(getApplicationContext(), R.string.check_new_version_no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			// When unbound, the authorization activity starts with request code YOUDAO and
			// onActivityResult checks the result. When bound, removing both stored tokens is
			// enough for setSwitchState to show it as off.
			if(!youdao_switch){
				Intent mIntent = new Intent();
				mIntent.setClass(this, Youdao_OAuthAuthorize.class);
				startActivityForResult(mIntent,YOUDAO);
			}
			else{
			    preferencesShare.edit().remove("youdao_accessToken").commit();
			    preferencesShare.edit().remove("youdao_tokenSecret").commit();
			    youdao_switch = false;
			    setSwitchState();
			}
			break;
		case R.id.more_page_row_sinaweibo:
		case R.id.img_sinawb:
			if(NetworkUtils.getNetworkState(getApplicationContext())==NetworkUtils.TYPE_NO){
				Toast.makeText(getApplicationContext(), R.string.check_new_version_no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			// Unbinding clears the field and refreshes at once; deleteOauth then reports through
			// mSocializeClientListener, which refreshes again. Binding first installs a
			// SinaSsoHandler so onActivityResult can forward the SSO result to it.
			if (sinaweibo_switch) {
				sinaweibo_switch = false;
				controller.deleteOauth(this, SHARE_MEDIA.SINA,mSocializeClientListener);
				setSwitchState();
			} else {
				controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
				controller.doOauthVerify(this, SHARE_MEDIA.SINA, mUMAuthListener);
			}
			break;
		case R.id.more_page_row_qqweibo:
		case R.id.img_qqwb:
			if(NetworkUtils.getNetworkState(getApplicationContext())==NetworkUtils.TYPE_NO){
				Toast.makeText(getApplicationContext(), R.string.check_new_version_no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			if (qqweibo_switch) {
				// Same pattern for TENCENT, but no SSO handler is installed before binding.
				controller.deleteOauth(this, SHARE_MEDIA.TENCENT,mSocializeClientListener);
				qqweibo_switch = false;
				setSwitchState();
			} else {
				controller.doOauthVerify(this, SHARE_MEDIA.TENCENT, mUMAuthListener);
			}
			break;
		case R.id.more_page_row3:		
			intent = new Intent(MoreActivity.this,HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.more_page_row5:	
			// The upgrade service is started only when a network is present.
			if(NetworkUtils.getNetworkState(getApplicationContext())==NetworkUtils.TYPE_NO){
				Toast.makeText(getApplicationContext(), R.string.check_new_version_no_network, Toast.LENGTH_SHORT).show();
			}else{
				intent = new Intent(MoreActivity.this, AppUpgradeService.class);
				intent.putExtra("isFromUser",true);
				startService(intent);
			}
			break;
		case R.id.more_page_row6:
			intent = new Intent(MoreActivity.this,MoreAppActivity.class);
			startActivity(intent);
			break;
		case R.id.more_page_row8:
			//清除用户信息
			DefaultDialogBuilder dialog = new DefaultDialogBuilder(this, 0);
			dialog.setTitle(R.string.dialog_title);
			dialog.setMessage(R.string.clear_data_hint);
			dialog.setNegativeButton(R.string.dilaog_cancel,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.setPositiveButton(R.string.dilaog_ok,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					//umeng提交
					MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.CLEAR_DATA);
					// On confirm, both preference files are emptied and the parent of getFilesDir,
					// the app's data directory, is deleted recursively. Then the launch activity
					// is started with FLAG_ACTIVITY_CLEAR_TOP and System.exit(0) ends the process,
					// so the app starts over with no saved state.
					preferencesUerInfo.edit().clear().commit();
					preferencesShare.edit().clear().commit();
					//删除文件
					File file = getFilesDir();
					Log.i(TAG, file.getParent());
					FileUtil.RecursionDeleteFile(new File(file.getParent()));
					Intent i = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					System.exit(0);
				}
			});
			dialog.show();
			break;
		}
	}

	/**
	 * Callback for deleteOauth: shows an unbind progress dialog at start; on completion it closes
	 * the dialog and refreshes the switches whatever the status.
	 */
	private SocializeListeners.SocializeClientListener mSocializeClientListener = new SocializeListeners.SocializeClientListener() {
		@Override
		public void onStart() {
			showProcessDialog(R.string.dialog_cancle_bind, 1);
		}

		@Override
		public void onComplete(int status, SocializeEntity entity) {
			cancleProcessDialog();
			setSwitchState();
		}
	};

	/**
	 * Callback for doOauthVerify on either platform. Error and cancel always close the progress
	 * dialog and refresh the switches.
	 */
	private SocializeListeners.UMAuthListener mUMAuthListener = new SocializeListeners.UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			showProcessDialog(1);
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			cancleProcessDialog();
			Toast.makeText(getApplicationContext(), R.string.bind_fail,Toast.LENGTH_SHORT).show();
			setSwitchState();
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			// Completion is handled only while the progress dialog from onStart is still showing.
			// A bundle with a non-empty uid counts as success; a null bundle or an empty uid shows
			// the failure toast.
			if (isProgressDialogShowing()) {
				cancleProcessDialog();
				if (value != null
						&& !TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(getApplicationContext(),R.string.bind_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.bind_fail,Toast.LENGTH_SHORT).show();
				}
				setSwitchState();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			cancleProcessDialog();
			setSwitchState();
		}
	};
	
	/**
	 * Recomputes all four switches. The password switch comes from psw_switch (default false), qq
	 * and sina from UMInfoAgent.isOauthed, and youdao is on only when both tokens exist. It reads
	 * both preference fields, so it must not run before onResume.
	 */
	private void setSwitchState() {
		psw_switch = preferencesUerInfo.getBoolean("psw_switch", false);
		if (psw_switch) img_pwd.setBackgroundResource(R.drawable.more_button_on);
		else img_pwd.setBackgroundResource(R.drawable.more_button_off);

		if (!UMInfoAgent.isOauthed(this, SHARE_MEDIA.TENCENT)) {
			qqweibo_switch = false;
			img_qqwb.setBackgroundResource(R.drawable.more_button_off);
		} else { 
			img_qqwb.setBackgroundResource(R.drawable.more_button_on);
			qqweibo_switch = true;
		}

		if (!UMInfoAgent.isOauthed(this, SHARE_MEDIA.SINA)) {
			sinaweibo_switch = false;
			img_sinawb.setBackgroundResource(R.drawable.more_button_off);
		} else { 
			sinaweibo_switch = true;
			img_sinawb.setBackgroundResource(R.drawable.more_button_on);
		}
		
		// A token stored as an empty string counts as present here, while onActivityResult treats
		// it as a failed bind.
		if(preferencesShare.getString("youdao_accessToken", null)!=null && preferencesShare.getString("youdao_tokenSecret", null)!=null){
			youdao_switch = true;
			img_youdao.setBackgroundResource(R.drawable.more_button_on);
		}else{
			img_youdao.setBackgroundResource(R.drawable.more_button_off);
			youdao_switch = false;
		}
			
	}
	
	/**
     * 删除指定的数据库
     * @param context
     * @return
     */
    public boolean deleteDatabase(Context context){
	       return context.deleteDatabase("youdao");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return false;//屏蔽back键
    	}

    	return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A toast is shown only for RESULT_OK from the youdao request; success needs both tokens
		// in share to be non-empty.
		if (resultCode == RESULT_OK && requestCode==YOUDAO) {
		//返回有道好
		  SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		  String accessToken = sharedPreferences.getString("youdao_accessToken", null);
		  String tokenSecret = sharedPreferences.getString("youdao_tokenSecret", null);
		  if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(tokenSecret)){
			  Toast.makeText(getApplicationContext(),R.string.bind_success,Toast.LENGTH_LONG).show();
		  }else{
			  Toast.makeText(getApplicationContext(), R.string.bind_fail,Toast.LENGTH_LONG).show();
		  }
		}
	
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		// The result is forwarded only for request code 64132 and only once onClick has installed
		// a Sina handler.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}	
		// Runs for every result, so the switches refresh after any child activity returns.
		setSwitchState();
	}
	
	@Override
	public void getDataFromServer() {
		
	}

}
