/*
 * Builds a one-month summary view inside parent and turns it into an image file for sharing. It
 * inflates the layout and fills the income and expense pie charts and lists from AccountDAO's
 * per-category monthly totals. It then writes the income, expense and balance figures and adds bar
 * rows for the whole month and for each week from CalendarUtil.getWeekDivideMonth. A Handler waits
 * 500 ms, captures parent as a bitmap, saves it as a temporary JPEG and passes the file path to
 * the OnShare callback. It must run on a thread with a Looper, because the Handler binds to the
 * calling thread.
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

public class ShareViewUtil {
	/**
	 * 生成一个用于分享的bitmap的 view, 完成后通过 onShare 回调图片文件路径
	 */
	public static void getBitmapForShare(Context context, final ViewGroup parent, Date date, final OnShare onShare) {
		// Clearing parent first leaves only the share view in it, because the whole parent is
		// captured later.
		parent.removeAllViews();
		View shareView = View.inflate(context, R.layout.share_view_layout, null) ;
		parent.addView(shareView);
		
		PieChart pieChartIncome = (PieChart) shareView.findViewById(R.id.piechart_income);
        PieChart pieChartExpenses = (PieChart)shareView.findViewById(R.id.piechart_exoenses);
        ListView listViewIncome = (ListView)shareView.findViewById(R.id.listView_income);
        ListView listViewExpense = (ListView)shareView.findViewById(R.id.listView_expense);
        ListView listViewBarGraph = (ListView)shareView.findViewById(R.id.listView_bar_graph);
        TextView textViewTime = (TextView)shareView.findViewById(R.id.txt_time);
        
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月");
        textViewTime.setText(sdf.format(date));
        
        TextView textViewIncome1 = (TextView)shareView.findViewById(R.id.tv_month_income1);
        TextView textViewIncome2 = (TextView)shareView.findViewById(R.id.tv_month_income2);
        TextView textViewExpenses1 = (TextView)shareView.findViewById(R.id.tv_month_expenses1);
        TextView textViewExpenses2 = (TextView)shareView.findViewById(R.id.tv_month_expenses2);
        TextView textViewBalance1 = (TextView)shareView.findViewById(R.id.tv_month_balance1);
        TextView textViewBalance2 = (TextView)shareView.findViewById(R.id.tv_month_balance2);

        List<TitleValueColorEntity> entitiesIncome = new ArrayList<TitleValueColorEntity>();
        // Each AccountBean is one category's monthly total; Color.parseColor throws
        // IllegalArgumentException if a category's color string is not a valid color.
        ArrayList<AccountBean> listIncome = AccountDAO.getMonthAccountGroupByCategory(date, AccountDAO.Filter.INCOME);
        double totalIncome = 0.0;
        double totalExpenses = 0.0;
        for (AccountBean at : listIncome) {
        	TitleValueColorEntity entity = new TitleValueColorEntity( at.category.name, at.amount, Color.parseColor( at.category.color) );
            entitiesIncome.add(entity);
            
            totalIncome += at.amount;
        }
        pieChartIncome.setData(entitiesIncome);
        ChartViewListAdapter adapterIncome = new ChartViewListAdapter(context, listIncome);  
        listViewIncome.setAdapter(adapterIncome);
        new ListViewUtil().setListViewHeightBasedOnChildren(listViewIncome);
        
        List<TitleValueColorEntity> entitiesExpense = new ArrayList<TitleValueColorEntity>();
        ArrayList<AccountBean> listExpenses = AccountDAO.getMonthAccountGroupByCategory(date, AccountDAO.Filter.EXPENSES);
        for (AccountBean at : listExpenses) {
        	TitleValueColorEntity entity = new TitleValueColorEntity(at.category.name, at.amount, Color.parseColor( at.category.color) );
            entitiesExpense.add(entity);
            
            totalExpenses += at.amount;
        }
        pieChartExpenses.setData(entitiesExpense);
        ChartViewListAdapter adapterExpenses = new ChartViewListAdapter(context, listExpenses);  
        listViewExpense.setAdapter(adapterExpenses);
        new ListViewUtil().setListViewHeightBasedOnChildren(listViewExpense);
        
        // Each figure appears in two text views with two decimals in the default locale; balance
        // is income minus expenses, so 5000.00 income and 3200.50 expenses show 1799.50.
        textViewIncome1.setText(String.format("%.2f", totalIncome));
        textViewIncome2.setText(String.format("%.2f", totalIncome));
        textViewExpenses1.setText(String.format("%.2f", totalExpenses));
        textViewExpenses2.setText(String.format("%.2f", totalExpenses));
        textViewBalance1.setText(String.format("%.2f", totalIncome - totalExpenses));
        textViewBalance2.setText(String.format("%.2f", totalIncome - totalExpenses));
        
        ArrayList<BarGraphBean> barGraphBeans = new ArrayList<BarGraphBean>();
        // Row 0 holds the whole month's totals, and the week rows follow with indices 1 to
        // weekDates.size().
        barGraphBeans.add(new BarGraphBean(0, totalIncome, totalExpenses));
        ArrayList<CalendarUtil.WeekDate> weekDates = CalendarUtil.getWeekDivideMonth(date);
		for (int i = 0; i < weekDates.size(); i++) {
			// Each week's income and expense totals come from AccountDAO over that week's start
			// and end seconds.
			double expenses = AccountDAO.getTotalAmount(
					weekDates.get(i).startTimestamp,
					weekDates.get(i).endTimestamp,
					AccountDAO.Filter.EXPENSES);
			double income = AccountDAO.getTotalAmount(
					weekDates.get(i).startTimestamp,
					weekDates.get(i).endTimestamp,
					AccountDAO.Filter.INCOME);
			BarGraphBean barGraphBean = new BarGraphBean(i + 1, income, expenses);
			barGraphBeans.add(barGraphBean);
		}
		BarGraphAdapter barGraphAdapter = new BarGraphAdapter(barGraphBeans, context);
		listViewBarGraph.setAdapter(barGraphAdapter);
		new ListViewUtil().setListViewHeightBasedOnChildren(listViewBarGraph);
		
		//用于等待所有的 view 加载完成
		Handler handler =new Handler(){  
			@Override  
			public void handleMessage(Message msg) { 
				Bitmap shareBitmap = ShareBitmapUtil.loadBitmapFromView(parent);
				// The current time in milliseconds names the file, so shares made in different
				// milliseconds get different names.
				String name = System.currentTimeMillis() + ".jpg" ;
				String filePath = ShareBitmapUtil.saveTempBitmap(shareBitmap, name,context) ;
				
				System.out.println(filePath);
				onShare.onShare(filePath) ;
			}  
		}; 
		handler.sendEmptyMessageDelayed(0, 500) ;
	}
	
	/**
	 * Receives the path returned by ShareBitmapUtil.saveTempBitmap once the image is saved.
	 */
	public interface OnShare {
		public void onShare(String outFilePath) ;
	}
}
