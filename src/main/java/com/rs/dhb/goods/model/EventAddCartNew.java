/*
 * Event object carrying an add-to-cart error message in a public field.
 */
package com.rs.dhb.goods.model;

public class EventAddCartNew {
    public String error_message;

    public EventAddCartNew(String error_message) {
        this.error_message = error_message;
    }
}
