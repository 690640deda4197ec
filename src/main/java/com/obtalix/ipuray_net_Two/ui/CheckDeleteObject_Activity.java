/*
 * Shows a two-button confirmation dialog whose prompt and button labels depend on a TYPE string
 * from the launching Intent, and on confirm sends one message code per type through MySendMessage.
 * onCreate reads the indices or strings each type needs and looks up names in the shared DataSync
 * lists to build the prompt. onClick reuses the stored fields, so the arguments sent match the
 * object that was shown. Several types also read the static Activity_5_ControlView.position, which
 * selects the controller in mainMidControllerList. The second button just closes the dialog.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net_Two.R;

public class CheckDeleteObject_Activity extends Activity {
	private Button View3_01_btn01;
	private Button View3_01_btn02;
	private TextView View3_01_tvw01;
	private String type_num = "";
	private String str_eqid = "";
	private String str_eqname = "";
	private String str_swid = "";
	private String str_swname = "";
	/**
	 * 0xFF (255) is the default for all three indices and stays in place when the extra is
	 * missing; onCreate indexes lists with these values directly, so callers must pass valid
	 * indices.
	 */
	private int int_group = 0xFF;
	private int position = 0xFF;
	private int groupPosition = 0xFF;
	private MySendMessage mySendMessage;
	private String str_url = "";
	private String str_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.dlg0200_checkdialog);
		mySendMessage = new MySendMessage(this);

		View3_01_tvw01 = (TextView) findViewById(R.id.dlg0200_tvw010);
		View3_01_btn01 = (Button) findViewById(R.id.dlg0200_btn010);
		View3_01_btn02 = (Button) findViewById(R.id.dlg0200_btn020);

		// the "TYPE" extra decides what this confirmation dialog is about
		Intent in = this.getIntent();
		type_num = in.getStringExtra("TYPE");


		if (type_num.equals("1"))
		{
			// GROUP indexes DataSync.MainUserList, and the same value is sent back as a string
			// under RM_SC.
			int_group = in.getIntExtra("GROUP", 0xFF);
			String tvw01Text = getString(R.string.dlg0200_tvw010_s01_0) + DataSync.MainUserList.get(int_group).getUserName()+ getString(R.string.dlg0200_tvw010_s01_1);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		if (type_num.equals("2"))
		{
			position = in.getIntExtra("POSITION", 0xFF);
			// For type 2, POSITION indexes mainMidControllerList itself rather than a part of the
			// selected controller.
			String tvw01Text = getString(R.string.dlg0200_tvw010_s02_0) + DataSync.mainMidControllerList.get(position).getMidControllerID() + getString(R.string.dlg0200_tvw010_s02_1);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		if (type_num.equals("3"))
		{
			position = in.getIntExtra("POSITION", 0xFF);
			String tvw01Text = getString(R.string.dlg0200_tvw010_s03_0) + DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSwitch(position).getSwitchNameStr() + getString(R.string.dlg0200_tvw010_s03_1);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		if (type_num.equals("3-1"))
		{
			position = in.getIntExtra("POSITION", 0xFF);
			groupPosition= in.getIntExtra("GROUPPOSITION", 0xFF);
			// Type 3-1 finds the switch through DataSync.iSwitchList at GROUPPOSITION instead of
			// through the selected controller; both indices are kept for the RM_CS_1 message.
			String tvw01Text = getString(R.string.dlg0200_tvw010_s03_0) + DataSync.iSwitchList.get(groupPosition).getControllerSwitch(position).getSwitchNameStr() + getString(R.string.dlg0200_tvw010_s03_1);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}


		if (type_num.equals("4"))
		{
			position = in.getIntExtra("POSITION", 0xFF);
			// Reuses type 1's prefix but appends no suffix, only the user name.
			String tvw01Text = getString(R.string.dlg0200_tvw010_s01_0) + DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerUser(position).getUserName() + "";
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		if (type_num.equals("5"))
		{
			// Types 5, 6 and 8 read no extras, and their prompt is fixed text.
			String tvw01Text = getString(R.string.dlg0200_tvw010_s05);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);

		}

		if (type_num.equals("6"))
		{
			String tvw01Text = getString(R.string.dlg0200_tvw010_s06);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);

		}

		if (type_num.equals("7"))
		{
			// Type 7 keeps NAME and URL and uses its own button labels; on confirm they are sent
			// with the URL first and then the name.
			str_name = in.getStringExtra("NAME");
			str_url = in.getStringExtra("URL");
			String tvw01Text = getString(R.string.dlg0200_tvw010_s07);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s07);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s07);
		}

		if (type_num.equals("8"))
		{
			String tvw01Text = getString(R.string.dlg0200_tvw010_s08);
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		if (type_num.equals("9"))
		{
			position = in.getIntExtra("POSITION", 0xFF);
			// Type 9 reuses type 8's prompt and appends the sensor's ID string.
			String tvw01Text = getString(R.string.dlg0200_tvw010_s08) + DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSensor(position).getSensorIdStr();
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		if (type_num.equals("10"))
		{
			position = in.getIntExtra("POSITION", 0xFF);
			String tvw01Text = getString(R.string.dlg0200_tvw010_s09) + DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRem(position).getRemIdStr();
			View3_01_tvw01.setText(tvw01Text);
			View3_01_btn01.setText(R.string.dlg0200_btn010_s01);
			View3_01_btn02.setText(R.string.dlg0200_btn020_s01);
		}

		View3_01_btn01.setOnClickListener(onClickListener);
		View3_01_btn02.setOnClickListener(onClickListener);
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dlg0200_btn020:
				finish();
				break;

			case R.id.dlg0200_btn010:



				// The type checks are separate ifs, but the type strings are all distinct, so at
				// most one branch sends.
				if (type_num.equals("1"))
				{
					mySendMessage.sendmessage("RM_SC", ""+int_group, "", "", "");
				}
				if (type_num.equals("2"))
				{
					mySendMessage.sendmessage("RM_DE", ""+position, "", "", "");
				}


				if (type_num.equals("3"))
				{
					// The controller index is read from Activity_5_ControlView.position at click
					// time, not from a copy taken in onCreate.
					mySendMessage.sendmessage("RM_CS", "" + Activity_5_ControlView.position, ""+position, "", "");
				}
				
				if (type_num.equals("3-1"))
				{
					mySendMessage.sendmessage("RM_CS_1", ""+groupPosition, ""+position, "", "");
				}


				if (type_num.equals("4"))
				{
					mySendMessage.sendmessage("RM_CZ", ""+Activity_5_ControlView.position,""+position,"", "");
				}

				if (type_num.equals("9"))
				{
					mySendMessage.sendmessage("RM_CC", ""+Activity_5_ControlView.position,""+position,"", "");
				}	
				
				if (type_num.equals("7"))
				{
					mySendMessage.sendmessage("GX", str_url, str_name, "", "");
					finish(); 
				}

				if (type_num.equals("5"))
				{
					mySendMessage.sendmessage("RM_EM", ""+Activity_5_ControlView.position, "", "", "");
					finish(); 
				}
				
				if (type_num.equals("6"))
				{
					mySendMessage.sendmessage("RM_BCL", "", "", "", "");
					finish(); 
				}
				
				if (type_num.equals("8"))
				{
					mySendMessage.sendmessage("ESW", "", "", "", "");
					finish(); 
				}

				if (type_num.equals("10"))
				{
					mySendMessage.sendmessage("RM_CR", ""+Activity_5_ControlView.position,""+position,"", "");
					finish(); 
				}
				// Every path through the confirm case reaches this call, so types 1, 2, 3, 3-1, 4
				// and 9, which don't finish inside their branch, still close after sending. With
				// no break, control then runs into default, which only breaks.
				finish();

			default:
				break;
			}
		}
	};

}
