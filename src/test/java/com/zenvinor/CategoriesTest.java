/*
 * Robolectric tests for user-made expense categories on the add-bill screen: adding one through
 * the category editor, renaming and removing it along with its bills, and refusing edits to
 * built-in categories or bad names. openAddScreen keeps the main and add-screen controllers in
 * fields, so showPage, cellName, longPress and choose all act on that same add screen.
 * commitCategory needs a resumed add screen, because it pauses and stops it before opening the
 * editor and restarts it only when the editor actually finishes.
 */
package com.zenvinor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenvinor.dao.AccountDAO;
import com.zenvinor.dao.CategoryDAO;
import com.zenvinor.youdao.AddCategoryActivity;
import com.zenvinor.youdao.AddEditActivity;
import com.zenvinor.youdao.DetailedActivity;
import com.zenvinor.youdao.MainActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends AppTestBase {
	/**
	 * Main-activity controller from openAddScreen; tests restart and resume it later so the bills
	 * tab reloads and shows saved bills.
	 */
	private ActivityController<MainActivity> app;
	/**
	 * Add-screen controller from openAddScreen; commitCategory and the tests drive its lifecycle
	 * directly.
	 */
	private ActivityController<AddEditActivity> add;

	/** Opens the add screen from the bills tab. */
	private void openAddScreen() {
		app = startApp();
		Activity bills = currentTab(app.get());
		// The main screen is paused and stopped before the add button is clicked, as happens when
		// another screen covers it.
		app.pause().stop();
		click(bills, R.id.btn_add);
		add = nextController(bills, AddEditActivity.class);
	}

	/**
	 * Passing false to setCurrentItem jumps to the page without a scroll animation; idle then runs
	 * the queued work so that page's cells can be found.
	 */
	private void showPage(int page) {
		((ViewPager) add.get().findViewById(R.id.category_viewpager)).setCurrentItem(page, false);
		idle();
	}

	private String cellName(int index) {
		// Reads the label of cell index on the pager's current page, so call showPage first when
		// the cell is not on page 0.
		return ((TextView) categoryCell(add.get(), index).findViewById(R.id.category_txt)).getText()
				.toString();
	}

	/** Fills in and commits the category screen, then comes back to the add screen. */
	private AddCategoryActivity commitCategory(String name, int icon) {
		// The add screen is stopped before the editor starts, mirroring the editor covering it, so
		// the restart below is a valid lifecycle step.
		add.pause().stop();
		AddCategoryActivity category = startNext(add.get(), AddCategoryActivity.class);
		GridView icons = (GridView) category.findViewById(R.id.gridview);
		// Selects the icon at position icon, passing the position as the row id as well.
		icons.performItemClick(icons.getChildAt(icon), icon, icon);
		((EditText) category.findViewById(R.id.add_title)).setText(name);
		click(category, R.id.addcategory_commit);
		// The editor finishes only when the name is accepted; on a refusal the add screen stays
		// stopped and the caller inspects the still-open editor that is returned.
		if (category.isFinishing()) {
			// Hands the editor's result code to the add screen with the editor's starting intent
			// and no data, as the system does on return; restart and resume then make the screen
			// show the new cell.
			shadowOf(add.get()).receiveResult(category.getIntent(),
					shadowOf(category).getResultCode(), null);
			add.restart().resume();
			idle();
		}
		return category;
	}

	private MenuItem longPress(int index, int item) {
		// A long press opens a popup menu; the most recent popup is taken and the item with the
		// given id is returned, so a test can check isEnabled before choosing it.
		categoryCell(add.get(), index).performLongClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		return popup.getMenu().findItem(item);
	}

	private void choose(MenuItem item) {
		// Sends the item straight to the popup's registered click listener, which is how the menu
		// choice reaches the screen here; idle runs what the handler posts.
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item);
		idle();
	}

	private void addBooks() {
		openAddScreen();
		showPage(2);
		// Before any user category exists, page 2 holds only one built-in cell at index 0,
		// followed by the add cell at index 1.
		assertEquals("添加", cellName(1));
		categoryCell(add.get(), 1).performClick();
		// Icon position 2 later appears as icon_03.png, so the icon files are numbered from one.
		commitCategory("books", 2);
	}

	@Test
	public void addedCategoryIsSelectedAndSavesBills() {
		addBooks();
		// Eleven built-in expense categories plus books gives 12, and the new one is appended last
		// at index 11.
		assertEquals(12, CategoryDAO.getExpensesCategoryCount());
		assertEquals("icon_03.png", CategoryDAO.getExpensesCategorys().get(11).icon);
		assertEquals(3, ((android.view.ViewGroup) add.get().findViewById(R.id.point_all)).getChildCount());
		// The new category takes the add cell's old slot at index 1 and pushes the add cell to
		// index 2.
		assertEquals("books", cellName(1));
		assertEquals("添加", cellName(2));

		((EditText) add.get().findViewById(R.id.add_edit_money)).setText("30");
		// Commits a 30 bill; the new category is already the selected one, so the bill is filed
		// under books without another click.
		click(add.get(), R.id.btn_comit);
		app.restart().resume();
		idle();
		ListView list = (ListView) currentTab(app.get()).findViewById(R.id.listview_by_day);
		// Row 1 of the day list on the bills tab is expected to show the new bill's category.
		assertEquals("books", ((TextView) list.getChildAt(1).findViewById(R.id.detailed_list_item_category)).getText());
	}

	@Test
	public void userCategoryIsRenamedThenRemovedWithItsBills() {
		// One 30 bill is saved in books first, so the rename and the removal can both be checked
		// against it.
		addBooks();
		((EditText) add.get().findViewById(R.id.add_edit_money)).setText("30");
		click(add.get(), R.id.btn_comit);
		// A new add screen is opened because the commit finished the previous one.
		openAddScreen();
		showPage(2);

		MenuItem edit = longPress(1, R.id.menu_edit_category);
		// Edit is enabled for a user category, unlike index 0 in
		// builtInCategoriesAndBadNamesAreRefused.
		assertTrue(edit.isEnabled());
		choose(edit);
		// Choosing edit opens the editor in edit mode, seen through its title and its name field
		// prefilled with books.
		AddCategoryActivity category = startNext(add.get(), AddCategoryActivity.class);
		assertEquals("修改支出类别", titleText(category));
		EditText title = (EditText) category.findViewById(R.id.add_title);
		assertEquals("books", title.getText().toString());
		title.setText("novels");
		click(category, R.id.addcategory_commit);
		// Only pause and resume here, with no result delivered, yet the renamed cell must still
		// appear afterwards.
		add.pause().resume();
		idle();
		showPage(2);
		assertEquals("novels", cellName(1));
		// The bill saved earlier now reports the new name; getAccount over the range 0 to
		// Integer.MAX_VALUE with Filter.ALL returns it at index 0.
		assertEquals("novels", AccountDAO.getAccount(0, Integer.MAX_VALUE, AccountDAO.Filter.ALL)
				.get(0).category.name);

		choose(longPress(1, R.id.menu_remove_category));
		// Confirms the removal in the dialog the remove item opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		idle();
		// Removal brings the count back to 11 and also deletes the bill filed under the category,
		// leaving the add cell at index 1 again.
		assertEquals(11, CategoryDAO.getExpensesCategoryCount());
		assertEquals(0, AccountDAO.getAccountCount());
		assertEquals("添加", cellName(1));
	}

	@Test
	public void builtInCategoriesAndBadNamesAreRefused() {
		openAddScreen();
		// Index 0 of page 0 is a built-in category: its edit item is disabled, yet choosing it
		// anyway gives the refusal toast, and so does remove.
		MenuItem edit = longPress(0, R.id.menu_edit_category);
		assertFalse(edit.isEnabled());
		choose(edit);
		assertEquals("不允许修改默认类别", lastToast());
		choose(longPress(0, R.id.menu_remove_category));
		assertEquals("不允许修改默认类别", lastToast());
		// Nothing was removed by the refused remove.
		assertEquals(11, CategoryDAO.getExpensesCategoryCount());

		showPage(2);
		// The empty name, the add cell's own label and a third fixed name are each refused.
		for (String name : new String[] { "", "添加", "餐饮" }) {
			// Each round reopens the editor from the add cell, since commitCategory leaves the
			// refused editor open.
			categoryCell(add.get(), 1).performClick();
			AddCategoryActivity category = commitCategory(name, 0);
			assertFalse(category.isFinishing());
			assertEquals("添加支出类别", titleText(category));
			// A refused name keeps the editor in add mode and sets an error on the name field.
			assertNotNull(((EditText) category.findViewById(R.id.add_title)).getError());
		}
		assertEquals(11, CategoryDAO.getExpensesCategoryCount());
	}
}
