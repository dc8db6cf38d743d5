/*
 * A serializable row for a wallet card list, holding the card's name, type, number, state, time
 * limit, points, phone, use time and an owner code. type marks the row as a header (0) or a list
 * entry (1). Both constructors leave the row as TYPE_HEADER, so list rows need setType(TYPE_LIST).
 */
package com.android.cheyooh.Models.wallet;

import java.io.Serializable;

public class WalletCardModel implements Serializable{

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_LIST = 1;

	String CardName; //卡名
	String CardType;
	String CardNo; //卡号

	int CardState; //卡状态

	String UseTime; //时间

	String CardTimeLimit; //卡时限

	int integral;  //卡积分
	String PhoneNo;  //电话号码
	int belongto;

	/**
	 * Defaults to 0, which is TYPE_HEADER, even with the no-argument constructor.
	 */
	int type; // 0为表头 1为列表

	public WalletCardModel() {}

	/**
	 * The parameter order is time limit, then phone, then use time. integral is not set here and
	 * stays 0.
	 */
	public WalletCardModel(String cardName, String cardType, String cardNo, int cardState, String CardTimeLimit, String phoneNo, String useTime, int belongto) {
		this.CardName = cardName;
		this.CardType = cardType;
		this.CardNo = cardNo;
		this.CardState = cardState;
		this.CardTimeLimit = CardTimeLimit;
		this.PhoneNo = phoneNo;
		this.UseTime = useTime;
		this.type = TYPE_HEADER;
		this.belongto = belongto;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCardName() {
		return CardName;
	}
	/**
	 * Although the parameter is named CardType, the value is stored as the card name.
	 */
	public void setCardName(String CardType) {
		this.CardName = CardType;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		this.CardNo = cardNo;
	}

	public int getCardState() {
		return CardState;
	}

	public void setCardState(int cardState) {
		this.CardState = cardState;
	}

	public String getCardTimeLimit() {
		return CardTimeLimit;
	}

	public void setCardTimeLimit(String cardTimeLimit) {
		this.CardTimeLimit = cardTimeLimit;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getBelongto() {
		return belongto;
	}

	public void setBelongto(int belongto) {
		this.belongto = belongto;
	}

	public String getUseTime() {
		return UseTime;
	}

	public void setUseTime(String useTime) {
		this.UseTime = useTime;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.PhoneNo = phoneNo;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		this.CardType = cardType;
	}

}
