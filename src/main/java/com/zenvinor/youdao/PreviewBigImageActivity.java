/*
 * Shows the image file named by the "imagePath" extra with pinch zoom, and closes when the back
 * button is pressed. The zoom attacher is created in onResume, then cleaned up and dropped in
 * onPause, so it exists only while the activity is in the foreground.
 */
package com.zenvinor.youdao;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvinor.base.YoudaoBaseActivity;
import com.youdao.billing.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewBigImageActivity extends YoudaoBaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private ImageView imageViewPic;
	private String imagePath;
	
	private PhotoViewAttacher mAttacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
		imagePath = getIntent().getStringExtra("imagePath");
		if(!TextUtils.isEmpty(imagePath)){
			// Decoding failures, running out of memory among them, show a toast.
			// An empty or missing path leaves the view blank.
			try {
				imageViewPic.setImageDrawable(Drawable.createFromPath(imagePath));
			} catch (RuntimeException | OutOfMemoryError e) {
				Toast.makeText(getApplicationContext(), "图片太大了", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Relies on findViewById having bound btnBack before onCreate calls this.
	 */
	private void initViews() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_preview_big_image);
	}

	@Override
	public void getDataFromServer() {
		
	}

	@Override
	public void onClick(View v) {
		if(v == btnBack){
			finish();
		}
	}

	@Override
	public void findViewById() {
		btnBack = (ImageButton)findViewById(R.id.btn_back);
		imageViewPic = (ImageView)findViewById(R.id.imageView_pic);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume builds a fresh attacher around the drawable already set; FIT_CENTER scales
		// the whole image to fit inside the view.
		mAttacher = new PhotoViewAttacher(imageViewPic);
		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the attacher made in onResume; nulling it lets the next resume build a new
		// one.
		mAttacher.cleanup();
		mAttacher = null;
	}
	
}
