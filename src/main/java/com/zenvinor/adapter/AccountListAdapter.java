/*
 * Shows a list of account entries, one row per AccountBean, with the category name, the category
 * icon and a signed amount to two decimals. getView inflates a row only when the list offers no
 * recycled view. It caches the row's child views in a ViewHolder stored as the row's tag, so later
 * binds skip the view lookups.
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

public class AccountListAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * The constructor replaces this default with its argument, which may be null; getCount then
	 * reports zero rows.
	 */
	ArrayList<AccountBean> accountBeans = new ArrayList<AccountBean>();

	public AccountListAdapter(Context context, ArrayList<AccountBean> beans) {
		super();
		this.mContext = context;
		this.accountBeans = beans;
	}

	@Override
	public int getCount() {
		return accountBeans == null ? 0 : accountBeans.size();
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
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder attached.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.detailed_list_item, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.detailed_list_item_category_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.detailed_list_item_category);
			viewHolder.cost_tv = (TextView) convertView
					.findViewById(R.id.category_cost);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AccountBean bean = (AccountBean) getItem(position);
		viewHolder.name.setText(bean.category.name);
		viewHolder.icon.setImageBitmap(CategoryIconUtil.getIcon(bean.category.icon,
				mContext));
		// The amount is rounded to two decimals, so 12.5 shows as ¥+12.50 for income or ¥-12.50
		// otherwise; any type other than TYPE_INCOME takes the red minus form.
		String cost = String.format("%.2f", bean.amount);
		viewHolder.cost_tv = (TextView) convertView
				.findViewById(R.id.category_cost);
		if (bean.type == AccountBean.TYPE_INCOME) {
			viewHolder.cost_tv.setText("¥+" + cost);
			viewHolder.cost_tv.setTextColor(Color.parseColor("#508d19"));
		} else {
			viewHolder.cost_tv.setText("¥-" + cost);
			viewHolder.cost_tv.setTextColor(Color.RED);
		}

		return convertView;
	}


	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView cost_tv;

	}

}
