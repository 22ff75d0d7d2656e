// Part of the Firebase Realtime Database stand-in: the one in-memory database of this process.
// It holds an immutable tree (TreeMap nodes in key order; Long, Double, Boolean and String leaves),
// writes replace the nodes along their path, and after every write each listener registration
// compares what its query now sees with what it saw and is told the difference on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Repo {

    static final Repo INSTANCE = new Repo();

    /** Firebase key order: keys that are 32-bit integers first, by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;
    private Object root;

    private Repo() {
    }

    // ---- paths and values

    static List<String> childPath(List<String> path, String relative) {
        List<String> result = new ArrayList<>(path);
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) result.add(segment);
        }
        return result;
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Integer asInt(String key) {
        try {
            return key.matches("-?\\d{1,10}") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The tree form of a value written by the app; ServerValue.TIMESTAMP becomes {@code now}. */
    static Object toTree(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) {
            Number number = (Number) value;
            double d = number.doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return d == Math.rint(d) && Math.abs(d) < 9.0E18 ? (Object) (long) d : (Object) d;
            }
            return number.longValue();
        }
        Map<String, Object> source = new LinkedHashMap<>();
        if (value instanceof Map) {
            if (value.equals(ServerValue.TIMESTAMP)) return now;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                source.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection || value instanceof Object[]) {
            Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : (Object[]) value;
            for (int i = 0; i < items.length; i++) source.put(String.valueOf(i), items[i]);
        } else {
            beanProperties(value, source);
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object child = toTree(entry.getValue(), now);
            if (child != null) node.put(entry.getKey(), child);
        }
        return node.isEmpty() ? null : node;
    }

    /** A plain object's properties, as Firebase maps them: public getters, then public fields. */
    private static void beanProperties(Object bean, Map<String, Object> into) {
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0
                        || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                into.put(property, method.invoke(bean));
            }
            for (Field field : bean.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !into.containsKey(field.getName())) {
                    into.put(field.getName(), field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + bean.getClass().getName(), e);
        }
    }

    /** The app's form of a tree value: HashMaps for nodes, leaves as stored. */
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        // A node whose keys are array indices still becomes a HashMap here, unlike Firebase, whose
        // DataSnapshot.getValue gives such a node as a List.
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), toJava(entry.getValue()));
        }
        return map;
    }

    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
            copy.putAll(map);
        }
        Object child = replace(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) copy.remove(path.get(depth));
        else copy.put(path.get(depth), child);
        return copy.isEmpty() ? null : copy;
    }

    // ---- reads and writes

    synchronized Object get(List<String> path) {
        return valueAt(root, path);
    }

    synchronized void set(List<String> path, Object value) {
        // ServerValue.TIMESTAMP becomes this device's clock at the moment of the write, unlike
        // Firebase, where the server's time is stored.
        root = replace(root, path, 0, toTree(value, System.currentTimeMillis()));
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.refresh(false);
        }
    }

    /** Push ids: 8 characters of the time, then 12 random ones, counted up within one millisecond. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandom[i] == 63; i--) lastRandom[i] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    // ---- listeners

    synchronized void listen(Query query, Object listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        if (!once) registrations.add(registration);
        registration.refresh(true);
    }

    synchronized void unlisten(List<String> path, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.path.equals(path)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private final class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        volatile boolean active = true;
        private Object lastValue;
        private List<Map.Entry<String, Object>> lastChildren = new ArrayList<>();

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        void refresh(boolean initial) {
            Object node = valueAt(root, query.path);
            List<Map.Entry<String, Object>> children = query.view(node);
            if (listener instanceof ValueEventListener) {
                Object value = query.isPlain() ? node : query.asNode(children);
                if (initial || !Objects.equals(value, lastValue)) {
                    lastValue = value;
                    final DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(query.path), value, keys(children));
                    final ValueEventListener valueListener = (ValueEventListener) listener;
                    post(() -> {
                        if (active) valueListener.onDataChange(snapshot);
                    });
                }
            } else {
                diff(lastChildren, children, (ChildEventListener) listener);
            }
            lastChildren = children;
        }

        private void diff(List<Map.Entry<String, Object>> before, List<Map.Entry<String, Object>> after, final ChildEventListener childListener) {
            Map<String, Object> old = new HashMap<>();
            Map<String, String> oldPrevious = new HashMap<>();
            String previous = null;
            for (Map.Entry<String, Object> entry : before) {
                old.put(entry.getKey(), entry.getValue());
                oldPrevious.put(entry.getKey(), previous);
                previous = entry.getKey();
            }
            List<String> afterKeys = keys(after);
            for (Map.Entry<String, Object> entry : before) {
                if (!afterKeys.contains(entry.getKey())) {
                    final DataSnapshot removed = snapshot(entry);
                    post(() -> {
                        if (active) childListener.onChildRemoved(removed);
                    });
                }
            }
            previous = null;
            for (Map.Entry<String, Object> entry : after) {
                final DataSnapshot snapshot = snapshot(entry);
                final String previousKey = previous;
                previous = entry.getKey();
                if (!old.containsKey(entry.getKey())) {
                    post(() -> {
                        if (active) childListener.onChildAdded(snapshot, previousKey);
                    });
                } else if (!old.get(entry.getKey()).equals(entry.getValue())) {
                    post(() -> {
                        if (active) childListener.onChildChanged(snapshot, previousKey);
                    });
                    if (query.orderByChild != null && !Objects.equals(oldPrevious.get(entry.getKey()), previousKey)) {
                        post(() -> {
                            if (active) childListener.onChildMoved(snapshot, previousKey);
                        });
                    }
                }
            }
        }

        private DataSnapshot snapshot(Map.Entry<String, Object> entry) {
            return new DataSnapshot(new DatabaseReference(childPath(query.path, entry.getKey())), entry.getValue(), null);
        }
    }

    static List<String> keys(List<Map.Entry<String, Object>> entries) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Object> entry : entries) keys.add(entry.getKey());
        return keys;
    }
}
