/*
 * Holds the state of a set of views (visibility flags, label texts, a seek bar's enabled state and
 * progress) plus a change marker, as public fields with no behaviour of its own.
 */
package com.obtalix.ipuray_net.util;

import android.view.View;

public class SwitchViewState {
	/**
	 * Visibility fields hold View constants and all start as View.GONE, so every view is hidden
	 * until a caller sets it.
	 */
	public int view0_08_tvw08_disable=View.GONE;
	public int view0_08_trw02_disable=View.GONE;
	public int view0_08_llt01_disable=View.GONE;
	public int view0_08_tvw01_disable=View.GONE;
	public String  view0_08_tvw01_text="";
	public int view0_08_llt02_disable=View.GONE;
	public int view0_08_tvw02_disable=View.GONE;
	public String  view0_08_tvw02_text="";
	public int view0_08_llt03_disable=View.GONE;
	public int view0_08_tvw03_disable=View.GONE;
	public String  view0_08_tvw03_text="";
	public int view0_08_llt04_disable=View.GONE;
	public int view0_08_tvw04_disable=View.GONE;
	public String  view0_08_tvw04_text="";
	public int view0_08_trw01_disable=View.GONE;
	public boolean View0_08_sbr01_enable=false;
	public int View0_08_sbr01_Progress=0;
	public String  view0_08_tvw05_text="";
	public boolean stateChange=false;
}
