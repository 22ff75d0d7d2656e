package co.melvono.datinglibrary.ui.fragment.matches;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Entry point into the app's Realtime Database: the database of the default FirebaseApp, the one
 * ContextModule initialises and injects elsewhere.
 */
public class FirebaseRefs {

    /**
     * The root reference of the database; the default FirebaseApp must already be initialised.
     */
    public static DatabaseReference getRoot() {
        return FirebaseDatabase.getInstance(FirebaseApp.getInstance()).getReference();
    }
}
