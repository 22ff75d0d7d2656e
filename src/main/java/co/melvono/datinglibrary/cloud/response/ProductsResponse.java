package co.melvono.datinglibrary.cloud.response;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of /products: the store SKUs of the VIP subscriptions and dil packs, and the price in
 * dils of each paid action.
 */
public class ProductsResponse {

	public SuccessResponse success;

	public static class SuccessResponse {

		protected List<Vip> vips;
		protected List<Dils> dils;
		protected HashMap<String, Integer> paid_actions;

		public List<Vip> getVips() {
			return vips;
		}

		public List<Dils> getDils() {
			return dils;
		}

		public HashMap<String, Integer> getPaid_actions() {
			return paid_actions;
		}

		public static class Vip {
			protected String identifier;

			public String getIdentifier() {
				return identifier;
			}
		}

		public static class Dils {
			protected String identifier;

			public String getIdentifier() {
				return identifier;
			}
		}
	}
}
