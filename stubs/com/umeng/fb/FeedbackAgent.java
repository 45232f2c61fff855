package com.umeng.fb;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stand-in for Umeng's feedback service, which can't be had here: each feedback is appended to
 * files/umeng_feedback.txt in the app's data folder, one "contact<TAB>text" line each.
 */
public class FeedbackAgent {
	public static final String RECORD_FILE = "umeng_feedback.txt";
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** Returns whether the feedback was kept. */
	public boolean sendFeedback(String content, String contact) {
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(
					new File(context.getFilesDir(), RECORD_FILE), true), "UTF-8");
			w.write(contact + "\t" + content.replace('\n', ' ') + "\n");
			w.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
