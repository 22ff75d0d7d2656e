/*
 * Tests VariablesModel's sync against the test server. Variables synced once must survive a
 * rebuild of the database graph. The offered update version and the required flag must follow
 * whatever client version the server is set to. Each new empty BaseComponent subclass reaches the
 * variables model of the graph that is current at that moment.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.data.greendao.VariablesEntity;
import co.melvono.datinglibrary.util2.AppVersionInfo;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class VariablesModelTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void variablesAreKeptForTheNextStartAndAnUpdateIsOfferedOnlyToOlderVersions() {
        // The installed version code is the baseline. The server is then told the latest client is
        // one higher (versionCode + 1) and is required.
        int versionCode = new AppVersionInfo(phone.app).getVersionCode();
        // An empty anonymous subclass is enough to reach BaseComponent's variables field.
        VariablesModel variablesModel = new BaseComponent() {}.variables;
        phone.server.setClientVersion(String.valueOf(versionCode + 1), true);
        VariablesEntity variables = phone.result(variablesModel.syncVariables(versionCode));
        assertEquals(String.valueOf(versionCode + 1), variables.getUpdateVersion());
        // More than one radius entry shows that a real list was filled in from the reply.
        assertTrue(variables.getSearchRadiusList().size() > 1);

        ((BaseApp) phone.app).initDatabase();
        // A new component built after initDatabase calls getVariables without syncing, so these
        // values can only come from storage.
        VariablesEntity stored = new BaseComponent() {}.variables.getVariables();
        assertArrayEquals(variables.getReligionList(), stored.getReligionList());
        assertEquals(variables.getSearchRadiusList(), stored.getSearchRadiusList());
        assertTrue(stored.getRequiredUpdate());

        // Once this version is current, the update offer is cleared.
        phone.server.setClientVersion(String.valueOf(versionCode), false);
        VariablesEntity current = phone.result(new BaseComponent() {}.variables.syncVariables(versionCode));
        assertNull(current.getUpdateVersion());
        assertFalse(current.getRequiredUpdate());
    }
}
