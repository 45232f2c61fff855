/*
 * Shows account entries with category name, icon, signed amount, and each entry's share of the
 * list total as a percentage drawn in its category color. The total is recomputed in getCount and
 * kept in a field that getView reads. The percentages therefore depend on getCount having run
 * after the latest data change.
 */
package com.zenvinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.bean.AccountBean;
import com.zenvinor.utils.CategoryIconUtil;
import com.youdao.billing.R;

import java.util.ArrayList;

public class ChartViewListAdapter extends BaseAdapter {
	ArrayList<AccountBean> accountBeans;
	Context context;
	LayoutInflater inflater;
	double sum;

	public ChartViewListAdapter(Context context,
			ArrayList<AccountBean> accountBeans) {
		this.context = context;
		this.accountBeans = accountBeans;
	}

	@Override
	public int getCount() {
		// Sums the amounts of every entry regardless of type, so income and expense entries share
		// one total.
		sum = 0;
		for (AccountBean a : accountBeans) {
			sum += a.amount;
		}
		return accountBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return accountBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chartview_list_item, null);
			myHolder.icon = (ImageView) convertView
					.findViewById(R.id.detailed_list_item_category_img);
			myHolder.name = (TextView) convertView
					.findViewById(R.id.detailed_list_item_category);
			myHolder.cost_tv = (TextView) convertView
					.findViewById(R.id.category_cost);
			myHolder.percent_tv = (TextView) convertView
					.findViewById(R.id.textView_percent);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		AccountBean item = accountBeans.get(position);

		myHolder.name.setText(item.category.name);
		// Color.parseColor throws on a string it cannot parse, so each category needs a valid
		// color value.
		myHolder.percent_tv.setTextColor(Color.parseColor(item.category.color));
		myHolder.icon.setImageBitmap(CategoryIconUtil.getIcon(item.category.icon,
				context));
		/**
		 * 百分比
		 */
		String percent = String.format("%5.2f%%", sum != 0 ? item.amount / sum
				* 100 : 0);
		// The percent is amount divided by the total, times 100, padded to five characters:
		// amounts 30 and 70 give 30.00% and 70.00%, and a zero total shows 0.00% instead of
		// dividing.
		myHolder.percent_tv.setText(percent);
		String cost = String.format("%.2f", item.amount);
		if (item.type == AccountBean.TYPE_INCOME) {
			myHolder.cost_tv.setText("¥+" + cost);
		} else {
			myHolder.cost_tv.setText("¥-" + cost);
		}
		return convertView;
	}

	private class MyHolder {
		ImageView icon;
		TextView name;
		TextView cost_tv;
		TextView percent_tv;

	}

}
