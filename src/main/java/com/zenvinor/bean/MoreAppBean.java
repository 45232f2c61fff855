/*
 * Groups two ImageView and two TextView references in public fields, with no logic of its own.
 */
package com.zenvinor.bean;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class MoreAppBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public ImageView icon;
	public TextView txt1;
	public TextView txt2;
	public ImageView download;

}
