/*
 * Robolectric tests for the bills tab's month view, which groups a month's bills into
 * Monday-to-Sunday weeks, and for CalendarUtil.getWeekDivideMonth, which produces those weeks.
 * bill seeds the database through AccountDAO before the view is opened. The first test walks month
 * switching, the month picker, long press and item click on the expandable list. The second checks
 * the week split for a fixed month.
 */
package com.zenvinor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvinor.bean.AccountBean;
import com.zenvinor.customview.DatePickerDialogWithoutDay;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.dao.CategoryDAO;
import com.zenvinor.utils.CalendarUtil;
import com.zenvinor.youdao.AddEditActivity;
import com.zenvinor.youdao.DetailedActivity;
import com.zenvinor.youdao.MainActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MonthViewTest extends AppTestBase {

	/**
	 * Type 0 picks the first income category and any other type the first expense category. The
	 * time is seconds since the epoch at 12:00 on that date, truncated to int. Month is
	 * zero-based, and GregorianCalendar is lenient by default, so month -1 rolls to December of
	 * the previous year.
	 */
	static AccountBean bill(int year, int month, int day, int type, double amount) {
		AccountBean bean = new AccountBean(type, amount, (int) (new GregorianCalendar(year, month, day, 12, 0)
				.getTimeInMillis() / 1000), "", type == 0 ? CategoryDAO.getIncomeCategorys().get(0)
				: CategoryDAO.getExpensesCategorys().get(0));
		AccountDAO.insertAccount(bean);
		return bean;
	}

	/**
	 * Sums children over all groups through the adapter, so bills are counted whether or not their
	 * group is expanded.
	 */
	private static int childCount(ExpandableListView list) {
		int n = 0;
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			n += list.getExpandableListAdapter().getChildrenCount(g);
		}
		return n;
	}

	@Test
	public void monthViewGroupsBillsByWeek() {
		ActivityController<MainActivity> app = startApp();
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH);
		// Expense 8 on day 3 and income 30 on day 20 of this month, plus expense 2 on day 10 of
		// the previous month, which falls in last December when m is 0.
		bill(y, m, 3, 1, 8);
		bill(y, m, 20, 0, 30);
		bill(y, m - 1, 10, 1, 2);
		DetailedActivity bills = (DetailedActivity) currentTab(app.get());
		// Switches the bills tab to the month view.
		click(bills, R.id.detailed_btn_screen);

		ExpandableListView list = (ExpandableListView) bills.findViewById(R.id.ExpandableListView_month);
		assertTrue(list.isShown());
		ArrayList<CalendarUtil.WeekDate> weeks = CalendarUtil.getWeekDivideMonth(now.getTime());
		int groups = list.getExpandableListAdapter().getGroupCount();
		// The list has one group per week of the current month.
		assertEquals(weeks.size(), groups);
		int day3 = -1, day20 = -1;
		for (int g = 0; g < groups; g++) {
			// Groups run newest week first: group 0 is the last week, so group g matches
			// weeks.get(groups - 1 - g). With 5 weeks, group 0 shows weeks[4].
			CalendarUtil.WeekDate w = weeks.get(groups - 1 - g);
			View header = list.getExpandableListAdapter().getGroupView(g, false, null, list);
			assertEquals("(" + w.getStartDateForDisplay() + "-" + w.getEndDateForDisplay() + ")",
					((TextView) header.findViewById(R.id.textView_date)).getText());
			int children = list.getExpandableListAdapter().getChildrenCount(g);
			if (children > 0) {
				AccountBean a = (AccountBean) list.getExpandableListAdapter().getChild(g, 0);
				// Finds which group holds each seeded bill by its amount; the day-10 bill belongs
				// to another month and is not listed.
				if (a.amount == 8) day3 = g; else day20 = g;
			}
		}
		// The day-20 week comes before the day-3 week, confirming the newest-first order.
		assertTrue(day20 >= 0 && day20 < day3);
		assertEquals(2, childCount(list));
		// The first row must be at least 44 dp tall; density converts dp to pixels, so at density
		// 2 that means at least 88 px.
		assertTrue(list.getChildAt(0).getHeight() >= 44 * bills.getResources().getDisplayMetrics().density);

		// The next month has no bills; two steps back land on the previous month, which holds only
		// the day-10 bill.
		click(bills, R.id.next_btn);
		assertEquals(0, childCount(list));
		click(bills, R.id.pre_btn);
		click(bills, R.id.pre_btn);
		assertEquals(1, childCount(list));

		click(bills, R.id.detailed_txt_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof DatePickerDialogWithoutDay);
		// The day given to updateDate is 1; the title then shows the year and a two-digit month,
		// for example 2025年06月 when y is 2025 and m is 5.
		picker.updateDate(y, m, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(String.format("%d年%02d月", y, m + 1),
				((TextView) bills.findViewById(R.id.detailed_txt_time)).getText().toString());
		assertEquals(2, childCount(list));

		// The day-3 group is expanded so its child row gets laid out and can be clicked.
		list.expandGroup(day3);
		idle();
		// Flat positions count headers and expanded children; subtracting the first visible
		// position turns one into an index among the laid-out child views.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(day3, 0));
		View child = list.getChildAt(flat - list.getFirstVisiblePosition());
		int header = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(day3));
		// A long press on a group header returns false and deletes nothing.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list,
				list.getChildAt(header - list.getFirstVisiblePosition()), header, 0));
		assertEquals(2, childCount(list));

		// Clicking a bill opens the edit screen with its amount shown to two decimals, so 8 reads
		// as 8.00.
		list.performItemClick(child, flat, 0);
		AddEditActivity edit = startNext(bills, AddEditActivity.class);
		assertEquals("8.00", ((TextView) edit.findViewById(R.id.add_edit_money)).getText().toString());

		// A long press on a bill returns true and opens a confirm dialog; confirming deletes the
		// bill, leaving only the day-20 one.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, child, flat, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		idle();
		assertEquals(1, childCount(list));
	}

	@Test
	public void monthStartingOnSundayHasThatDayAsItsFirstWeek() {
		// June 2025 starts on a Sunday; weeks run Monday to Sunday.
		ArrayList<CalendarUtil.WeekDate> weeks = CalendarUtil.getWeekDivideMonth(
				new GregorianCalendar(2025, Calendar.JUNE, 15).getTime());
		// Partial weeks at both ends are kept, the lone Sunday first and the lone Monday the 30th
		// last, giving six entries in date order, unlike the newest-first groups of the list.
		String[] expected = { "06月01日-06月01日", "06月02日-06月08日", "06月09日-06月15日",
				"06月16日-06月22日", "06月23日-06月29日", "06月30日-06月30日" };
		assertEquals(expected.length, weeks.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], weeks.get(i).getStartDateForDisplay() + "-"
					+ weeks.get(i).getEndDateForDisplay());
		}
	}
}
