/*
 * Serializable data holder whose one Datas groups three parts: a GetRewardBean and a
 * RewardRuleBean, each a title plus a list of strings, and a ShareBean. Accessors store and return
 * the given references with no copying or checks, so a part that was never set reads back as null.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InvitationBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class GetRewardBean implements Serializable {

		private ArrayList<String> lists;
		private String title;

		public ArrayList<String> getLists() {
			return lists;
		}

		public void setLists(ArrayList<String> lists) {
			this.lists = lists;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * RewardRuleBean has the same fields as GetRewardBean but is a separate type, so one cannot be
	 * assigned where the other is expected.
	 */
	public static class RewardRuleBean implements Serializable {

		private ArrayList<String> lists;
		private String title;

		public ArrayList<String> getLists() {
			return lists;
		}

		public void setLists(ArrayList<String> lists) {
			this.lists = lists;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class Datas implements Serializable {

		private GetRewardBean getReward;
		private RewardRuleBean rewardRule;
		/**
		 * share holds a ShareBean declared elsewhere; default serialization of Datas succeeds only
		 * if the stored object is itself serializable.
		 */
		private ShareBean share;

		public GetRewardBean getGetReward() {
			return getReward;
		}

		public void setGetReward(GetRewardBean getReward) {
			this.getReward = getReward;
		}

		public RewardRuleBean getRewardRule() {
			return rewardRule;
		}

		public void setRewardRule(RewardRuleBean rewardRule) {
			this.rewardRule = rewardRule;
		}

		public ShareBean getShare() {
			return share;
		}

		public void setShare(ShareBean share) {
			this.share = share;
		}
	}
}
