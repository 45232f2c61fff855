package com.zenvinor.shadows;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Host configuration: Robolectric's download cursor lacks getColumnCount, which the receiver
 * calls; this hands the same rows on in a full cursor.
 */
@Implements(DownloadManager.class)
public class FullDownloadCursor extends ShadowDownloadManager {
	@Implementation
	@Override
	protected Cursor query(DownloadManager.Query query) {
		Cursor rows = super.query(query);
		MatrixCursor full = new MatrixCursor(new String[] { DownloadManager.COLUMN_LOCAL_URI });
		while (rows.moveToNext()) {
			full.addRow(new Object[] { rows.getString(rows.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) });
		}
		rows.close();
		return full;
	}
}
