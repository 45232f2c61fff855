package com.zenvinor.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youdao.billing.R;

/**
 * 自定义样式的对话框。type 0 为提示框（dialog_layout，最多三个按钮），其他为进度框
 * （dialog_progress_layout）。setButton、setButton2、setButton3 分别对应确定、中间、取消按钮，
 * 未设置的按钮不显示；点击按钮先回调监听器，再关闭对话框。
 */
public class DefaultDialog extends AlertDialog {
	private TextView mTitle;
	private TextView mMessage;
	private Button mButton1, mButton2, mButton3;

	public DefaultDialog(Context context, int type) {
		super(context);
		View view = View.inflate(getContext(), type == 0 ? R.layout.dialog_layout
				: R.layout.dialog_progress_layout, null);
		mTitle = (TextView) view.findViewById(R.id.dialog_title);
		mMessage = (TextView) view.findViewById(R.id.dialog_message);
		mButton1 = (Button) view.findViewById(R.id.dialog_yes);
		mButton2 = (Button) view.findViewById(R.id.dialog_no);
		mButton3 = (Button) view.findViewById(R.id.dialog_cancel);
		setView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	@Override
	public void setButton(CharSequence text, OnClickListener listener) {
		bindButton(mButton1, text, listener, BUTTON_POSITIVE);
	}

	@Override
	public void setButton2(CharSequence text, OnClickListener listener) {
		bindButton(mButton2, text, listener, BUTTON_NEUTRAL);
	}

	@Override
	public void setButton3(CharSequence text, OnClickListener listener) {
		bindButton(mButton3, text, listener, BUTTON_NEGATIVE);
	}

	private void bindButton(Button button, CharSequence text,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(DefaultDialog.this, which);
				}
				dismiss();
			}
		});
	}

	public Button getButton2() {
		return mButton2;
	}

	public Button getButton3() {
		return mButton3;
	}
}
