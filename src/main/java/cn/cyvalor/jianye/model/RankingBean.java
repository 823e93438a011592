/*
 * Holds a ranking reply: PostResultBean status fields, one entry stored flat on the outer object
 * (background, face, num, rankScore, score, shopName), and a Datas wrapper whose rankLists holds
 * RanList entries. The outer fields and the RanList fields share names but are separate values, so
 * updating one does not update the other.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RankingBean extends PostResultBean implements Serializable {

	private String background;
	private Datas datas;
	private String face;
	/**
	 * num, rankScore and score are Strings, so ordering or comparing ranks needs parsing, and no
	 * numeric range is checked.
	 */
	private String num;
	private String rankScore;
	private String score;
	private String shopName;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRankScore() {
		return rankScore;
	}

	public void setRankScore(String rankScore) {
		this.rankScore = rankScore;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * One row of rankLists. It repeats the outer fields except background and adds compId and
	 * mySelf.
	 */
	public static class RanList implements Serializable {

		private String compId;
		private String face;
		/**
		 * A string flag, not a boolean, so callers compare its text; nothing here restricts its
		 * values.
		 */
		private String mySelf;
		private String num;
		private String rankScore;
		private String score;
		private String shopName;

		public String getCompId() {
			return compId;
		}

		public void setCompId(String compId) {
			this.compId = compId;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getMySelf() {
			return mySelf;
		}

		public void setMySelf(String mySelf) {
			this.mySelf = mySelf;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getRankScore() {
			return rankScore;
		}

		public void setRankScore(String rankScore) {
			this.rankScore = rankScore;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
	}

	public static class Datas implements Serializable {

		/**
		 * Null until set. The list order is the order given to setRankLists, and nothing here
		 * sorts it by score.
		 */
		private ArrayList<RanList> rankLists;

		public ArrayList<RanList> getRankLists() {
			return rankLists;
		}

		public void setRankLists(ArrayList<RanList> rankLists) {
			this.rankLists = rankLists;
		}
	}
}
