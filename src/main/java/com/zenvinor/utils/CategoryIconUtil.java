/*
 * Loads category icon bitmaps by file name and keeps them in a static map of soft references, so
 * repeat calls reuse a decoded bitmap until the garbage collector clears it. One name is read from
 * a drawable resource and all others from the icon folder in assets. A read failure returns a
 * fallback drawable that is not cached.
 */
package com.zenvinor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youdao.billing.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CategoryIconUtil {
	private static final HashMap<String, SoftReference<Bitmap>> iconImageCache = new HashMap<String, SoftReference<Bitmap>>();
	public static Bitmap getIcon(String iconName, Context context) {
		// 尝试从缓存中取图片图片
        SoftReference<Bitmap> reference = iconImageCache.get(iconName);
        Bitmap bitmap;
        if (reference != null) {
        	bitmap = reference.get();
            if (bitmap != null) {
                // 图片已缓存，直接使用
                return bitmap;
            }
        } 
    	// 缓存中无可用图片，从资源中重新读取
        try {
        	if (iconName.equals("add_icon_add_normal.png")) {
        		 bitmap = BitmapFactory.decodeResource(context.getResources(),
			     R.drawable.add_icon_add_normal);
        	} else {
        		 InputStream inputStream = context.getAssets().open("icon/"+iconName);
        		 bitmap = BitmapFactory.decodeStream(inputStream);
        		 inputStream.close();
        	}
        	// 将bitmap放入缓存
            iconImageCache.put(iconName, new SoftReference<Bitmap>(bitmap));
        	
		} catch (IOException e) {
			e.printStackTrace();
            bitmap =  BitmapFactory.decodeResource(context.getResources(),
				     R.drawable.cleaning_sign_prompt);
		} 
        
        return bitmap;
	}
}
