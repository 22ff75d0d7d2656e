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

    /** child: {@code path} may hold several segments, "a/b". */
    public DatabaseReference a(String path) {
        return new DatabaseReference(Repo.childPath(this.path, path));
    }

    /** push: a new child under a unique key; later keys sort after earlier ones. */
    public DatabaseReference a() {
        return a(Repo.INSTANCE.pushKey());
    }

    /** setValue: null removes the value; ServerValue.TIMESTAMP is replaced by the current time. */
    public Task<Void> a(Object value) {
        Repo.INSTANCE.set(path, value);
        return Task.forResult(null);
    }

    /** setValue, then the listener is told (on the main thread) that the write is done. */
    public void a(Object value, final CompletionListener listener) {
        Repo.INSTANCE.set(path, value);
        if (listener != null) {
            Repo.post(() -> listener.onComplete(null, this));
        }
    }

    /** removeValue */
    public Task<Void> b() {
        return a((Object) null);
    }

    /** getKey: null for the root. */
    public String d() {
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
