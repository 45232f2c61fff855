/*
 * Launches the app's launcher activity under Robolectric and optionally clicks one of two tabs. It
 * then prints every visible view as an indented tree, lays the window out at 480x800 and draws it
 * into a PNG. The test makes no assertions, so it only fails if a step throws. The printing step
 * reads the tree before the forced measure and layout run.
 */
package com.zenvinor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youdao.billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric, prints what the screen shows and saves
 * it as target/start.png. Run: mvn -q test -Dtest=Start (-Dtab=1 or 2 for the other tabs).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Restricting the launcher intent to the app's own package makes the query return only
		// this app's entry points; get(0) throws if there are none.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() takes the activity through create, start, post-create, resume and visible, with
		// the launch intent as its getIntent().
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// Integer.getInteger returns the default 0 when the "tab" property is absent or not a
		// number, so the first tab stays selected. A value of 1 selects journaling and any other
		// positive value selects more.
		int tab = Integer.getInteger("tab", 0);
		if (tab > 0) {
			activity.findViewById(tab == 1 ? R.id.radiobtn_journaling : R.id.radiobtn_more).performClick();
		}
		// Runs the tasks queued on the main looper, so work posted by setup or the tab click is
		// done before the tree is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// EXACTLY specs force the window to 480x800 whatever its content asks for, matching the
		// bitmap size below so the drawing fills it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the target folder must
		// already exist there.
		File out = new File("target/start.png");
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screen saved to " + out.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first and adds two spaces of indent per level. A view that is not
	 * VISIBLE (INVISIBLE or GONE) is skipped together with all of its children.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids of 0 or less, such as View.NO_ID (-1), print no name.
		String id = v.getId() > 0 ? safeName(v) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	/**
	 * getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids that
	 * are not resource ids (e.g. ids set in code), which becomes an empty name.
	 */
	private static String safeName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}
}
