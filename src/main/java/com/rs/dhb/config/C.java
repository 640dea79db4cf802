package com.rs.dhb.config;

/**
 * Holds the URL MainActivity posts every request to; not final, so it can be reassigned.
 */
public class C {
    public static String BaseUrl = "http://localhost:18765/";
}
