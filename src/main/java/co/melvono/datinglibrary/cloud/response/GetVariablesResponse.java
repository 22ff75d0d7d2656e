/*
 * Holds a configuration payload reached through success and then getVariables. It carries display
 * texts, client version data, profile option lists, currency rates and location options, with each
 * section grouped in its own nested static class. Fields that have no setter can be assigned only
 * from this package or from subclasses. Variables.isUpdateAvailable delegates to Client and turns
 * a missing client into false, and Client logs its warnings with the TAG declared on
 * SuccessResponse.
 */
package co.melvono.datinglibrary.cloud.response;

import android.util.Log;

import co.melvono.datinglibrary.cloud.SearchLocation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetVariablesResponse {
	
	public SuccessResponse success;
	
	public static class SuccessResponse {
		
		/**
		 * Built from the outer class name so that Client, nested deeper, can tag its parse warning
		 * with it.
		 */
		public static final String TAG = GetVariablesResponse.class.getName();
		
		protected Variables variables;
		
		public Variables getVariables() {
			return variables;
		}
		
		public static class Variables {
			
			protected String playStoreName;
			protected String noMatchesDesc;
			protected String updateVersionTitle;
			protected String updateVersionDesc;
			protected String waitingListTextBelow;
			protected String waitingListFirstText;
			protected String waitingListSecondText;
			protected String waitingListBehindMe;
			protected String whatsNew;
			protected Client client;
			protected ProfileOptions profileOptions;
			protected Currencies currencies;
			protected LocationOptions locationOptions;
			
			public String getPlayStoreName() {
				return playStoreName;
			}
			public String getNoMatchesDesc() {
				return noMatchesDesc;
			}
			public String getUpdateVersionDesc() {
				return updateVersionDesc;
			}
			public String getUpdateVersionTitle() {
				return updateVersionTitle;
			}
			public Client getClient() {
				return client;
			}
			/**
			 * Returns false when no client section is present, otherwise the client's own
			 * comparison; with client version "42", an appVersion of 41 gives true and 42 gives
			 * false.
			 */
			public boolean isUpdateAvailable(int appVersion) {
				return client != null ? client.isUpdateAvailable(appVersion) : false;
			}
			public String getWaitingListBehindMe() {
				return waitingListBehindMe;
			}
			public String getWaitingListTextBelow() {
				return waitingListTextBelow;
			}
			public String getWaitingListFirstText() {
				return waitingListFirstText;
			}
			public String getWaitingListSecondText() {
				return waitingListSecondText;
			}
			public ProfileOptions getProfileOptions() {
				return profileOptions;
			}
			public void setProfileOptions(ProfileOptions profileOptions) {
				this.profileOptions = profileOptions;
			}
			public Currencies getCurrencies() {
				return currencies;
			}
			public void setCurrencies(Currencies currencies) {
				this.currencies = currencies;
			}
			public String getWhatsNew() {
				return whatsNew;
			}
			public void setWhatsNew(String whatsNew) {
				this.whatsNew = whatsNew;
			}
			public LocationOptions getLocationOptions() {
				return locationOptions;
			}
			
			/**
			 * The only section here that implements Serializable; rates maps a key string to a
			 * Double, while base and date stay plain strings with no parsing.
			 */
			public static class Currencies implements Serializable {
				protected Map<String, Double> rates;
				protected String date;
				protected String base;
				public Map<String, Double> getRates() {
					return rates;
				}
				public void setRates(Map<String, Double> rates) {
					this.rates = rates;
				}
				public String getDate() {
					return date;
				}
				public void setDate(String date) {
					this.date = date;
				}
				public String getBase() {
					return base;
				}
				public void setBase(String base) {
					this.base = base;
				}
			}
			
			public static class LocationOptions {
				/**
				 * A boxed Integer array, so single entries may be null, unlike an int array.
				 */
				protected Integer[] searchRadiusList;
				protected List<SearchLocation> popularLocations;
				public Integer[] getSearchRadiusList() {
					return searchRadiusList;
				}
				public void setSearchRadiusList(Integer[] searchRadiusList) {
					this.searchRadiusList = searchRadiusList;
				}
				public List<SearchLocation> getPopularLocations() {
					return popularLocations;
				}
				public void setPopularLocations(List<SearchLocation> popularLocations) {
					this.popularLocations = popularLocations;
				}
			}
			
			public static class Client {
				
				protected boolean required;
				protected String version;
				
				public String getVersion() {
					return version;
				}
				
				public boolean isRequired() {
					return required;
				}
				
				/**
				 * Parses version as a decimal int and reports an update only when appVersion is
				 * strictly lower: appVersion 41 with "42" gives true, and with "41" or "40" gives
				 * false. A version that does not parse, such as "4.2" or null, logs a warning and
				 * counts as an update being available.
				 */
				public boolean isUpdateAvailable(int appVersion) {
					boolean isUpdateAvailable;
					try {
						int newAppVersion = Integer.parseInt(version);
						isUpdateAvailable = appVersion < newAppVersion;
					} catch (NumberFormatException nfe) {
						Log.w(TAG, "Can't parse new app version - " + version);
						isUpdateAvailable = true;
					}
					return isUpdateAvailable;
				}
			}
			
			/**
			 * Each array lists the choices for one profile attribute, and any of the four may be
			 * null if it was never set.
			 */
			public static class ProfileOptions {
				protected String[] religion;
				protected String[] education;
				protected String[] community;
				protected String[] occupation;
				public String[] getReligion() {
					return religion;
				}
				public void setReligion(String[] religion) {
					this.religion = religion;
				}
				public String[] getEducation() {
					return education;
				}
				public void setEducation(String[] education) {
					this.education = education;
				}
				public String[] getCommunity() {
					return community;
				}
				public void setCommunity(String[] community) {
					this.community = community;
				}
				public String[] getOccupation() {
					return occupation;
				}
				public void setOccupation(String[] occupation) {
					this.occupation = occupation;
				}
			}
		}
	}
}
