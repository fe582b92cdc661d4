/*
 * Writing walks getJsonFields and converts each value with toJsonValue, recursing through
 * serializeList and serializeObject. Reading creates the instance with newInstance and converts
 * each present key with fromJsonValue against the field's declared type. It then runs the
 * JsonAfterDeserialize hooks through callAfterDeserialize. Both directions recurse into nested
 * JsonObject classes and lists, so the depth of recursion follows the depth of the data.
 */
package com.drabedex.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps classes marked with JsonObject to org.json and back through their JsonField fields.
 * Field values may be strings, numbers, booleans, enums (by name), other JsonObject classes and
 * lists of these (element type from JsonField.listClass). Null values are not written; keys the
 * JSON lacks leave the field as the constructor set it.
 */
public class JsonSerializer
{
    public static JSONObject serializeObject(Object object) throws JsonSerializeException
    {
        if (object == null)
            return null;

        JSONObject json = new JSONObject();
        try
        {
            // Subclass fields come first, so when two fields share a key, put keeps the value of
            // the later one, the superclass field.
            for (Field field : getJsonFields(object.getClass()))
            {
                Object value = field.get(object);
                if (value != null)
                    json.put(field.getAnnotation(JsonField.class).name(), toJsonValue(value));
            }
        }
        catch (IllegalAccessException | JSONException e)
        {
            // put throws JSONException for values org.json refuses, such as NaN or infinite
            // doubles.
            throw new JsonSerializeException("Can't serialize " + object.getClass().getName(), e);
        }
        return json;
    }

    public static JSONArray serializeList(Collection<?> list) throws JsonSerializeException
    {
        JSONArray array = new JSONArray();
        // Unlike null fields, a null element is written as JSONObject.NULL so that indexes stay in
        // place; fromJsonValue reads it back as null.
        for (Object item : list)
            array.put(item == null ? JSONObject.NULL : toJsonValue(item));
        return array;
    }

    public static <T> T deserializeObject(Class<T> clazz, String json) throws JsonSerializeException
    {
        try
        {
            // The JSONObject constructor throws JSONException on malformed text or on a top level
            // that is not an object, such as an array.
            return deserializeObject(clazz, new JSONObject(json));
        }
        catch (JSONException e)
        {
            throw new JsonSerializeException("Invalid JSON for " + clazz.getName(), e);
        }
    }

    public static <T> T deserializeObject(Class<T> clazz, JSONObject json) throws JsonSerializeException
    {
        // The instance exists before any key is read, so defaults set by its constructor survive
        // for keys the JSON lacks.
        T object = newInstance(clazz);
        // Holds the key being read so the error message can name it; it is reset to null before
        // the hooks so a hook failure is not blamed on the last key.
        String key = null;
        try
        {
            for (Field field : getJsonFields(clazz))
            {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                key = jsonField.name();
                // An explicit JSON null is treated as a missing key, so it never overwrites a
                // default and never fails for a primitive field.
                if (!json.has(key) || json.isNull(key))
                    continue;
                // getType is the erased type, so for a List the element class comes from
                // listClass. Field.set unboxes, putting Integer 5 into an int field as 5.
                field.set(object, fromJsonValue(json.get(key), field.getType(), jsonField.listClass()));
            }
            key = null;
            callAfterDeserialize(object);
        }
        catch (Exception e)
        {
            // A nested failure already has its own message and passes through unchanged. Anything
            // else is wrapped with the class and key: an IllegalArgumentException from Field.set
            // or Enum.valueOf, or a hook's InvocationTargetException.
            if (e instanceof JsonSerializeException)
                throw (JsonSerializeException) e;
            throw new JsonSerializeException("Can't deserialize " + clazz.getName() + (key != null ? "." + key : ""), e);
        }
        return object;
    }

    public static <T> List<T> deserializeList(JSONArray array, Class<T> itemClass) throws JsonSerializeException
    {
        List<T> list = new ArrayList<>();
        try
        {
            // Passes Object.class as listClass, so nested arrays inside the elements can't be
            // given a type. Only JSONException is wrapped here; a JsonSerializeException from
            // fromJsonValue passes out as it is.
            for (int i = 0; i < array.length(); i++)
                list.add(itemClass.cast(fromJsonValue(array.get(i), itemClass, Object.class)));
        }
        catch (JSONException e)
        {
            throw new JsonSerializeException("Can't deserialize list of " + itemClass.getName(), e);
        }
        return list;
    }

    //----------------------------------------------------------------------------------------------

