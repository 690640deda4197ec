/*
 * Holds one or two strings, item and item_2, readable as public fields or through getters; the
 * one-argument constructor leaves item_2 null, and the empty one leaves both null.
 */
package com.obtalix.ipuray_net.content;

public class ModelList {
	public String item;
	public String item_2;
	public ModelList(String item){
		this.item = item;
	}
	public ModelList(String item,String item_2){
		this.item = item;
		this.item_2 = item_2;
	}
	
	public ModelList(){
		
	}
	public String getItem_2() {
		return item_2;
	}
	public void setItem_2(String item_2) {
		this.item_2 = item_2;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	
}
