/*
 * Shows one row per BarGraphBean with income and expense totals, two progress bars comparing them
 * and a title naming the period. Each bar's maximum is the sum of both totals, so together the two
 * bars show how the combined amount splits between income and expense.
 */
package com.zenvinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvinor.bean.BarGraphBean;
import com.youdao.billing.R;

import java.util.ArrayList;

public class BarGraphAdapter extends BaseAdapter {

	private ArrayList<BarGraphBean> mBarGraphBeans;
	private Context context;

	public BarGraphAdapter(ArrayList<BarGraphBean> barGraphBeans,Context context){
		mBarGraphBeans = barGraphBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.mBarGraphBeans.size();
	}

	@Override
	public BarGraphBean getItem(int position) {
		return this.mBarGraphBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Row views are inflated once and their children cached in a ViewHolder on the tag;
		// recycled rows reuse that holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_bar_graph_item, null);
			viewHolder.textViewExpenses = (TextView) convertView.findViewById(R.id.textView_expensess);
			viewHolder.textViewIncome = (TextView) convertView.findViewById(R.id.textView_income);
			viewHolder.progressBarExpenses = (ProgressBar) convertView.findViewById(R.id.progressbar_expenses);
			viewHolder.progressBarIncome = (ProgressBar) convertView.findViewById(R.id.progressbar_income);
			viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.textView_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BarGraphBean barGraphBean = getItem(position);
		// Totals are shown rounded to two decimals, separately from the integer values fed to the
		// bars.
		String exp = String.format("%.2f", barGraphBean.expenses);
		String in = String.format("%.2f", barGraphBean.income);
		viewHolder.textViewExpenses.setText("支出:¥" + exp);
		viewHolder.textViewIncome.setText("收入:¥" + in);
		// The sum and the progress values are cast to int, which drops fractions: income 12.75 and
		// expenses 7.5 give a max of 20, income progress 12 and expense progress 7.
		int max = (int) (barGraphBean.expenses + barGraphBean.income);
		viewHolder.progressBarIncome.setMax(max);
		viewHolder.progressBarExpenses.setMax(max);
		viewHolder.progressBarIncome.setProgress((int) barGraphBean.income);
		viewHolder.progressBarExpenses.setProgress((int) barGraphBean.expenses);
		String strTitle = null;
		// Week 0 titles the whole-month row and 1 through 6 name the weeks in order; any other
		// value leaves the title null.
		switch (barGraphBean.week){
			case 0:
				strTitle = "月总计";
				break;
			case 1:
				strTitle = "第一周";
				break;
			case 2:
				strTitle = "第二周";
				break;
			case 3:
				strTitle = "第三周";
				break;
			case 4:
				strTitle = "第四周";
				break;
			case 5:
				strTitle = "第五周";
				break;
			case 6:
				strTitle = "第六周";
				break;
		}
		viewHolder.textViewTitle.setText(strTitle);
		return convertView;
	}
	class ViewHolder{
		TextView textViewIncome;
		ProgressBar progressBarIncome;
		TextView textViewExpenses;
		ProgressBar progressBarExpenses;
		TextView textViewTitle;
	}
}
