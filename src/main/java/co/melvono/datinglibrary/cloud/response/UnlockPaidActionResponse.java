/*
 * Holds an unlock reply with a Boolean unlocked flag and three dils counters, each with a getter
 * and a setter.
 */
package co.melvono.datinglibrary.cloud.response;

public class UnlockPaidActionResponse {
	
	public SuccessResponse success;
	
	public class SuccessResponse {
		int dilsBonus;
		int dilsBought;
		int dilsDaily;
		/**
		 * A boxed Boolean, so getUnlocked returns null rather than false when the flag was never
		 * set, and callers must check for null before unboxing it.
		 */
		Boolean unlocked;
		
		
		public Boolean getUnlocked() {
			return unlocked;
		}
		public void setUnlocked(Boolean unlocked) {
			this.unlocked = unlocked;
		}
		public int getDilsDaily() {
			return dilsDaily;
		}
		public void setDilsDaily(int dilsDaily) {
			this.dilsDaily = dilsDaily;
		}
		public int getDilsBought() {
			return dilsBought;
		}
		public void setDilsBought(int dilsBought) {
			this.dilsBought = dilsBought;
		}
		public int getDilsBonus() {
			return dilsBonus;
		}
		public void setDilsBonus(int dilsBonus) {
			this.dilsBonus = dilsBonus;
		}
	}
}
