/*
 * Lets the user enter a new bill or edit an existing one: an amount, income or expense type,
 * category, date and memo, which is saved through AccountDAO. onCreate reads the optional date and
 * bill extras, and each onResume rebuilds the category pager from CategoryDAO. The pager shows
 * PAGE_SIZE categories per GridView page, with an "添加" item always last. curType and curPosition
 * are shared by the type buttons, the grid listeners, the menus and the save button, so any change
 * to the list must keep curPosition a valid index into mCategoryBeans. When the activity was
 * started with the YNote request action, a new bill is also sent to YNote before the screen
 * closes.
 */
package com.zenvinor.youdao;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.adapter.CategoryAdapter;
import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.bean.AccountBean;
import com.zenvinor.bean.CategoryBean;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.customview.DefaultDialogBuilder;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.dao.CategoryDAO;
import com.zenvinor.utils.LogMessage;
import com.zenvinor.utils.ToYNoteViewUtil;
import com.zenvinor.utils.YNoteShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.youdao.billing.R;
import com.youdao.billing.ynoteapi.YNoteEntryActivity;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.SendNoteRequest;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.youdao.note.sdk.openapi.YNoteContent;
import com.youdao.note.sdk.openapi.YNoteContentObject;
import com.youdao.note.sdk.openapi.YNoteHtmlTextContent;
import com.youdao.note.sdk.openapi.YNoteImageContent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddEditActivity extends YoudaoBaseActivity implements
		View.OnClickListener {

	private EditText add_edit_money;
	private EditText expenses_memo;
	private LinearLayout point_all;

	/**
	 * Shared by onCreate, onResume's timer, onTouchEvent and the Enter-key listener to show or
	 * hide the soft keyboard; assigned at the end of onCreate.
	 */
	private InputMethodManager manager;

	/** 是否是更新 */
	private boolean isUpdate;
	/** 账单bean */
	private AccountBean mAccountBean;
	/**当前选择的Type,0为收入，1为支出 */
	private int curType = AccountBean.TYPE_EXPENSES;
	/**收入支出按钮 */
	TextView income_btn, expenses_btn;

	/**点击的类别的位置 */
	private int curPosition = 0;
	/**上次收入类别的位置,用于恢复收入时选中的上次选择的类别 */
	private int lastIncomePosition = 0;
	/**上次支出类别的位置,用于恢复支出时选中的上次选择的类别 */
	private int lastExpensesPosition = 0;
	/** 页数 */
	private int pagecount;
	/**
	 * Categories per pager page; it must match the grid's 5 columns set in setGridView, because
	 * tap positions are turned into list indices as pageIndex * PAGE_SIZE + position.
	 */
	private static final int PAGE_SIZE = 5;
	/**添加按钮和返回按钮 */
	private ImageButton addButton, btn_back;
	/** adapter */
	CategoryAdapter[] cateAdapters;
	protected Object mCategoryBean;

	private ViewPager mViewPageCategory;
	private MyPagerAdapter mAdapterCategory;
	/**viewPager中每个View*/
	List<View> mListViews = new ArrayList<View>();
	/**显示的类别的数据 */
	private ArrayList<CategoryBean> mCategoryBeans;

	private TextView textViewTitle;

	private Date curDate;

	
	/**
	 * Request code for AddCategoryActivity; onActivityResult uses it to select the newly added
	 * category.
	 */
	private static final int REQUEST_ADD_CATEGORY = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below uses btn_back, add_edit_money and the other views directly, so they
		// must already have been assigned by findViewById() when super.onCreate returns.
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("date");

		if (obj != null) {
			Date date = (Date) obj;
			Date now = new Date();
			// Keeps the day from the "date" extra but takes the time of day from now. For example,
			// a 2-day-old date opened at 14:05:30 becomes that day at 14:05:30.
			curDate = new Date(date.getYear(), date.getMonth(), date.getDate(),
					now.getHours(), now.getMinutes(), now.getSeconds());
		} else {
			curDate = new Date();
		}

		// An AccountBean.ACCOUNT_BEAN extra puts the screen in edit mode; its absence means a new bill.
		mAccountBean = (AccountBean) intent
				.getSerializableExtra(AccountBean.ACCOUNT_BEAN);
		if (mAccountBean == null) {
			add_edit_money.setHint("0.00");
			isUpdate = false;
		} else {
			isUpdate = true;

			// The amount is shown with two decimals, and the cursor is moved to the end so typing
			// continues after the value.
			add_edit_money.setText(String.format("%.2f", mAccountBean.amount));
			add_edit_money.setSelection(add_edit_money.getText().length());

			if (mAccountBean.type == AccountBean.TYPE_INCOME) {
				curType = AccountBean.TYPE_INCOME;
				income_btn
						.setBackgroundResource(R.drawable.add_bbut_income_checked);
				expenses_btn
						.setBackgroundResource(R.drawable.add_bbut_pay_normal);
			} else {
				curType = AccountBean.TYPE_EXPENSES;
				expenses_btn
						.setBackgroundResource(R.drawable.add_bbut_pay_checked);
				income_btn
						.setBackgroundResource(R.drawable.add_bbut_income_normal);
			}
			// In edit mode the bill's own date replaces the one from the "date" extra.
			curDate = mAccountBean.getDate();
			expenses_memo.setText(mAccountBean.memo);
			
			// Only curPosition survives this call; mCategoryBeans is replaced by an empty list a
			// few lines below and refilled in updateViewPager.
			initUpdatePosition();
		}
		textViewTitle.setText(getDateForDisplay(curDate));

		mCategoryBeans = new ArrayList<CategoryBean>();
		mAdapterCategory = new MyPagerAdapter();
		mViewPageCategory.setAdapter(mAdapterCategory);
		mViewPageCategory.setOnPageChangeListener(new MyOnPageChangeListener());

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flag 0 and HIDE_NOT_ALWAYS this toggles the keyboard state; onResume then keeps
		// asking for it to be shown for the money field.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 初始化更新界面的位置信息
	 */
	private void initUpdatePosition() {
		if (curType == AccountBean.TYPE_INCOME) {
			mCategoryBeans = CategoryDAO.getIncomeCategorys();
		} else {
			mCategoryBeans = CategoryDAO.getExpensesCategorys();
		}

		if (mCategoryBeans != null) {
			for (int i = 0; i < mCategoryBeans.size(); i++) {
				if (mAccountBean.category.id == mCategoryBeans.get(i).id) {
					curPosition = i;
					break;
				}
			}
		}

		LogMessage
				.i("AddEditActivity-initUpdatePosition", curPosition + "");

		if (curType == AccountBean.TYPE_INCOME) {
			income_btn
					.setBackgroundResource(R.drawable.add_bbut_income_checked);
			expenses_btn
					.setBackgroundResource(R.drawable.add_bbut_pay_normal);
		} else {
			expenses_btn.setBackgroundResource(R.drawable.add_bbut_pay_checked);
			income_btn
					.setBackgroundResource(R.drawable.add_bbut_income_normal);
		}
	}

	/**
	 * 给日期TextView显示使用
	 */
	private String getDateForDisplay(Date date) {
		// Display format only, for example 2 March of a year prints as yyyy-03-02. The time part
		// of curDate is kept and stored when saving.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("AddEditActivity", "onResume");

		// Rebuilding here, rather than only in onCreate, picks up categories added or edited in
		// AddCategoryActivity once the user returns.
		updateViewPager();

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			private int count = 0;

			@Override
			public void run() {
				// Runs every 50 ms after a 50 ms delay and asks for the keyboard ten times,
				// presumably until the money field's window can accept it. The eleventh run
				// cancels the timer.
				if (count++ < 10) {
					manager.showSoftInput(add_edit_money, 0);
				} else {
					timer.cancel();
				}
			}
		}, 50, 50);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity, meaning no child view consumed them, hide the keyboard
		// on the down event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_CATEGORY:
				// Android delivers this result before onResume. At this moment size() - 1 is the
				// old index of "添加". After updateViewPager appends the new category, that same
				// index holds the new category. For example, with 8 categories plus "添加", index 8
				// becomes the new category and "添加" moves to index 9.
				curPosition = mCategoryBeans.size() - 1;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Reloads the categories for curType into the same list object, since the CategoryAdapters are
	 * built over mCategoryBeans, and then rebuilds all pages.
	 */
	public void updateViewPager() {

		mCategoryBeans.clear();
		if (curType == AccountBean.TYPE_INCOME) {
			mCategoryBeans.addAll(CategoryDAO.getIncomeCategorys());
		} else {
			mCategoryBeans.addAll(CategoryDAO.getExpensesCategorys());
		}

		// "添加"项一定放在最后
		mCategoryBeans.add(new CategoryBean(curType, "添加",
				"add_icon_add_normal.png", ""));
		// Must follow the add, because setGridView computes the page count from the final size.
		setGridView();
	}

	/**
	 * Creates one GridView page and one indicator dot per PAGE_SIZE items and attaches the click
	 * and long-click logic. Finally it highlights curPosition on every page and jumps to the page
	 * that contains it.
	 */
	public void setGridView() {
		// 计算页数
		pagecount = (int) Math.ceil(mCategoryBeans.size()
				/ (double) PAGE_SIZE);

		mListViews.clear();
		point_all.removeAllViews();

		Log.i("AddEditActivity-setGridView", pagecount + "");
		
		// A fresh adapter array per rebuild; the listeners below loop over it, so they always
		// refresh every page.
		cateAdapters = new CategoryAdapter[pagecount];
		for (int pageIndex = 0; pageIndex < pagecount; pageIndex++) {

			final GridView gd = new GridView(this);
			// 去掉点击时的黄色背景
			gd.setSelector(new ColorDrawable(Color.TRANSPARENT));

			cateAdapters[pageIndex] = new CategoryAdapter(
					this, mCategoryBeans, pageIndex);
			gd.setAdapter(cateAdapters[pageIndex]);
			gd.setNumColumns(5);
			gd.setVerticalScrollBarEnabled(false);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(params);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER_VERTICAL;// 居中垂直
			gd.setLayoutParams(param);

			gd.setSelected(true);

			layout.addView(gd);

			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);

			// Only the dot for the pager's current item starts out checked; onPageSelected keeps
			// the dots in step afterwards.
			if (pageIndex == mViewPageCategory.getCurrentItem()) {
				imageView.setBackgroundResource(R.drawable.add_icon_dot_checked);
			} else {
				imageView.setBackgroundResource(R.drawable.add_icon_dot_unon);
			}

			point_all.addView(imageView);
			mListViews.add(layout);

			
			// 低版本使用上下文菜单，高版本在长按时弹出PopupMenu
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Below Honeycomb, long-press falls through to the context menu (onItemLongClick
				// returns false there). From Honeycomb on, a PopupMenu is shown instead.
				registerForContextMenu(gd);
			} 
			cateAdapters[pageIndex].setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {

				@SuppressLint("NewApi")
				@Override
				public boolean onItemLongClick(View view, int position) {
					Log.i("AddEditActivity", "," + curPosition);

					boolean handled = false;
					// Turns the page-local grid position into a list index using the current page.
					// For example, the second cell on page 2 is 1 + 2 * 5 = 11.
					position = position
							+ mViewPageCategory.getCurrentItem() * PAGE_SIZE;
					// 最后一个类别不响应长按
					if (position == (mCategoryBeans.size() - 1)) {
						// Returning true for "添加" consumes the long press, so no menu opens for
						// it.
						handled = true;
					} else {
						curPosition = position;
						// The selection highlight is pushed to every page's adapter, not just the
						// visible one, so a page swiped to later shows the same selected item.
						for (CategoryAdapter c : cateAdapters) {
							c.setSelectItem(position);
							c.notifyDataSetChanged();
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							View tempView = null;
							// Cells in the first column anchor the popup on the whole grid; other
							// cells anchor it on the pressed cell.
							if (position % PAGE_SIZE == 0) {
								tempView = gd;
							} else {
								tempView = view;
							}
							PopupMenu popupMenu = new PopupMenu(
									AddEditActivity.this, tempView);
							Menu menu = popupMenu.getMenu();

							popupMenu.getMenuInflater().inflate(
									R.menu.edit_category, menu);

							// 判断是系统默认还是用户自定义的
							CategoryBean category = mCategoryBeans
									.get(curPosition);
							// As in onCreateContextMenu, categories with id 16 or lower get their
							// first two menu entries disabled.
							if (category.id <= 16) {
								menu.getItem(0).setEnabled(
										false);
								menu.getItem(1).setEnabled(
										false);
							}

							popupMenu
									.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

										@Override
										public boolean onMenuItemClick(MenuItem item) {
											handleContextAndPopupMenu(item);
											return true;
										}
									});
							popupMenu.show();
							handled = true;
						}
					}
					return handled;
				}

				@Override
				public void onItemClick(int position) {
					Log.i("AddEditActivity", "," + curPosition);
					position = position
							+ mViewPageCategory.getCurrentItem() * PAGE_SIZE;
					// 选中效果
					for (CategoryAdapter c : cateAdapters) {
						c.setSelectItem(position);
						c.notifyDataSetChanged();
					}

					// 最后一个类别为新增类别
					if (position == (mCategoryBeans.size() - 1)) {
						Intent intent = new Intent(AddEditActivity.this,
								AddCategoryActivity.class);
						intent.putExtra("type", curType);

						AddEditActivity.this.startActivityForResult(intent,
								REQUEST_ADD_CATEGORY);
					} else {
						curPosition = position;

						mCategoryBean = mCategoryBeans
								.get(curPosition);
					}
				}
			});
		}
		for (CategoryAdapter c : cateAdapters) {
			c.setSelectItem(curPosition);
			c.notifyDataSetChanged();
		}
		mAdapterCategory.notifyDataSetChanged();

		mViewPageCategory.setCurrentItem(curPosition
				/ PAGE_SIZE, false);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.edit_category, menu);

		// Relies on curPosition having been set by onItemLongClick just before this menu is built.
		CategoryBean category = mCategoryBeans.get(curPosition);
		if (category.id <= 16) {// 判断是系统默认还是用户自定义的
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return handleContextAndPopupMenu(item);
	}

	/**
	 * Shared by the context menu and the PopupMenu. It acts on the category at curPosition, which
	 * the long press has just set, and returns true in every case.
	 */
	private boolean handleContextAndPopupMenu(MenuItem item) {
		final CategoryBean category = mCategoryBeans.get(curPosition);
		switch (item.getItemId()) {

		case R.id.menu_edit_category:
			// This check repeats the disabled menu entries, so the rule still holds if a menu item
			// is triggered anyway.
			if (category.id <= 16) {// 判断是系统默认还是用户自定义的
				Toast.makeText(getApplicationContext(),
						"不允许修改默认类别", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(
						getApplicationContext(),
						AddCategoryActivity.class);
				intent.putExtra(
						"category_bean", category);
				intent.putExtra("type", curType);

				// Started without a request code. The edited category is picked up by the
				// updateViewPager call in onResume.
				startActivity(intent);
			}
			break;
		case R.id.menu_remove_category:
			if (category.id <= 16) {// 判断是系统默认还是用户自定义的
				Toast.makeText(getApplicationContext(),
						"不允许修改默认类别", Toast.LENGTH_SHORT).show();
			} else {
				DefaultDialogBuilder dialog = new DefaultDialogBuilder(this,
						0);
				dialog.setTitle("提示");

				dialog.setMessage("您确定删除该类别吗？该类别下所有的账单也会被删除！");

				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The confirmation text says the bills of the category are deleted
								// with it; the dialog exists because this cannot be undone from
								// this screen.
								boolean result = CategoryDAO
										.deledeCategory(category);
								if (result) {// 删除成功
									Toast.makeText(
											getApplicationContext(),
											"删除成功", Toast.LENGTH_SHORT)
											.show();
									MobclickAgent
											.onEvent(YoudaoApplication
													.getInstance(),
													UMengConstant.DELETE_CATEGORY);

									// No category is chosen any more: after the rebuild,
									// curPosition points at "添加".
									curPosition = mCategoryBeans.size() - 2;
									updateViewPager();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"删除失败", Toast.LENGTH_SHORT)
											.show();
								}
							}

						});

				dialog.show();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/*
	 * 添加或更新账单
	 */
	View.OnClickListener addButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Empty or non-numeric text makes parseDouble throw; it is reported as amount_empty.
			double amount;
			try {
				amount = Double.parseDouble(add_edit_money.getText().toString());
			} catch (Exception ex) {
				Toast.makeText(AddEditActivity.this,
						R.string.amount_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			if (amount == 0) {
				Toast.makeText(AddEditActivity.this,
						R.string.amount_zero, Toast.LENGTH_SHORT).show();
				return;
			}

			// curPosition on "添加" means no real category is chosen, for example right after a
			// delete.
			if (curPosition == (mCategoryBeans.size() - 1)) {
				Toast.makeText(AddEditActivity.this,
						R.string.category_empty, Toast.LENGTH_SHORT).show();
				return;
			}

			// Stops a second tap from saving the same bill twice while the save or the YNote
			// upload is running; every successful path ends in finish().
			addButton.setClickable(false);

			if (!isUpdate) {
				AccountBean accountBean = new AccountBean(
						curType,
						amount,
						(int) (curDate.getTime() / 1000),
						expenses_memo.getText().toString(),
						mCategoryBeans.get(curPosition));
				AccountDAO.insertAccount(accountBean);
				Toast.makeText(getApplicationContext(),
						R.string.save_success, Toast.LENGTH_LONG)
						.show();

				MobclickAgent.onEvent(YoudaoApplication
						.getInstance(), UMengConstant.BILL_ADD,
						accountBean.category.name);

				// Only when the activity was opened by the YNote entry action is the bill also
				// sent to YNote; finish() is then left to toYNote's callback.
				if (YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION
						.equals(getIntent().getAction())) {
					toYNote(accountBean);
				} else {// 添加完成后关闭当前页面
					finish();
				}
			} else {
				// The original bean is read again from the intent extra and handed to
				// updateAccount together with the new values.
				AccountBean oldAccountBean = (AccountBean) getIntent()
						.getSerializableExtra(
								AccountBean.ACCOUNT_BEAN);

				AccountBean newAccountBean = new AccountBean(
						curType,
						amount,
						(int) (curDate.getTime() / 1000),
						expenses_memo.getText().toString(),
						mCategoryBeans.get(curPosition));
				AccountDAO.updateAccount(oldAccountBean, newAccountBean);
				Toast.makeText(getApplicationContext(),
						R.string.update_success, Toast.LENGTH_LONG).show();

				MobclickAgent.onEvent(YoudaoApplication
						.getInstance(), UMengConstant.BILL_UPDATE);
				finish();
			}
		}

		// Shows a progress dialog, loads every account of curDate's month, and renders the
		// R.id.test view into an image through ToYNoteViewUtil. In the callback it sends a note
		// with an HTML summary plus that image, then closes the dialog and the activity.
		private void toYNote(AccountBean accountBean) {
			showProcessDialog("正在保存到有道云笔记...", 2);
			
			MobclickAgent.onEvent(YoudaoApplication
					.getInstance(), UMengConstant.FROM_YNOTE);
			
			final YNoteContent yNoteContent = new YNoteContent();
			SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
			// The title carries the full timestamp of curDate, including the time set in onCreate.
			yNoteContent.setTitle("我的账单" + sdf.format(curDate));
			final ArrayList<AccountBean> datas = AccountDAO
					.getMonthAccount(curDate, AccountDAO.Filter.ALL);
			ViewGroup view = (ViewGroup)findViewById(R.id.test);
			ToYNoteViewUtil.getBitmapForShare(getApplicationContext(), view, curDate, new ToYNoteViewUtil.OnShare() {
				
				@Override
				public void onShare(String imagePath) {
					YNoteContentObject textContent = new YNoteHtmlTextContent(
							YNoteShareUtil.getContenForYnoteShare(datas));
					YNoteImageContent imageContent = new YNoteImageContent(
							imagePath);
					yNoteContent.addObject(textContent);
					yNoteContent.addObject(imageContent);
					IYNoteAPI api = YNoteAPIFactory
							.getYNoteAPI(getApplicationContext(),
									"YOUR_YNOTE_APP_KEY");
					SendNoteRequest request = new SendNoteRequest();
					request.setYNoteContent(yNoteContent);
					System.out.println("是否已注册到有道云笔记"
							+ api.isRegistered());
					System.out.println("是保存到有道云笔记"
							+ api.sendRequest(request));
					cancleProcessDialog();
					finish();
					
				}

			});
		}
	};

	private void share(Date date) {
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void findViewById() {
		mViewPageCategory = (ViewPager) findViewById(R.id.category_viewpager);
		add_edit_money = (EditText) findViewById(R.id.add_edit_money);
		expenses_memo = (EditText) findViewById(R.id.memo_edt);
		btn_back = (ImageButton) findViewById(R.id.add_btn_back);
		expenses_btn = (TextView) findViewById(R.id.expenses_btn);
		// Expenses is the default type (curType starts as TYPE_EXPENSES), so its button starts
		// checked; onCreate switches this in edit mode for income bills.
		expenses_btn.setBackgroundResource(R.drawable.add_bbut_pay_checked);

		income_btn = (TextView) findViewById(R.id.income_btn);

		addButton = (ImageButton) findViewById(R.id.btn_comit);

		point_all = (LinearLayout) findViewById(R.id.point_all);

		addButton.setOnClickListener(addButtonListener);
		expenses_btn.setOnClickListener(this);
		income_btn.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textView_title);
		textViewTitle.setOnClickListener(this);

		add_edit_money.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) { // 监听回车键即可
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false lets the EditText still process the key after the keyboard has
				// been hidden.
				return false;
			}
		});

		// 限制金额输入，整数部分最多9位，小数部分最多2位
		InputFilter lengthfilter = new InputFilter() { // 设置一个过滤器

			// Returning null accepts the typed text and returning "" drops it. The checks use
			// dest, the current text, and dstart, where the insertion happens.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Empty input, such as a deletion, and a typed "." always pass; additional dots
				// are not restricted here.
				if (TextUtils.isEmpty(source) || ".".equals(source)) {
					return null; // null表示原内容不变
				}
				// dest是原来的内容
				final int intLength = 9, digLength = 2;

				String[] splitArray = dest.toString().split("\\.");

				// Splitting a dest of only "." yields an empty array, so that case is allowed
				// through.
				if (splitArray.length == 0) {
					return null;
				}

				String intValue = splitArray[0];
				boolean isForbidden = false;
				// 判断整数位长度
				if ((intValue.length() >= intLength) && (dstart <= intValue.length())) {
					isForbidden = true;
				}

				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					// 判断小数位长度
					if ((dotValue.length() >= digLength) && (dstart > intValue.length())) {
						isForbidden = true;
					}
				}

				if (isForbidden) {
					return "";
				} else {
					return null;
				}

			}

		};
		add_edit_money.setFilters(new InputFilter[] { lengthfilter });
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.add_or_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 显示日期dialog
		case R.id.textView_title:
			// Date's month is 0-based and its year counts from 1900. DatePickerDialog also takes a
			// 0-based month but needs the full year, hence the + 1900 here and the - 1900 in
			// onDateSet.
			int day = curDate.getDate();
			int month = curDate.getMonth();
			int year = curDate.getYear() + 1900;

			Dialog dialog = new DatePickerDialog(AddEditActivity.this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The new date has its time at 00:00:00, replacing the time of day set
							// in onCreate.
							curDate = new Date(year - 1900, monthOfYear,
									dayOfMonth);
							textViewTitle.setText(getDateForDisplay(curDate));
						}
					}, year, month, day);
			dialog.show();
			break;
		case R.id.expenses_btn:
			if (curType != AccountBean.TYPE_EXPENSES) {
				expenses_btn
						.setBackgroundResource(R.drawable.add_bbut_pay_checked);
				income_btn
						.setBackgroundResource(R.drawable.add_bbut_income_normal);
				// Each type keeps its last chosen position. For example, expenses at 3 and then a
				// switch to income stores 3 and restores income's previous index, 0 at first.
				// Switching back brings 3 back.
				lastIncomePosition = curPosition;

				curPosition = lastExpensesPosition;

				Log.i("onClick-curPosition", curPosition + "");

				curType = AccountBean.TYPE_EXPENSES;
				// curType must be set before this call, because updateViewPager loads the category
				// list for curType.
				updateViewPager();
			}
			break;
		case R.id.income_btn:
			if (curType != AccountBean.TYPE_INCOME) {
				income_btn
						.setBackgroundResource(R.drawable.add_bbut_income_checked);
				expenses_btn
						.setBackgroundResource(R.drawable.add_bbut_pay_normal);
				lastExpensesPosition = curPosition;

				curPosition = lastIncomePosition;

				Log.i("onClick-curPosition", curPosition + "");

				curType = AccountBean.TYPE_INCOME;
				updateViewPager();
			}
			break;

		default:
			break;
		}

	}

	/**viewPager页面切换的监听*/
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Refreshes the page the pager has settled on; the length check guards against an
			// index beyond the current adapter array.
			int position = mViewPageCategory.getCurrentItem();
			if (position < cateAdapters.length) {
				cateAdapters[position].notifyDataSetChanged();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Exactly one dot, the one for the selected page, is shown as checked.
			for (int i = 0; i < point_all.getChildCount(); i++) {
				if (i == index) {
					point_all.getChildAt(i).setBackgroundResource(
							R.drawable.add_icon_dot_checked);
				} else {
					point_all.getChildAt(i).setBackgroundResource(
							R.drawable.add_icon_dot_unon);
				}
			}
		}

	}

	/**
	 * viewPager的页面滑动适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Pages come from mListViews, which setGridView fills.
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

		@Override
		public void restoreState(Parcelable state,
				ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged,
			// so a rebuilt mListViews is always shown.
			return POSITION_NONE;
		}

	}
}
