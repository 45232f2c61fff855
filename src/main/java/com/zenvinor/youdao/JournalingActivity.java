/*
 * Shows one month's income, expenses and balance either as a pie chart with a per-category list or
 * as a bar list of the month total followed by each week, and lets the user share a snapshot of
 * that report. curDate, isPieView and filter are the shared state: every click that changes one of
 * them calls updateView, which sets the month label and redraws whichever view isPieView selects,
 * and onResume does the same. Sharing runs share, which renders the report to an image, fills
 * mShareBean for the chosen target and then either opens SharePreviewActivity or goes through
 * doOauthVerify first. onActivityResult and mUMAuthListener finish that authorization path and
 * open the same preview.
 */
package com.zenvinor.youdao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.adapter.BarGraphAdapter;
import com.zenvinor.adapter.ChartViewListAdapter;
import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.bean.AccountBean;
import com.zenvinor.bean.BarGraphBean;
import com.zenvinor.bean.ShareBean;
import com.zenvinor.chartview.PieChart;
import com.zenvinor.chartview.TitleValueColorEntity;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.customview.DatePickerDialogWithoutDay;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.utils.CalendarUtil;
import com.zenvinor.utils.NetworkUtils;
import com.zenvinor.utils.ShareViewUtil;
import com.zenvinor.utils.YNoteShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.youdao.billing.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JournalingActivity extends YoudaoBaseActivity implements View.OnClickListener {
	private TextView tv_month_income, tv_month_expenses, tv_month_balance;// 月收入、月支出、月结余
	private LinearLayout layout_income;// 筛选收入布局
	private LinearLayout layout_expenses;// 筛选支出布局
	private ImageView no_data;// 当前月份没有数据背景
	private TextView list_nodata;// 当前月份没有数据TextView
	public RelativeLayout chartviewpie;
	private PieChart piechart;
	private TextView txt_time;// 当前年月
	private ImageButton btn_change;// 饼状、柱状图切换
	LinearLayout pie_linLayout, columnar_linLayout;// 饼状、柱状切换变量

	private TextView textViewTotalIncome, textViewTotalExpenses, textViewTotalBalance;
	private double totalIncome, totalExpenses, totalBalance;// 总收入、总支出、总结余

	private ListView listViewPieChart;
	private ChartViewListAdapter mChartViewListAdapter;// 适配器
	private ArrayList<AccountBean> mAccountBeans;

	private ListView mListViewBarGraph;
	private BarGraphAdapter mBarGraphAdapter;
	private ArrayList<BarGraphBean> mBarGraphBeans;
	private PopupWindow pop;

	private ImageButton btn_share;
	private Dialog mShareDialog;
	private TextView txtYouDao, txtQQWeiBo, txtSinaWeiBo;
	/**
	 * Social service handle used by doOauthVerify for third-party authorization and as the holder
	 * of the Sina SSO handler whose callback onActivityResult forwards.
	 */
	private UMSocialService controller = UMServiceFactory.getUMSocialService(
			"YoudaoBillingShare", RequestType.SOCIAL);
	/**
	 * True shows the pie layout and false the bar layout; btn_change flips it and updateView reads
	 * it.
	 */
	boolean isPieView = true;

	/**
	 * 云笔记认证标志
	 */
	private static final int YOUDAO_OAUTH_VERIFY = 111;
	private SharedPreferences mShare;

	/**
	 * Share target picked in the share dialog: 1 for SHARE_MEDIA.TENCENT, 2 for SHARE_MEDIA.SINA
	 * and 3 for the note share, which leaves shareMedia null; while it is 0 no branch in share
	 * fills the bean.
	 */
	private int curShare = 0;
	/**
	 * Built by share and reused after authorization completes, when onActivityResult or
	 * mUMAuthListener passes it to SharePreviewActivity.
	 */
	private ShareBean mShareBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews needs the layout from setContentLayout to be in place already, otherwise every
		// lookup returns null.
		findViews();
		mShare = getSharedPreferences("share", MODE_PRIVATE);
		// The lists are created once and later only cleared and refilled, so each adapter keeps
		// the backing list it is given here.
		mBarGraphBeans = new ArrayList<BarGraphBean>();
		mBarGraphAdapter = new BarGraphAdapter(mBarGraphBeans,
				JournalingActivity.this);
		// In this code mListViewBarGraph is assigned only in findViewById(), so that method must
		// have run before this line.
		mListViewBarGraph.setAdapter(mBarGraphAdapter);
		mAccountBeans = new ArrayList<AccountBean>();
		mChartViewListAdapter = new ChartViewListAdapter(
				JournalingActivity.this, mAccountBeans);// 实例化ListView适配器
		// With an empty category list the ListView hides itself and shows list_nodata instead.
		listViewPieChart.setAdapter(mChartViewListAdapter);
		/**
		 * 设置pie chart liste 默认布局
		 */
		listViewPieChart.setEmptyView(list_nodata);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume reloads the totals from AccountDAO each time the screen comes
		// back to the front.
		updateView();
	}

	/**
	 * Month being shown; the arrow buttons reset its day to 1, while the date picker keeps the day
	 * it reports.
	 */
	private Date curDate = new Date();

	private void updateView() {
		// A new formatter is built on each call; its pattern shows only the year and the
		// zero-padded month.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		txt_time.setText(sdf.format(curDate));

		// The analytics event that is logged matches the view that was just drawn.
		if (!isPieView) {
			updateBarGraph();
			MobclickAgent.onEvent(YoudaoApplication.getInstance(),
					UMengConstant.BAR_GRAPH);
		} else {
			updatePieChartView();
			MobclickAgent.onEvent(YoudaoApplication.getInstance(),
					UMengConstant.PIE_GRAPH);
		}
	}

	/**
	 * 更新bar graph
	 */
	private void updateBarGraph() {
		pie_linLayout.setVisibility(View.GONE);
		columnar_linLayout.setVisibility(View.VISIBLE);
		// Both month totals use CalendarUtil's start and end timestamps for curDate's month; the
		// balance is computed as income minus expenses, not queried.
		totalExpenses = AccountDAO
				.getTotalAmount(
						CalendarUtil.getTimestampStartOfMonth(curDate),
						CalendarUtil.getTimestampEndOfMonth(curDate),
						AccountDAO.Filter.EXPENSES);
		totalIncome = AccountDAO.getTotalAmount(
				CalendarUtil.getTimestampStartOfMonth(curDate),
				CalendarUtil.getTimestampEndOfMonth(curDate),
				AccountDAO.Filter.INCOME);
		textViewTotalIncome.setText(String.format("%.2f", totalIncome));
		textViewTotalExpenses.setText(String.format("%.2f", totalExpenses));
		textViewTotalBalance.setText(String.format("%.2f", totalIncome
				- totalExpenses));

		// Row 0 holds the whole-month totals and rows 1..n hold one week each, so a month split
		// into five weeks yields six rows.
		mBarGraphBeans.clear();
		mBarGraphBeans.add(new BarGraphBean(0, totalIncome, totalExpenses));
		ArrayList<CalendarUtil.WeekDate> weekDates = CalendarUtil
				.getWeekDivideMonth(curDate);
		// Each week costs two queries, so a month of n weeks makes 2 + 2n calls to
		// AccountDAO.getTotalAmount in all.
		for (int i = 0; i < weekDates.size(); i++) {
			double expenses = AccountDAO.getTotalAmount(
					weekDates.get(i).startTimestamp,
					weekDates.get(i).endTimestamp, AccountDAO.Filter.EXPENSES);
			double income = AccountDAO.getTotalAmount(
					weekDates.get(i).startTimestamp,
					weekDates.get(i).endTimestamp, AccountDAO.Filter.INCOME);
			BarGraphBean barGraphBean = new BarGraphBean(i + 1, income,
					expenses);
			mBarGraphBeans.add(barGraphBean);
		}
		mBarGraphAdapter.notifyDataSetChanged();
	}

	/**
	 * Which side the pie chart and its list break down by; the income and expenses toggles switch
	 * it, and the bar view ignores it.
	 */
	private AccountDAO.Filter filter = AccountDAO.Filter.EXPENSES;

	/**
	 * 更新pie chart
	 */
	private void updatePieChartView() {
		columnar_linLayout.setVisibility(View.GONE);
		pie_linLayout.setVisibility(View.VISIBLE);

		// The month summary always shows both sides, whatever filter is set.
		totalExpenses = AccountDAO
				.getTotalAmount(
						CalendarUtil.getTimestampStartOfMonth(curDate),
						CalendarUtil.getTimestampEndOfMonth(curDate),
						AccountDAO.Filter.EXPENSES);
		totalIncome = AccountDAO.getTotalAmount(
				CalendarUtil.getTimestampStartOfMonth(curDate),
				CalendarUtil.getTimestampEndOfMonth(curDate),
				AccountDAO.Filter.INCOME);

		tv_month_income.setText(String.format("%.2f", totalIncome));
		tv_month_expenses.setText(String.format("%.2f", totalExpenses));

		tv_month_balance
				.setText(String.format("%.2f", totalIncome - totalExpenses));
		mAccountBeans.clear();
		// One list of rows grouped by category feeds both the ListView and the pie entities below,
		// so the two keep the same order.
		mAccountBeans.addAll(AccountDAO.getMonthAccountGroupByCategory(curDate,
				filter));
		mChartViewListAdapter.notifyDataSetChanged();

		List<TitleValueColorEntity> entities = new ArrayList<TitleValueColorEntity>();
		for (AccountBean a : mAccountBeans) {
			// Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
			// which would abort the whole refresh.
			TitleValueColorEntity entity = new TitleValueColorEntity(
					a.category.name, a.amount, Color.parseColor(a.category.color));
			entities.add(entity);
		}
		piechart.invalidate();
		piechart.setData(entities);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void findViewById() {
		mListViewBarGraph = (ListView) findViewById(R.id.listView_bar_graph);

	}

	@Override
	public void getDataFromServer() {

	}

	/**
	 * 设置JournalingActivity的主页界面
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_journaling);
	}

	/**
	 * 初始化控件
	 */
	public void findViews() {
		tv_month_expenses = (TextView) findViewById(R.id.tv_month_expenses);// 月支出
		tv_month_income = (TextView) findViewById(R.id.tv_month_income);// 月收入
		tv_month_balance = (TextView) findViewById(R.id.tv_month_balance);// 月结余
		layout_income = (LinearLayout) findViewById(R.id.linear_income);
		layout_expenses = (LinearLayout) findViewById(R.id.linear_expenses);
		// The filter layouts, the month label, both arrows, the toggle and the share button all
		// route to onClick, which dispatches on the view id.
		layout_income.setOnClickListener(this);
		layout_expenses.setOnClickListener(this);

		no_data = (ImageView) findViewById(R.id.no_data);// 没有数据背景
		list_nodata = (TextView) findViewById(R.id.list_nodata);// 没有数据提示
		textViewTotalIncome = (TextView) findViewById(R.id.textViewTotalIncome);// 总收入
		textViewTotalExpenses = (TextView) findViewById(R.id.textViewTotalExpenses);// 总支出
		textViewTotalBalance = (TextView) findViewById(R.id.textViewBalance);// 总结余
		chartviewpie = (RelativeLayout) findViewById(R.id.chartviewpie);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_time.setOnClickListener(this);
		findViewById(R.id.month_left_btn).setOnClickListener(this);
		findViewById(R.id.month_right_btn).setOnClickListener(this);
		btn_change = (ImageButton) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(this);
		pie_linLayout = (LinearLayout) findViewById(R.id.linearlayout1);//饼状布局
		columnar_linLayout = (LinearLayout) findViewById(R.id.linearlayout2);//柱状布局

		listViewPieChart = (ListView) findViewById(R.id.chartview_list);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		piechart = (PieChart) findViewById(R.id.piechart);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change:
			// The toggle swaps the button image and flips isPieView, then redraws through
			// updateView so the matching layout becomes visible.
			if (!isPieView) {
				btn_change.setBackgroundResource(R.drawable.btn_pie_tocolumnar);
				isPieView = true;
			} else {
				btn_change.setBackgroundResource(R.drawable.btn_change);
				isPieView = false;
			}
			updateView();
			break;
		case R.id.btn_share:
			showShareDialog();
			break;
		case R.id.month_left_btn:// 上个月
			// getYear counts from 1900 and getMonth from 0, and the Date constructor normalizes an
			// out-of-range month, so month 0 minus 1 becomes December of the previous year; day 1
			// keeps a day such as 31 from rolling into the following month.
			curDate = new Date(curDate.getYear(), curDate.getMonth() - 1,
					1);
			updateView();
			break;
		case R.id.txt_time:// 打开日历
		{
			// The picker works in full years, so 1900 is added here and subtracted again in
			// onDateSet; the month stays zero-based both ways.
			int day = curDate.getDate();
			int month = curDate.getMonth();
			int year = curDate.getYear() + 1900;
			Dialog dialog = new DatePickerDialogWithoutDay(this,
					new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							curDate = new Date(year - 1900, monthOfYear, dayOfMonth);
							updateView();

						}
					}, year, month);
			dialog.show();
		}
			break;
		case R.id.month_right_btn:// 下个月
			// Month 11 plus 1 normalizes to January of the following year.
			curDate = new Date(curDate.getYear(), curDate.getMonth() + 1,
					1);
			updateView();
			break;
		case R.id.linear_expenses:// 支出按钮
			MobclickAgent.onEvent(YoudaoApplication.getInstance(),
			UMengConstant.JOURNALING_FILTER_EXPENSES);
			// The two backgrounds are repainted as a checked and unchecked pair before filter
			// changes and the view redraws.
			layout_expenses.setBackgroundResource(R.drawable.pie_pic_right_checked_bg);
			layout_income.setBackgroundResource(R.drawable.pie_pic_right_unchecked_bg);
			filter = AccountDAO.Filter.EXPENSES;
			updateView();
			break;
		case R.id.linear_income:// 收入按钮
			MobclickAgent.onEvent(YoudaoApplication.getInstance(),
			UMengConstant.JOURNALING_FILTER_INCOME);
			layout_income.setBackgroundResource(R.drawable.pie_pic_right_checked_bg);
			layout_expenses.setBackgroundResource(R.drawable.pie_pic_right_unchecked_bg);
			filter = AccountDAO.Filter.INCOME;
			updateView();
			break;
		case R.id.txtYouDao:

			// Each share target closes the chooser first, records its code in curShare and shares
			// the month that is currently on screen.
			if (mShareDialog != null && mShareDialog.isShowing()) {
				mShareDialog.dismiss();
			}
			curShare = 3;
			share(curDate);
			break;
		case R.id.txtSinaWeiBo:

			if (mShareDialog != null && mShareDialog.isShowing()) {
				mShareDialog.dismiss();
			}
			curShare = 2;
			share(curDate);
			break;
		case R.id.txtQQWeiBo:

			if (mShareDialog != null && mShareDialog.isShowing()) {
				mShareDialog.dismiss();
			}
			curShare = 1;
			share(curDate);
			break;

		default:
			break;
		}

	}

	private void share(final Date date) {
		// The wait dialog doubles as a cancel flag, because onShare goes on only while
		// isProgressDialogShowing() returns true.
		showProcessDialog(2);
		// This view and date go to ShareViewUtil.getBitmapForShare, whose callback receives the
		// path of the produced image.
		ViewGroup view = (ViewGroup) findViewById(R.id.test);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The share text embeds the time of sharing, not the month being shared.
		final String shareContent = getString(R.string.share_default_content,
				sdf.format(new Date()));
		ShareViewUtil.getBitmapForShare(this, view, date,
				new ShareViewUtil.OnShare() {

					@Override
					public void onShare(String imagePath) {
						if (isProgressDialogShowing()) {
							// A fresh bean is made for each share, so fields from an earlier
							// target do not carry over.
							mShareBean = new ShareBean();

							if (curShare == 1) {
								mShareBean.content = shareContent;
								mShareBean.imagePath = imagePath;
								mShareBean.shareMedia = SHARE_MEDIA.TENCENT;
							} else if (curShare == 2) {
								mShareBean.content = shareContent;
								mShareBean.imagePath = imagePath;
								mShareBean.shareMedia = SHARE_MEDIA.SINA;
							} else if (curShare == 3) {
								// The note share leaves shareMedia null, which checkIsOauthed and
								// doOauthVerify treat as the note path, and its content is built
								// from all of the month's records through Filter.ALL.
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String title = dateFormat.format(new Date());
								mShareBean.title = "我的账单" + title;
								mShareBean.imagePath = imagePath;
								ArrayList<AccountBean> datas = AccountDAO
										.getMonthAccount(date,
												AccountDAO.Filter.ALL);
								mShareBean.content = YNoteShareUtil
										.getContenForYnoteShare(datas);
							}

							cancleProcessDialog();
							// 检测登录状态，如果已经登录，直接进入分享详细界面；
							// 否则，进入验证页面。
							if (checkIsOauthed(mShareBean)) {
								Intent intent = new Intent(
										JournalingActivity.this,
										SharePreviewActivity.class);
								intent.putExtra(ShareBean.SHARE_BEAN, mShareBean);
								startActivity(intent);
							} else {
								// 验证
								doOauthVerify(mShareBean);
							}

						}
					}
				});

	}

	/**
	 * 验证
	 * 
	 * @param shareBean
	 */
	private void doOauthVerify(ShareBean shareBean) {
		// 网络访问
		if (NetworkUtils.getNetworkState(getApplicationContext()) == NetworkUtils.TYPE_NO) {
			// Without a network only a toast is shown and no authorization starts.
			Toast.makeText(getApplicationContext(),
					R.string.check_new_version_no_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (shareBean.shareMedia != null) {

				// SINA gets an SSO handler installed before verifying, and that handler's result
				// comes back through onActivityResult.
				if (shareBean.shareMedia == SHARE_MEDIA.SINA) {
					controller.getConfig().setSinaSsoHandler(
							new SinaSsoHandler());
				}
				controller.doOauthVerify(JournalingActivity.this,
						shareBean.shareMedia, mUMAuthListener);
			} else {
				// A null shareMedia means the note target, which authorizes in
				// Youdao_OAuthAuthorize and reports back under YOUDAO_OAUTH_VERIFY.
				Intent mIntent = new Intent();
				mIntent.setClass(JournalingActivity.this,
						Youdao_OAuthAuthorize.class);
				startActivityForResult(mIntent,
						YOUDAO_OAUTH_VERIFY);
			}

		}
	}

	/**
	 * 检测是否已认证
	 * 
	 * @param shareBean
	 * @return
	 */
	private boolean checkIsOauthed(ShareBean shareBean) {
		boolean isOauthed = false;
		// Platform targets ask UMInfoAgent; the note target counts as authorized when both token
		// strings are stored in the share preferences, and only null is tested, so empty strings
		// pass here.
		if (shareBean.shareMedia != null) {
			return UMInfoAgent.isOauthed(JournalingActivity.this,
					shareBean.shareMedia);
		} else {
			SharedPreferences preferences = getSharedPreferences("share",
					MODE_PRIVATE);
			String accessToken = preferences.getString(
					"youdao_accessToken", null);
			String tokenSecret = preferences.getString(
					"youdao_tokenSecret", null);

			if (accessToken != null && tokenSecret != null) {
				isOauthed = true;
			}
		}
		return isOauthed;
	}

	/**
	 * 自定义接口返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful note authorization is handled here; the tokens are read from the share
		// preferences rather than from data, and unlike checkIsOauthed an empty string counts as
		// failure.
		if (resultCode == RESULT_OK
				&& requestCode == YOUDAO_OAUTH_VERIFY) {
			// 认证成功
			SharedPreferences sp = getSharedPreferences("share",
					MODE_PRIVATE);
			String accessToken = sp.getString(
					"youdao_accessToken", null);
			String tokenSecret = sp.getString(
					"youdao_tokenSecret", null);
			if (!TextUtils.isEmpty(accessToken)
					&& !TextUtils.isEmpty(tokenSecret)) {
				Toast.makeText(getApplicationContext(),
						R.string.auth_success, Toast.LENGTH_LONG).show();
				cancleProcessDialog();
				Intent intent = new Intent(JournalingActivity.this,
						SharePreviewActivity.class);
				intent.putExtra(ShareBean.SHARE_BEAN, mShareBean);
				startActivity(intent);

			} else {
				Toast.makeText(getApplicationContext(), R.string.auth_fail,
						Toast.LENGTH_LONG).show();
			}

		}
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		// Results with request code 64132 go to the Sina SSO handler whenever one is installed,
		// regardless of the note branch above.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			isNeedPassword = false;
		}

	}

	/**
	 * Listener passed to controller.doOauthVerify: onStart shows the wait dialog and each of the
	 * other callbacks closes it.
	 */
	private SocializeListeners.UMAuthListener mUMAuthListener = new SocializeListeners.UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			showProcessDialog(1);
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			cancleProcessDialog();
			Toast.makeText(getApplicationContext(), R.string.auth_fail,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			// A success continues only if the wait dialog is still up, and a Bundle without a uid
			// counts as failure.
			if (isProgressDialogShowing()) {
				cancleProcessDialog();
				if (value == null
						|| TextUtils.isEmpty(value
								.getString("uid"))) {
					Toast.makeText(getApplicationContext(),
							R.string.auth_fail, Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(getApplicationContext(),
							R.string.auth_success, Toast.LENGTH_SHORT)
							.show();

					Intent intent = new Intent(JournalingActivity.this,
							SharePreviewActivity.class);
					intent.putExtra(ShareBean.SHARE_BEAN, mShareBean);
					startActivity(intent);
				}

			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			cancleProcessDialog();
		}
	};

	/**
	 * 显示弹出框
	 */
	private void showShareDialog() {
		// A new Dialog is built on every call and kept in mShareDialog so the target clicks in
		// onClick can dismiss it; touches outside it do not close it.
		mShareDialog = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_share_layout, null);
		mShareDialog.setCanceledOnTouchOutside(false);
		mShareDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mShareDialog.show();
		txtQQWeiBo = (TextView) dialogView.findViewById(R.id.txtQQWeiBo);
		txtSinaWeiBo = (TextView) dialogView.findViewById(R.id.txtSinaWeiBo);
		txtYouDao = (TextView) dialogView.findViewById(R.id.txtYouDao);

		txtSinaWeiBo.setOnClickListener(this);
		txtYouDao.setOnClickListener(this);
		txtQQWeiBo.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for the back key skips super.onKeyDown, so this activity takes no action
		// on back itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
