/*
 * Robolectric tests for the entry point used by the note app: a broadcast registers this app with
 * the note API, and request messages sent to YNoteEntryActivity either do nothing or open the add
 * screen. A bill saved from such a request is stored and then sent back as a note with an HTML
 * table and one image. Native graphics mode lets the saved image be decoded.
 */
package com.zenvinor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.youdao.billing.ynoteapi.YNoteEntryActivity;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.youdao.AddEditActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteAppTest extends AppTestBase {
	/**
	 * Broadcast action that makes the app register with the note API.
	 */
	private static final String REGISTER = "com.youdao.note.openapi.action.REGISTER";

	private static boolean registered() {
		// Checks registration through the API object created for this app key.
		return YNoteAPIFactory.getYNoteAPI(RuntimeEnvironment.getApplication(), "YOUR_YNOTE_APP_KEY")
				.isRegistered();
	}

	private static YNoteEntryActivity enter(int type) {
		// Builds an intent carrying a message type, runs the entry activity through setup and
		// requires it to finish at once for each type used here.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), YNoteEntryActivity.class)
				.putExtra("com.yodao.note.openapi.message.type", type);
		YNoteEntryActivity entry = Robolectric.buildActivity(YNoteEntryActivity.class, request).setup().get();
		assertTrue(entry.isFinishing());
		return entry;
	}

	@Test
	public void registrationBroadcastRegistersTheApp() {
		assertFalse(registered());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(REGISTER));
		idle();
		assertTrue(registered());
		// A second registration broadcast leaves the app registered.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(REGISTER));
		idle();
		assertTrue(registered());
	}

	@Test
	public void newBillFromTheNoteAppIsSavedAndSentAsANote() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(REGISTER));
		idle();
		// Message type 1 finishes without starting any screen.
		assertNull(shadowOf(enter(1)).getNextStartedActivity());

		YNoteEntryActivity entry = enter(3);
		AddEditActivity add = startNext(entry, AddEditActivity.class);
		// Type 3 opens the add screen tagged with the request action, which sends the note after
		// the bill is saved.
		assertEquals(YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION, add.getIntent().getAction());
		((EditText) add.findViewById(R.id.add_edit_money)).setText("8.5");
		categoryCell(add, 0).performClick();
		// Commits an 8.5 expense in category cell 0; the add screen then finishes and today's list
		// holds one bill.
		click(add, R.id.btn_comit);
		idle();
		assertTrue(add.isFinishing());
		assertEquals(1, AccountDAO.getDayAccounnt(new Date(), AccountDAO.Filter.ALL).size());

		Intent note = shadowOf(add).getNextStartedActivity();
		assertEquals(YNoteAPIFactory.ACTION_SEND_NOTE, note.getAction());
		assertTrue(note.getStringExtra(YNoteAPIFactory.EXTRA_TITLE).startsWith("我的账单"));
		String html = note.getStringExtra(YNoteAPIFactory.EXTRA_HTML);
		// The note title starts with the bill prefix, the HTML is a table with the expense shown
		// negative to two decimals (¥-8.50), and the single image path decodes as a bitmap.
		assertTrue(html.startsWith("<table") && html.contains("¥-8.50"));
		ArrayList<String> images = note.getStringArrayListExtra(YNoteAPIFactory.EXTRA_IMAGES);
		assertEquals(1, images.size());
		assertNotNull(BitmapFactory.decodeFile(images.get(0)));
	}
}
