/*
 * Holds a message-send reply with an identifier string and three dils counters, each exposed
 * through a getter and a setter.
 */
package co.melvono.datinglibrary.cloud.response;

public class SendMessageResponse {

	public SuccessResponse success;
	
	public class SuccessResponse {
		
		/**
		 * These are primitive ints that default to 0, so an unset counter cannot be told apart
		 * from a real zero.
		 */
		protected int dilsBonus;
		protected int dilsDaily;
		protected int dilsBought;
		protected String identifier;
		
		public int getDilsBonus() {
			return dilsBonus;
		}
		public void setDilsBonus(int dilsBonus) {
			this.dilsBonus = dilsBonus;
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
		public String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}
	}
}
