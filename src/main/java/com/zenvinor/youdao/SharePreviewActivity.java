/*
 * Previews a share of text and an optional image, then sends it to Sina, Tencent, or, when the
 * bean's shareMedia is null, the Youdao cloud target. onCreate fills the editor from the ShareBean
 * extra and shapes the screen for the chosen target. Pressing commit writes the edited text back
 * into the bean, then either shares at once or authorizes first. The Sina and Tencent targets go
 * through the UMeng controller, reporting to mSnsPostListener and mUMAuthListener. The Youdao
 * target uses YoudaoShareUtil and an OAuth activity, whose result returns through onActivityResult
 * and retries share().
 */
package com.zenvinor.youdao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.bean.ShareBean;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.utils.NetworkUtils;
import com.zenvinor.utils.YoudaoShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMRichMedia;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.youdao.billing.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SharePreviewActivity extends YoudaoBaseActivity implements View.OnClickListener  {

	private ImageButton btnBack;
	private ImageButton btnComit;
	private ImageView imageViewPic;
	private EditText editTextContent;
	private TextView textViewCount;
	private ShareBean mShareBean;
	private UMSocialService controller;
	/**
	 * Length limit of the editor and the base of the remaining-characters count: 140 for Sina and
	 * Tencent, raised to Integer.MAX_VALUE for the Youdao target.
	 */
	private int MAX_LENGTH =140; 
	/**
	 * Request code for the Youdao OAuth activity, matched again in onActivityResult.
	 */
	private final static int YOUDAO_OAUTH_VERIFY = 111;
	private YoudaoShareUtil youdaoShareUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
		mShareBean = (ShareBean)getIntent().getSerializableExtra(ShareBean.SHARE_BEAN);
		
		if(mShareBean != null){
			if(!TextUtils.isEmpty(mShareBean.imagePath)){
				imageViewPic.setVisibility(View.VISIBLE);
				
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();  
	            // Decodes at one eighth of each dimension to keep the thumbnail small, so a
	            // 4000x3000 photo comes out 500x375; share() still reads the full file.
	            bitmapOptions.inSampleSize = 8;  
	            Bitmap bitmap = BitmapFactory.decodeFile(mShareBean.imagePath, bitmapOptions);
				
				imageViewPic.setImageBitmap(bitmap);
			}else{
				imageViewPic.setVisibility(View.INVISIBLE);
			}
			
			editTextContent.setText(mShareBean.content);
			
			// Created only when a bean is present; the Sina and Tencent share and authorization
			// paths and onActivityResult all use it.
			controller = UMServiceFactory.getUMSocialService("YoudaoBillingShare", RequestType.SOCIAL);
			controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
			
			if(SHARE_MEDIA.SINA == mShareBean.shareMedia){
				setTitle(R.string.sina);
			}else if(SHARE_MEDIA.TENCENT == mShareBean.shareMedia){
				setTitle(R.string.tenc);
			}else{
				//youdao yun
				setTitle(R.string.yun);
				// Youdao layout: the editor holds the title instead of the content and has no
				// limit or counter, the thumbnail row is hidden, and the content and image are
				// rendered in the WebView.
				MAX_LENGTH = Integer.MAX_VALUE;
				editTextContent.setText(mShareBean.title);
				textViewCount.setVisibility(View.GONE);
				((View)imageViewPic.getParent()).setVisibility(View.GONE);
				editTextContent.setPadding(5, 5, 5, 5);
				editTextContent.getLayoutParams().height = 200;
				
				WebView webView = (WebView)findViewById(R.id.webView);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.loadDataWithBaseURL("file:///android_asset/", mShareBean.content+"<br> <IMG src='file://"+mShareBean.imagePath+"'/>", "text/html", "utf-8", null);
			}
			
			// Set after setText, so the initial text is not cut by it; only later edits are
			// limited.
			editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
			editTextContent.setSelection(editTextContent.getText().length());
		}
	}
	
	private void initViews() {
		btnBack.setOnClickListener(this);
		btnComit.setOnClickListener(this);
		
		editTextContent.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Shows the characters left; for example, 25 characters give 140 - 25 = 115.
				textViewCount.setText(""+(MAX_LENGTH-s.length()));
			}
		});
		
		imageViewPic.setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_share_preview);
	}

	@Override
	public void getDataFromServer() {
		
	}
	
	private void share(){
		// With no network, only a toast appears and no dialog opens; otherwise the progress dialog
		// stays up until a listener or the handler cancels it.
		if(NetworkUtils.getNetworkState(getApplicationContext()) == NetworkUtils.TYPE_NO){
            Toast.makeText(getApplicationContext(), R.string.check_new_version_no_network, Toast.LENGTH_SHORT).show();
            return;
        }else{
        	showProcessDialog("正在分享", 2);
        }
		
		if(mShareBean.shareMedia == SHARE_MEDIA.TENCENT){
			UMShareMsg shareMsg = new UMShareMsg();
			shareMsg.text = mShareBean.content;
			
			// img stays null when there is no path or the file can't be read; the exception is
			// only printed, and the array is still wrapped and posted.
			byte[] img = null;
			if(mShareBean.imagePath != null){
				try {
					img = input2byte(new FileInputStream(mShareBean.imagePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	        UMRichMedia mediaData = new UMRichMedia(img, UMediaObject.MediaType.IMAGE);
	        shareMsg.setMediaData(mediaData);
			
			// The result arrives in mSnsPostListener, which closes the dialog and ends the screen
			// on status 200.
			controller.postShare(this, SHARE_MEDIA.TENCENT, shareMsg, mSnsPostListener);	
		}else if(mShareBean.shareMedia ==SHARE_MEDIA.SINA){
			
			UMShareMsg shareMsg = new UMShareMsg();
			shareMsg.text = mShareBean.content;
			
			byte[] img = null;
			if(mShareBean.imagePath != null){
				try {
					img = input2byte(new FileInputStream(mShareBean.imagePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	        UMRichMedia mediaData = new UMRichMedia(img, UMediaObject.MediaType.IMAGE);
	        shareMsg.setMediaData(mediaData);
	        
			controller.postShare(this, SHARE_MEDIA.SINA, shareMsg, mSnsPostListener);
		}else if(mShareBean.shareMedia == null){
			//youdao yun
			youdaoShareUtil = new YoudaoShareUtil(this);
			youdaoShareUtil.setTitle(mShareBean.title);
			youdaoShareUtil.setImagePath(mShareBean.imagePath);
			youdaoShareUtil.setContent(mShareBean.content);
			youdaoShareUtil.share(new Handler(){
				public void handleMessage(Message msg) {
					cancleProcessDialog();
					if(msg.what == 0){
						Toast.makeText(getApplicationContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
						finish();
					}else if(msg.what == 207 || msg.what == 307){
						// 授权失效，重新授权
						Intent mIntent = new Intent();
						// When this returns RESULT_OK, onActivityResult calls share() again if
						// both tokens are present.
						mIntent.setClass(getApplicationContext(),Youdao_OAuthAuthorize.class);
						startActivityForResult(mIntent, YOUDAO_OAUTH_VERIFY);
					}else{
						Toast.makeText(getApplicationContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * Receives UMeng post results. Status 200 shows success, logs one analytics event for the
	 * target and closes the screen; any other status keeps the screen open and shows the code,
	 * with a reason text added for -101.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener  = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {
			showProcessDialog("正在分享", 2);
		}
		
		@Override
		public void onComplete(SHARE_MEDIA shareMedia, int stCode, SocializeEntity eMsg) {
			cancleProcessDialog();
			
			if (stCode == 200) {
				Toast.makeText(getApplicationContext(), R.string.share_success,Toast.LENGTH_SHORT).show();
				if(mShareBean.shareMedia == SHARE_MEDIA.TENCENT){
					MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.SHARE_QQWEIBO);
				}else if(mShareBean.shareMedia ==SHARE_MEDIA.SINA){
					MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.SHARE_SIANWEIBO);
				}else if(mShareBean.shareMedia == null){
					MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.SHARE_YOUDAO);
				}
				finish();
			} else {
				String reason = "";
                 if (stCode == -101) {
                     reason = "没有授权";
                 }
                 Toast.makeText(getApplicationContext(), getString(R.string.share_fail)+"["+ stCode + "] " + reason, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Receives UMeng authorization results for Sina and Tencent; a completion that returns a
	 * non-empty uid goes straight on to share().
	 */
	private SocializeListeners.UMAuthListener mUMAuthListener  = new SocializeListeners.UMAuthListener() {
		
		@Override
		public void onStart(SHARE_MEDIA platform) {
			showProcessDialog("正在分享", 2);
		}
		
		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			cancleProcessDialog();
			Toast.makeText(getApplicationContext(), R.string.auth_fail, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onComplete(Bundle values, SHARE_MEDIA shareMedia) {
			// Acts only while the dialog from onStart is still showing; if onError or onCancel
			// already closed it, the completion is ignored.
			if(isProgressDialogShowing()){
				cancleProcessDialog();
				if (values != null && !TextUtils.isEmpty(values.getString("uid"))) {
					Toast.makeText(getApplicationContext(), R.string.auth_success, Toast.LENGTH_SHORT).show();
					share();
				}else{
					Toast.makeText(getApplicationContext(), R.string.auth_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			cancleProcessDialog();
		}
	};

	@Override
	public void onClick(View v) {
		if(v == btnBack){
			finish();
		}else if(v == btnComit){
			// The edited text goes back into the field it came from, title for the Youdao target
			// and content for the others, so share() sends the user's edits.
			String content = editTextContent.getText().toString();
			if(TextUtils.isEmpty(content)){
				Toast.makeText(getApplicationContext(), R.string.content_empty, Toast.LENGTH_SHORT).show();
			}else{
				if(mShareBean.shareMedia  == null){
					mShareBean.title = content;	
				}else{
					mShareBean.content = content;
				}
				
				if(checkIsOauthed()){
					share();
				}else{
					doOauthVerify();
				}
			}
		}else if(v == imageViewPic){
			// Opens the preview on the full file path rather than the downsampled thumbnail.
			Intent intent = new Intent(this,PreviewBigImageActivity.class);
			intent.putExtra("imagePath", mShareBean.imagePath);
			startActivity(intent);
		}
	}

	/**
	 * Sina and Tencent ask UMInfoAgent. The Youdao target only checks that both stored tokens are
	 * non-null, while onActivityResult requires them to be non-empty.
	 */
	private boolean checkIsOauthed(){
		boolean oauth = false;
		if(mShareBean.shareMedia != null){
			oauth = UMInfoAgent.isOauthed(this, mShareBean.shareMedia);
		}else{
			SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
			String accessToken = preferences.getString("youdao_accessToken", null);
			String tokenSecret = preferences.getString("youdao_tokenSecret", null);
			
			if(accessToken != null && tokenSecret != null){
				oauth = true;
			}
		}
		
		return oauth;
	}
	
	/**
	 * Sina and Tencent authorize through the controller, reporting to mUMAuthListener; the Youdao
	 * target starts the OAuth activity and continues in onActivityResult.
	 */
	private void doOauthVerify(){
	    if(NetworkUtils.getNetworkState(getApplicationContext()) == NetworkUtils.TYPE_NO){
	        Toast.makeText(getApplicationContext(), R.string.check_new_version_no_network, Toast.LENGTH_SHORT).show();
	    }else{
	        if(mShareBean.shareMedia != null){
	            controller.doOauthVerify(SharePreviewActivity.this, mShareBean.shareMedia, mUMAuthListener);
	        }else{
	            Intent mIntent = new Intent();
	            mIntent.setClass(SharePreviewActivity.this, Youdao_OAuthAuthorize.class);
	            startActivityForResult(mIntent, YOUDAO_OAUTH_VERIFY);
	        }
	    }
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the Youdao OAuth request re-reads the tokens and retries share();
		// any other result code skips this block silently.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case YOUDAO_OAUTH_VERIFY:
					SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
					String accessToken = preferences.getString("youdao_accessToken", null);
					String tokenSecret = preferences.getString("youdao_tokenSecret", null);
					if(!TextUtils.isEmpty(accessToken) &&  !TextUtils.isEmpty(tokenSecret)){
						Toast.makeText(getApplicationContext(), R.string.auth_success, Toast.LENGTH_LONG).show();
						share();
					}else{
						Toast.makeText(getApplicationContext(), R.string.auth_fail, Toast.LENGTH_LONG).show();
					}
	
					break;
			}	
		}
		
		// Runs for every result whatever its resultCode, and passes only request code 64132 on to
		// the Sina SSO handler.
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		if(ssoHandler != null){   
		    if(requestCode == 64132) {
		    	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		    }
		}
	}
	
	@Override
	public void findViewById() {
		btnBack = (ImageButton)findViewById(R.id.btn_back);
		btnComit = (ImageButton)findViewById(R.id.btn_comit);
		editTextContent = (EditText)findViewById(R.id.editText_content);
		imageViewPic = (ImageView)findViewById(R.id.imageView_pic);
		textViewCount = (TextView)findViewById(R.id.textView_count);
	}

	/**
	 * Copies the whole stream into memory 100 bytes at a time and closes the stream even if a read
	 * throws. A 250-byte file is read as 100, 100 and 50 bytes, and the loop stops at the first
	 * read that returns zero or less.
	 */
	public byte[] input2byte(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		try {
			while ((rc = inStream.read(buff, 0, 100)) > 0) {
				swapStream.write(buff, 0, rc);
			}
		} finally {
			inStream.close();
		}
		return swapStream.toByteArray();

	}
}
