/*
 * Handles system download broadcasts. When a finished download is listed in the "download_id"
 * preferences, it resolves the file's path, opens a package installer view for it and posts a
 * notification that reopens that view. A click on a download notification opens the system
 * downloads list instead. The preferences map each download id to its title.
 */
package com.zenvinor.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvinor.utils.LogMessage;

public class DownloadReceiver extends BroadcastReceiver {

	private DownloadManager downloadManager;
	private String filePath;

	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent) {

		// At API level 9 and below the method returns at once and handles nothing.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
			return;
		}
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			// 只处理本应用记录过的下载
			SharedPreferences settings = context.getSharedPreferences("download_id",
					Context.MODE_PRIVATE);
			if (!settings.contains("" + reference)) {
				return;
			}
			// 取出下载标题并移除记录
			String info = settings.getString("" + reference, "");
			// The entry is removed before the query, so a repeated broadcast for the same id fails
			// the contains check above.
			settings.edit().remove("" + reference).commit();
			// 获取文件路径
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(reference);
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = downloadManager.query(query);
			String path = null;
			// If several rows come back, the last row's local URI wins; with no rows, path stays
			// null and the method stops with a "download canceled" toast.
			while (cursor.moveToNext()) {
				path = cursor.getString(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				filePath = Uri.parse(path).getPath();
				LogMessage.i("DownloadReceiver-local_uri", filePath);
			}
			cursor.close();
			if (TextUtils.isEmpty(path)) {
				Toast.makeText(context, "下载取消", Toast.LENGTH_SHORT).show();
				return;
			}
			// content:形式的地址转换为文件路径
			if (path.startsWith("content:")) {
				// A content: URI is mapped to a file path through the DATA column; otherwise
				// filePath keeps the path parsed from the local URI above.
				cursor = context.getContentResolver().query(Uri.parse(path), null, null, null,
						null);
				while (cursor.moveToNext()) {
					filePath = cursor
							.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					LogMessage.i("DownloadReceiver-_data", filePath);
				}
				cursor.close();
			}
			// 显示下载完成通知
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = new Notification(android.R.drawable.stat_sys_download_done, info
					+ "下载完成", System.currentTimeMillis());

			Intent intentInstall = new Intent();
			intentInstall.setAction(android.content.Intent.ACTION_VIEW);
			intentInstall.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			LogMessage.i("DownloadReceiver", filePath);
			intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentInstall);

			// The download id, cast to int, serves as both the request code and the notification
			// id, so each download gets its own pending intent and notification.
			PendingIntent pi = PendingIntent.getActivity(context, (int) reference, intentInstall,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.setLatestEventInfo(context, info, "下载完成，点击安装", pi);
			nm.notify((int) reference, n);

		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			// 查看所有下载
			Intent intentViewDownload = new Intent();
			intentViewDownload.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
			intentViewDownload.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentViewDownload);
		}
	}

}
