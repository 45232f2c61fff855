package com.zenvinor.youdao;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.utils.YoudaoShareUtil;
import com.youdao.billing.R;

import ynote.open.client.YNoteClient;

/**
 * 有道云笔记 OAuth 授权：在 WebView 中打开授权页，回到 CALLBACK 时换取 access token，存入
 * "share" 中的 youdao_accessToken、youdao_tokenSecret，以 RESULT_OK 结束；返回键以
 * RESULT_CANCELED 结束。
 */
public class Youdao_OAuthAuthorize extends YoudaoBaseActivity {
	public static final String CALLBACK = "youdaobilling://oauth_callback";
	private WebView webView;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_youdao_authorize);
		setTitle(R.string.youdao_authorize_title);
	}

	@Override
	public void findViewById() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void getDataFromServer() {
		final YNoteClient client = YoudaoShareUtil.getClient();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK)) {
					return false;
				}
				try {
					String[] token = client.getAccessToken(Uri.parse(url)
							.getQueryParameter("oauth_verifier"));
					getSharedPreferences("share", MODE_PRIVATE).edit()
							.putString("youdao_accessToken", token[0])
							.putString("youdao_tokenSecret", token[1]).commit();
					setResult(RESULT_OK);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), R.string.auth_fail,
							Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
				}
				finish();
				return true;
			}
		});
		webView.loadUrl(client.getAuthorizationUrl(CALLBACK));
	}
}
