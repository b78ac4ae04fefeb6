package com.autonavi.sdk.http.app.builder;

import com.autonavi.common.URLBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a request of the app server: the host configured under the path's host key, then the
 * path's url, and every public field of the param object that is not null as a parameter.
 */
public class AosURLBuilder implements URLBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    @Override
    public void parse(Path path, ParamEntity entity) {
        url = URLBuilderHelper.convertUrl(path.host(), path.url());
        for (Field field : entity.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(entity);
                // an unset (null) field is left out rather than sent empty
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
