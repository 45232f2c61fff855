/*
 * Shows one page of a category grid, at most SIZE categories, taken from a full list by page
 * index. Each cell shows a category name and icon. It gets a highlighted background when it
 * matches the selected item, which is an index into the full list rather than the page. Clicks and
 * long clicks go to one OnItemClickListener with the position within the page.
 */
package com.zenvinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.bean.CategoryBean;
import com.zenvinor.utils.CategoryIconUtil;
import com.youdao.billing.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	public static final int SIZE = 5;
	private Context mContext;
	private List<CategoryBean> mCategoryBeans;
	public int page;
	/**
	 * An absolute index into the full category list; it stays 0 until setSelectItem is called.
	 */
	private int selectItem;

	public CategoryAdapter(Context context, ArrayList<CategoryBean> list, int page) {
		mContext = context;
		this.page = page;
		// The page slice runs from page*SIZE up to the list end: with 12 categories, page 2 covers
		// indices 10 and 11 once end is clamped from 15 to 12.
		int end = (page + 1) * SIZE;
		if (end >= list.size())
			end = list.size();
		// subList returns a view backed by the given list rather than a copy.
		mCategoryBeans = list.subList(page * SIZE, end);
	}

	class MyHolder {
		TextView name;
		ImageView img;
		int id;
	}

	@Override
	public int getCount() {
		return mCategoryBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategoryBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyHolder
				myHolder;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.linearlayout_category, null);
			myHolder.name = (TextView) convertView
					.findViewById(R.id.category_txt);
			myHolder.img = (ImageView) convertView
					.findViewById(R.id.category_img);
			myHolder.id = position;
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		CategoryBean categoryBean = (CategoryBean) getItem(position);
		myHolder.name.setText(categoryBean.name);
		myHolder.img.setImageBitmap(CategoryIconUtil.getIcon(categoryBean.icon, mContext));
		// Converts the page position to a full-list index before comparing: position 1 on page 2
		// matches selectItem 11.
		if (position + (page * SIZE) == selectItem)
			convertView.setBackgroundResource(R.drawable.addsort_square_bg);
		else
			convertView.setBackgroundResource(R.color.icon_bg2);
		final View view = convertView;
		if (mOnItemClickListener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(position);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return mOnItemClickListener.onItemLongClick(view, position);
				}
			});
		}
		return convertView;
	}


	private OnItemClickListener mOnItemClickListener;


	public interface OnItemClickListener {

		public boolean onItemLongClick(View view, int position);

		public void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
