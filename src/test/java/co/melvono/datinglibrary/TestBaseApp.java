package co.melvono.datinglibrary;

import rx.plugins.RxJavaPlugins;

/**
 * The manifest's BaseApp as the tests' host starts it (Robolectric takes "Test" + the application
 * class's name when such a class exists). Every test is a new start of the process, but the Rx plugins
 * live as long as the test JVM: they start empty here, as in a new process, before BaseApp.onCreate
 * registers its error handler (once per process), whatever earlier tests or their late background
 * work left in them. They are emptied again right before that registration (after the SDKs), as an
 * Rx error of the old process's late work, reaching the default handler meanwhile, would fill them.
 */
public class TestBaseApp extends BaseApp {

    @Override
    public void onCreate() {
        RxJavaPlugins.getInstance().reset();
        super.onCreate();
    }

    @Override
    public void initThirdPartySdks() {
        try {
            super.initThirdPartySdks();
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
    }
}
