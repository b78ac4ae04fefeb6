package com.autonavi.sdk.http.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A failure reported by the server, with its numeric code.
 */
public class ServerException extends RuntimeException {
    public final int code;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ServerException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    /**
     * Put on error(ServerException) of a callback to name the exception class built for server
     * errors; that class needs an (int, String) constructor.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ExceptionType {
        Class<?> value();
    }
}
