/*
 * Gives a way to inspect the dialog for any goods by hand, with no assertions.
 */
package com.rs.dhb;

import org.junit.Test;

/** The start: the launcher activity under Robolectric for the goods -Dgoods_id, printing what the dialog shows. */
public class AppStart extends ShopTestBase {
    @Test public void start() throws Exception {
        // Without the goods_id property, null goes to open and on into MainActivity's intent
        // extra.
        open(System.getProperty("goods_id"));
        dialogTexts().forEach(System.out::println);
    }
}
