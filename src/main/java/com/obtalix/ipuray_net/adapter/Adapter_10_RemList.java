/*
 * Backs a list of MyRem entries with one extra row at the end, so the list shows every entry and
 * then a final row holding a fixed string resource. Rows use the lvw0200_switch layout through a
 * ListViewHolder stored as the view tag. getView tells the final row apart from a data row by
 * comparing the position with the list size.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_10_RemList extends BaseAdapter {
	private List<MyRem> data_sw;
	private Context context;
	/**
	 * Set by getView to the row it bound most recently.
	 */
	MyRem myRem;

	public Adapter_10_RemList(Context context, List<MyRem> data_sw) {
		this.context = context;
		this.data_sw = data_sw;
	}

	@Override
	public int getCount() {
		// The extra one is the final row: with three entries the count is 4, and position 3 is
		// that row.
		return data_sw.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the list size, which means the final row, have no item and yield
		// null. Other positions yield the id string, not the MyRem object.
		if (position >= data_sw.size()) {
			return null;
		}
		return data_sw.get(position).getRemIdStr();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// 定义一个ViewHolder对象
        ListViewHolder viewHolder = null;
    	
        // 判断是否缓存
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            
            // 为view设置布局文件
            convertView = LayoutInflater.from(context).inflate(R.layout.lvw0200_switch, null);
            // 初始化布局中的元素
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.lvw0200_tvw010);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.lvw0200_tvw020);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.lvw0200_tvw030);
            viewHolder.textView4 = (TextView) convertView.findViewById(R.id.lvw0200_tvw040);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.lvw0200_ivw010);
            viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.lvw0200_cbx010);
            // 为view设置标签
            convertView.setTag(viewHolder);
        } else {
        	// 取出保存的标签
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        
        // Position equal to the size is the final row. Only textView2 stays visible, carrying the
        // fixed string, and the icon keeps its space because it is INVISIBLE rather than GONE.
        if(position==data_sw.size()){
        	viewHolder.checkBox1.setVisibility(CheckBox.GONE);
        	viewHolder.imageView1.setVisibility(ImageView.INVISIBLE);
        	viewHolder.textView1.setVisibility(TextView.GONE);
        	viewHolder.textView3.setVisibility(TextView.GONE);
        	viewHolder.textView4.setVisibility(TextView.GONE);
        	
        	viewHolder.textView2.setText(context.getString(R.string.dlg0100_tvw010_s09));
        }else{
        	// Visibility is set again on each data bind because a recycled view may come from the
        	// final row, which hid textView1 and the icon.
        	viewHolder.checkBox1.setVisibility(CheckBox.GONE);
        	viewHolder.imageView1.setVisibility(ImageView.VISIBLE);
        	viewHolder.textView1.setVisibility(TextView.VISIBLE);
        	viewHolder.textView3.setVisibility(TextView.GONE);
        	
        	myRem = (MyRem)data_sw.get(position);
        	
        	// An id that starts with F0- is shown without that prefix, so F0-1A2B displays as
        	// 1A2B. The test reads the first three characters, so ids are expected to be at least
        	// that long.
        	if(myRem.getRemIdStr().substring(0,3).equals("F0-")){
        		viewHolder.textView1.setText(myRem.getRemIdStr().substring(3));
        	}else{
        		viewHolder.textView1.setText(myRem.getRemIdStr());
        	}
        	
        	viewHolder.textView2.setText(myRem.getRemNameStr());
        	viewHolder.imageView1.setImageResource(myRem.getRemImageSource());
        }
        return convertView;
    }

}
