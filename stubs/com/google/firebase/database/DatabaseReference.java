// Stand-in for the Firebase Realtime Database DatabaseReference: a location in the in-memory tree that can be written.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Writes go straight into the static in-memory tree that every reference shares. They happen
 * synchronously and reach no server, so setValue returns nothing, unlike Firebase's setValue,
 * which returns a Task that completes later.
 */
@SuppressWarnings("unchecked")
public class DatabaseReference extends Query {
    /** In ASCII order, so keys made from it sort like the numbers they encode. */
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static long pushCount;

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(join(this.path, path));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A child with a new 20-character key: 8 for the time, 4 for a count within that millisecond, 8 random. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        StringBuilder key = new StringBuilder();
        append(key, now, 8);
        append(key, pushCount, 4);
        for (int i = 0; i < 8; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return child(key.toString());
    }

    private static void append(StringBuilder key, long value, int digits) {
        char[] chars = new char[digits];
        for (int i = digits - 1; i >= 0; i--) {
            chars[i] = KEY_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        key.append(chars);
    }

    public void setValue(Object value) {
        Object data = toData(value);
        if (path.isEmpty()) {
            ROOT.clear();
            if (data instanceof Map) {
                ROOT.putAll((Map<String, Object>) data);
            }
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = ROOT;
        for (String part : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(part);
            if (!(next instanceof TreeMap)) {
                if (data == null) {
                    return;
                }
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(part, next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (data != null) {
            node.put(last, data);
            return;
        }
        node.remove(last);
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** Converts a value to tree form: a scalar, a TreeMap of children, or null when nothing is stored. */
    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(node, String.valueOf(i), list.get(i));
            }
        } else {
            // Any other object is read through its public get and is methods by reflection. No
            // @Exclude or @PropertyName annotations are consulted, unlike Firebase's own object
            // mapping.
            for (Method method : value.getClass().getMethods()) {
                String name = property(method, "get", 0);
                if (name == null) {
                    name = property(method, "is", 0);
                }
                if (name != null && !method.getName().equals("getClass") && method.getReturnType() != void.class) {
                    try {
                        put(node, name, method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Can't read " + method, e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            node.put(key, data);
        }
    }

    /**
     * The property a public instance method stands for when it is named prefix + X and takes
     * paramCount parameters: X with its first letter lower-cased. Null otherwise.
     */
    static String property(Method method, String prefix, int paramCount) {
        String name = method.getName();
        if (!name.startsWith(prefix) || name.length() == prefix.length()
                || method.getParameterCount() != paramCount || Modifier.isStatic(method.getModifiers())) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }
}
