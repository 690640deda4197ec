/*
 * Adapter that lists a switch's automatic-control entries and draws each one by its model number.
 * Model 0 is a weekly timer showing a time and seven day checkboxes. Model 1 is a sensor rule,
 * described from a sensor found through the shared DataSync.mainMidControllerList entry at the
 * index passed to the constructor. Model 2 is a delay timer. Rows reuse a ViewHolder kept in the
 * view's tag. changeSelected only asks the list to rebuild its rows from the current list. Model-1
 * rows need both the controller index and the entry's sensor number to be valid in that shared
 * list when drawn.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;

public class Adapter_9_function_List_02 extends BaseAdapter {

	private Context context;
	/**
	 * Index into DataSync.mainMidControllerList. Only model-1 rows read it, to reach the
	 * controller whose sensor list the rule's sensor number points into.
	 */
	private int pos;
	private ArrayList<MySwitch1.MyAutoControl> myAutoControlList;

	public Adapter_9_function_List_02(Context _context,
			ArrayList<MySwitch1.MyAutoControl> _myAutoControlList, int _pos) {
		this.context = _context;
		this.pos = _pos;
		this.myAutoControlList = _myAutoControlList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView, which index the list directly, are
		// not reached for it.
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

	public void changeSelected() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			// Inflating with the parent and attachToRoot false applies the parent's layout params
			// without adding the view; the list adds it itself.
			view = factory.inflate(R.layout.list_item2, parent, false);
			holder = new ViewHolder();

			holder.tv_item_01 = (TextView) view.findViewById(R.id.tv_item_01);
			holder.tv_item_02 = (TextView) view.findViewById(R.id.tv_item_02);
			holder.tv_item_03 = (TextView) view.findViewById(R.id.tv_item_03);
			holder.tv_item_04 = (TextView) view.findViewById(R.id.tv_item_04);

			holder.delayllt = view.findViewById(R.id.list_item2_delayllt);
			holder.weekllt = view.findViewById(R.id.list_item2_weekllt);
			holder.cb_1 = (CheckBox) view.findViewById(R.id.list_item2_cb1);
			holder.cb_2 = (CheckBox) view.findViewById(R.id.list_item2_cb2);
			holder.cb_3 = (CheckBox) view.findViewById(R.id.list_item2_cb3);
			holder.cb_4 = (CheckBox) view.findViewById(R.id.list_item2_cb4);
			holder.cb_5 = (CheckBox) view.findViewById(R.id.list_item2_cb5);
			holder.cb_6 = (CheckBox) view.findViewById(R.id.list_item2_cb6);
			holder.cb_7 = (CheckBox) view.findViewById(R.id.list_item2_cb7);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The model number picks the layout. Any value other than 0, 1 or 2 leaves the row's views
		// as they were last set.
		switch (myAutoControlList.get(position).myAutoControlModelNumber) {
		case 0:
			holder.weekllt.setVisibility(View.VISIBLE);
			holder.delayllt.setVisibility(View.GONE);
			holder.tv_item_03.setVisibility(View.VISIBLE);
			holder.tv_item_04.setVisibility(View.VISIBLE);
			if (myAutoControlList.get(position).myAutoControlEnable) {
				holder.tv_item_01.setText(context
						.getString(R.string.TimeToCrol));
			} else {
				holder.tv_item_01.setText(context
						.getString(R.string.TimeToCrol));
			}
			if (myAutoControlList.get(position).myAutoControlLoadStatus) {
				holder.tv_item_02.setText(context.getString(R.string.OpenTime));
			} else {
				holder.tv_item_02
						.setText(context.getString(R.string.CloseTime));
			}
			holder.tv_item_03.setTextColor(context.getResources().getColor(
					R.color.iPuray_blue));
			// Hour and minute are joined without padding, so hour 7 and minute 5 show as "7:5".
			holder.tv_item_03.setText(myAutoControlList.get(position).myTiming.myTimingHour
					+ ":"
					+ myAutoControlList.get(position).myTiming.myTimingMinute);
			// week is a bit mask: bit 1 drives cb_1, 2 cb_2, and so on up to 64 for cb_7. For
			// example, 65 (1 + 64) checks cb_1 and cb_7 only. Bits above 64 are ignored.
			int week = myAutoControlList.get(position).myTiming.myTimingWeek;
			if ((week & 1) == 1) {
				holder.cb_1.setChecked(true);
			} else {
				holder.cb_1.setChecked(false);
			}
			if ((week & 2) == 2) {
				holder.cb_2.setChecked(true);
			} else {
				holder.cb_2.setChecked(false);
			}
			if ((week & 4) == 4) {
				holder.cb_3.setChecked(true);
			} else {
				holder.cb_3.setChecked(false);
			}
			if ((week & 8) == 8) {
				holder.cb_4.setChecked(true);
			} else {
				holder.cb_4.setChecked(false);
			}
			if ((week & 16) == 16) {
				holder.cb_5.setChecked(true);
			} else {
				holder.cb_5.setChecked(false);
			}
			if ((week & 32) == 32) {
				holder.cb_6.setChecked(true);
			} else {
				holder.cb_6.setChecked(false);
			}
			if ((week & 64) == 64) {
				holder.cb_7.setChecked(true);
			} else {
				holder.cb_7.setChecked(false);
			}
			break;
		case 1:
			// Throws IndexOutOfBoundsException if pos is not a valid index in the shared
			// controller list. The same holds for sensor_pos in that controller's sensor list
			// below.
			MidControllerDao midControllerDao = DataSync.mainMidControllerList
					.get(pos);
			int sensor_pos = myAutoControlList.get(position).mySensor1.mySensorNumber;

			int mySensorParameterNumber = myAutoControlList.get(position).mySensor1.mySensorParameterNumber;
			int mySensorControlModel = myAutoControlList.get(position).mySensor1.mySensorControlModel;
			int mySensorSettingNumber = myAutoControlList.get(position).mySensor1.mySensorSettingNumber;
			String mystatue = "";
			holder.weekllt.setVisibility(View.GONE);
			holder.delayllt.setVisibility(View.VISIBLE);
			holder.tv_item_03.setVisibility(View.VISIBLE);
			holder.tv_item_04.setVisibility(View.VISIBLE);
			holder.tv_item_02.setText(context.getString(R.string.senName)
					+ midControllerDao.getMidControllerSensorList()
							.get(sensor_pos).getSensorName());
			holder.tv_item_03.setText(context.getString(R.string.senId)
					+ midControllerDao.getMidControllerSensorList()
							.get(sensor_pos).getSensorIdStr());
			int myAutoControlLoadNumber = myAutoControlList.get(position).myAutoControlLoadNumber;
			int myAutoControlModelNumber = myAutoControlList.get(position).myAutoControlModelNumber;
			String myAutoControlLoadStatus = "";
			String myAutoControlModel = "";
			if (myAutoControlList.get(position).myAutoControlLoadStatus) {
				myAutoControlLoadStatus = context
						.getString(R.string.OpenLoad);
			} else {
				myAutoControlLoadStatus = context
						.getString(R.string.CloseLoad);
			}

			// Control model 0 picks the GTR wording and 1 the VA wording. Any other value leaves
			// the wording empty in the text built below.
			if (mySensorControlModel == 0) {
				myAutoControlModel = context.getString(R.string.GTR);
			} else if (mySensorControlModel == 1) {
				myAutoControlModel = context.getString(R.string.VA);
			}
			Log.d("TEST", "THE POSITION IS" + mySensorParameterNumber);
			holder.tv_item_04.setTextColor(context.getResources().getColor(
					R.color.iPuray_blue));
			// Only parameter numbers 0 and 1 get a description. getLayoutViewInit on the
			// referenced sensor returns the sensor kind that picks the wording. Higher numbers
			// leave tv_item_01 and tv_item_04 as they were.
			if (mySensorParameterNumber < 2) {
				switch (((MySensor) midControllerDao
						.getMidControllerSensorList().get(sensor_pos))
						.getLayoutViewInit(mySensorParameterNumber)) {
				case 0:
					holder.tv_item_01.setText(context
							.getString(R.string.TempSenCorl));
					// The setting is stored offset by 20 degrees: a stored 45 shows as 25℃ and a
					// stored 10 as -10℃.
					holder.tv_item_04.setText(context
							.getString(R.string.Wtemp)
							+ myAutoControlModel
							+ (mySensorSettingNumber - 20) + "℃"
							+ myAutoControlLoadStatus);
					break;

				case 1:
					holder.tv_item_01.setText(context
							.getString(R.string.HumSenCorl));
					// Humidity settings are shown as stored, with no offset: 60 shows as 60%.
					holder.tv_item_04.setText(context.getString(R.string.Whum)
							+ myAutoControlModel + mySensorSettingNumber + "%"
							+ myAutoControlLoadStatus);
					break;

				case 2:
					holder.tv_item_01.setText(context
							.getString(R.string.VioceSenCorl));
					// Settings 1 to 5 pick a sound-level wording followed by the load action. Any
					// other value leaves tv_item_04 unchanged.
					switch (mySensorSettingNumber) {
					case 1:
						mystatue = context.getString(R.string.Wbeil) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
						break;

					case 2:
						mystatue = context.getString(R.string.Wnoisy) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
						break;

					case 3:
						mystatue = context.getString(R.string.Wnoise) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
						break;

					case 4:
						mystatue = context.getString(R.string.Wharsh) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
						break;

					case 5:
						mystatue = context.getString(R.string.Wharsh) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
						break;

					default:
						break;
					}
					break;

				case 3:
					holder.tv_item_01.setText(context
							.getString(R.string.MagSenCorl));
					// Setting 1 selects the door-open wording and 0 the door-close wording. Other
					// values leave tv_item_04 unchanged.
					if (mySensorSettingNumber == 1) {
						mystatue = context.getString(R.string.WOpenDoor) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
					}
					if (mySensorSettingNumber == 0) {
						mystatue = context.getString(R.string.WCloseDoor) + myAutoControlLoadStatus;
						holder.tv_item_04.setText(mystatue);
					}
					break;

				case 4:
					holder.tv_item_01.setText(context
							.getString(R.string.PirSenCorl));
					mystatue = context.getString(R.string.Wman) +  myAutoControlLoadStatus;
					holder.tv_item_04.setText(mystatue);
					break;

				default:
					break;
				}
			}
			break;
		case 2:
			// Delay rows hide the third and fourth texts and put the whole rule into tv_item_02.
			holder.weekllt.setVisibility(View.GONE);
			holder.delayllt.setVisibility(View.VISIBLE);
			holder.tv_item_03.setVisibility(View.GONE);
			holder.tv_item_04.setVisibility(View.GONE);
			holder.tv_item_02.setTextColor(context.getResources().getColor(
					R.color.iPuray_blue));
			if (myAutoControlList.get(position).myAutoControlEnable) {
				holder.tv_item_01.setText(context
						.getString(R.string.DelayToCrol));
			} else {
				holder.tv_item_01.setText(context
						.getString(R.string.DelayToCrol));
			}
			// Load status picks the open or close wording around the minutes. For example, 15
			// minutes with status true reads adapter_tla_02_delay, then "15", then MinOpen.
			if (myAutoControlList.get(position).myAutoControlLoadStatus) {
				holder.tv_item_02.setText(context
						.getString(R.string.adapter_tla_02_delay)
						+ myAutoControlList.get(position).myTimeDelay.myTimeDelayMinute
						+ context.getString(R.string.MinOpen));
			} else {
				holder.tv_item_02.setText(context
						.getString(R.string.adapter_tla_01_delay)
						+ myAutoControlList.get(position).myTimeDelay.myTimeDelayMinute
						+ context.getString(R.string.MinClose));
			}
			break;

		default:
			break;
		}
		return view;
	}

	/**
	 * Child views cached once per inflated row, so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		public TextView tv_item_01;
		public TextView tv_item_02;
		public TextView tv_item_03;
		public TextView tv_item_04;
		public ImageView iv_item;

		public View delayllt;
		public View weekllt;
		public CheckBox cb_1;
		public CheckBox cb_2;
		public CheckBox cb_3;
		public CheckBox cb_4;
		public CheckBox cb_5;
		public CheckBox cb_6;
		public CheckBox cb_7;
	}
}
