/*
 * Checks a server for a newer build of the app and offers to download it. onStartCommand records
 * whether a user asked for the check, shows a progress dialog in that case, and sends one GET
 * request unless there is no network. The response handler parses the JSON into an UpdateBean or
 * an ErrorBean. For an UpdateBean, checkVersion compares the installed version number with the
 * server's and shows a system-level dialog whose update button passes the URL to DownloadUtil.
 * isFromUser and isProgressDialogShowing are shared by the start call, the dialog cancel listener
 * and the response callbacks, and they decide whether any toast or dialog appears.
 */
package com.zenvinor.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvinor.bean.ErrorBean;
import com.zenvinor.bean.UpdateBean;
import com.zenvinor.customview.DefaultDialogBuilder;
import com.zenvinor.handler.UpdateHandler;
import com.zenvinor.net.AsyncHttpClient;
import com.zenvinor.net.JsonHttpResponseHandler;
import com.zenvinor.net.RequestParams;
import com.zenvinor.utils.DownloadUtil;
import com.zenvinor.utils.LogMessage;
import com.zenvinor.utils.NetworkUtils;
import com.youdao.billing.R;

import org.json.JSONObject;

public class AppUpgradeService extends Service {

    private static final String TAG = "AppUpgradeService";
    /**
     * Set from the parsed response just before checkVersion runs, and read again later when the
     * update button is clicked.
     */
    private UpdateBean mUpdateBean;
    /**
     * True from showProcessDialog until the user cancels the dialog or cancleProcessDialog runs;
     * after a user-started check, the response callbacks treat false as a cancelled check.
     */
    private boolean isProgressDialogShowing;
    private DefaultDialogBuilder processDialogBuilder;
    /**
     * Recomputed on every start command; when false the check runs silently, with no progress
     * dialog and no toasts.
     */
    private boolean isFromUser;

