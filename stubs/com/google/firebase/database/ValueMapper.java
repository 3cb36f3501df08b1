// Replaces the Firebase Realtime Database server and SDK with an in-process tree: values in and out of it.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns written values into tree nodes (lists become maps keyed "0", "1", ...; objects become maps of
 * their public getters and fields) and nodes back into plain values or the caller's classes.
 */
final class ValueMapper {

    private ValueMapper() {
    }

    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> parts = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Any key becomes its text here; the SDK throws for a map whose keys are not
                // strings.
                parts.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Collection) {
            // Any Collection, sets included, becomes a map keyed by position; the SDK accepts only
            // lists and throws for other collections.
            for (Object item : (Collection<?>) value) {
                parts.put(String.valueOf(parts.size()), item);
            }
        } else {
            readProperties(value, parts);
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<String, Object> e : parts.entrySet()) {
            Object child = toNode(e.getValue());
            if (child != null) node.put(e.getKey(), child);
        }
        return node.isEmpty() ? null : node;
    }

    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        // Maps always come back as HashMaps; the SDK's getValue() returns a List for a node whose
        // keys are mostly consecutive integers.
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return out;
    }

    /** The node as the given type; fails like the SDK when the stored kind does not fit. */
    static Object convert(Object node, Type type) {
        Class<?> cls = rawClass(type);
        if (node == null) return null;
        if (cls == Object.class) return toPlain(node);
        if (cls == String.class) {
            if (node instanceof String) return node;
        } else if (cls == Boolean.class || cls == boolean.class) {
            if (node instanceof Boolean) return node;
        } else if (node instanceof Number) {
            Number n = (Number) node;
            // A stored number beyond the int range wraps silently here; the SDK throws instead.
            if (cls == Integer.class || cls == int.class) return n.intValue();
            if (cls == Long.class || cls == long.class) return n.longValue();
            if (cls == Double.class || cls == double.class) return n.doubleValue();
            if (cls == Float.class || cls == float.class) return n.floatValue();
        } else if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            if (Map.class.isAssignableFrom(cls)) {
                HashMap<String, Object> out = new HashMap<>();
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    out.put((String) e.getKey(), convert(e.getValue(), typeArgument(type, 1)));
                }
                return out;
            }
            if (cls.isAssignableFrom(ArrayList.class)) {
                // The children "0", "1", ... are already in numeric key order.
                List<Object> out = new ArrayList<>();
                for (Object item : map.values()) {
                    out.add(convert(item, typeArgument(type, 0)));
                }
                return out;
            }
            return toObject(map, cls);
        }
        throw new DatabaseException("Failed to convert a value of type "
                + node.getClass().getName() + " to " + cls.getName());
    }

    /** A new instance, each key set through its setter (setKey) or else its public field. */
    private static Object toObject(Map<?, ?> map, Class<?> cls) {
        try {
            // Without setAccessible, a constructor that is not public fails here; the SDK makes it
            // accessible.
            Object object = cls.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = (String) e.getKey();
                Method setter = setter(cls, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (setter != null) {
                    setter.invoke(object, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // A key with neither a setter nor a public field is skipped without notice; the
                // SDK logs a warning.
                Field field = publicField(cls, key);
                if (field != null) {
                    field.set(object, convert(e.getValue(), field.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not map a value onto " + cls.getName() + ": " + e);
        }
    }

    /** Public fields, then public getters (getX gives "x", isX for a boolean), which win on a tie. */
    private static void readProperties(Object object, Map<String, Object> out) {
        try {
            // Annotations such as @Exclude and @PropertyName are not read here, unlike the SDK.
            for (Field field : object.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    out.put(field.getName(), field.get(object));
                }
            }
            for (Method method : object.getClass().getMethods()) {
                String name = method.getName();
                boolean isBoolean = method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class;
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && isBoolean ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                        || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                out.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), method.invoke(object));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not read the properties of " + object.getClass().getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> cls, String name) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field publicField(Class<?> cls, String name) {
        for (Field field : cls.getFields()) {
            if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) return field;
        }
        return null;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }
}
