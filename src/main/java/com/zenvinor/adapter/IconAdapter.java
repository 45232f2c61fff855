package com.zenvinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvinor.utils.CategoryIconUtil;
import com.youdao.billing.R;

/**
 * 添加类别页面的图标网格，图标取自 assets/icon，选中的一格加背景。
 */
public class IconAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mIcons;
	private int selection;

	public IconAdapter(Context context, String[] icons) {
		mContext = context;
		mIcons = icons;
	}

	public void setSelection(int position) {
		selection = position;
	}

	@Override
	public int getCount() {
		return mIcons == null ? 0 : mIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return mIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridviewitem, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
		imageView.setImageBitmap(CategoryIconUtil.getIcon(mIcons[position], mContext));
		if (position == selection) {
			convertView.setBackgroundResource(R.drawable.addsort_square_bg);
		} else {
			convertView.setBackgroundResource(R.color.icon_bg2);
		}
		return convertView;
	}
}
