/*
 * Renders each automatic-control rule of one controller as a row of list_item2, choosing the row
 * content by the rule's myAutoControlModelNumber. Value 0 gives a time row with week checkboxes, 1
 * a row driven by a sensor's reading, and 2 a row built from myTimeDelay. Sensor rows look up the
 * sensor through DataSync.mainMidControllerList at the controller index passed to the constructor,
 * so that shared list must hold an entry at that index whenever such a row is bound. Rows are
 * recycled through the nested ViewHolder kept as the view tag. changeSelected only asks the list
 * to bind its rows again after the caller changes the rule list.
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

import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;

public class Adapter_10_function_List extends BaseAdapter {
	private Context context;
	private ArrayList<MyRem.MyAutoControl> myAutoControlList;
	private MyRem myRem;
	private MySensor mySensor;
	/**
	 * Index of this adapter's controller in DataSync.mainMidControllerList; only sensor rows read
	 * it.
	 */
	private int pos;
	private int loadNum;

	public Adapter_10_function_List(Context _context, ArrayList<MyRem.MyAutoControl> _myAutoControlList,int _pos) {

		this.context = _context;
		this.pos = _pos;
		this.myAutoControlList = _myAutoControlList;

	}

	@Override
	public int getCount() {
		// A null rule list counts as empty, so getItem and getView are reached only when the list
		// is non-null.
		return myAutoControlList != null ? myAutoControlList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return myAutoControlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * The constructor keeps the caller's list object, so calling this after editing that list in
	 * place makes the rows show the edits.
	 */
	public void changeSelected(){
		this.notifyDataSetChanged();
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 判断是否缓存
		ViewHolder viewHolder = null;

		if (null == convertView) {
			LayoutInflater factory = LayoutInflater.from(context);
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it here. The holder below caches each lookup so that recycled rows skip
			// findViewById.
			convertView = factory.inflate(R.layout.list_item2, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.tv_item_01 = (TextView) convertView.findViewById(R.id.tv_item_01);
			viewHolder.tv_item_02 = (TextView) convertView.findViewById(R.id.tv_item_02);
			viewHolder.tv_item_03 = (TextView) convertView.findViewById(R.id.tv_item_03);
			viewHolder.tv_item_04 = (TextView) convertView.findViewById(R.id.tv_item_04);
			viewHolder.delayllt = convertView.findViewById(R.id.list_item2_delayllt);
			viewHolder.weekllt = convertView.findViewById(R.id.list_item2_weekllt);
			viewHolder.cb_1 = (CheckBox) convertView.findViewById(R.id.list_item2_cb1);
			viewHolder.cb_2 = (CheckBox) convertView.findViewById(R.id.list_item2_cb2);
			viewHolder.cb_3 = (CheckBox) convertView.findViewById(R.id.list_item2_cb3);
			viewHolder.cb_4 = (CheckBox) convertView.findViewById(R.id.list_item2_cb4);
			viewHolder.cb_5 = (CheckBox) convertView.findViewById(R.id.list_item2_cb5);
			viewHolder.cb_6 = (CheckBox) convertView.findViewById(R.id.list_item2_cb6);
			viewHolder.cb_7 = (CheckBox) convertView.findViewById(R.id.list_item2_cb7);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each of the three cases sets the visibility of both weekllt and delayllt, because a
		// recycled row may have been bound to another rule type.
		switch(myAutoControlList.get(position).myAutoControlModelNumber){
		case 0:
			

			viewHolder.weekllt.setVisibility(View.VISIBLE);
			viewHolder.delayllt.setVisibility(View.GONE);
			if(myAutoControlList.get(position).myAutoControlEnable){
				viewHolder.tv_item_01.setText(context.getString(R.string.TimeToCrol));
			}
			else{
				viewHolder.tv_item_01.setText(context.getString(R.string.TimeToCrol));
			}
			if(myAutoControlList.get(position).myAutoControlLoadStatus){
				viewHolder.tv_item_02.setText(context.getString(R.string.OpenTime));
			}
			else{
				viewHolder.tv_item_02.setText(context.getString(R.string.CloseTime));
			}
			viewHolder.tv_item_03.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
			// Hour and minute are joined with a colon, so an hour of 8 and a minute of 30 give
			// 8:30.
			viewHolder.tv_item_03.setText(myAutoControlList.get(position).myTiming.myTimingHour+":"
			                               +myAutoControlList.get(position).myTiming.myTimingMinute);
			// myTimingWeek is a bitmask read from bit 0 to bit 6 onto cb_1 to cb_7. A week of 5
			// (binary 101) checks cb_1 and cb_3 and clears the rest. Each box is set both ways
			// because the row may be recycled.
			int week=myAutoControlList.get(position).myTiming.myTimingWeek;
			
			if((week&1)==1){
				viewHolder.cb_1.setChecked(true);
			}else{
				viewHolder.cb_1.setChecked(false);
			}
			if((week&2)==2){
				viewHolder.cb_2.setChecked(true);
			}else{
				viewHolder.cb_2.setChecked(false);
			}
			if((week&4)==4){
				viewHolder.cb_3.setChecked(true);
			}else{
				viewHolder.cb_3.setChecked(false);
			}
			if((week&8)==8){
				viewHolder.cb_4.setChecked(true);
			}else{
				viewHolder.cb_4.setChecked(false);
			}
			if((week&16)==16){
				viewHolder.cb_5.setChecked(true);
			}else{
				viewHolder.cb_5.setChecked(false);
			}
			if((week&32)==32){
				viewHolder.cb_6.setChecked(true);
			}else{
				viewHolder.cb_6.setChecked(false);
			}
			if((week&64)==64){
				viewHolder.cb_7.setChecked(true);
			}else{
				viewHolder.cb_7.setChecked(false);
			}
			
			
			
			break;
		case 1:
			// pos selects this adapter's controller in the shared list, and mySensorNumber selects
			// the sensor within that controller's sensor list. Both indexes must be in range.
			MidControllerDao midControllerDao=DataSync.mainMidControllerList.get(pos);
			int sensor_pos=myAutoControlList.get(position).mySensor1.mySensorNumber;
			String senControl;
			// senStatus stays empty when the control model is neither 0 nor 1, so no condition
			// text appears in the line.
			String senStatus ="";
			viewHolder.weekllt.setVisibility(View.GONE);
			viewHolder.delayllt.setVisibility(View.VISIBLE);
			if(myAutoControlList.get(position).myAutoControlEnable){
				viewHolder.tv_item_01.setText(context.getString(R.string.SenCorl));
			}
			else{
				viewHolder.tv_item_01.setText(context.getString(R.string.SenCorl));
			}
			viewHolder.tv_item_02.setText(context.getString(R.string.senName)+((MySensor) midControllerDao.getMidControllerSensorList().get(sensor_pos)).getSensorName());
			viewHolder.tv_item_03.setText(context.getString(R.string.senId)+((MySensor) midControllerDao.getMidControllerSensorList().get(sensor_pos)).getSensorIdStr());

			int mySensorParameterNumber=myAutoControlList.get(position).mySensor1.mySensorParameterNumber;
			int mySensorControlModel=myAutoControlList.get(position).mySensor1.mySensorControlModel;
			int mySensorSettingNumber=myAutoControlList.get(position).mySensor1.mySensorSettingNumber;
			if(myAutoControlList.get(position).myAutoControlLoadStatus){
				senControl=context.getString(R.string.OpenLoad);
			}
			else{
				senControl =context.getString(R.string.CloseLoad);
			}
			
			
			if(mySensorControlModel==0){
				senStatus=context.getString(R.string.GTR);
			}
			else if(mySensorControlModel==1){
				senStatus=context.getString(R.string.VA);
			}
			
			viewHolder.tv_item_04.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
			
			
			// The sensor's getLayoutViewInit, given the rule's parameter number, picks one of five
			// descriptions, 0 to 4. Any other value keeps the SenCorl title set above.
			switch(((MySensor) midControllerDao.getMidControllerSensorList().get(sensor_pos)).getLayoutViewInit(mySensorParameterNumber)){

			case 0:
				viewHolder.tv_item_01.setText(context.getString(R.string.TempSenCorl));
				// The stored setting is offset by 20, so a setting of 45 reads as 25℃.
				viewHolder.tv_item_04.setText(context.getString(R.string.Wtemp)+senStatus+(mySensorSettingNumber-20)+"℃"+senControl);
				break;
			case 1:
				viewHolder.tv_item_01.setText(context.getString(R.string.HumSenCorl));
				// Humidity uses the setting directly as a percentage, so 60 reads as 60%.
				viewHolder.tv_item_04.setText(context.getString(R.string.Whum)+senStatus+mySensorSettingNumber+"%"+senControl);
				break;
			case 2:
				viewHolder.tv_item_01.setText(context.getString(R.string.VioceSenCorl));
				// Settings 1 to 5 each pick a phrase; any other setting writes nothing to
				// tv_item_04.
				switch (mySensorSettingNumber) {
				case 1:
					viewHolder.tv_item_04.setText(context.getString(R.string.Wbeil)+senControl);
					break;
				case 2:
				    viewHolder.tv_item_04.setText(context.getString(R.string.Wnoisy)+senControl);
					break;
				case 3:
					viewHolder.tv_item_04.setText(context.getString(R.string.Wnoise)+senControl);
					break;
				case 4:
					viewHolder.tv_item_04.setText(	context.getString(R.string.Wharsh)+senControl);
					break;
				case 5:
					viewHolder.tv_item_04.setText(context.getString(R.string.Wharsh)+senControl);
					break;
				default:
					break;
				}
				break;
			case 3:
				viewHolder.tv_item_01.setText(context.getString(R.string.MagSenCorl));
				
				
				
				
				// Setting 1 picks the WOpenDoor text and 0 the WCloseDoor text; other values write
				// nothing to tv_item_04.
				if (mySensorSettingNumber==1) {
					viewHolder.tv_item_04.setText(context.getString(R.string.WOpenDoor)+senControl);
				}
				
				if (mySensorSettingNumber==0) {
					viewHolder.tv_item_04.setText(context.getString(R.string.WCloseDoor)+senControl);
				}
				break;
			case 4:
				viewHolder.tv_item_01.setText(context.getString(R.string.PirSenCorl));
				viewHolder.tv_item_04.setText(context.getString(R.string.Wman)+senControl);
				break;
				default:
					break;
			}
			break;
		case 2:
			viewHolder.weekllt.setVisibility(View.GONE);
			viewHolder.delayllt.setVisibility(View.VISIBLE);
			// tv_item_03 is cleared because delay rows put nothing there, and a recycled row may
			// still hold a time or a sensor id.
			viewHolder.tv_item_03.setText("");
			if(myAutoControlList.get(position).myAutoControlEnable){
				viewHolder.tv_item_01.setText(context.getString(R.string.DelayToCrol));
			}
			else{
				viewHolder.tv_item_01.setText(context.getString(R.string.DelayToCrol));
			}
			// myAutoControlLoadStatus picks which pair of resource strings goes around
			// myTimeDelayMinute, which is inserted as a plain number.
			if(myAutoControlList.get(position).myAutoControlLoadStatus){
				viewHolder.tv_item_02.setText(context.getString(R.string.adapter_tla_02_2)
						                        +myAutoControlList.get(position).myTimeDelay.myTimeDelayMinute
						                        +context.getString(R.string.MinOpen));
			}
			else{
				viewHolder.tv_item_02.setText(context.getString(R.string.adapter_tla_01_1)
	                                        	+myAutoControlList.get(position).myTimeDelay.myTimeDelayMinute
	                                            +context.getString(R.string.MinClose));
			}
			
			// tv_item_04 shows one of two fixed strings, chosen by myTimeDelayAddEnable.
			if(myAutoControlList.get(position).myTimeDelay.myTimeDelayAddEnable){
				viewHolder.tv_item_04.setText(context.getString(R.string.OpenDelay));
			}
			else{
				viewHolder.tv_item_04.setText(context.getString(R.string.CloseDelay));
			}
			break;
			default:
				break;
		}

		return convertView;
	}

	 /**
	  * Caches the list_item2 child views, so each inflated row is searched only once.
	  */
	 static class ViewHolder {
		public TextView tv_item_01;
		public TextView tv_item_02;
		public TextView tv_item_03;
		public TextView tv_item_04;

		public CheckBox cb_1, cb_2, cb_3, cb_4, cb_5, cb_6, cb_7;
		public CheckBox cb_on_off;
		public View delayllt, weekllt;
		
		public ImageView iv_item;
	}
}
