package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class ViolationDetailInfo {

	/**
	 * Starts empty rather than null, so it can be iterated directly.
	 */
	public ArrayList<DetailItemInfo> wzdetails= new ArrayList<>();

	public class DetailItemInfo{
		public String rid;

		public String wzcarid;

		public String wzarea;

		/**
		 * Both the timestamp and the date text are kept, each as a string.
		 */
		public String wzdatetimestamp;

		public String wzcarcityid;

		public String wzfen;

		public String wzdate;

		public String wzhandle;

		public String wzmoney;

		public String wzact;
	}
}
