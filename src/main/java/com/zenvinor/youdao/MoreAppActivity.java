/*
 * Lists other apps from MoreAppConstant.getMorappInfo, each row with an icon, two texts and a
 * download button, plus a back button that finishes the activity. The inner adapter reads the
 * shared listData by position. Each map must hold an Integer under img and Strings under t1, t2
 * and url, or the casts in getView fail. Opening the screen logs a UMeng MORE_APP event.
 */
package com.zenvinor.youdao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.constant.MoreAppConstant;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.utils.DownloadUtil;
import com.umeng.analytics.MobclickAgent;
import com.youdao.billing.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppActivity extends YoudaoBaseActivity {
	private ListView moreapp_list;
	private ImageButton btn_back;
	private ArrayList<HashMap<String, Object>> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listData is set before the adapter is attached because the adapter reads it directly.
		// moreapp_list and btn_back are used right after super.onCreate, so findViewById must have
		// assigned them by then.
		listData = MoreAppConstant.getMorappInfo();
		MoreAppAdapter adapter = new MoreAppAdapter(); 
		moreapp_list.setAdapter(adapter);
		//点击退出
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoreAppActivity.this.finish();
			}
		}); 
		MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.MORE_APP);
		
	}
 
	@Override
	public void findViewById() {
		btn_back = (ImageButton) findViewById(R.id.pwd1_btn_back);
		moreapp_list = (ListView)findViewById(R.id.moreapp_list);
	}

	//填充自己的
	@Override
	public void setContentLayout() {
			setContentView(R.layout.activity_moreapp);	
	}
	@Override
	public void getDataFromServer() {
		
	}
	
	class MoreAppAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
			// A recycled view is reused, but the icon, both texts and the button listener are set
			// again, so a reused row never keeps another position's data.
			if(convertView == null){
				v = View.inflate(getApplicationContext(), R.layout.moreapp_list_item, null);
			}else{
				v = convertView;
			}
			ImageView imageView=(ImageView)v.findViewById(R.id.icon);
		    imageView.setImageResource((Integer) listData.get(position).get("img")); 
			TextView textView1 = (TextView)v.findViewById(R.id.txt1);
			textView1.setText((String)listData.get(position).get("t1"));
			TextView textView2 = (TextView)v.findViewById(R.id.txt2);
			textView2.setText((String)listData.get(position).get("t2"));
			Button button = (Button)v.findViewById(R.id.moreapp_download);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click reads url and t1 at the captured position; t1, the app name, is
					// passed to the download as its title.
					String url = (String) listData.get(position).get("url");
					DownloadUtil.download(getApplicationContext(), url,(String)listData.get(position).get("t1"));  //应用名称
				}
			});
			return v;
		}
		
	}
}
