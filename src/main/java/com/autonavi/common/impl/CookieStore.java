package com.autonavi.common.impl;

/**
 * Cookies shared by all requests: received through Set-Cookie headers and sent back as one Cookie
 * header.
 */
public interface CookieStore {

    /**
     * The Cookie header value ("a=1; b=2"), "" when there are none.
     */
    String getCookie();

    /**
     * Stores the cookie of one Set-Cookie header value; a Max-Age of 0 or less removes it.
     */
    void addSetCookie(String setCookie);

    /**
     * Removes the stored cookie of that name, as a Max-Age of 0 would.
     */
    void removeCookie(String name);
}
