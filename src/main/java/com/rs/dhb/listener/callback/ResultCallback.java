package com.rs.dhb.listener.callback;

/**
 * Generic callback delivering a type code and a result object.
 */
public interface ResultCallback {
    void callBack(int type, Object o);
}
