/*
 * Builds the app-wide AppComponent from a Context and a DaoMaster and keeps it in one static
 * field, which getComponent returns; until init runs, getComponent returns null.
 */
package co.melvono.datinglibrary.di;

import android.content.Context;
import android.os.Build;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.DaoMaster;
import co.melvono.datinglibrary.util2.AppVersionInfo;

public class ComponentHolder {
    private static AppComponent component;
    public static void init(Context c, DaoMaster daoMaster){

        // Both modules get the version code as a decimal string, and AppModule also gets a new DAO
        // session and the OS release name.
        component = AppComponentImpl
                .builder()
                .setContextModule(new ContextModule(c))
                .setModuleDependencies(new AppModuleDependencies(
                        c.getResources().getString(R.string.error_message_s3cr3t),
                        Integer.toString(new AppVersionInfo(c).getVersionCode()))
                )
                .setAppModule(new AppModule(
                        daoMaster.newSession(),
                        Build.VERSION.RELEASE,
                        Integer.toString(new AppVersionInfo(c).getVersionCode())


                )).build();
    }
    public static AppComponent getComponent() {
        return component;
    }
}
