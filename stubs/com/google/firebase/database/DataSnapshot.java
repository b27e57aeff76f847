// Stand-in for the Firebase Realtime Database DataSnapshot: a copy of one location, readable as scalars, maps or objects.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** A String, Long, Double or Boolean, a Map of the children, or null when nothing is stored. */
    public Object getValue() {
        return Query.copy(value);
    }

    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<String, Object>) value).isEmpty();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw == Object.class) {
            return Query.copy(value);
        }
        if (raw == String.class) {
            // Any scalar becomes its text here, so a stored number reads as a String; Firebase
            // throws DatabaseException unless the value already is a String.
            return scalar(value, type).toString();
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (scalar(value, type) instanceof Boolean) {
                return value;
            }
            // Firebase reads no String as a boolean; it throws DatabaseException here.
            if (value.equals("true") || value.equals("false")) {
                return Boolean.valueOf((String) value);
            }
            throw new IllegalArgumentException("Can't convert " + value + " to " + type);
        }
        if (raw == Integer.class || raw == int.class) {
            return number(scalar(value, type)).intValue();
        }
        if (raw == Long.class || raw == long.class) {
            return number(scalar(value, type)).longValue();
        }
        if (raw == Double.class || raw == double.class) {
            return number(scalar(value, type)).doubleValue();
        }
        if (raw == List.class || raw == ArrayList.class) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            ArrayList<Object> list = new ArrayList<>();
            for (Object child : children(value, type).values()) {
                list.add(convert(child, item));
            }
            return list;
        }
        return toObject(children(value, type), (Class<?>) raw);
    }

    private static Object scalar(Object value, Type type) {
        if (value instanceof Map) {
            throw new IllegalArgumentException("Can't convert a node with children to " + type);
        }
        return value;
    }

    private static Map<String, Object> children(Object value, Type type) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + value + " to " + type);
        }
        return (Map<String, Object>) value;
    }

    private static Number number(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        // This stub parses text as a number, where Firebase throws DatabaseException.
        String text = value.toString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }

    /** Makes the object with its no-arg constructor, then calls each setX(one) whose child x is present. */
    private static Object toObject(Map<String, Object> node, Class<?> type) {
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            // Only setters are filled here, unlike Firebase, which also fills public fields and
            // honours @PropertyName.
            for (Method method : type.getMethods()) {
                String name = DatabaseReference.property(method, "set", 1);
                if (name != null && node.containsKey(name)) {
                    method.invoke(object, convert(node.get(name), method.getGenericParameterTypes()[0]));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't make " + type.getName() + " from " + node, e);
        }
    }
}
