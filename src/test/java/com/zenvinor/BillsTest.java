package com.zenvinor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvinor.customview.DefaultDialog;
import com.zenvinor.youdao.AddEditActivity;
import com.zenvinor.youdao.DetailedActivity;
import com.zenvinor.youdao.MainActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillsTest extends AppTestBase {

	private static String header(DetailedActivity bills) {
		ListView list = (ListView) bills.findViewById(R.id.listview_by_day);
		return ((TextView) list.getChildAt(0).findViewById(R.id.category_cost)).getText().toString();
	}

	private static int rows(DetailedActivity bills) {
		return ((ListView) bills.findViewById(R.id.listview_by_day)).getAdapter().getCount() - 1;
	}

	@Test
	public void addedBillsShowInTheDayListWithTheirBalance() {
		ActivityController<MainActivity> app = startApp();
		addBill(app, 1, "12.5", 1, "lunch");
		DetailedActivity bills = (DetailedActivity) currentTab(app.get());
		assertEquals(1, rows(bills));
		assertEquals("¥-12.50", header(bills));
		ListView list = (ListView) bills.findViewById(R.id.listview_by_day);
		assertEquals("¥-12.50", ((TextView) list.getChildAt(1).findViewById(R.id.category_cost)).getText());
		assertEquals("交通", ((TextView) list.getChildAt(1).findViewById(R.id.detailed_list_item_category)).getText());
		assertTrue(list.getChildAt(1).getHeight() >= 56 * bills.getResources().getDisplayMetrics().density);

		addBill(app, 0, "100", 0, "");
		assertEquals("¥87.50", header(bills));
		click(bills, R.id.linearlayout_expenses);
		assertEquals(1, rows(bills));
		assertEquals("¥-12.50", header(bills));
		click(bills, R.id.linearlayout_income);
		assertEquals("¥+100.00", header(bills));
	}

	@Test
	public void billIsEditedByTapAndDeletedByLongPress() {
		ActivityController<MainActivity> app = startApp();
		addBill(app, 1, "12.5", 1, "lunch");
		DetailedActivity bills = (DetailedActivity) currentTab(app.get());
		ListView list = (ListView) bills.findViewById(R.id.listview_by_day);

		app.pause().stop();
		list.performItemClick(list.getChildAt(1), 1, 1);
		AddEditActivity edit = startNext(bills, AddEditActivity.class);
		assertEquals("12.50", ((EditText) edit.findViewById(R.id.add_edit_money)).getText().toString());
		((EditText) edit.findViewById(R.id.add_edit_money)).setText("20");
		click(edit, R.id.btn_comit);
		app.restart().resume();
		idle();
		assertEquals(1, rows(bills));
		assertEquals("¥-20.00", header(bills));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		DefaultDialog dialog = (DefaultDialog) ShadowDialog.getLatestDialog();
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		assertEquals("删除账单", title.getText());
		// light text on the dialog's dark panel
		assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f);
		dialog.findViewById(R.id.dialog_yes).performClick();
		idle();
		assertEquals(0, rows(bills));
		assertTrue(bills.findViewById(R.id.linearlayout5).isShown());
	}

	@Test
	public void dayNavigationAndPickerMoveTheDay() {
		ActivityController<MainActivity> app = startApp();
		addBill(app, 1, "5", 0, "");
		DetailedActivity bills = (DetailedActivity) currentTab(app.get());
		click(bills, R.id.pre_btn);
		assertEquals(0, rows(bills));
		assertTrue(bills.findViewById(R.id.linearlayout5).isShown());
		click(bills, R.id.next_btn);
		assertEquals(1, rows(bills));

		click(bills, R.id.detailed_txt_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2020, Calendar.MARCH, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(((TextView) bills.findViewById(R.id.detailed_txt_time)).getText().toString()
				.startsWith("2020年03月09日"));
		assertEquals(0, rows(bills));
	}

	@Test
	public void amountChecksRefuseBadAmountsAndLongDigits() {
		ActivityController<MainActivity> app = startApp();
		DetailedActivity bills = (DetailedActivity) currentTab(app.get());
		click(bills, R.id.btn_add);
		AddEditActivity add = startNext(bills, AddEditActivity.class);
		EditText money = (EditText) add.findViewById(R.id.add_edit_money);
		String[][] cases = { { "", "请输入金额" }, { "abc", "请输入金额" }, { "0", "金额不能为0" } };
		for (String[] c : cases) {
			money.setText(c[0]);
			click(add, R.id.btn_comit);
			assertEquals(c[1], lastToast());
			assertFalse(add.isFinishing());
		}

		money.setText("123456789");
		money.getText().append("1");
		assertEquals("123456789", money.getText().toString());
		money.setText("1.25");
		money.getText().append("1");
		assertEquals("1.25", money.getText().toString());
		assertNull(shadowOf(add).getNextStartedActivity());
	}
}
