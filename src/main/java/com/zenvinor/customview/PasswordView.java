/*
 * Builds a four-digit numeric entry row: one inflated dot layout per digit, followed by a
 * zero-size EditText that takes focus and keyboard input. A TextWatcher on that EditText mirrors
 * the typed length onto the dots. It also forwards every change, and each complete four-digit
 * entry, to the registered listener. Touching anywhere on the row refocuses the hidden field and
 * asks for the soft keyboard.
 */
package com.zenvinor.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youdao.billing.R;

/**
 * A row of PASSWORD_LENGTH dot views plus a zero-size EditText that holds focus and takes the
 * digits; the dots show how many digits have been typed.
 */
public class PasswordView extends LinearLayout {
	/** 密码长度 */
	private static final int PASSWORD_LENGTH = 4;
	private EditText mEditText;
	/**
	 * Dot image for each position, index 0 being the first digit; filled by initView and shown or
	 * hidden by the watcher.
	 */
	private ImageView[] mImageViews;
	private InputMethodManager mInputMethodManager;
	private Context mContext;
	private OnPasswordTextChangeListener mOnPasswordTextChangeListener;

	@SuppressLint("NewApi")
	public PasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public PasswordView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	/***
	 * 初始化View
	 */
	private void initView() {

		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到要显示的圆点的View
		View[] views = new View[PASSWORD_LENGTH];
		mImageViews = new ImageView[PASSWORD_LENGTH];
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Each item is inflated without a parent and then added, so the dots line up in this
			// LinearLayout in index order.
			views[i] = inflate(mContext, R.layout.layout_password_item, null);
			addView(views[i]);
			mImageViews[i] = (ImageView) views[i].findViewById(R.id.imageView_dot);
		}

		// 添加一个隐藏的EditText来获得焦点，并截取输入事件
		mEditText = new EditText(mContext);
		// 设置输入类型为数字
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 设置最大长度
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		// A 0 by 0 size keeps the field off screen visually while it can still hold focus and
		// receive typed digits.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
		mEditText.setLayoutParams(params);
		showSoftInput();

		addView(mEditText);

		// 设置文本改变的监听
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mOnPasswordTextChangeListener != null) {
					// The change callback runs on every edit, before the dots are updated and
					// before the finish callback.
					mOnPasswordTextChangeListener.onPasswordTextChange(s);
				}

				// Dots up to curIndex are shown and the rest hidden. For the text 12, curIndex is
				// 1, so dots 0 and 1 become visible and dots 2 and 3 invisible. Empty text gives
				// -1 and hides every dot.
				int curIndex = s.length() - 1;
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					if (i <= curIndex) {
						if (mImageViews[i].getVisibility() != View.VISIBLE) {
							mImageViews[i].setVisibility(View.VISIBLE);
						}
					} else {
						if (mImageViews[i].getVisibility() != View.INVISIBLE) {
							mImageViews[i].setVisibility(View.INVISIBLE);
						}
					}
				}

				// The length filter caps the text at four digits, so this fires each time the text
				// reaches exactly four, including re-entry after a deletion.
				if (s.length() == PASSWORD_LENGTH && mOnPasswordTextChangeListener != null) {
					mOnPasswordTextChangeListener.onPasswordInputFinsh(s.toString());
				}
			}
		});

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showSoftInput();
				// Returning true consumes the touch, so it only serves to bring the keyboard back.
				return true;
			}

		});
	}

	/***
	 * 显示软键盘
	 */
	public boolean showSoftInput() {
		mEditText.requestFocus();
		return mInputMethodManager.showSoftInput(mEditText, 0);
	}

	/***
	 * 隐藏软键盘
	 */
	public boolean hideSoftInput() {

		// Hides the keyboard for the window holding the hidden field and returns the input method
		// manager's result.
		return mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

	}

	/***
	 * 设置输入变化及输入完成的回调接口
	 */
	public void setOnPasswordTextChangeListener(OnPasswordTextChangeListener mOnPasswordTextChangeListener) {
		this.mOnPasswordTextChangeListener = mOnPasswordTextChangeListener;
	}

	/***
	 * 输入变化及输入完成的回调接口
	 * 
	 */
	public interface OnPasswordTextChangeListener {
		public void onPasswordInputFinsh(String password);

		public void onPasswordTextChange(Editable s);
	}

	public void clear() {
		// Clearing the text runs the watcher, which hides every dot and passes the empty text to
		// the change callback.
		mEditText.setText("");
	}

}
