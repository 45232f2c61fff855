/*
 * Robolectric tests for the report tab, in both its pie view and its bar view, over one fixed set
 * of bills in the current month. openReport seeds expenses of 30 and 10 in two categories and an
 * income of 100, then opens the tab, so every figure below follows from those amounts. The pie
 * test also draws the chart into a bitmap and samples its colours; native graphics mode makes the
 * drawn pixels real.
 */
package com.zenvinor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvinor.bean.AccountBean;
import com.zenvinor.bean.CategoryBean;
import com.zenvinor.chartview.PieChart;
import com.zenvinor.customview.DatePickerDialogWithoutDay;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.dao.CategoryDAO;
import com.zenvinor.utils.CalendarUtil;
import com.zenvinor.youdao.JournalingActivity;
import com.zenvinor.youdao.MainActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends AppTestBase {
	/**
	 * Captured once per test instance; both the seeded dates and the week lookups use its year and
	 * month.
	 */
	private final Calendar now = Calendar.getInstance();
	private CategoryBean food, traffic;

	/**
	 * Inserts a bill at 12:00 on the given day of the current month, with the category's own type
	 * as the bill type.
	 */
	private void add(int day, CategoryBean category, double amount) {
		AccountDAO.insertAccount(new AccountBean(category.type, amount, (int) (new GregorianCalendar(
				now.get(Calendar.YEAR), now.get(Calendar.MONTH), day, 12, 0).getTimeInMillis() / 1000),
				"", category));
	}

	/** Expenses 30 (food, 3rd) and 10 (traffic, 20th), income 100 (20th), then the report tab. */
	private JournalingActivity openReport() {
		MainActivity main = startApp().get();
		// Expense categories at index 0 and 1 serve as food and traffic, and their names and
		// colours are read back in the assertions.
		food = CategoryDAO.getExpensesCategorys().get(0);
		traffic = CategoryDAO.getExpensesCategorys().get(1);
		add(3, food, 30);
		add(20, traffic, 10);
		add(20, CategoryDAO.getIncomeCategorys().get(0), 100);
		click(main, R.id.radiobtn_journaling);
		return (JournalingActivity) currentTab(main);
	}

	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Set<String> percents(ListView list) {
		Set<String> rows = new HashSet<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(text(list.getChildAt(i), R.id.detailed_list_item_category) + " "
					+ text(list.getChildAt(i), R.id.textView_percent));
		}
		return rows;
	}

	@Test
	public void pieViewSplitsTheMonthByCategory() {
		JournalingActivity report = openReport();
		// Income 100, expenses 30 + 10 = 40, and balance 100 - 40 = 60, each shown to two
		// decimals.
		assertEquals("100.00", text(report.getWindow().getDecorView(), R.id.tv_month_income));
		assertEquals("40.00", text(report.getWindow().getDecorView(), R.id.tv_month_expenses));
		assertEquals("60.00", text(report.getWindow().getDecorView(), R.id.tv_month_balance));
		ListView list = (ListView) report.findViewById(R.id.chartview_list);
		Set<String> expected = new HashSet<String>();
		// Shares of expenses: 30 / 40 = 75.00% and 10 / 40 = 25.00%. The rows are compared as a
		// set, so their order is free.
		expected.add(food.name + " 75.00%");
		expected.add(traffic.name + " 25.00%");
		assertEquals(expected, percents(list));

		PieChart pie = (PieChart) report.findViewById(R.id.piechart);
		// Draws the chart into a bitmap the size of the view and samples 36 points, every 10
		// degrees, on a circle of radius 40 px around the centre; the colours found must be
		// exactly the two slice colours, so nothing else shows on that ring.
		Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
		pie.draw(new Canvas(bitmap));
		Set<Integer> colors = new HashSet<Integer>();
		for (int deg = 0; deg < 360; deg += 10) {
			double r = Math.toRadians(deg);
			colors.add(bitmap.getPixel((int) (pie.getWidth() / 2 + Math.cos(r) * 40),
					(int) (pie.getHeight() / 2 + Math.sin(r) * 40)));
		}
		Set<Integer> slices = new HashSet<Integer>();
		slices.add(Color.parseColor(food.color));
		slices.add(Color.parseColor(traffic.color));
		assertEquals(slices, colors);

		click(report, R.id.linear_income);
		// The income side has one category, which takes 100.00%.
		assertEquals(1, list.getChildCount());
		assertTrue(percents(list).iterator().next().endsWith(" 100.00%"));

		// The previous month has no bills: zero totals and the no-data view is shown.
		click(report, R.id.month_left_btn);
		assertEquals("0.00", text(report.getWindow().getDecorView(), R.id.tv_month_income));
		assertEquals("0.00", text(report.getWindow().getDecorView(), R.id.tv_month_expenses));
		assertTrue(report.findViewById(R.id.list_nodata).isShown());

		click(report, R.id.txt_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof DatePickerDialogWithoutDay);
		// Picking the current month again (the day given is 1) restores the title and the 100.00
		// income.
		picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				text(report.getWindow().getDecorView(), R.id.txt_time));
		assertEquals("100.00", text(report.getWindow().getDecorView(), R.id.tv_month_income));
	}

	@Test
	public void barViewShowsTheMonthAndEachWeek() {
		JournalingActivity report = openReport();
		// Switches to the bar view, whose own total, expense and balance fields repeat 100, 40 and
		// 60.
		click(report, R.id.btn_change);
		assertTrue(report.findViewById(R.id.linearlayout2).isShown());
		assertEquals("100.00", text(report.getWindow().getDecorView(), R.id.textViewTotalIncome));
		assertEquals("40.00", text(report.getWindow().getDecorView(), R.id.textViewTotalExpenses));
		assertEquals("60.00", text(report.getWindow().getDecorView(), R.id.textViewBalance));

		ListView bars = (ListView) report.findViewById(R.id.listView_bar_graph);
		ArrayList<CalendarUtil.WeekDate> weeks = CalendarUtil.getWeekDivideMonth(now.getTime());
		// Row 0 is the month total and each week follows, so there are weeks.size() + 1 rows.
		assertEquals(weeks.size() + 1, bars.getAdapter().getCount());
		android.view.View total = bars.getAdapter().getView(0, null, bars);
		assertEquals("月总计", text(total, R.id.textView_title));
		assertEquals("收入:¥100.00", text(total, R.id.textView_income));
		assertEquals("支出:¥40.00", text(total, R.id.textView_expensess));

		// Same noon timestamp formula as add, so the day-20 bills fall inside exactly one week's
		// start and end range.
		int day20 = (int) (new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 20, 12, 0)
				.getTimeInMillis() / 1000);
		for (int i = 0; i < weeks.size(); i++) {
			if (weeks.get(i).startTimestamp <= day20 && day20 <= weeks.get(i).endTimestamp) {
				// Week i is row i + 1 because of the total row; that week holds the 100 income and
				// only the 10 traffic expense, since the 30 food expense is on the 3rd, 17 days
				// earlier.
				android.view.View row = bars.getAdapter().getView(i + 1, null, bars);
				assertEquals("收入:¥100.00", text(row, R.id.textView_income));
				assertEquals("支出:¥10.00", text(row, R.id.textView_expensess));
			}
		}
	}
}
