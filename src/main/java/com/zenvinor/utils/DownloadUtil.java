/*
 * Starts a download of a URL through the system DownloadManager on API 9 and later, saving the
 * download id with its title in the download_id preferences and showing a toast. On older
 * versions, or if any step of that path throws, the URL is opened with an ACTION_VIEW intent
 * instead.
 */
package com.zenvinor.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

public class DownloadUtil {
	/**
	 * 调用系统下载应用
	 * */
	@SuppressLint("NewApi")
	public static void download(Context mContext, String url, String title) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {//2.3及以上使用系统下载管理器，否则从browser下载
            try {
    			DownloadManager downloadManager = (DownloadManager) mContext
        				.getSystemService(Context.DOWNLOAD_SERVICE);
    			
    			Uri uri = Uri.parse(url);
        		
        		DownloadManager.Request request = new DownloadManager.Request(uri);
        		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI); 
        		request.setShowRunningNotification(true);
        		request.setVisibleInDownloadsUi(true);
        		
        		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        		// getMimeTypeFromExtension returns null for an unknown extension, and in that case
        		// the request carries no MIME type.
        		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        		request.setMimeType(mimeString);
        		request.setVisibleInDownloadsUi(true);
        		request.setTitle(title);
        		
        		long id = downloadManager.enqueue(request);
        		SharedPreferences preferences = mContext.getSharedPreferences(
        				"download_id", Context.MODE_PRIVATE);
        		// The id is stored as a string key mapped to the title, so a later lookup by
        		// download id finds the title.
        		preferences.edit().putString(id+"", title).commit();
        		Toast.makeText(mContext, "开始下载，请在通知栏查看下载进度", Toast.LENGTH_SHORT).show();
            	} catch (Exception e) {
            		e.printStackTrace();
            		downloadFromBrowser(mContext, url);
            	}
        }else{
			downloadFromBrowser(mContext, url);
		}
	}

	private static void downloadFromBrowser(Context mContext, String url) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is required because the context may be a service or application context, as it
		// is when the upgrade service calls this.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
