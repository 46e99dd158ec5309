/*
 * Plain holder for four string values, Index, UserName, TelNumber and RingId, each with a getter
 * and a setter; all start as null and nothing checks or converts them.
 */
package com.evterix.childyun.entity;

public class ChildFamilyMobile {
	
	private String Index;
	
	private String UserName;
	
	private String TelNumber;
	
	private String RingId;
	
	
	public String getIndex() {
		return Index;
	}
	
	public void setIndex(String index) {
		Index = index;
	}
	
	public String getUserName() {
		return UserName;
	}
	
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public String getTelNumber() {
		return TelNumber;
	}
	
	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}
	
	public String getRingId() {
		return RingId;
	}
	
	public void setRingId(String ringId) {
		RingId = ringId;
	}
	
	
}
