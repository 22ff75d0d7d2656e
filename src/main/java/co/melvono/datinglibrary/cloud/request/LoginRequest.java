/*
 * Gathers login data in a single constructor call: names, gender and birthday go into a nested
 * Profile, while tokens, device versions, ids and phone details sit in fields of this class. Most
 * fields are final; the phone and digits fields, deviceOsType and the Profile's contents stay
 * writable.
 */
package co.melvono.datinglibrary.cloud.request;

import java.util.Date;

public class LoginRequest {

	public static class Profile {

		protected String gender;
		protected String firstName;
		protected String lastName;
		protected Date birthday;

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setBirthday(Date birthday) {
			this.birthday = birthday;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}
	}

	final String fbOauth;
	final String facebookId;
	/**
	 * Created at field initialisation, before the constructor body runs, so the profile setters
	 * below never meet a null profile.
	 */
	final Profile profile = new Profile();

	final String client;
	final String guid;
    final String advertisingId;
    final String facebookPictureUrl;

	final String deviceAppVersion;
	final String deviceOsVersion;
	protected String deviceOsType;

	String phoneNumber;
	String digitsSecretToken;
	String digitsToken;
	String digitsUserId;

    final String deviceToken;
    final String firebaseToken;

    public LoginRequest(String deviceToken, String fbOauth, String client, String firstName, String lastName, String gender, Date birthday,
            String facebookId, String deviceAppVersion, String deviceOsVersion, String guid, String facebookPictureUrl,
            String advertisingId, String phoneNumber, String digitsSecretToken, String digitsToken, String digitsUserId) {
        profile.setFirstName(firstName);
        profile.setLastName(lastName);
        profile.setBirthday(birthday);
        // Always the literal android, whatever the arguments.
        deviceOsType = "android";
        profile.setGender(gender);

        this.facebookId = facebookId;
        this.fbOauth = fbOauth;
        this.deviceAppVersion = deviceAppVersion;
        this.deviceOsVersion = deviceOsVersion;
        this.client = client;
        this.guid = guid;
        this.advertisingId = advertisingId;
        this.facebookPictureUrl = facebookPictureUrl;
        this.phoneNumber = phoneNumber;
        this.digitsSecretToken = digitsSecretToken;
        this.digitsToken = digitsToken;
        this.digitsUserId = digitsUserId;
        this.deviceToken = deviceToken;
        // No separate parameter exists for this field; it takes the deviceToken argument, so both
        // token fields hold the same value.
        this.firebaseToken = deviceToken;
    }
}
