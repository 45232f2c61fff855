/*
 * Shows the user's bookkeeping entries either for one day in a flat list or for a whole month
 * grouped by week in an expandable list, with a filter for all entries, income only or expenses
 * only. onResume, delete confirmations and the navigation, date-picker, filter and view-switch
 * clicks all call updateDayView or updateMonthView. These re-query AccountDAO with the current
 * date fields and filter, then refill the lists the adapters were built over. Tapping an entry
 * opens AddEditActivity for editing, and long-pressing one asks for confirmation and then deletes
 * it. Two guide overlays are hidden for good once their flag in the "guid" preferences is stored.
 */
package com.zenvinor.youdao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.adapter.AccountListAdapter;
import com.zenvinor.adapter.AccountMonthListAdapter;
import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.bean.AccountBean;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.customview.DatePickerDialogWithoutDay;
import com.zenvinor.customview.DefaultDialogBuilder;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.db.MyDbHelper;
import com.zenvinor.utils.CalendarUtil;
import com.zenvinor.utils.LogMessage;
import com.umeng.analytics.MobclickAgent;
import com.youdao.billing.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DetailedActivity extends YoudaoBaseActivity implements View.OnClickListener {

	/**
	 * Chooses which list is visible and which refresh method onResume, deletes and filter clicks
	 * call; only the switch button flips it.
	 */
	private boolean isDayView = true;
	/**
	 * Kept across day/month switches and passed to every AccountDAO list query; the day header
	 * totals ignore it and always query INCOME and EXPENSES separately.
	 */
	private AccountDAO.Filter filter = AccountDAO.Filter.ALL;
	MyDbHelper db = null; // 数据库助手类实例

	private LinearLayout linearLayout_none;// 无数据时显示的layout
	private View detailed_expenses;
	private View detailed_income;
	private View detailed_total;

	private ListView mListViewByDay;
	private ExpandableListView mListViewByMonth;
	/**
	 * These lists are never reassigned after onCreate; the update methods clear and refill them,
	 * so the objects the adapters were given stay the ones being updated.
	 */
	private ArrayList<AccountBean> mAccountBeansDay;
	private ArrayList<ArrayList<AccountBean>> mAccountBeansMonth;
	/**
	 * Created here rather than in onCreate because the month adapter is constructed over this very
	 * list, and updateMonthView refills it in place.
	 */
	private ArrayList<CalendarUtil.WeekDate> weekDates = new ArrayList<CalendarUtil.WeekDate>();
	private AccountListAdapter mAccountListAdapter;
	private AccountMonthListAdapter mAccountMonthListAdapter;

	/**
	 * 指南标记view
	 */
	private View viewGuidAdd;
	private View viewGuidChange;

	/**
	 * 头部 日
	 */
	private View viewHeader;
	/**
	 * 头部 日 类别
	 */
	private TextView textViewType;
	/**
	 * 头部 日 金额
	 */
	private TextView textViewAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list views and buttons used below are assigned only in findViewById(), so that
		// method has to have run by the time super.onCreate returns.
		super.onCreate(savedInstanceState);
		
		// Both fields start out pointing at the same Date; day-view pre/next mutate it with
		// setDate, which also moves dateWeek until either field is replaced by a new Date.
		dateWeek = dateDay = new Date();
		btnAdd.setOnClickListener(this);
		mListViewByDay.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions here count the header row added below, so the bean is fetched through
				// the adapter view rather than by indexing mAccountBeansDay, which would be off by
				// one.
				final AccountBean accountBean = (AccountBean) parent.getItemAtPosition(position);
				deleteAccount(accountBean);
				return true;
			}

		});

		mListViewByDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				AccountBean accountBean = (AccountBean) parent.getItemAtPosition(position);
				editAccount(accountBean);
			}
		});

		viewHeader = View.inflate(getApplicationContext(), R.layout.detailed_list_header, null);
		// Added with isSelectable false so taps on the header are not reported as item clicks, and
		// added before setAdapter, as older platform versions require.
		mListViewByDay.addHeaderView(viewHeader, null, false);
		ImageView imageViewIcon = (ImageView) viewHeader.findViewById(R.id.detailed_list_item_category_img);
		imageViewIcon.setVisibility(View.INVISIBLE);
		textViewType = (TextView) viewHeader.findViewById(R.id.detailed_list_item_category);
		textViewAmount = (TextView) viewHeader.findViewById(R.id.category_cost);
		mAccountBeansDay = new ArrayList<AccountBean>();
		mAccountListAdapter = new AccountListAdapter(this, mAccountBeansDay);
		mListViewByDay.setAdapter(mAccountListAdapter);
		// linearLayout_none is shown automatically while the day adapter has no rows.
		mListViewByDay.setEmptyView(linearLayout_none);

		mAccountBeansMonth = new ArrayList<ArrayList<AccountBean>>();
		mAccountMonthListAdapter = new AccountMonthListAdapter(weekDates, mAccountBeansMonth, this);
		mListViewByMonth.setAdapter(mAccountMonthListAdapter);
		// The default indicator is removed; the expand and collapse listeners below swap the arrow
		// image instead.
		mListViewByMonth.setGroupIndicator(null);

		mListViewByMonth.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				AccountBean accountBean = mAccountMonthListAdapter.getChild(groupPosition, childPosition);
				editAccount(accountBean);
				return true;
			}
		});
		mListViewByMonth.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				boolean result = false;
				// Long-clicks on the expandable list report flat positions, so group and child
				// indices are read from view tags keyed by these two ids; a row lacking either tag
				// returns false and is left unconsumed.
				Integer groupPosition = (Integer) view.getTag(R.id.btn_add);
				Integer childPosition = (Integer) view.getTag(R.id.btn_back);
				if (groupPosition != null && childPosition != null) {
					AccountBean accountBean = mAccountMonthListAdapter.getChild(groupPosition, childPosition);
					deleteAccount(accountBean);
					result = true;
				}
				return result;
			}
		});

		mListViewByMonth.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				// The Integer tag is matched by equals against the group index; the result is null
				// when that group's row is not currently laid out, and the arrow is then left
				// unchanged.
				ImageView imageView = (ImageView) mListViewByMonth.findViewWithTag(groupPosition);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.sec_titime_last_normal_down);
					LogMessage.i("DetailedActivity-onGroupExpand", groupPosition + "");
				}
			}
		});
		mListViewByMonth.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

				ImageView imageView = (ImageView) mListViewByMonth.findViewWithTag(groupPosition);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.sec_titime_last_normal_right);
					LogMessage.i("DetailedActivity-onGroupCollapse", groupPosition + "");
				}
			}
		});

		// Their visibility is decided in onResume from the stored guide flags and the day list
		// size.
		viewGuidChange = findViewById(R.id.layout_home_guid_change_view);
		viewGuidAdd = findViewById(R.id.layout_home_guid_add);

		viewGuidChange.setOnClickListener(this);
		viewGuidAdd.setOnClickListener(this);
	}

	/**
	 * 删除账单
	 * 
	 * @param accountBean
	 */
	private void deleteAccount(final AccountBean accountBean) {
		DefaultDialogBuilder dialog = new DefaultDialogBuilder(DetailedActivity.this, 0);
		dialog.setTitle(R.string.delete_dialog_title);// 设置对话框标题
		dialog.setIcon(R.drawable.cleaning_sign_prompt);// 设置对话框图标
		dialog.setMessage(R.string.delete_dialog_message);// 设置对话框正文内容

		dialog.setNegativeButton(R.string.delete_dialog_cancel, new DialogInterface.OnClickListener() {// 设置对话框取消按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();// 让对话框消失
			};
		});
		// Deletion happens only on confirmation; the toast reflects AccountDAO's boolean result,
		// and the active view is reloaded whether or not the delete succeeded.
		dialog.setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener() {// 设置对话框确定按钮
			@Override
			public void onClick(DialogInterface d, int id) {
				boolean result = AccountDAO.deleteAccount(accountBean);
				Toast.makeText(DetailedActivity.this, result ? R.string.delete_success : R.string.delete_fail,
						Toast.LENGTH_LONG).show();
				MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.BILL_DELETE);

				if (isDayView) {
					updateDayView();
				} else {
					updateMonthView();
				}
			}
		});

		dialog.show();
	}

	/**
	 * 编辑账单
	 * 
	 * @param accountBean
	 */
	private void editAccount(AccountBean accountBean) {
		// While message 0 is pending, further taps are ignored. The first tap queues an empty
		// message due in one second and opens the editor, so a double tap inside that second
		// cannot start two editors. The Handler has no handleMessage override, so the message only
		// marks the window.
		if (!delayHandler.hasMessages(0)) {
			delayHandler.sendEmptyMessageDelayed(0, 1000);
			Intent intent = new Intent(this, AddEditActivity.class);
			intent.putExtra(AccountBean.ACCOUNT_BEAN, accountBean);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every resume so that changes made in AddEditActivity appear on return.
		if (isDayView) {
			updateDayView();
		} else {
			updateMonthView();
		}
		SharedPreferences preferences = getSharedPreferences("guid", Context.MODE_PRIVATE);
		boolean isGuid = preferences.getBoolean("isGuidAdd", false);
		// The add guide appears only while its flag is unset and the loaded day has no entries;
		// updateMonthView leaves mAccountBeansDay untouched, so in month view this reflects the
		// day list last loaded.
		if (!isGuid && mAccountBeansDay.size() == 0) {
			viewGuidAdd.setVisibility(View.VISIBLE);
		} else {
			viewGuidAdd.setVisibility(View.GONE);
		}

		isGuid = preferences.getBoolean("isGuidChange", false);
		// The opposite size test to the add guide, so at most one of the two guides is visible
		// after onResume.
		if (!isGuid && mAccountBeansDay.size() != 0) {
			viewGuidChange.setVisibility(View.VISIBLE);
		} else {
			viewGuidChange.setVisibility(View.GONE);
		}
	}

	@Override
	public void findViewById() {
		// Binds views and registers this activity as their click listener; onClick dispatches on
		// the view id.
		detailed_expenses = findViewById(R.id.linearlayout_expenses);
		detailed_income = findViewById(R.id.linearlayout_income);
		detailed_total = findViewById(R.id.linearlayout_total);
		linearLayout_none = (LinearLayout) findViewById(R.id.linearlayout5);
		detailed_txt_time = (TextView) findViewById(R.id.detailed_txt_time);
		detailed_txt_time.setOnClickListener(this);

		mListViewByDay = (ListView) findViewById(R.id.listview_by_day);
		mListViewByMonth = (ExpandableListView) findViewById(R.id.ExpandableListView_month);

		btnAdd = (ImageButton) findViewById(R.id.btn_add);
		btnPre = (ImageView) findViewById(R.id.pre_btn);
		btnNext = (ImageView) findViewById(R.id.next_btn);
		btnSwitchView = (ImageButton) findViewById(R.id.detailed_btn_screen);
		btnSwitchView.setOnClickListener(this);

		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		TextView textView_nodata = (TextView) findViewById(R.id.textView_nodata);
		textView_nodata.setOnClickListener(this);

		textViewIncome = (TextView) findViewById(R.id.textViewIncome);
		textViewExpense = (TextView) findViewById(R.id.textViewExpenses);
		textViewTotal = (TextView) findViewById(R.id.textViewTotal);

		detailed_expenses.setOnClickListener(this);
		detailed_income.setOnClickListener(this);
		detailed_total.setOnClickListener(this);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_detailed);
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.detailed_btn_screen: {
			// Updates the toggle icon and reloads the newly active view; updateDayView and
			// updateMonthView set both list visibilities themselves.
			if (isDayView) {
				btnSwitchView.setBackgroundResource(R.drawable.home_tit_but_date_normal);
				mListViewByDay.setVisibility(View.GONE);
				isDayView = false;
				updateMonthView();
			} else {
				btnSwitchView.setBackgroundResource(R.drawable.home_tit_but_mouth_normal);
				mListViewByDay.setVisibility(View.VISIBLE);
				isDayView = true;
				updateDayView();
			}
			// 切换视图后不再显示切换指南
			SharedPreferences preferences = getSharedPreferences("guid", Context.MODE_PRIVATE);
			boolean isGuid = preferences.getBoolean("isGuidChange", false);
			if (!isGuid) {
				preferences.edit().putBoolean("isGuidChange", true).commit();
				viewGuidChange.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.pre_btn: {
			if (isDayView) {
				// Date is lenient, so setDate(0) on the 1st rolls back to the last day of the
				// previous month, and a day past the month's end rolls forward into the next
				// month.
				dateDay.setDate(dateDay.getDate() - 1);
				updateDayView();
			} else {
				// Anchors to the 1st; month -1 from January rolls to December of the year before,
				// and month 12 from December rolls to January of the next year.
				dateWeek = new Date(dateWeek.getYear(), dateWeek.getMonth() - 1, 1);
				updateMonthView();
				// Collapses after the reload because group positions now stand for the weeks of a
				// different month.
				closeAllWeekGroup();
			}
			break;
		}
		case R.id.next_btn: {
			if (isDayView) {
				dateDay.setDate(dateDay.getDate() + 1);
				updateDayView();
			} else {
				dateWeek = new Date(dateWeek.getYear(), dateWeek.getMonth() + 1, 1);
				updateMonthView();
				closeAllWeekGroup();
			}
			break;
		}
		case R.id.detailed_txt_time: {
			Date tempDate;
			if (isDayView) {
				tempDate = dateDay;
			} else {
				tempDate = dateWeek;
			}
			int dayOfMonth = tempDate.getDate();
			int month = tempDate.getMonth();
			// getYear() counts from 1900 and getMonth() is zero-based, the same as
			// DatePickerDialog's month, so only the year is converted, here and back in onDateSet.
			int year = tempDate.getYear() + 1900;
			DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.DETAIL_CHANGE_DATE);
					if (isDayView) {
						dateDay = new Date(year - 1900, monthOfYear, dayOfMonth);
						updateDayView();
					} else {
						// The month picker offers no day, so dayOfMonth is ignored and the 1st is
						// used.
						dateWeek = new Date(year - 1900, monthOfYear, 1);
						updateMonthView();
						closeAllWeekGroup();
					}

				}
			};
			Dialog dlg;
			if (isDayView) {
				dlg = new DatePickerDialog(this, callBack, year, month, dayOfMonth);
			} else {
				dlg = new DatePickerDialogWithoutDay(this, callBack, year, month);
			}

			dlg.show();
			break;
		}

		case R.id.btn_add: {
			// Same one-second guard as editAccount; the new entry is given dateDay even while
			// month view is shown.
			if (!delayHandler.hasMessages(0)) {
				delayHandler.sendEmptyMessageDelayed(0, 1000);
				Intent intent = new Intent(this, AddEditActivity.class);
				intent.putExtra("date", dateDay);
				startActivity(intent);
				// 添加账单后不再显示添加指南
				SharedPreferences preferences = getSharedPreferences("guid", Context.MODE_PRIVATE);
				boolean isGuid = preferences.getBoolean("isGuidAdd", false);
				if (!isGuid) {
					preferences.edit().putBoolean("isGuidAdd", true).commit();
					viewGuidAdd.setVisibility(View.GONE);
				}
			}
			break;
		}
		case R.id.linearlayout_total: {
			// Each of the three filter cases stores its filter, marks its own panel checked and
			// the other two unchecked, then reloads the active view.
			MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.DAY_VIEW_FILTER_ALL_CLICK);
			filter = AccountDAO.Filter.ALL;
			detailed_income.setBackgroundResource(R.drawable.home_total_bg);
			detailed_expenses.setBackgroundResource(R.drawable.home_total_bg);
			detailed_total.setBackgroundResource(R.drawable.home_total_checked_bg);

			textViewTotal.setTextColor(getResources().getColor(R.color.home_navi_text_color));
			textViewExpense.setTextColor(getResources().getColor(R.color.home_navi_text_uncheck_color));
			textViewIncome.setTextColor(getResources().getColor(R.color.home_navi_text_uncheck_color));

			if (isDayView) {
				updateDayView();
			} else {
				updateMonthView();
			}

			break;
		}
		case R.id.linearlayout_expenses: {
			MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.DAY_VIEW_FILTER_EXPENSES_CLICK);
			filter = AccountDAO.Filter.EXPENSES;
			detailed_expenses.setBackgroundResource(R.drawable.home_total_checked_bg);
			detailed_income.setBackgroundResource(R.drawable.home_total_bg);
			detailed_total.setBackgroundResource(R.drawable.home_total_bg);

			textViewTotal.setTextColor(getResources().getColor(R.color.home_navi_text_uncheck_color));
			textViewExpense.setTextColor(getResources().getColor(R.color.home_navi_text_color));
			textViewIncome.setTextColor(getResources().getColor(R.color.home_navi_text_uncheck_color));

			if (isDayView) {
				updateDayView();
			} else {
				updateMonthView();
			}

			break;
		}
		case R.id.linearlayout_income: {
			MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.DAY_VIEW_FILTER_INCOME_CLICK);
			filter = AccountDAO.Filter.INCOME;
			detailed_income.setBackgroundResource(R.drawable.home_total_checked_bg);
			detailed_expenses.setBackgroundResource(R.drawable.home_total_bg);
			detailed_total.setBackgroundResource(R.drawable.home_total_bg);

			textViewTotal.setTextColor(getResources().getColor(R.color.home_navi_text_uncheck_color));
			textViewExpense.setTextColor(getResources().getColor(R.color.home_navi_text_uncheck_color));
			textViewIncome.setTextColor(getResources().getColor(R.color.home_navi_text_color));

			if (isDayView) {
				updateDayView();
			} else {
				updateMonthView();
			}

			break;
		}

		case R.id.layout_home_guid_change_view: {
			// Tapping an overlay dismisses it for good; commit writes the flag synchronously, so
			// onResume will not show it again.
			SharedPreferences preferences = getSharedPreferences("guid", Context.MODE_PRIVATE);
			boolean isGuid = preferences.getBoolean("isGuidChange", false);
			if (!isGuid) {
				preferences.edit().putBoolean("isGuidChange", true).commit();
				viewGuidChange.setVisibility(View.GONE);
			}
			break;
		}

		case R.id.layout_home_guid_add: {
			SharedPreferences preferences = getSharedPreferences("guid", Context.MODE_PRIVATE);
			boolean isGuid = preferences.getBoolean("isGuidAdd", false);
			if (!isGuid) {
				preferences.edit().putBoolean("isGuidAdd", true).commit();
				viewGuidAdd.setVisibility(View.GONE);
			}
			break;
		}

		}
	}

	public void updateDayView() {
		mListViewByMonth.setVisibility(View.GONE);
		mListViewByDay.setVisibility(View.VISIBLE);

		// 设置日期显示
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.head_day_date_pattern));
		// The weekday text from CalendarUtil.getWeek follows the formatted date after a space.
		detailed_txt_time.setText(sdf.format(dateDay) + " " + CalendarUtil.getWeek(dateDay));

		mAccountBeansDay.clear();
		// Unlike the header totals below, the rows honour the current filter.
		mAccountBeansDay.addAll(AccountDAO.getDayAccounnt(dateDay, filter));
		mAccountListAdapter.notifyDataSetChanged();

		MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.BILL_VIEW_BY_DAY);
		
		// Totals always come from separate INCOME and EXPENSES queries. For example, income 100
		// and expenses 30.5 show "¥-30.50" under EXPENSES, "¥+100.00" under INCOME and a balance
		// of "¥69.50" under ALL.
		double income = AccountDAO.getDayTotalAmount(dateDay, AccountDAO.Filter.INCOME);
		double expenses = AccountDAO.getDayTotalAmount(dateDay, AccountDAO.Filter.EXPENSES);
		double balance = income - expenses;
		if (filter == AccountDAO.Filter.EXPENSES) {
			textViewType.setText(R.string.day_list_view_head_expenses);
			textViewAmount.setText(String.format("\u00a5-%.2f", expenses));
			textViewAmount.setTextColor(Color.parseColor("#ff0000"));
		} else if (filter == AccountDAO.Filter.INCOME) {
			textViewType.setText(R.string.day_list_view_head_income);
			textViewAmount.setText(String.format("\u00a5+%.2f", income));
			textViewAmount.setTextColor(Color.parseColor("#508d19"));
		} else if (filter == AccountDAO.Filter.ALL) {
			textViewType.setText(R.string.day_list_view_head_balance);
			textViewAmount.setText(String.format("\u00a5%.2f", balance));
			textViewAmount.setTextColor(Color.parseColor("#fd9316"));
		}
	}

	public void updateMonthView() {
		// The day list's empty view is hidden directly, since only the day list otherwise controls
		// it.
		linearLayout_none.setVisibility(View.GONE);
		mListViewByDay.setVisibility(View.GONE);
		mListViewByMonth.setVisibility(View.VISIBLE);

		// 设置日期显示
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.head_month_date_pattern));
		detailed_txt_time.setText(sdf.format(dateWeek));

		mAccountBeansMonth.clear();
		weekDates.clear();
		// Weeks are recomputed from the month of dateWeek on every reload.
		weekDates.addAll(CalendarUtil.getWeekDivideMonth(dateWeek));

		// Filled backwards: with five weeks, index 0 of mAccountBeansMonth holds the entries of
		// weekDates index 4, so child list i pairs with weekDates index size-1-i.
		for (int i = weekDates.size() - 1; i >= 0; i--) {
			CalendarUtil.WeekDate w = weekDates.get(i);
			ArrayList<AccountBean> accountBeans = AccountDAO.getAccount(w.startTimestamp, w.endTimestamp, filter);
			mAccountBeansMonth.add(accountBeans);
		}

		mAccountMonthListAdapter.notifyDataSetChanged();
		MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.BILL_VIEW_BY_MONTH);

	}

	private void closeAllWeekGroup() {
		// Reads the group count from the adapter, which reflects the month just reloaded.
		int groupLength = mAccountMonthListAdapter.getGroupCount();
		for (int i = 0; i < groupLength; i++) {
			mListViewByMonth.collapseGroup(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips super and reports the key as unhandled, so the default back handling
		// super.onKeyDown would begin is not started here; all other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * dateDay picks the day shown in day view; dateWeek picks the month shown in month view and
	 * holds day 1 after any month navigation.
	 */
	private Date dateDay;
	private Date dateWeek;
	private ImageButton btnAdd;
	private ImageView btnPre;
	private ImageView btnNext;
	private TextView detailed_txt_time;
	private ImageButton btnSwitchView;
	private TextView textViewTotal;
	private TextView textViewExpense;
	private TextView textViewIncome;
	/**
	 * Used only as a timing marker through message 0 in editAccount and the add button.
	 */
	private Handler delayHandler = new Handler();
}
