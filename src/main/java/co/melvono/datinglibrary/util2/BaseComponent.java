/*
 * Gives subclasses public fields for data models, a local store, analytics, preferences,
 * configuration and a Firebase database. The constructor has the component from ComponentHolder
 * inject this object. Field injection therefore happens inside the superclass constructor, before
 * any subclass field initializer or constructor body runs.
 */
package co.melvono.datinglibrary.util2;

import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

public abstract class BaseComponent {

    public VariablesModel variables;

    public UserModel user;

    public MatchModel match;

    public PotentialMatchModel potentialMatch;

    public DecisionModel decision;

    public DataStore dataStore;

    public AnalyticsTracker session;

    public AppPreferences settings;

    public AppConfig handler;

    public com.google.firebase.database.FirebaseDatabase database;

    public EventsModel events;

    public BaseComponent() {
        // Subclass field initializers run after this call, so one that assigns any of these fields
        // replaces the injected value.
        ComponentHolder.getComponent().inject(this);
    }
}
