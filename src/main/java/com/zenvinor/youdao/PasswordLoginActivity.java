/*
 * Lock screen that closes once the MD5 of the entered password matches the pwd2 value stored in
 * MyUerInfo. On a match it finishes and clears the inherited isNeedPassword flag; on a miss it
 * clears the input and shows an error hint. onPause and onStop set isNeedPassword from isCorrect,
 * so leaving before a correct entry keeps the lock required. The back key and the back button both
 * call exit().
 */
package com.zenvinor.youdao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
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

public class PasswordLoginActivity extends YoudaoBaseActivity implements View.OnClickListener{

	private ImageButton pwd_btn_back; 
	public TextView textViewHint;
    private PasswordView mPasswordView ;
	private boolean isCorrect;//密码正确，退出提示密码界面
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, with 0 for both animations so the lock screen appears
		// without a transition.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("MyUerInfo", MODE_PRIVATE); 
		// pwd2 holds the stored hash, so the entered text is hashed with MD5Utils before
		// comparison.
		password = preferences.getString("pwd2", "");
		mPasswordView.setOnPasswordTextChangeListener(new PasswordView.OnPasswordTextChangeListener() {
			@Override
			public void onPasswordTextChange(Editable text) {}
			
			@Override
			public void onPasswordInputFinsh(String psw) {
				if (MD5Utils.md5(psw).equals(password)) {
					// finish() does not pause the activity at once, so isCorrect is already true
					// when onPause and onStop read it.
					finish();
					isCorrect = true;
					isNeedPassword = false;//取消再次出现输入框
				} else {
					Toast.makeText(getApplicationContext(), "密码错误" , Toast.LENGTH_SHORT).show();
					mPasswordView.clear();
					textViewHint.setText("密码错误，请重新输入密码");
					isCorrect = false;
				}
			}
		});
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		//延时显示键盘
		final  Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			private int count = 0;
			@Override
			public void run() {
				if(count++ < 10){//循环10次
					mPasswordView.showSoftInput();
				}else{
					timer.cancel();
				}
			}
			},50, 50);
	}	
	
	@Override
	protected void onPause() {
		//隐藏键盘
		mPasswordView.hideSoftInput();
		super.onPause();
		// Leaving without a correct entry, for example with the home key, sets isNeedPassword so
		// the lock shows again; onStop repeats the same rule.
		if (isCorrect) {
			isNeedPassword = false;//不需要密码，按home键返回不再出现密码界面
		}else{
			isNeedPassword = true;//按home键返回会再次出现密码界面
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (isCorrect) {
			isNeedPassword = false;//不需要密码，按home键返回不再出现密码界面
		}else{
			isNeedPassword = true;//按home键返回会再次出现密码界面
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_btn_back:
			exit();
			break;
		}
	}

	@Override
	public void findViewById() {
		pwd_btn_back = (ImageButton)findViewById(R.id.pwd_btn_back);	
		pwd_btn_back.setOnClickListener(this);
		textViewHint = (TextView)findViewById(R.id.textView_hint);
		mPasswordView = (PasswordView)findViewById(R.id.PasswordView);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pwd1);
	}
	@Override
	public void getDataFromServer() {
		
	}
}
