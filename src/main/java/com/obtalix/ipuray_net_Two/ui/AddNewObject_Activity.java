/*
 * Drives one dialog-style form whose title, hints and visible rows are chosen by the "TYPE" string
 * extra, so the same three input fields serve every entry and password form listed below. onCreate
 * configures the form for that type and attaches one shared onClickListener to the buttons, the
 * scan icon and the popup button. On confirm, the listener reads the fields and runs the matching
 * validator where one applies. On success it hands a command name and up to four string arguments
 * to MySendMessage, then finishes. Validators report failure by posting a numeric code to
 * errHandler, which shows the matching toast, and the scan icon fills the first field from
 * CaptureActivity's "STRING" result.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.MyPopupWindows.OnPopupClickListener;

import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNewObject_Activity extends Activity {
	/**
	 * Request code for the scan screen, used both by the type 1 icon listener and by the shared
	 * listener's icon case, so a single check in onActivityResult covers both launch paths.
	 */
	private static final int REQUEST_CODE = 1;
	private static final int RESULT_CODE = 1;
	private TextView View3_00_tvw01;
	private EditText View3_00_edt01, View3_00_edt02, View3_00_edt03;
	private Spinner view3_00_snr01;
	private View View3_00_trw01,View3_00_trw02, View3_00_trw03;
	private Button View3_00_btn01, View3_00_btn02;
	/**
	 * Copied from the "TYPE" extra; onCreate and the confirm handler branch on it with equals, so
	 * the extra must be present for the dialog to open, and only the listed values configure a
	 * form.
	 */
	private String type_num="";
	/**
	 * From the "USERNAME" extra; only the type 5 and 5-1 submissions read it, joining it to the
	 * old password with a slash.
	 */
	private String USERNAME="";
	private MySendMessage mySendMessage;
	private ImageView dlg0100_ivw0;
	/**
	 * Holds the first field's text source: the scan-enabled forms set it to empty in onCreate, and
	 * onActivityResult replaces it with the scanner's "STRING" result.
	 */
	private String string="";
	/**
	 * First argument sent by the 3-1, 4-1 and 5-1 forms, where the plain variants send
	 * Activity_5_ControlView.position instead; falls back to 0xFF when the "corlPos" extra is
	 * absent.
	 */
	private int corlPos;
	/**
	 * Read from the "EQID" extra by types 3, 3-1, 6 and 9.
	 */
	private String str_eqid="";
	private ImageButton popupBtn;
	private int myPosition=0;
	/**
	 * Replaced by a fresh popup on each showPopup call.
	 */
	private MyPopupWindows mPopupWindows;
	private int position = 0;
	
	/* 错误处理 */
	@SuppressLint("HandlerLeak")
	private Handler errHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err01, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err02, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err03, Toast.LENGTH_LONG).show();
				break;
			case 11:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err11, Toast.LENGTH_LONG).show();
				break;
			case 12:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err12, Toast.LENGTH_LONG).show();
				break;
			case 13:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err13, Toast.LENGTH_LONG).show();
				break;
			case 21:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err21, Toast.LENGTH_LONG).show();
				break;
			case 22:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err22, Toast.LENGTH_LONG).show();
				break;
			case 23:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err23, Toast.LENGTH_LONG).show();
				break;
			case 24:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err24, Toast.LENGTH_LONG).show();
				break;
			case 25:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err25, Toast.LENGTH_LONG).show();
				break;
			case 26:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err26, Toast.LENGTH_LONG).show();
				break;
			case 27:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err27, Toast.LENGTH_LONG).show();
				break;
			case 31:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err31, Toast.LENGTH_LONG).show();
				break;
			case 32:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err32, Toast.LENGTH_LONG).show();
				break;
			case 33:
				Toast.makeText(AddNewObject_Activity.this,
						R.string.toast3_err33, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/* 当前密码,新密码匹配确认 */
	private boolean changesecertFunc(String old_serect,String new_serect,String newc_serect){
		
		// Returns true only when the new password equals its confirmation and both old and new are
		// 8 to 16 characters of ASCII letters and digits. The pattern matches any character
		// outside that set, so a successful find() means at least one bad character. Checks stop
		// at the first failure and post one code: 33 for a mismatch, 31 for a bad old password, 32
		// for a bad new one. Example: old "abc12345", new and confirm "Pass-word1": lengths pass,
		// but find() hits '-', so code 32 and false.
		boolean err=true;
		// The mismatch test comes first, so mismatched entries get code 33 even when they are also
		// malformed.
		if(new_serect.equals(newc_serect))
		{
			String regEx="[^0-9a-zA-Z]"; 
			Pattern pattern = Pattern.compile(regEx);
			Matcher mc = pattern.matcher(old_serect);
			if(mc.find()||old_serect.length()<8||old_serect.length()>16)
			{
				errHandler.sendEmptyMessage(31);	
				err=false;
			}
			else
			{
				pattern = Pattern.compile(regEx);
				mc = pattern.matcher(new_serect);
				if(mc.find()||new_serect.length()<8||new_serect.length()>16)
				{
					errHandler.sendEmptyMessage(32);	
					err=false;
				}
			}
		}
		else
		{
			errHandler.sendEmptyMessage(33);	
			err=false;
		}
		
	return err;
			
	}
	
	
	
	
	/* 判断添加的开关 */
	@SuppressLint("NewApi")
	private boolean add_newsw(String asw_id, String asw_name) {
		boolean err = true;
			// Accepts an id made only of digits, uppercase A to F and hyphens, 14 or 17 characters
			// long, with a non-empty name. Lowercase hex fails the character test. Example:
			// "12-34-56-78-9A" has 14 characters and passes; the confirm handler then prefixes
			// "F0-" for a 17-character id. The id is checked before the name: code 21 for a bad
			// id, 22 for an empty name.
			String regEx="[^0-9A-F-]"; 
			Pattern pattern = Pattern.compile(regEx);
			Matcher mc = pattern.matcher(asw_id);
			if(mc.find()||(asw_id.length()!=14&&asw_id.length()!=17))
			{
				errHandler.sendEmptyMessage(21);	
				err=false;
			}
			else if(asw_name.isEmpty())
			{
				errHandler.sendEmptyMessage(22);	
				err=false;
			}
		return err;
	}
	
	/* 判断添加的设备 */
	@SuppressLint("NewApi")
	private boolean add_neweq(String aeq_id, String aeq_name, String aeq_sec) {
		boolean err = true;
			// Same character set as add_newsw, but the id must be exactly 17 characters; posts 11
			// for a bad id, then 12 for an empty name.
			String regEx="[^0-9A-F-]"; 
			Pattern pattern = Pattern.compile(regEx);
			Matcher mc = pattern.matcher(aeq_id);
			if(mc.find()||aeq_id.length()!=17)
			{
				errHandler.sendEmptyMessage(11);	
				err=false;
			}
			else if(aeq_name.isEmpty())
			{
				errHandler.sendEmptyMessage(12);	
				err=false;
			}
		return err;
	}
	
	
	/* 判断添加的用户密码 */
	@SuppressLint("NewApi")
	private boolean add_newus(String aus_name, String aus_psw, String aus_psw1) {
		boolean err = true;
		
		// Order of checks: empty name posts 1; a password outside 8 to 16 letters and digits posts
		// 2; a confirmation that differs posts 3. Unlike changesecertFunc, here the format is
		// checked before the match.
		if (aus_name.isEmpty()) {
			errHandler.sendEmptyMessage(1);
			err = false;
		} else {
			String regEx="[^0-9a-zA-Z]"; 
			Pattern pattern = Pattern.compile(regEx);
			Matcher mc = pattern.matcher(aus_psw);
			if(mc.find()||aus_psw.length()<8||aus_psw.length()>16)
			{
				errHandler.sendEmptyMessage(2);	
				err=false;
			}
			else if (!aus_psw1.equals(aus_psw)) {
				errHandler.sendEmptyMessage(3);
				err = false;
			}
		}
		return err;
	}

	private boolean setport(String port) {
		boolean err = true;
		return err;
	}

	/* 判断WiFi名称, 加密方式, 密码 */
	@SuppressLint("NewApi")
	private boolean setwifi(String ssid, String password, String type) {

		boolean err = true;
		// The SSID must be 1 to 31 characters (code 23). Type "0" allows an empty password, any
		// other type needs a non-empty one, and types "5" and "6" need at least 8 characters (code
		// 24). Example: type "5" with "abc" fails with 24; type "0" with "" passes.
		if (ssid.isEmpty() || ssid.length() > 31) {
			errHandler.sendEmptyMessage(23);
			err = false;
		} else if ((!type.equals("0") && password.isEmpty())
				|| (type.equals("5") && password.length() < 8)
				|| (type.equals("6") && password.length() < 8)) {
			errHandler.sendEmptyMessage(24);
			err = false;
		}

		return err;
	}

	/**
	 * Popup entries; onCreate appends the two labelled items, and showPopup hands this same list
	 * to each new MyPopupWindows.
	 */
	private List<ModelList> list = new ArrayList<ModelList>();

	/**
	 * Builds a new popup over the list on each tap and shows it anchored to the first input row.
	 */
	public void showPopup() {
		mPopupWindows = new MyPopupWindows(AddNewObject_Activity.this, list);
		mPopupWindows.setOnPopupClickListener(new OnPopupClickListener() {
			/* 点击popuWindow的item 操作 */

			@Override
			public void onClick(int position) {
				switch (position) {
				
				case 0:
					
					break;
				
				case 1:
					
					break;

				default:
					break;
				}
			}
		});
		mPopupWindows.ShowWindow(View3_00_trw01);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dlg0100_addnewobject);
		// Created before any listener is attached, since every submit and the type 6 cancel go
		// through it.
		mySendMessage = new MySendMessage(AddNewObject_Activity.this);

		// A touch outside the dialog window does not close it, so the user leaves only through the
		// buttons.
		this.setFinishOnTouchOutside(false);
		View3_00_tvw01 = (TextView) this.findViewById(R.id.dlg0100_tvw010);
		View3_00_edt01 = (EditText) this.findViewById(R.id.dlg0100_edt010);
		View3_00_edt02 = (EditText) this.findViewById(R.id.dlg0100_edt020);
		View3_00_edt03 = (EditText) this.findViewById(R.id.dlg0100_edt030);
		view3_00_snr01 = (Spinner) this.findViewById(R.id.dlg0100_snr010);
		View3_00_trw01 = (View) this.findViewById(R.id.dlg0100_trw010);
		View3_00_trw02 = (View) this.findViewById(R.id.dlg0100_trw020);
		View3_00_trw03 = (View) this.findViewById(R.id.dlg0100_trw030);
		View3_00_btn01 = (Button) this.findViewById(R.id.dlg0100_btn010);
		View3_00_btn02 = (Button) this.findViewById(R.id.dlg0100_btn020);
		dlg0100_ivw0 = (ImageView) this.findViewById(R.id.dlg0100_ivw010);

		popupBtn = (ImageButton) findViewById(R.id.popup_btn);

		// Wired before the type branches, so the popup button responds for every form.
		popupBtn.setOnClickListener(onClickListener);

		ModelList modlelist = new ModelList(getString(R.string.Usw));
		ModelList modlelist1 = new ModelList(getString(R.string.Isw));

		list.add(modlelist);
		list.add(modlelist1);

		// TYPE, USERNAME and corlPos are read for every form; EQID only in the branches that need
		// it.
		Intent in = getIntent();
		type_num = in.getStringExtra("TYPE");
		USERNAME=in.getStringExtra("USERNAME");
		corlPos=in.getIntExtra("corlPos", 0xFF);
		// Type 1 shows all three rows and gives the scan icon its own listener, which starts
		// CaptureActivity exactly as the shared listener's icon case does.
		if(type_num.equals("1"))
		{
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s01);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s01);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s01);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s01);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
			
			dlg0100_ivw0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
						Intent in = new Intent(AddNewObject_Activity.this,
								CaptureActivity.class);
						startActivityForResult(in, REQUEST_CODE);
						
				}
			});
		}
		// Types 2 and 2-1 build identical screens with the second row hidden; they differ only in
		// the command sent on confirm.
		if (type_num.equals("2")) {
			string="";
			dlg0100_ivw0.setVisibility(View.VISIBLE);
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s02);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s02);
			View3_00_edt01.setText(string);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s02);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框不可见 */
			View3_00_trw02.setVisibility(View.GONE);
			
			dlg0100_ivw0.setOnClickListener(onClickListener);
			
		}
		
		if (type_num.equals("2-1")) {
			string="";
			dlg0100_ivw0.setVisibility(View.VISIBLE);
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s02);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s02);
			View3_00_edt01.setText(string);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s02);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框不可见 */
			View3_00_trw02.setVisibility(View.GONE);
			
			dlg0100_ivw0.setOnClickListener(onClickListener);
			
		}
		// Types 3 and 3-1 build identical screens with the third row hidden; both validate with
		// add_newsw on confirm and differ in command and in which position value they send.
		if (type_num.equals("3")) {
			dlg0100_ivw0.setVisibility(View.VISIBLE);
			str_eqid=in.getStringExtra("EQID");
			string="";
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s03);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s03);
			View3_00_edt01.setText(string);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s03);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框不可见 */
			View3_00_trw03.setVisibility(View.GONE);
			
			dlg0100_ivw0.setOnClickListener(onClickListener);
			
		}
		if (type_num.equals("3-1")) {
			dlg0100_ivw0.setVisibility(View.VISIBLE);
			str_eqid=in.getStringExtra("EQID");
			string="";
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s03);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s03);
			View3_00_edt01.setText(string);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s03);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框不可见 */
			View3_00_trw03.setVisibility(View.GONE);
			
			dlg0100_ivw0.setOnClickListener(onClickListener);
			
		}
		
		// Types 4, 4-1, 5 and 5-1 all reuse the s04 title and hints with three visible rows; they
		// differ only at submission.
		if (type_num.equals("4")) {
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s04);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s04);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s04);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s04);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
		}
		if (type_num.equals("4-1")) {
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s04);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s04);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s04);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s04);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
		}
		if(type_num.equals("5"))
		{
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s04);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s04);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s04);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s04);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
		}
		if(type_num.equals("5-1"))
		{
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s04);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s04);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s04);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s04);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
		}
		// Type 6 hides the third row, and its cancel also sends a command before closing.
		if(type_num.equals("6"))
		{
			dlg0100_ivw0.setVisibility(View.VISIBLE);
			
			str_eqid=in.getStringExtra("EQID");
			string="";
			View3_00_edt01.setText(string);
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s06);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s06);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s06);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框不可见 */
			View3_00_trw03.setVisibility(View.GONE);
			
			dlg0100_ivw0.setOnClickListener(onClickListener);
			
			View3_00_btn01.setOnClickListener(onClickListener);
			View3_00_btn02.setOnClickListener(onClickListener);
		}
		// Reuses type 1 texts but hides the first row, so confirm reads only fields two and three.
		if(type_num.equals("7"))
		{
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s01);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s01);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s01);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框提示信息 */
			View3_00_edt03.setHint(R.string.dlg0100_edt030_s01);
			View3_00_edt03.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第一个输入框不可见 */
			View3_00_trw01.setVisibility(View.GONE);
		}
		// Hides the third row and relabels the cancel button; confirm sends the first two fields.
		if(type_num.equals("8"))
		{
			/* 设置对话框标题 */
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s08);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s08);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s08);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框不可见 */
			View3_00_trw03.setVisibility(View.GONE);
			/* 设置取消按键名 */
			View3_00_btn02.setText(R.string.dlg0100_btn020_s08);
		}
		// Screen matches type 3 apart from the s09 texts; on confirm the id is validated the same
		// way but sent without the "F0-" prefix.
		if(type_num.equals("9"))
		{
			dlg0100_ivw0.setVisibility(View.VISIBLE);
			str_eqid=in.getStringExtra("EQID");
			string="";
			View3_00_tvw01.setText(R.string.dlg0100_tvw010_s09);
			/* 设置第一个输入框提示信息 */
			View3_00_edt01.setHint(R.string.dlg0100_edt010_s09);
			View3_00_edt01.setText(string);
			View3_00_edt01.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第二个输入框提示信息 */
			View3_00_edt02.setHint(R.string.dlg0100_edt020_s09);
			View3_00_edt02.setBackgroundColor(Color.TRANSPARENT);
			/* 设置第三个输入框不可见 */
			View3_00_trw03.setVisibility(View.GONE);
			
			dlg0100_ivw0.setOnClickListener(onClickListener);
		}
		// Applied for any type value; when no branch matched, the layout keeps its default texts
		// and confirm sends nothing and leaves the dialog open.
		View3_00_btn01.setOnClickListener(onClickListener);
		View3_00_btn02.setOnClickListener(onClickListener);
	}
	
	
	
	/**
	 * For REQUEST_CODE results that carry an intent, puts the "STRING" extra into the first field
	 * and clears the second so a name can be typed next; a result with null data leaves the fields
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE) {
			//处理扫描结果（在界面上显示）
			if (requestCode == REQUEST_CODE) {
				if (data != null) {
					string=data.getStringExtra("STRING");
					View3_00_edt01.setText(string);
					View3_00_edt02.setText("");
					/* 设置光标 */
					View3_00_edt02.setSelection(0);
				}
			}
		}
	}
	
	
	
	
	
	
	
	/**
	 * One listener shared by the popup button, the scan icon and both dialog buttons, dispatching
	 * on view id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popup_btn:
				showPopup();
				break;
			
			// Cancel closes the dialog; for type 6 it first sends "QXSETTINGCONTROLLER" with four
			// empty arguments.
			case R.id.dlg0100_btn020: {
				if(type_num.equals("6"))
				{
					mySendMessage.sendmessage("QXSETTINGCONTROLLER", "", "", "", "");
				}
				AddNewObject_Activity.this.finish();
				break;
			}
			case R.id.dlg0100_ivw010:
			{
				Intent in = new Intent(AddNewObject_Activity.this,
						CaptureActivity.class);
				startActivityForResult(in, REQUEST_CODE);
				break;
				
			}
			// Each type is tested in its own if, and since type_num matches at most one value, one
			// block runs. Types 1, 2, 2-1, 6, 7 and 8 send without validation and always finish.
			// The validated types finish only on success, so after a failure the dialog stays open
			// with errHandler's toast showing.
			case R.id.dlg0100_btn010: {
				
					if (type_num.equals("1")) {
						String MidControllerID = View3_00_edt01.getText().toString();
						String UserName = View3_00_edt02.getText().toString();
						String UserPassWord = View3_00_edt03.getText().toString();
						// Arguments in order: first field, second field, third field, then an
						// empty fourth.
						mySendMessage.sendmessage("RM_AU", MidControllerID, UserName, UserPassWord, "");
						AddNewObject_Activity.this.finish();
					}
				if (type_num.equals("2")) {
					
						String MidControllerID = View3_00_edt01.getText().toString();
						// The password comes from the third field because the second row is hidden
						// for this type.
						String MidControllerPassWord = View3_00_edt03.getText().toString();
						mySendMessage.sendmessage("RM_AE", MidControllerID, MidControllerPassWord, "", "");
						AddNewObject_Activity.this.finish();
				}
				if (type_num.equals("2-1")) {
					
						String MidControllerID = View3_00_edt01.getText().toString();
						String MidControllerPassWord = View3_00_edt03.getText().toString();
						mySendMessage.sendmessage("RM_AE_1", MidControllerID, MidControllerPassWord, "", "");
						AddNewObject_Activity.this.finish();
						
				}
				if (type_num.equals("3")) {

					String swid=View3_00_edt01.getText().toString();
					String swname= View3_00_edt02.getText().toString();
					if(add_newsw(swid,swname)){
						// A 14-character id is prefixed with "F0-" so that both accepted lengths
						// are sent as 17 characters; 17-character ids go as typed.
						if(swid.length()==14){
							swid="F0-"+swid;
						}
					// First argument is Activity_5_ControlView.position turned into text; the 3-1
					// branch sends corlPos instead.
					mySendMessage.sendmessage("RM_AS", Activity_5_ControlView.position+"", swid, swname, "");
						AddNewObject_Activity.this.finish();
					}
				}
				if (type_num.equals("3-1")) {

					String swid=View3_00_edt01.getText().toString();
					String swname= View3_00_edt02.getText().toString();
					if(add_newsw(swid,swname)){
						if(swid.length()==14){
							swid="F0-"+swid;
						}
					mySendMessage.sendmessage("RM_AS_1", corlPos+"", swid, swname, "");
						AddNewObject_Activity.this.finish();
					}
				}
				if(type_num.equals("4")){
				
					String oldpassword=View3_00_edt01.getText().toString();
					String newpassword=View3_00_edt02.getText().toString();
					String renewpassword=View3_00_edt03.getText().toString();
					// Only the old and new passwords are sent; the confirmation serves just the
					// local check.
					if(changesecertFunc(oldpassword, newpassword, renewpassword)){
						mySendMessage.sendmessage("RM_DP", Activity_5_ControlView.position+"", oldpassword, newpassword, "");
							AddNewObject_Activity.this.finish();
					}
				}
				if(type_num.equals("4-1")){
						String oldpassword=View3_00_edt01.getText().toString();
					String newpassword=View3_00_edt02.getText().toString();
					String renewpassword=View3_00_edt03.getText().toString();
					if(changesecertFunc(oldpassword, newpassword, renewpassword)){
						mySendMessage.sendmessage("RM_DP_1", corlPos+"", oldpassword, newpassword, "");
							AddNewObject_Activity.this.finish();
					}
				}
				if(type_num.equals("5")){
					String oldpassword=View3_00_edt01.getText().toString();
					String newpassword=View3_00_edt02.getText().toString();
					String renewpassword=View3_00_edt03.getText().toString();
					if(changesecertFunc(oldpassword, newpassword, renewpassword)){
					// Old password is sent joined to USERNAME with a slash, e.g. user "u1" and old
					// "abc12345" give "u1/abc12345".
					mySendMessage.sendmessage("RM_OP", Activity_5_ControlView.position+"", USERNAME+"/"+oldpassword, newpassword, "");
						AddNewObject_Activity.this.finish();
					}
				}
				if(type_num.equals("5-1")){
					String oldpassword=View3_00_edt01.getText().toString();
					String newpassword=View3_00_edt02.getText().toString();
					String renewpassword=View3_00_edt03.getText().toString();
					if(changesecertFunc(oldpassword, newpassword, renewpassword)){
					mySendMessage.sendmessage("RM_OP_1", corlPos+"", USERNAME+"/"+oldpassword, newpassword, "");
						AddNewObject_Activity.this.finish();
					}
				}
				if (type_num.equals("6")) {

						String SensorID=View3_00_edt01.getText().toString();
						String SensorName= View3_00_edt02.getText().toString();
						mySendMessage.sendmessage("RM_AC", Activity_5_ControlView.position+"", SensorID, SensorName, "");
						AddNewObject_Activity.this.finish();
				}
				if (type_num.equals("7")) {

						
						// The first field is skipped because its row is hidden for type 7.
						String UserName=View3_00_edt02.getText().toString();
						String UserPassWord= View3_00_edt03.getText().toString();
						mySendMessage.sendmessage("RM_AZ", Activity_5_ControlView.position+"", UserName, UserPassWord, "");
						AddNewObject_Activity.this.finish();
				}
				if (type_num.equals("8")) {
						String saveQuestion = View3_00_edt01.getText().toString();
						String saveAnswer = View3_00_edt02.getText().toString();
						// Question and answer are sent as the first two arguments with no
						// validation.
						mySendMessage.sendmessage("SAVE", saveQuestion, saveAnswer, "", "");
						AddNewObject_Activity.this.finish();
				}
				if(type_num.equals("9")){

					String swid=View3_00_edt01.getText().toString();
					String swname= View3_00_edt02.getText().toString();
					// Unlike types 3 and 3-1, a valid 14-character id is sent as typed, without
					// the "F0-" prefix.
					if(add_newsw(swid,swname)){
					mySendMessage.sendmessage("RM_AR", Activity_5_ControlView.position+"", swid, swname, "");
						AddNewObject_Activity.this.finish();
					}
				}
				break;
			}
			}
		}
	};
}
