/*
 * Holds a client identifier string. The Context overload builds it from the app's version code, so
 * version code 42 gives "android_42".
 */
package co.melvono.datinglibrary.cloud;

import android.content.Context;

import co.melvono.datinglibrary.util2.AppVersionInfo;

public class Request {
	
	protected String client;
	
	public void setClient(String client) {
		this.client = client;
	}
	
	public void setClient(Context context) {
		AppVersionInfo versionInfo = new AppVersionInfo(context);
		this.client = "android_"+Integer.toString(versionInfo.getVersionCode());
	}

	public String getClient() {
		return client;
	}
}
