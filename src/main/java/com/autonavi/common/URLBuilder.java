package com.autonavi.common;

import com.autonavi.sdk.http.app.builder.ParamEntity;
import com.autonavi.sdk.util.JSONValue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a request parameter object into the request address and its parameters. The parameter
 * class names its builder, path and host key through {@link Path}.
 */
public interface URLBuilder {

    /**
     * Reads the address from path and the parameters from entity; called once, before getUrl and
     * getParams.
     */
    void parse(Path path, ParamEntity entity);

    String getUrl();

    Map<String, String> getParams();

    /**
     * Address of a request: url is appended to the host that the host key names in the config.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Path {
        /**
         * Relative to the host and appended to it.
         */
        String url();

        Class<? extends URLBuilder> builder();

        /**
         * A config key that names the host, not the host itself.
         */
        String host();
    }

    /**
     * Where a result is read from: value names a child object of the response ("" for the whole
     * response) and parser the class that reads it.
     */
    @Target({ElementType.TYPE, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface ResultProperty {
        String value() default "";

        // Used unless the result class or method names another parser.
        Class<?> parser() default DefaultResultParser.class;
    }

    interface ResultParser<T> {
        T parse(JSONObject json);
    }

    /**
     * Creates the result with its no-argument constructor and fills its public fields from the
     * JSON keys of the same name, or of the {@link JSONValue} tag when the field has one. Keys that
     * are absent or null leave the field unchanged.
     */
    class DefaultResultParser<T> implements ResultParser<T> {
        private final Class<T> type;

        public DefaultResultParser(Class<T> type) {
            this.type = type;
        }

        @Override
        public T parse(JSONObject json) {
            // A missing response fails here; it is never turned into an empty result.
            if (json == null) {
                throw new IllegalArgumentException("no data to parse into " + type.getName());
            }
            // When T is JSONObject or one of its supertypes, the response itself is returned
            // without being copied.
            if (type.isInstance(json)) {
                return type.cast(json);
            }
            try {
                // T needs a public no-argument constructor. Otherwise the reflection error is
                // rethrown as a RuntimeException.
                T result = type.newInstance();
                // getFields returns only public fields, inherited ones included.
                for (Field field : type.getFields()) {
                    int mod = field.getModifiers();
                    // A final field cannot be set through Field.set without setAccessible, and
                    // static fields are not part of the result.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                        continue;
                    }
                    JSONValue tag = field.getAnnotation(JSONValue.class);
                    String key = tag != null ? tag.tag() : field.getName();
                    // A field keeps whatever value the constructor gave it.
                    if (!json.has(key) || json.isNull(key)) {
                        continue;
                    }
                    Class<?> ft = field.getType();
                    if (ft == String.class) {
                        // Non-string values come back as their text, e.g. 12 becomes "12".
                        field.set(result, json.optString(key));
                    } else if (ft == int.class || ft == Integer.class) {
                        // Decimal values are truncated (3.7 becomes 3), and unconvertible values
                        // become 0 instead of failing.
                        field.set(result, json.optInt(key));
                    } else if (ft == long.class || ft == Long.class) {
                        field.set(result, json.optLong(key));
                    } else if (ft == double.class || ft == Double.class) {
                        field.set(result, json.optDouble(key));
                    } else if (ft == float.class || ft == Float.class) {
                        // The value is narrowed from double, so precision beyond float is lost.
                        field.set(result, (float) json.optDouble(key));
                    } else if (ft == boolean.class || ft == Boolean.class) {
                        field.set(result, json.optBoolean(key));
                    } else if (ft == JSONObject.class) {
                        // A value that is not an object sets the field to null.
                        field.set(result, json.optJSONObject(key));
                    } else if (ft == JSONArray.class) {
                        // Any other field type is left unset.
                        field.set(result, json.optJSONArray(key));
                    }
                }
                return result;
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
