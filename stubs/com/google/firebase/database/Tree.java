// Core of the in-memory stand-in for Firebase Realtime Database (this project's host runs and
// tests): the data tree, value conversion, child ordering and listener bookkeeping.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Scanner;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Values are String, Boolean, Long, Double or a non-empty TreeMap (ordered by KEYS) of values.
 * Maps are never changed once stored: a write copies the maps along its path, so a value taken
 * at any moment stays a valid snapshot of that moment.
 */
final class Tree {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static long pushSeq;

    /** Keys that are ints (no leading zeros) first, numerically; then the rest as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private Object root;
    private final List<Reg> regs = new ArrayList<>();

    /** One attached listener, with what it last saw (value: its view; child: ordered children). */
    private static final class Reg {
        final Query query;
        final Object listener;
        final boolean child;
        boolean live = true;
        Object raw;
        Object seen;

        Reg(Query query, Object listener, boolean child) {
            this.query = query;
            this.listener = listener;
            this.child = child;
        }
    }

    Tree() {
        InputStream in = FirebaseDatabase.class.getResourceAsStream("/database-seed.json");
        if (in == null) return;
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            if (s.hasNext()) root = normalize(fromJson(new JSONTokener(s.next()).nextValue()));
        } catch (JSONException e) {
            throw new DatabaseException("Cannot read /database-seed.json: " + e.getMessage());
        }
    }

    // ---- reads and writes ----

    synchronized Object get(String path) {
        Object node = root;
        for (String s : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return node;
    }

    /** Stores an already normalized value (null deletes) and schedules the listeners' events. */
    synchronized void set(String path, Object value) {
        root = with(root, segments(path), 0, value);
        for (Reg r : regs) if (r.child) update(r, false);
        for (Reg r : regs) if (!r.child) update(r, false);
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> m = node instanceof TreeMap
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<>(KEYS);
        Object c = with(m.get(path[i]), path, i + 1, value);
        if (c == null) m.remove(path[i]);
        else m.put(path[i], c);
        return m.isEmpty() ? null : m;
    }

    void transact(final DatabaseReference ref, final Transaction.Handler handler) {
        // Firebase may call doTransaction several times, starting from a locally cached value and
        // retrying on conflict. This stub calls it once, on the main looper, with the current
        // stored value, and always reports a null error.
        main(() -> {
            MutableData data = new MutableData(get(ref.path));
            Transaction.Result result = handler.doTransaction(data);
            if (result.data != null) set(ref.path, result.data.value);
            handler.onComplete(null, result.data != null, new DataSnapshot(ref, get(ref.path)));
        });
    }

    // ---- listeners ----

    synchronized void listen(Query query, Object listener, boolean child) {
        Reg r = new Reg(query, listener, child);
        regs.add(r);
        update(r, true);
    }

    synchronized void unlisten(Query query, Object listener, boolean child) {
        for (Iterator<Reg> it = regs.iterator(); it.hasNext(); ) {
            Reg r = it.next();
            if (r.listener == listener && r.child == child && r.query.equals(query)) {
                r.live = false;
                it.remove();
            }
        }
    }

    synchronized void once(Query query, final ValueEventListener listener) {
        final DataSnapshot s = new DataSnapshot(query.getRef(), view(query, get(query.path)));
        main(() -> listener.onDataChange(s));
    }

    /** Compares the listener's location with what it last saw and posts the resulting events. */
    @SuppressWarnings("unchecked")
    private void update(final Reg r, boolean first) {
        Object raw = get(r.query.path);
        if (!first && raw == r.raw) return;
        r.raw = raw;
        final List<Runnable> events = new ArrayList<>();
        if (r.child) {
            LinkedHashMap<String, Object> now = children(r.query, raw);
            diff(r, first ? Collections.<String, Object>emptyMap() : (Map<String, Object>) r.seen, now, events);
            r.seen = now;
        } else {
            Object v = view(r.query, raw);
            if (first || !Objects.equals(v, r.seen)) {
                final DataSnapshot s = new DataSnapshot(r.query.getRef(), v);
                events.add(() -> ((ValueEventListener) r.listener).onDataChange(s));
            }
            r.seen = v;
        }
        if (!events.isEmpty()) main(() -> {
            for (Runnable e : events) if (r.live) e.run();
        });
    }

    /**
     * Child events that turn the old ordered children into the new ones. Each event's previous
     * key is the child just before it in the new order, which the listener already holds.
     */
    private static void diff(Reg r, Map<String, Object> old, LinkedHashMap<String, Object> now, List<Runnable> events) {
        final ChildEventListener l = (ChildEventListener) r.listener;
        List<String> held = new ArrayList<>(old.keySet());
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (now.containsKey(e.getKey())) continue;
            held.remove(e.getKey());
            final DataSnapshot s = snapshot(r, e);
            events.add(() -> l.onChildRemoved(s));
        }
        String prev = null;
        // Here the changed and moved events come out per child in the new order, changed before
        // moved, with added events mixed among them; Firebase raises all removals first, then
        // additions, then moves, then changes.
        for (Map.Entry<String, Object> e : now.entrySet()) {
            final String key = e.getKey(), p = prev;
            final DataSnapshot s = snapshot(r, e);
            if (!old.containsKey(key)) {
                held.add(held.indexOf(p) + 1, key);
                events.add(() -> l.onChildAdded(s, p));
            } else if (!old.get(key).equals(e.getValue())) {
                events.add(() -> l.onChildChanged(s, p));
                if (held.indexOf(key) != held.indexOf(p) + 1) {
                    held.remove(key);
                    held.add(held.indexOf(p) + 1, key);
                    events.add(() -> l.onChildMoved(s, p));
                }
            }
            prev = key;
        }
    }

    private static DataSnapshot snapshot(Reg r, Map.Entry<String, Object> e) {
        return new DataSnapshot(r.query.getRef().child(e.getKey()), e.getValue());
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- queries and ordering ----

    /** The matching children of a node, in the query's order. */
    @SuppressWarnings("unchecked")
    static LinkedHashMap<String, Object> children(final Query q, Object node) {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                if (!q.filtered || compare(orderValue(q, e.getValue()), q.equal) == 0) list.add(e);
            }
        }
        if (q.orderBy != null) {
            list.sort((a, b) -> compare(orderValue(q, a.getValue()), orderValue(q, b.getValue())));
        }
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) m.put(e.getKey(), e.getValue());
        return m;
    }

    /** What a value listener on the query sees: the node, or only its matching children. */
    static Object view(Query q, Object node) {
        if (!q.filtered) return node;
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        m.putAll(children(q, node));
        return m.isEmpty() ? null : m;
    }

    private static Object orderValue(Query q, Object child) {
        if (q.orderBy == null) return null;
        for (String s : segments(q.orderBy)) child = child instanceof Map ? ((Map<?, ?>) child).get(s) : null;
        return child;
    }

    /** Firebase's value order: null, false, true, numbers, strings, then nodes (all equal here). */
    private static int compare(Object a, Object b) {
        int d = Integer.compare(rank(a), rank(b));
        if (d != 0) return d;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        return v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if ((c < '0' || c > '9') && (c != '-' || i > 0)) return null;
        }
        try {
            int n = Integer.parseInt(key);
            return String.valueOf(n).equals(key) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- paths and keys ----

    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    static String join(String base, String relative) {
        StringBuilder b = new StringBuilder(base);
        for (String s : segments(relative)) b.append(b.length() == 0 ? "" : "/").append(s);
        return b.toString();
    }

    /** 20 characters: 8 of time, 12 of a per-millisecond counter, so keys sort in creation order. */
    static synchronized String pushKey() {
        // Firebase fills the 12 trailing characters with 72 random bits on each new millisecond.
        // Here the counter restarts from a random int below 2^31, which fits in the last six
        // characters, so characters 8 to 13 stay '-' unless one millisecond's counter passes 2^36.
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushSeq = now == lastPushTime ? pushSeq + 1 : RANDOM.nextInt(Integer.MAX_VALUE);
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) key[i] = PUSH_CHARS.charAt((int) (now & 63));
        long seq = pushSeq;
        for (int i = 19; i >= 8; i--, seq >>>= 6) key[i] = PUSH_CHARS.charAt((int) (seq & 63));
        return new String(key);
    }

    // ---- conversions ----

    /** Turns what setValue is given (plain values, maps, lists, beans) into a stored value. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        Map<Object, Object> source = new LinkedHashMap<>();
        if (v instanceof Map) {
            source = (Map<Object, Object>) v;
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) source.put(i, list.get(i));
        } else {
            // Only public no-argument getters become properties here. Firebase's class mapper also
            // writes public fields and honours @Exclude and @PropertyName, which this loop
            // ignores.
            for (Method m : v.getClass().getMethods()) {
                String n = m.getName();
                Class<?> type = m.getReturnType();
                if (m.getParameterTypes().length > 0 || Modifier.isStatic(m.getModifiers()) || n.equals("getClass")) continue;
                String p = n.startsWith("get") && n.length() > 3 ? n.substring(3)
                        : n.startsWith("is") && n.length() > 2 && (type == boolean.class || type == Boolean.class) ? n.substring(2) : null;
                if (p == null) continue;
                try {
                    source.put(Character.toLowerCase(p.charAt(0)) + p.substring(1), m.invoke(v));
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Cannot read " + n + " of " + v.getClass().getName() + ": " + e);
                }
            }
        }
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        for (Map.Entry<Object, Object> e : source.entrySet()) {
            Object c = normalize(e.getValue());
            // Map keys of any type are turned into strings here, where Firebase rejects maps whose
            // keys are not strings.
            if (c != null) m.put(String.valueOf(e.getKey()), c);
        }
        return m.isEmpty() ? null : m;
    }

    /** JSON from the seed file as maps, lists and Long (whole numbers) or Double. */
    private static Object fromJson(Object j) throws JSONException {
        if (j instanceof JSONObject) {
            JSONObject o = (JSONObject) j;
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(o.opt(k)));
            }
            return m;
        }
        if (j instanceof JSONArray) {
            JSONArray a = (JSONArray) j;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(fromJson(a.opt(i)));
            return l;
        }
        if (j instanceof Number) {
            double d = ((Number) j).doubleValue();
            boolean whole = j instanceof Integer || j instanceof Long || d == Math.rint(d) && Math.abs(d) < 9e18;
            return whole ? (Object) ((Number) j).longValue() : (Object) d;
        }
        return j == JSONObject.NULL ? null : j;
    }

    /** A stored value as DataSnapshot.getValue() gives it: HashMap, or ArrayList for array-like nodes. */
    @SuppressWarnings("unchecked")
    static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = (Map<String, Object>) v;
        int max = -1;
        for (String k : m.keySet()) {
            Integer i = asInt(k);
            if (i == null || i < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, i);
        }
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : m.entrySet()) list.set(asInt(e.getKey()), plain(e.getValue()));
            return list;
        }
        HashMap<String, Object> h = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) h.put(e.getKey(), plain(e.getValue()));
        return h;
    }

    /** A stored value converted to the given type, as getValue(Class) does. */
    @SuppressWarnings("unchecked")
    static Object as(Object v, Type type) {
        if (v == null) return null;
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
        }
        if (c == boolean.class && v instanceof Boolean) return v;
        Object p = plain(v);
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (p instanceof List && c.isAssignableFrom(ArrayList.class)) {
                List<Object> l = new ArrayList<>();
                for (Object o : (List<?>) p) l.add(as(o, args[0]));
                return l;
            }
            if (v instanceof Map && c.isAssignableFrom(HashMap.class)) {
                Map<String, Object> m = new HashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), as(e.getValue(), args[1]));
                return m;
            }
        }
        if (c.isInstance(p)) return p;
        if (!(v instanceof Map) || c.isInterface() || c.isPrimitive() || c.getName().startsWith("java.")) {
            throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getName());
        }
        try {
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                String k = e.getKey(), setter = "set" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
                Method set = null;
                for (Method m : c.getMethods()) if (m.getName().equals(setter) && m.getParameterTypes().length == 1) set = m;
                if (set != null) {
                    set.invoke(bean, as(e.getValue(), set.getGenericParameterTypes()[0]));
                    continue;
                }
                try {
                    Field f = c.getField(k);
                    if (!Modifier.isStatic(f.getModifiers())) f.set(bean, as(e.getValue(), f.getGenericType()));
                } catch (NoSuchFieldException ignored) {
                    // Firebase ignores stored keys the class has no property for.
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot make " + c.getName() + " from stored value: " + e);
        }
    }
}
