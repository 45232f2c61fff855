package com.zenvinor.youdao;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvinor.base.YoudaoBaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.youdao.billing.R;

/**
 * 意见反馈：内容不能为空，联系方式可选。
 */
public class FeedBackActivity extends YoudaoBaseActivity implements View.OnClickListener {
	private EditText editContent;
	private EditText editEmail;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void findViewById() {
		findViewById(R.id.feedback_btn_back).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		editContent = (EditText) findViewById(R.id.editFeedContent);
		editEmail = (EditText) findViewById(R.id.email);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback_btn_back) {
			finish();
			return;
		}
		String content = editContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			editContent.setError(getString(R.string.feedback_hint));
			return;
		}
		boolean sent = new FeedbackAgent(this).sendFeedback(content,
				editEmail.getText().toString().trim());
		Toast.makeText(getApplicationContext(), sent ? R.string.feedback_txt3
				: R.string.feedback_txt4, Toast.LENGTH_SHORT).show();
		if (sent) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void getDataFromServer() {
	}
}
