/*
 * Holds a purchase reply with subscription names and three dils counters, and derives VIP status
 * from the subscription names.
 */
package co.melvono.datinglibrary.cloud.response;

public class PurchaseResponse {
	
	public SuccessResponse success;
	
	public class SuccessResponse {
		
		protected String[] subscriptions;
		protected int dilsBought;
		protected int dilsDaily;
		protected int dilsBonus;
		
		public String[] getSubscriptions() {
			return subscriptions;
		}
		
		public int getDilsBought() {
			return dilsBought;
		}
		public void setDilsBought(int dilsBought) {
			this.dilsBought = dilsBought;
		}
		public int getDilsDaily() {
			return dilsDaily;
		}
		public void setDilsDaily(int dilsDaily) {
			this.dilsDaily = dilsDaily;
		}
		public int getDilsBonus() {
			return dilsBonus;
		}
		public void setDilsBonus(int dilsBonus) {
			this.dilsBonus = dilsBonus;
		}
		
		public void setSubscriptions(String[] subs) {
			this.subscriptions = subs;
		}
		
		/**
		 * Stops at the first non-null entry that contains the substring "vip", matched
		 * case-sensitively: ["basic", "vip_monthly"] gives true, while null, an empty array or
		 * ["VIP"] give false.
		 */
		public boolean isVip() {
			boolean response = false;
			if(subscriptions != null) {
				for(String item : subscriptions) {
					if(item != null && item.contains("vip")) {
						response = true;
						break;
					}
				}
			}
			return response;
		}
		
	}
}
