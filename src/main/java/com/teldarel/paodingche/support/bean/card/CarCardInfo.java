/*
 * Mutable holder that groups three identifying strings for a car with five card objects; the
 * fourth is a list of CardFourInfo entries. Each setter stores its argument as given and each
 * getter returns it, so every field starts as null and nothing is validated or copied.
 */
package com.teldarel.paodingche.support.bean.card;

import java.util.ArrayList;

public class CarCardInfo {
	private String carid;
	private String carnumber;
	private String carname;
	private CardOneInfo cardOneInfo;
	private CardTwoInfo cardTwoInfo;
	private CardThreeInfo cardThreeInfo;
	/**
	 * The list reference itself is kept. Changes made to the list after setCardFourInfos, or to
	 * the list the getter returns, are seen by every holder of this object.
	 */
	private ArrayList<CardFourInfo> cardFourInfos;
	private CardFiveInfo cardFiveInfo;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public CardOneInfo getCardOneInfo() {
		return cardOneInfo;
	}

	public void setCardOneInfo(CardOneInfo cardOneInfo) {
		this.cardOneInfo = cardOneInfo;
	}

	public CardTwoInfo getCardTwoInfo() {
		return cardTwoInfo;
	}

	public void setCardTwoInfo(CardTwoInfo cardTwoInfo) {
		this.cardTwoInfo = cardTwoInfo;
	}

	public CardThreeInfo getCardThreeInfo() {
		return cardThreeInfo;
	}

	public void setCardThreeInfo(CardThreeInfo cardThreeInfo) {
		this.cardThreeInfo = cardThreeInfo;
	}

	public ArrayList<CardFourInfo> getCardFourInfos() {
		return cardFourInfos;
	}

	public void setCardFourInfos(ArrayList<CardFourInfo> cardFourInfos) {
		this.cardFourInfos = cardFourInfos;
	}

	public CardFiveInfo getCardFiveInfo() {
		return cardFiveInfo;
	}

	public void setCardFiveInfo(CardFiveInfo cardFiveInfo) {
		this.cardFiveInfo = cardFiveInfo;
	}
	
	

}
