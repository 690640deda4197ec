/*
 * Holds one device record: owner code, serial, names and category, five contact phone fields, a
 * charge amount, service and quantity counters, an expiration string and an electric quantity.
 * Besides plain getters and setters, two methods derive display text. getPhone joins the non-empty
 * phone fields into a newline-separated contact list. getTime rewrites expirationDate from an
 * English 12-hour form into a 24-hour yyyy-MM-dd HH:mm:ss string.
 */
package com.obtalix.alarm.been;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Data {
	private int id;
	private String userCode;
	private String noSerie;
	private String amsDes;
	private String amsName;
	private String pcaCode;
	private String pcaName;
	private String userPhone;
	private String userPhoneOne;
	private String userPhoneTwo;
	private String userPhoneThree;
	private String userPhoneFour;
	private float amountCharge;
	private int payService;
	private int totalQuantity;
	private int usedQuantity;
	private String expirationDate;
	private String electricQuantity;

	public int getId() {
		return id;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getNoSerie() {
		return noSerie;
	}

	public String getAmsDes() {
		return amsDes;
	}

	public String getAmsName() {
		return amsName;
	}

	public String getPcaCode() {
		return pcaCode;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserPhoneOne() {
		return userPhoneOne;
	}

	public String getUserPhoneTwo() {
		return userPhoneTwo;
	}

	public String getUserPhoneThree() {
		return userPhoneThree;
	}

	public String getUserPhoneFour() {
		return userPhoneFour;
	}

	public float getAmountCharge() {
		return amountCharge;
	}

	public int getPayService() {
		return payService;
	}

	public int getTotalQuantity() {
		return totalQuantity;
	}

	public int getUsedQuantity() {
		return usedQuantity;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNoSerie(String noSerie) {
		this.noSerie = noSerie;
	}

	public void setAmsName(String amsName) {
		this.amsName = amsName;
	}

	public void setAmsDes(String amsDes) {
		this.amsDes = amsDes;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setPcaCode(String pcaCode) {
		this.pcaCode = pcaCode;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserPhoneOne(String userPhoneOne) {
		this.userPhoneOne = userPhoneOne;
	}

	public void setUserPhoneTwo(String userPhoneTwo) {
		this.userPhoneTwo = userPhoneTwo;
	}

	public void setUserPhoneThree(String userPhoneThree) {
		this.userPhoneThree = userPhoneThree;
	}

	public void setUserPhoneFour(String userPhoneFour) {
		this.userPhoneFour = userPhoneFour;
	}

	/**
	 * amountCharge is a float but this setter takes an int, which is widened on assignment, so
	 * values stored through it are always whole numbers.
	 */
	public void setAmountCharge(int amountCharge) {
		this.amountCharge = amountCharge;
	}

	public void setPayService(int payService) {
		this.payService = payService;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public void setUsedQuantity(int usedQuantity) {
		this.usedQuantity = usedQuantity;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getPcaName() {
		return pcaName;
	}

	public void setPcaName(String pcaName) {
		this.pcaName = pcaName;
	}

	public String getElectricQuantity() {
		return electricQuantity;
	}

	public void setElectricQuantity(String electricQuantity) {
		this.electricQuantity = electricQuantity;
	}

	/**
	 * 得到联系人
	 */
	public String getPhone() {
		// The five phone fields are checked in a fixed order, and each must be non-null because
		// isEmpty is called on it directly. A non-empty field has its commas turned into spaces
		// and a newline appended, so userPhone "a,b" and userPhoneOne "c" give "a b\nc\n". When
		// all five are empty the result is an empty string.
		StringBuffer phone = new StringBuffer();
		if(!userPhone.isEmpty()) {
			phone.append(userPhone.replace(',', ' ')+"\n");
		}
		if(!userPhoneOne.isEmpty()) {
			phone.append(userPhoneOne.replace(',', ' ')+"\n");
		}
		if(!userPhoneTwo.isEmpty()) {
			phone.append(userPhoneTwo.replace(',', ' ')+"\n");
		}
		if(!userPhoneThree.isEmpty()) {
			phone.append(userPhoneThree.replace(',', ' ')+"\n");
		}
		if(!userPhoneFour.isEmpty()) {
			phone.append(userPhoneFour.replace(',', ' ')+"\n");
		}

		return phone.toString();
	}

	/**
	 * 得到时间
	 */
	public String getTime() {
		// English locale so month abbreviations and the AM/PM marker in expirationDate parse
		// whatever the device language is.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa",
				Locale.ENGLISH);
		// The output pattern uses the device's default locale and a 24-hour clock, so a parsed
		// 03:04:05 PM is written as 15:04:05 after the date part.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		// A null expirationDate returns an empty string before any parsing is tried.
		if (expirationDate == null) {
			return "";
		}
		try {
			// On a ParseException the trace is printed and the unparsed string is returned as is.
			date = sdf1.parse(expirationDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return expirationDate;
		}

		return format.format(date);
	}
}
