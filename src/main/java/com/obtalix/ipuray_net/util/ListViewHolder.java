/*
 * Plain holder of public references to one image, four text views and a checkbox, plus two
 * positions that start at -1.
 */
package com.obtalix.ipuray_net.util;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ListViewHolder {
	public ImageView imageView1;
	public TextView textView1;
	public TextView textView2;
	public TextView textView3;
	public TextView textView4;
	public CheckBox checkBox1;
	public int gPosition = -1;
	public int cPosition = -1;
}
