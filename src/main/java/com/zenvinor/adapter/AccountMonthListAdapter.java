/*
 * Backs an expandable list where each group is a week of a month and each child is an account
 * entry. Group headers show a week number, the week's date range and an arrow that reflects
 * expansion. Child rows show category, icon and signed amount, as in the flat account list. Both
 * kinds of row reuse recycled views through holders kept in the view tag. Click and long-click
 * callbacks set on the adapter are attached to child rows as they are bound, so they must be set
 * before the list draws for rows to respond.
 */
package com.zenvinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.bean.AccountBean;
import com.zenvinor.utils.CalendarUtil.WeekDate;
import com.zenvinor.utils.CategoryIconUtil;
import com.youdao.billing.R;

import java.util.ArrayList;

public class AccountMonthListAdapter extends BaseExpandableListAdapter {

	public interface OnChildLongClickListener {
		public void onChildLongClick(AccountBean accountBean);
	}

	public interface OnChildClickListener {
		public void onChildClick(AccountBean accountData);
	}

	private ArrayList<WeekDate> mWeekDates;
	/**
	 * Holds one inner list per group, indexed by group position; the constructor replaces this
	 * default with its argument.
	 */
	private ArrayList<ArrayList<AccountBean>> mAccountBeansMonth = new ArrayList<ArrayList<AccountBean>>();

	private Context mContext;
	private OnChildLongClickListener mOnChildLongClickListener;
	private OnChildClickListener mOnChildClickListener;

	public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
		mOnChildClickListener = onChildClickListener;
	}

	public void setOnChildLongClickListener(OnChildLongClickListener onChildLongClickListener) {
		mOnChildLongClickListener = onChildLongClickListener;
	}

	public AccountMonthListAdapter(ArrayList<WeekDate> weekDates,
								   ArrayList<ArrayList<AccountBean>> accountsMonth, Context context) {
		super();
		mWeekDates =  weekDates;
		mAccountBeansMonth = accountsMonth;
		mContext = context;
	}

	@Override
	public int getGroupCount() {
		// getChildrenCount and getGroupView index mAccountBeansMonth by this same position, so it
		// needs at least as many inner lists as there are weeks.
		return mWeekDates.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mAccountBeansMonth.get(groupPosition).size();
	}

	@Override
	public WeekDate getGroup(int groupPosition) {
		// Weeks come back in reverse: with 5 weeks, group 0 gets the last WeekDate and group 4
		// gets the first.
		return mWeekDates.get(mWeekDates.size() - groupPosition - 1);
	}

	@Override
	public AccountBean getChild(int groupPosition, int childPosition) {
		return mAccountBeansMonth.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable across data changes.
		return false;
	}

	class GroupViewHolder {
		TextView textViewWeek;
		TextView textViewDate;
		ImageView imageViewArrow;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_week_group, null);
			groupViewHolder.textViewWeek = (TextView) convertView.findViewById(R.id.textView_week);
			groupViewHolder.textViewDate = (TextView) convertView.findViewById(R.id.textView_date);
			groupViewHolder.imageViewArrow = (ImageView) convertView.findViewById(R.id.imageView_arrow);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		WeekDate groupItem = getGroup(groupPosition);
		if (isExpanded) {
			groupViewHolder.imageViewArrow.setImageResource(R.drawable.sec_titime_last_normal_down);
		} else {
			groupViewHolder.imageViewArrow.setImageResource(R.drawable.sec_titime_last_normal_right);
		}
		// INVISIBLE rather than GONE hides the arrow for a week with no entries but keeps its
		// space, so the headers stay aligned.
		if (mAccountBeansMonth.get(groupPosition).size() == 0) {
			groupViewHolder.imageViewArrow.setVisibility(View.INVISIBLE);
		} else {
			groupViewHolder.imageViewArrow.setVisibility(View.VISIBLE);
		}
		// Stores the group position on the arrow view itself, separate from the holder kept in the
		// row's tag.
		groupViewHolder.imageViewArrow.setTag(groupPosition);
		// The week label counts down to match getGroup's reversal: with 5 weeks, group 0 reads 5
		// and group 4 reads 1.
		groupViewHolder.textViewWeek.setText(mWeekDates.size() - groupPosition + "");
		groupViewHolder.textViewDate.setText("(" + groupItem.getStartDateForDisplay() + "-" +
				groupItem.getEndDateForDisplay() + ")");
		return convertView;
	}

	class ChildViewHolder {
		ImageView icon;
		TextView name;
		TextView cost_tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.detailed_list_item, null);
			childViewHolder.icon = (ImageView) convertView
					.findViewById(R.id.detailed_list_item_category_img);
			childViewHolder.name = (TextView) convertView
					.findViewById(R.id.detailed_list_item_category);
			childViewHolder.cost_tv = (TextView) convertView
					.findViewById(R.id.category_cost);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		final AccountBean item = getChild(groupPosition, childPosition);
		childViewHolder.name.setText(item.category.name);
		childViewHolder.icon.setImageBitmap(CategoryIconUtil.getIcon(item.category.icon,
				mContext));

		String cost = String.format("%.2f", item.amount);
		childViewHolder.cost_tv = (TextView) convertView
				.findViewById(R.id.category_cost);
		if (item.type == AccountBean.TYPE_INCOME) {
			childViewHolder.cost_tv.setText("¥+" + cost);
			childViewHolder.cost_tv.setTextColor(Color.parseColor("#508d19"));
		} else {
			childViewHolder.cost_tv.setText("¥-" + cost);
			childViewHolder.cost_tv.setTextColor(Color.RED);
		}
		// Keyed tags store the group and child positions on the row without displacing the unkeyed
		// holder tag that is read back on recycle.
		convertView.setTag(R.id.btn_add, groupPosition);
		convertView.setTag(R.id.btn_back, childPosition);
		// Listeners are attached on every bind, so a recycled row calls back with the item it now
		// shows rather than the one it held before.
		if (mOnChildLongClickListener != null) {
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mOnChildLongClickListener.onChildLongClick(item);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
		}
		if (mOnChildClickListener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mOnChildClickListener.onChildClick(item);
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


}
