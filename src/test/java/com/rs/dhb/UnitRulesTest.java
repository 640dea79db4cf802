/*
 * Checks two plain helpers without Robolectric: stock converted per unit kind, and rounding to two
 * decimals.
 */
package com.rs.dhb;

import static org.junit.Assert.assertEquals;

import com.rs.dhb.tool.cart.UnitConvertHelper;
import com.rs.dhb.utils.CommonUtil;

import org.junit.Test;

public class UnitRulesTest {
    @Test public void stockInBaseUnitsCountsWholeUnitsOfEachKind() {
        assertEquals("12", UnitConvertHelper.stockToUnitNumber("base_units", "5", "20", "12"));
        // With 5 and 20 as the divisors, stock 12 gives 2 whole middle units (12/5 rounded down)
        // and 0 containers.
        assertEquals("2", UnitConvertHelper.stockToUnitNumber("middle_units", "5", "20", "12"));
        assertEquals("0", UnitConvertHelper.stockToUnitNumber("container_units", "5", "20", "12"));
    }

    @Test public void roundsToTwoDecimalsWithoutTrailingZeros() {
        assertEquals("3.5", CommonUtil.roundBySystemNoZeroEnd("3.50"));
        assertEquals("2", CommonUtil.roundBySystemNoZeroEnd("2.00"));
        // 1.235 rounds up to 1.24, and empty input gives 0.
        assertEquals("1.24", CommonUtil.roundBySystemNoZeroEnd("1.235"));
        assertEquals("0", CommonUtil.roundBySystemNoZeroEnd(""));
    }
}
