/*
 * Carries history records for one id in a tree that can be serialized: this class holds an id and
 * a Results object, and Results holds an ArrayList of History entries. Each History entry places
 * its readings in time by hour, day and month only, with no year or minute. Each reading comes
 * with an int in a matching field whose name ends in Invalid. Java serialization succeeds only if
 * every object in the tree is Serializable, and the outer class, both nested classes and ArrayList
 * all are.
 */
package cn.obrivex.caapp.dcerv.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MidHistoryBean implements Serializable{
	private int id;
	private Results results;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Results getResults() {
		return results;
	}

	public void setResults(Results results) {
		this.results = results;
	}
	public static class Results implements Serializable{
		/**
		 * The field is named history, but its accessors use the name HistoryList, so bean-property
		 * mapping sees "historyList". The list is null until setHistoryList is called.
		 */
		private ArrayList<History> history;
		/**
		 * Returns the stored list itself, so a caller that changes it also changes this Results
		 * object.
		 */
		public ArrayList<History> getHistoryList() {
			return history;
		}
		public void setHistoryList(ArrayList<History> history) {
			this.history = history;
		}
	}
	
	/**
	 * A static nested class, so it can be created without an instance of MidHistoryBean.
	 */
	public static class History implements Serializable{
		private int hour;
		private int day;
		private int month;
		private int oaTemp;
		private int raTemp;
		private int saTemp;
		private int oaHumidity;
		private int raHumidity;
		/**
		 * Each measured value has a paired int in a field ending in Invalid, such as oaHumidity
		 * and oaHumidityInvalid. These are stored independently, and nothing here ties a value to
		 * its flag.
		 */
		private int oaHumidityInvalid;
		private int raHumidityInvalid;
		private int raPM25;
		private int oaPM25;
		private int saPM25;
		private int raPM25Invalid;
		private int oaPM25Invalid;
		private int saPM25Invalid;
		private int oaTempInvalid;
		private int raTempInvalid;
		private int saTempInvalid;

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getOaTemp() {
			return oaTemp;
		}

		public void setOaTemp(int oaTemp) {
			this.oaTemp = oaTemp;
		}

		public int getRaTemp() {
			return raTemp;
		}

		public void setRaTemp(int raTemp) {
			this.raTemp = raTemp;
		}

		public int getSaTemp() {
			return saTemp;
		}

		public void setSaTemp(int saTemp) {
			this.saTemp = saTemp;
		}

		public int getRaHumidity() {
			return raHumidity;
		}

		public void setRaHumidity(int raHumidity) {
			this.raHumidity = raHumidity;
		}

		public int getOaHumidity() {
			return oaHumidity;
		}

		public void setOaHumidity(int oaHumidity) {
			this.oaHumidity = oaHumidity;
		}

		public int getRaPM25() {
			return raPM25;
		}

		public void setRaPM25(int raPM25) {
			this.raPM25 = raPM25;
		}

		public int getOaPM25() {
			return oaPM25;
		}

		public void setOaPM25(int oaPM25) {
			this.oaPM25 = oaPM25;
		}

		public int getSaPM25() {
			return saPM25;
		}

		public void setSaPM25(int saPM25) {
			this.saPM25 = saPM25;
		}

		public int getOaTempInvalid() {
			return oaTempInvalid;
		}

		public void setOaTempInvalid(int oaTempInvalid) {
			this.oaTempInvalid = oaTempInvalid;
		}

		public int getRaTempInvalid() {
			return raTempInvalid;
		}

		public void setRaTempInvalid(int raTempInvalid) {
			this.raTempInvalid = raTempInvalid;
		}

		public int getSaTempInvalid() {
			return saTempInvalid;
		}

		public void setSaTempInvalid(int saTempInvalid) {
			this.saTempInvalid = saTempInvalid;
		}

		public int getRaHumidityInvalid() {
			return raHumidityInvalid;
		}

		public void setRaHumidityInvalid(int raHumidityInvalid) {
			this.raHumidityInvalid = raHumidityInvalid;
		}

		public int getOaHumidityInvalid() {
			return oaHumidityInvalid;
		}

		public void setOaHumidityInvalid(int oaHumidityInvalid) {
			this.oaHumidityInvalid = oaHumidityInvalid;
		}

		public int getRaPM25Invalid() {
			return raPM25Invalid;
		}

		public void setRaPM25Invalid(int raPM25Invalid) {
			this.raPM25Invalid = raPM25Invalid;
		}

		public int getOaPM25Invalid() {
			return oaPM25Invalid;
		}

		public void setOaPM25Invalid(int oaPM25Invalid) {
			this.oaPM25Invalid = oaPM25Invalid;
		}

		public int getSaPM25Invalid() {
			return saPM25Invalid;
		}

		public void setSaPM25Invalid(int saPM25Invalid) {
			this.saPM25Invalid = saPM25Invalid;
		}
	}

}