    /**
     * Returning null means clients cannot bind, so the service runs only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时 intent 可能为 null
        isFromUser = intent != null && intent.getBooleanExtra("isFromUser", false);
        if (isFromUser) {
            showProcessDialog(R.string.check_new_version_message);
        }
        // Any state other than TYPE_NO counts as connected; with no network the service stops
        // without sending a request.
        if (!(NetworkUtils.getNetworkState(getApplicationContext()) == NetworkUtils.TYPE_NO)) {
            getDataFromServer();
        } else {
            stopSelf();
        }
        // The superclass result lets the system restart the service after it is killed, and that
        // restart is why intent can be null above.
        return super.onStartCommand(intent, flags, startId);
    }

    public void getDataFromServer() {
        AsyncHttpClient client = new AsyncHttpClient();

        String strUrl = getString(R.string.app_upgrade_url);

        // The request carries a single sdk parameter, and the URL comes from the app_upgrade_url
        // string resource.
        RequestParams params = new RequestParams("sdk", "YOUR_SDK_KEY");
        client.get(strUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {

                // The dialog's cancel listener clears isProgressDialogShowing, so a user-started
                // check that reads false here was cancelled and its result is dropped.
                if (isFromUser && !isProgressDialogShowing) {
                    // 用户已取消检查更新的对话框
                    stopSelf();
                    return;
                }

                if (isFromUser && isProgressDialogShowing) {
                    cancleProcessDialog();
                }

                super.onSuccess(response);
                Log.d(TAG, "解析服务器数据成功");
                UpdateHandler updateHandler = new UpdateHandler();
                Object resultObject = updateHandler.parseJSON(response);

                if (resultObject instanceof UpdateBean) {
                    mUpdateBean = (UpdateBean) resultObject;
                    // Errors from checkVersion go to this handler's onFailure; the progress dialog
                    // was already cancelled above, so that path only logs and stops the service,
                    // with no toast.
                    try {
                        checkVersion();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        onFailure(e, e.getMessage());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        onFailure(e, e.getMessage());
                    }
                } else if (resultObject instanceof ErrorBean) {
                    ErrorBean errorBean = (ErrorBean) resultObject;
                    // Server-reported errors are shown only for user-started checks, and the
                    // service stops either way.
                    if (isFromUser) {
                        Toast.makeText(getApplicationContext(), errorBean.error_message, Toast.LENGTH_SHORT).show();
                    }
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.d(TAG, "从服务器解析数据错误", error);
                // The toast appears only while a user-started dialog is still up, so a cancelled
                // or silent check fails quietly.
                if (isFromUser && isProgressDialogShowing) {
                    cancleProcessDialog();
                    Toast.makeText(getApplicationContext(), R.string.check_new_version_exception, Toast.LENGTH_SHORT).show();
                }
                stopSelf();
            }
        });
    }

    private void checkVersion() throws NumberFormatException, PackageManager.NameNotFoundException {
        int versionCode = getVersionCode(this);
        // A higher server version opens the update dialog; an equal or lower one ends the check.
        if (versionCode < mUpdateBean.getVersionCode()) {
            // The dialog is built on the application context, so its window is switched to
            // TYPE_SYSTEM_ALERT before show; that window type lets a dialog appear without an
            // activity and needs the SYSTEM_ALERT_WINDOW permission.
            DefaultDialogBuilder alert = new DefaultDialogBuilder(getApplicationContext(), 0);
            alert.setTitle("软件升级")
                    .setMessage("发现新版本,建议立即更新使用.")
                    .setPositiveButton("更新",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = mUpdateBean.url;
                                    // The download is titled with the app_full_name string, and
                                    // the service stops as soon as the download is handed off.
                                    DownloadUtil.download(getBaseContext(), url, getString(R.string.app_full_name));
                                    stopSelf();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    stopSelf();
                                }
                            });
            AlertDialog ad = alert.create();
            ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            ad.show();
        } else {
            // Only a user-started check reports that the installed version is already the latest.
            if (isFromUser) {
                Toast.makeText(getApplicationContext(), R.string.check_new_version_latest, Toast.LENGTH_SHORT).show();
            }
            stopSelf();
        }
    }

    /**
     * Turns versionName into one integer by splitting it on dots and weighting each part by a
     * power of 1000, with the first part highest. For "2.3.15" the loop adds 2*1000^2, 3*1000 and
     * 15, giving 2003015, so the server's version code must use the same encoding to compare
     * correctly. A non-numeric part throws NumberFormatException to the caller, and an unknown
     * package leaves the result at 0.
     */
    private int getVersionCode(Context context) {
        int res = 0;

        try {
            String versionName = context.getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName;
            String[] versionNos = versionName.split("\\.");
            for (int i = (versionNos.length - 1); i >= 0; i--) {
                // The compound assignment narrows the double from Math.pow back to int; the index
                // length - i - 1 walks the parts left to right while i counts down the exponent.
                res += (Integer.valueOf(versionNos[versionNos.length - i - 1]) * Math.pow(1000.0, i));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogMessage.i("getVersionCode-当前", "" + res);
        return res;
    }

    private void showProcessDialog(int content) {
        // The builder is created once and reused on later starts, while its cancel listener is set
        // again on each call.
        if (processDialogBuilder == null) {
            processDialogBuilder = new DefaultDialogBuilder(this, 1);
        }

        processDialogBuilder.getDefaultDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isProgressDialogShowing = false;
            }
        });

        processDialogBuilder.setTitle(R.string.dialog_title);
        processDialogBuilder.setMessage(content);
        // Uses the same window type as the update dialog, because a service has no activity window
        // to attach to.
        processDialogBuilder.getDefaultDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        processDialogBuilder.show();
        isProgressDialogShowing = true;
    }

    private void cancleProcessDialog() {
        // Does nothing if no dialog was ever shown.
        if (processDialogBuilder != null) {
            processDialogBuilder.cancle();
            isProgressDialogShowing = false;
        }
    }
}