    public static Object toJsonValue(Object value) throws JsonSerializeException
    {
        // Strings, booleans and every Number subclass go to org.json unchanged.
        if (value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Number)
            return value;
        // Written by name(), matching Enum.valueOf when read back, so renaming a constant breaks
        // existing JSON.
        if (value instanceof Enum)
            return ((Enum<?>) value).name();
        // Any Collection, a Set included, is written as an array, but only List and Collection
        // field types are read back.
        if (value instanceof Collection)
            return serializeList((Collection<?>) value);
        // Checked after the built-in kinds; anything else, such as a Date or a Map, is refused.
        if (value.getClass().isAnnotationPresent(JsonObject.class))
            return serializeObject(value);
        throw new JsonSerializeException("Unsupported type " + value.getClass().getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object fromJsonValue(Object raw, Class<?> type, Class<?> listClass) throws JsonSerializeException, JSONException
    {
        // toString accepts any JSON value, so the number 5 becomes "5" and a nested object becomes
        // its JSON text.
        if (type == String.class)
            return raw.toString();
        // toNumber also accepts numeric strings, and narrowing truncates: 3.9 or "3.9" gives the
        // int 3.
        if (type == int.class || type == Integer.class)
            return toNumber(raw).intValue();
        if (type == long.class || type == Long.class)
            return toNumber(raw).longValue();
        if (type == double.class || type == Double.class)
            return toNumber(raw).doubleValue();
        if (type == float.class || type == Float.class)
            return toNumber(raw).floatValue();
        // A value that is not a Boolean goes through Boolean.valueOf, so only the text "true", in
        // any case, gives true; "1" and 1 give false.
        if (type == boolean.class || type == Boolean.class)
            return raw instanceof Boolean ? raw : Boolean.valueOf(raw.toString());
        // Matches the exact constant name; an unknown name throws IllegalArgumentException.
        if (type.isEnum())
            return Enum.valueOf((Class<? extends Enum>) type, raw.toString());
        // The result is always an ArrayList, which fits fields typed List, ArrayList or
        // Collection.
        if (List.class.isAssignableFrom(type) || type == Collection.class)
        {
            if (!(raw instanceof JSONArray))
                throw new JsonSerializeException("Expected an array for a list of " + listClass.getName());
            JSONArray array = (JSONArray) raw;
            List list = new ArrayList(array.length());
            // Each element is converted against listClass, and Object.class is passed on for
            // deeper levels; JSON nulls stay null elements.
            for (int i = 0; i < array.length(); i++)
                list.add(array.isNull(i) ? null : fromJsonValue(array.get(i), listClass, Object.class));
            return list;
        }
        // Nested objects recurse through deserializeObject, which wraps its own errors with its
        // own class and key.
        if (type.isAnnotationPresent(JsonObject.class))
        {
            if (!(raw instanceof JSONObject))
                throw new JsonSerializeException("Expected an object for " + type.getName());
            return deserializeObject(type, (JSONObject) raw);
        }
        throw new JsonSerializeException("Unsupported type " + type.getName());
    }

    public static Number toNumber(Object raw) throws JsonSerializeException
    {
        // Any Number is used as it is; only other values are parsed below.
        if (raw instanceof Number)
            return (Number) raw;
        try
        {
            // Strings such as "42" or "4.2e1" are parsed as doubles; a string that doesn't parse,
            // or a boolean, fails.
            return Double.valueOf(raw.toString());
        }
        catch (NumberFormatException e)
        {
            throw new JsonSerializeException("Not a number: " + raw, e);
        }
    }

    /**
     * The JsonFields of the class and its superclasses, made accessible (the model classes keep
     * them private or package-private).
     */
    public static List<Field> getJsonFields(Class<?> clazz)
    {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so inherited JsonFields are
        // included after the subclass's own.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                // Static fields are skipped even when they are annotated.
                if (field.isAnnotationPresent(JsonField.class) && !Modifier.isStatic(field.getModifiers()))
                {
                    // Lets get and set reach private fields; the list is rebuilt on every call,
                    // with nothing cached.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static <T> T newInstance(Class<T> clazz) throws JsonSerializeException
    {
        try
        {
            // Only the declared no-argument constructor is used, and it may be private; a
            // non-static inner class has none and fails here.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (Exception e)
        {
            throw new JsonSerializeException("No usable no-argument constructor in " + clazz.getName(), e);
        }
    }

    /**
     * Superclass hooks run before the subclass's own.
     */
    public static void callAfterDeserialize(Object object) throws Exception
    {
        List<Class<?>> hierarchy = new ArrayList<>();
        // add(0, c) puts the topmost superclass first, so for C extends B the order is [B, C].
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            hierarchy.add(0, c);
        for (Class<?> c : hierarchy)
        {
            for (Method method : c.getDeclaredMethods())
            {
                // Hooks that take parameters are skipped, and getDeclaredMethods gives no fixed
                // order among the hooks of one class.
                if (method.isAnnotationPresent(JsonAfterDeserialize.class) && method.getParameterTypes().length == 0)
                {
                    method.setAccessible(true);
                    // A hook's exception arrives wrapped in InvocationTargetException, and
                    // deserializeObject wraps it once more.
                    method.invoke(object);
                }
            }
        }
    }
}
