/*
 * Shows a one-field dialog for renaming an object or setting a user's password, and sends the
 * result as a message through MySendMessage. onCreate reads the type string from the launching
 * Intent, pulls the indices and names that type needs, and fills the title, prompt and hint. The
 * click listener reads the same type_num and the fields stored in onCreate to choose the message
 * code and its arguments. The Intent must carry the type extra, because every branch calls equals
 * on it and a missing extra gives null. The second button closes the dialog without sending
 * anything.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.ipuray_net.content.UserDao;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net_Two.R;

public class ChangeObject_Activity extends Activity {

	/**
	 * Extra keys callers use for the type, indices and device name; types 2 and 4 read their
	 * extras under literal keys such as "EQID" instead.
	 */
	public static final String TYPE = "type";
	public static final String CTRL_POSITION = "ctrlPosition";
	public static final String CHG_POSITION = "chgPosition";
	public static final String DEV_NAME = "devName";
	
	private String type_num = "";
	private String str_eqid = "";
	private String str_eqname = "";
	private String str_swid = "";
	private String str_swname = "";
	private String str_username = "";
	/**
	 * Indices read from the Intent with a default of 0 when the extra is absent; types 3, 3-1, 5
	 * and 6 send them back as decimal strings, and type 1 uses ctrlPosition as a user index.
	 */
	private int ctrlPosition;
	private int chgPosition;
	private TextView View3_03_tvw01;
	private TextView View3_03_tvw02;
	private EditText View3_03_edt01;
	private Button View3_03_btn01;
	private Button View3_03_btn02;
	private MySendMessage mySendMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mySendMessage = new MySendMessage(this);
		this.setContentView(R.layout.dlg0300_resetpassword);
		View3_03_tvw01 = (TextView) findViewById(R.id.dlg0300_tvw010);
		View3_03_tvw02 = (TextView) findViewById(R.id.dlg0300_tvw020);
		View3_03_edt01 = (EditText) findViewById(R.id.dlg0300_edt010);
		View3_03_btn01 = (Button) findViewById(R.id.dlg0300_btn010);
		View3_03_btn02 = (Button) findViewById(R.id.dlg0300_btn020);

		// the "type" extra decides which object this dialog edits
		Intent in = this.getIntent();
		type_num = in.getStringExtra(TYPE);

		if (type_num.equals("1"))
		{
			ctrlPosition = in.getIntExtra(CTRL_POSITION, 0);
			// The controller is picked by the static Activity_5_ControlView.position, so that
			// screen's selection must still be a valid index here; ctrlPosition then indexes that
			// controller's user list, and the element is cast to UserDao to read its name.
			str_username = ((UserDao) DataSync.mainMidControllerList
			.get(Activity_5_ControlView.position).getMidControllerUserList()
			.get(ctrlPosition)).getUserName();
			// The prompt is a prefix resource, then the user name, then a suffix resource; the
			// same pattern is used for the other types with their own names.
			String tvw02Text = getString(R.string.dlg0300_tvw020_s01_0) + str_username + getString(R.string.dlg0300_tvw020_s01_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s01);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(R.string.dlg0300_edt010_s01);
		}
		if (type_num.equals("2"))
		{
			str_eqid = in.getStringExtra("EQID");
			str_eqname = in.getStringExtra("EQNAME");
			String tvw02Text = getString(R.string.dlg0300_tvw020_s02_0) + str_eqname+ getString(R.string.dlg0300_tvw020_s02_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s02);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(str_eqname);
		}
		if (type_num.equals("3"))
		{
			ctrlPosition = in.getIntExtra(CTRL_POSITION, 0);
			chgPosition = in.getIntExtra(CHG_POSITION, 0);
			str_swname = in.getStringExtra(DEV_NAME);
			String tvw02Text = getString(R.string.dlg0300_tvw020_s03_0) + str_swname+ getString(R.string.dlg0300_tvw020_s03_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s03);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(R.string.dlg0100_edt020_s03);
			// Types 3, 3-1, 5 and 6 give the input field a transparent background.
			View3_03_edt01.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// Set up exactly like type 3; the two differ only in the message code sent on confirm.
		if (type_num.equals("3-1"))
		{
			ctrlPosition = in.getIntExtra(CTRL_POSITION, 0);
			chgPosition = in.getIntExtra(CHG_POSITION, 0);
			str_swname = in.getStringExtra(DEV_NAME);
			String tvw02Text = getString(R.string.dlg0300_tvw020_s03_0) + str_swname+ getString(R.string.dlg0300_tvw020_s03_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s03);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(R.string.dlg0100_edt020_s03);
			View3_03_edt01.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if (type_num.equals("4"))
		{
			str_eqid = in.getStringExtra("EQID");
			str_swid = in.getStringExtra("SWID");
			str_swname = in.getStringExtra("SWNAME");
			// The prompt prefix is type 4's own, but the suffix and the title reuse type 1's
			// resources.
			String tvw02Text = getString(R.string.dlg0300_tvw010_s04_0) + str_swname+ getString(R.string.dlg0300_tvw020_s01_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s01);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(str_swname);
		}
		if (type_num.equals("5"))
		{
			ctrlPosition = in.getIntExtra(CTRL_POSITION, 0);
			chgPosition = in.getIntExtra(CHG_POSITION, 0);
			str_swname = in.getStringExtra(DEV_NAME);
			String tvw02Text = getString(R.string.dlg0300_tvw010_s05_0) + str_swname+ getString(R.string.dlg0300_tvw020_s03_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s05);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(R.string.dlg0100_edt020_s06);
			View3_03_edt01.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if (type_num.equals("6"))
		{
			ctrlPosition = in.getIntExtra(CTRL_POSITION, 0);
			chgPosition = in.getIntExtra(CHG_POSITION, 0);
			str_swname = in.getStringExtra(DEV_NAME);
			String tvw02Text = getString(R.string.dlg0300_tvw010_s06_0) + str_swname+ getString(R.string.dlg0300_tvw020_s03_1);
			View3_03_tvw01.setText(R.string.dlg0300_tvw010_s06);
			View3_03_tvw02.setText(tvw02Text);
			View3_03_edt01.setHint(str_swname);
			View3_03_edt01.setBackgroundColor(Color.TRANSPARENT);
		}
		
		View3_03_btn01.setOnClickListener(onClickListener);
		View3_03_btn02.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dlg0300_btn020:
				finish();
				break;
			case R.id.dlg0300_btn010:
				// An empty password shows a short toast (duration 0 is Toast.LENGTH_SHORT) and
				// leaves the dialog open; otherwise the controller's ID, the user name found in
				// onCreate and the new password are sent, and the dialog closes.
				if (type_num.equals("1")) 
				{
					String password = View3_03_edt01.getText().toString();
					if (!password.equals(""))
					{
						mySendMessage.sendmessage("RM_BZM", DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerID(), str_username, password, "");
						finish();
					}
					else{
						Toast.makeText(ChangeObject_Activity.this, getString(R.string.mytoast_05), 0).show();
					}
				}
				if (type_num.equals("2")) 
				{
					String ctrlName = View3_03_edt01.getText().toString();
					if (ctrlName.equals(""))
					{
						// An empty controller name falls back to "iPuray"; this path has no length
						// check, so any non-empty text is sent as typed, together with the
						// equipment ID.
						ctrlName = "iPuray";
					}
					mySendMessage.sendmessage("CEN", str_eqid, ctrlName, "", "");
					finish(); 
				}
				if (type_num.equals("3")) 
				{
					String sName = View3_03_edt01.getText().toString();
					if (sName.equals(""))
					{
						sName = "iPuray";
					}
					// Names of 16 or more characters are refused with a long toast (1 is
					// Toast.LENGTH_LONG) and the dialog stays open. A 15-character name passes and
					// goes out as "N" plus the name, 16 characters in all. The default "iPuray"
					// has 7 characters, so an empty field always passes.
					if (sName.length() >= 16) 
					{
						Toast.makeText(ChangeObject_Activity.this, getString(R.string.newNameLenght), 1).show();
					}
					else
					{
						// Indices go out as decimal strings; for example, ctrlPosition 2 and
						// chgPosition 5 become "2" and "5".
						mySendMessage.sendmessage("RM_AddAuto", ctrlPosition+ "", chgPosition+"", "N"+sName, "");
						finish();
					}

				}
				
				if (type_num.equals("3-1")) 
				{
					String sName = View3_03_edt01.getText().toString();
					if (sName.equals(""))
					{
						sName = "iPuray";
					}
					
					if (sName.length() >= 16) 
					{
						Toast.makeText(ChangeObject_Activity.this, getString(R.string.newNameLenght), 1).show();
					}
					else
					{
						// Same checks and arguments as type 3, sent under a different message
						// code.
						mySendMessage.sendmessage("RM_AddAuto_1", ctrlPosition+ "", chgPosition+"", "N"+sName, "");
						finish();
					}
				}
				
				if (type_num.equals("5")) 
				{
					String sName = View3_03_edt01.getText().toString();
					if (sName.equals("")) 
					{
						sName = "iPuray";
					}
					
					if (sName.length() >= 16) 
					{
						Toast.makeText(ChangeObject_Activity.this, getString(R.string.newNameLenght), 1).show();
					}
					else
					{
						// Unlike types 3, 3-1 and 6, the name is sent without the "N" prefix.
						mySendMessage.sendmessage("RM_BC", ctrlPosition+"", chgPosition+"", sName, "");
						finish();
					}
				}
				
				if (type_num.equals("6")) 
				{
					String sName = View3_03_edt01.getText().toString();
					if (sName.equals(""))
					{
						sName = "iPuray";
					}
					if (sName.length() >= 16) 
					{
						Toast.makeText(ChangeObject_Activity.this, getString(R.string.newNameLenght), 1).show();
					}
					else
					{
						// Sent with the "N" prefix, like types 3 and 3-1.
						mySendMessage.sendmessage("RM_AddBrAuto", ctrlPosition+ "", chgPosition+"", "N"+sName, "");
						finish();
					}
						
				}
				
				break;

			default:
				break;
			}
		}
	};
}
