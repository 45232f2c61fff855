/*
 * Lets the user switch a numeric password lock on or off, keeping its state in the "MyUerInfo"
 * preferences. onCreate reads the stored hash and the on/off flag once, and the PasswordView's
 * finish callback does the rest. With protection on, one matching entry switches it off. With
 * protection off, two equal entries switch it on and save the new hash. onResume sets the title
 * from the same flag and keeps asking the view to raise the keyboard.
 */
package com.zenvinor.youdao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.customview.PasswordView;
import com.zenvinor.utils.MD5Utils;
import com.youdao.billing.R;

import java.util.Timer;
import java.util.TimerTask;

/***  密码设置页面  ***/
public class PasswordSettingActivity extends YoudaoBaseActivity implements View.OnClickListener {

	private ImageButton pwd_btn_back;
	private PasswordView mPasswordView;
	private boolean psw_switch;	// 是否开启了密码保护
	/**
	 * First of the two entries made while setting a password; while it is null or "", the next
	 * finished entry is taken as the first one.
	 */
	private String firstPsw;
	/**
	 * MD5 hash of the saved password, or "" when none is saved; each entry is hashed with MD5Utils
	 * and compared to it.
	 */
	private String password;
	public TextView textViewHint;	// 密码输入提示区域
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final SharedPreferences sp = getSharedPreferences("MyUerInfo", MODE_PRIVATE);
		password  = sp.getString("pwd2", "");
		psw_switch = sp.getBoolean("psw_switch", false);
		
		mPasswordView.setOnPasswordTextChangeListener(new PasswordView.OnPasswordTextChangeListener() {
			
			@Override
			public void onPasswordTextChange(Editable s) {
			}
			
			@Override
			public void onPasswordInputFinsh(String result) {
				// Only the hash is checked here; on a match the flag is cleared, but "pwd2" keeps
				// the old hash.
				if(psw_switch){
					if(MD5Utils.md5(result).equals(password)){
						sp.edit().putBoolean("psw_switch", false).commit();
						Toast.makeText(PasswordSettingActivity.this, "密码已取消", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(PasswordSettingActivity.this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
						textViewHint.setText("密码错误，请重新输入");
						mPasswordView.clear();
					}
				}else{
					if(TextUtils.isEmpty(firstPsw)){
						firstPsw = result;
						mPasswordView.clear();
						textViewHint.setText("请再次输入四位数密码");
					}else{
						if(result.equals(firstPsw)){
							sp.edit().putBoolean("psw_switch", true).commit();
							sp.edit().putString("pwd2", MD5Utils.md5(result)).commit();
							Toast.makeText(PasswordSettingActivity.this, "密码保护开启", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(PasswordSettingActivity.this, "两次密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
							textViewHint.setText("请输入四位数密码");
							mPasswordView.clear();
							// Resetting to "" makes TextUtils.isEmpty true again, so the next
							// entry starts the two-step confirmation over.
							firstPsw = "";
						}
					}
				}
			}
		});

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pwd1);
	}

	@Override
	public void getDataFromServer() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(psw_switch){
			setTitle("取消密码");
		}else{
			setTitle("设置密码");
		}
		
		// Fires first after 50 ms and then every 50 ms. Runs with count 0 to 9 call showSoftInput
		// ten times, and the eleventh run cancels the timer, about 550 ms in all.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			private int count = 0;
			@Override
			public void run() {
				if (count ++ < 10) {
					mPasswordView.showSoftInput();//反复尝试弹开键盘
				} else {
					timer.cancel();
				}
			}
		},50,50);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void findViewById() {
		pwd_btn_back = (ImageButton)findViewById(R.id.pwd_btn_back);
		pwd_btn_back.setOnClickListener(this);
		mPasswordView = (PasswordView)findViewById(R.id.PasswordView);
		textViewHint = (TextView)findViewById(R.id.textView_hint);
	}

}
