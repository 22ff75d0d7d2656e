// Stand-in for the Firebase Realtime Database's DatabaseReference: a location in the in-memory
// database of this process, to read, listen to and write.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(Collections.unmodifiableList(new ArrayList<>(path)), null, null, null, null);
    }

    /** {@code path} may hold several segments, "a/b". */
    public DatabaseReference child(String path) {
        return new DatabaseReference(Repo.childPath(this.path, path));
    }

    /** A new child under a unique key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        return child(Repo.INSTANCE.pushKey());
    }

    /** null removes the value; ServerValue.TIMESTAMP is replaced by the current time. */
    public Task<Void> setValue(Object value) {
        Repo.INSTANCE.set(path, value);
        return Task.forResult(null);
    }

    /** Sets the value, then the listener is told (on the main thread) that the write is done. */
    public void setValue(Object value, final CompletionListener listener) {
        Repo.INSTANCE.set(path, value);
        if (listener != null) {
            Repo.post(() -> listener.onComplete(null, this));
        }
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference reference);
    }
}
