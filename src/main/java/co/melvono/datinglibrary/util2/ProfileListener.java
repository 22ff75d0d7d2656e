/*
 * Callback interface that receives a single Profile through onProfile.
 */
package co.melvono.datinglibrary.util2;

import co.melvono.datinglibrary.data.greendao.Profile;

public interface ProfileListener {

    void onProfile(Profile profile);

}
