/*
 * Builds a monthly income and expense report view inside a given container and captures the
 * container as a JPEG file. The view holds per-category pie charts and lists, month totals and a
 * per-week bar list, all read through AccountDAO. Data for each section is loaded and bound in
 * order on the calling thread. Only the capture is deferred, through a Handler message delayed one
 * second, after which the saved file path goes to the OnShare callback.
 */
package com.zenvinor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvinor.adapter.BarGraphAdapter;
import com.zenvinor.adapter.ChartViewListAdapter;
import com.zenvinor.bean.AccountBean;
import com.zenvinor.bean.BarGraphBean;
import com.zenvinor.chartview.PieChart;
import com.zenvinor.chartview.TitleValueColorEntity;
import com.zenvinor.dao.AccountDAO;
import com.youdao.billing.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 同步到网易云笔记的view，设置数据，然后生成图片，得到图片的地址
 * 
 */
public class ToYNoteViewUtil {
	/**
	 * 生成一个要分享的view
	 * 
	 * @param context
	 * @param parent
	 *            生成的view要add到这个viewGroup中，展示在界面上
	 * @param date
	 *            要展示数据的日期
	 * @param onShare
	 *            图片生成后的回调
	 */
	public static void getBitmapForShare(final Context context, final ViewGroup parent,
			Date date, final OnShare onShare) {

		// Clears earlier content so repeated calls do not stack reports. The bitmap is later taken
		// from parent, not from the inflated view, so any other child would end up in the image.
		parent.removeAllViews();
		View view = View.inflate(context, R.layout.to_ynote_layout, null);
		parent.addView(view);
		// 饼图的view（收入按分类）
		PieChart pieChartIncome = (PieChart) view
				.findViewById(R.id.piechart_income);
		// 饼图的view（支出按分类）
		PieChart pieChartExpenses = (PieChart) view
				.findViewById(R.id.piechart_exoenses);
		ListView listViewIncome = (ListView) view
				.findViewById(R.id.listView_income);
		ListView listViewExpense = (ListView) view
				.findViewById(R.id.listView_expense);
		ListView listViewBarGraph = (ListView) view
				.findViewById(R.id.listView_bar_graph);

		TextView textViewTime = (TextView) view.findViewById(R.id.txt_time);

		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		textViewTime.setText(format.format(date));

		TextView textViewIncome1 = (TextView) view
				.findViewById(R.id.tv_month_income1);
		TextView textViewIncome2 = (TextView) view
				.findViewById(R.id.tv_month_income2);

		TextView textViewExpenses1 = (TextView) view
				.findViewById(R.id.tv_month_expenses1);
		TextView textViewExpenses2 = (TextView) view
				.findViewById(R.id.tv_month_expenses2);

		TextView textViewBalance1 = (TextView) view
				.findViewById(R.id.tv_month_balance1);
		TextView textViewBalance2 = (TextView) view
				.findViewById(R.id.tv_month_balance2);

		List<TitleValueColorEntity> entitiesIncome = new ArrayList<TitleValueColorEntity>();
		ArrayList<AccountBean> mDatasIncome = AccountDAO
				.getMonthAccountGroupByCategory(date,
						AccountDAO.Filter.INCOME);
		// Both totals are summed from the per-category rows below, so they always match what the
		// pie charts and lists show.
		double totalIncome = 0;
		double totalExpenses = 0;
		for (AccountBean accountBean : mDatasIncome) {
			// Color.parseColor throws IllegalArgumentException on a malformed category color
			// string, which aborts the whole report before any capture is scheduled.
			TitleValueColorEntity entity = new TitleValueColorEntity(
					accountBean.category.name, accountBean.amount,
					Color.parseColor(accountBean.category.color));
			entitiesIncome.add(entity);
			totalIncome += accountBean.amount;
		}
		pieChartIncome.setData(entitiesIncome);

		ChartViewListAdapter adapterIncome = new ChartViewListAdapter(context,
				mDatasIncome);
		listViewIncome.setAdapter(adapterIncome);
		new ListViewUtil().setListViewHeightBasedOnChildren(listViewIncome);

		List<TitleValueColorEntity> entitiesExpense = new ArrayList<TitleValueColorEntity>();
		ArrayList<AccountBean> mDatasExpenses = AccountDAO
				.getMonthAccountGroupByCategory(date,
						AccountDAO.Filter.EXPENSES);
		for (AccountBean accountBean : mDatasExpenses) {
			TitleValueColorEntity entity = new TitleValueColorEntity(
					accountBean.category.name, accountBean.amount,
					Color.parseColor(accountBean.category.color));
			entitiesExpense.add(entity);
			totalExpenses += accountBean.amount;
		}
		pieChartExpenses.setData(entitiesExpense);

		ChartViewListAdapter adapterExpenses = new ChartViewListAdapter(
				context, mDatasExpenses);
		listViewExpense.setAdapter(adapterExpenses);
		new ListViewUtil().setListViewHeightBasedOnChildren(listViewExpense);

		// Each figure appears twice in the layout with two decimals, and balance is income minus
		// expenses. For example, 500 and 320.5 give 500.00, 320.50 and 179.50, and a larger
		// expense total gives a negative balance.
		textViewIncome1.setText(String.format("%.2f", totalIncome));
		textViewIncome2.setText(String.format("%.2f", totalIncome));
		textViewExpenses1.setText(String.format("%.2f", totalExpenses));
		textViewExpenses2.setText(String.format("%.2f", totalExpenses));
		textViewBalance1.setText(String.format("%.2f", totalIncome
				- totalExpenses));
		textViewBalance2.setText(String.format("%.2f", totalIncome
				- totalExpenses));

		// listViewBarGraph：第一项为整月合计，其后每周一项
		ArrayList<BarGraphBean> barGraphBeans = new ArrayList<BarGraphBean>();
		// Index 0 marks the whole-month row and weeks are numbered from 1, so a month split into
		// five weeks gives six rows indexed 0 to 5.
		barGraphBeans.add(new BarGraphBean(0, totalIncome, totalExpenses));

		ArrayList<CalendarUtil.WeekDate> weekDates = CalendarUtil
				.getWeekDivideMonth(date);
		for (int i = 0; i < weekDates.size(); i++) {
			// Week totals come from two timestamp-range queries per week, not from the category
			// rows above.
			double expenses = AccountDAO
					.getTotalAmount(weekDates.get(i).startTimestamp,
							weekDates.get(i).endTimestamp,
							AccountDAO.Filter.EXPENSES);
			double income = AccountDAO.getTotalAmount(
					weekDates.get(i).startTimestamp,
					weekDates.get(i).endTimestamp, AccountDAO.Filter.INCOME);
			BarGraphBean barGraphBean = new BarGraphBean(i + 1, income,
					expenses);
			barGraphBeans.add(barGraphBean);
		}
		BarGraphAdapter barGraphAdapter = new BarGraphAdapter(barGraphBeans,
				context);
		listViewBarGraph.setAdapter(barGraphAdapter);
		new ListViewUtil().setListViewHeightBasedOnChildren(listViewBarGraph);

		// 延迟一秒，等view布局完成后再生成图片
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The fixed one-second wait is the only thing giving the inflated views time to be
				// measured and laid out before the container is drawn.
				Bitmap bitmap = ShareBitmapUtil.loadBitmapFromView(parent);
				// Naming by the current millisecond time keeps successive captures from
				// overwriting one another.
				String name = System.currentTimeMillis() + ".jpg";
				String filePath = ShareBitmapUtil.saveTempBitmap(bitmap, name,
						context);
				System.out.println(filePath);
				onShare.onShare(filePath);
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 生成图片回调
	 * 
	 */
	public interface OnShare {
		/**
		 * Called on the Handler's thread with the path returned by saveTempBitmap.
		 */
		public void onShare(String filePath);
	}
}
