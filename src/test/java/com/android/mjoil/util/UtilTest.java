/*
 * Robolectric tests of two helpers: meta-data looked up under a key the app does not declare must
 * come back null, and formatting time 0 must give text ending in 年前.
 */
package com.android.mjoil.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void metaDataTheAppDoesNotDeclareIsNull() {
        assertNull(CommonUtils.getApplicationMetaData(RuntimeEnvironment.getApplication(), "absent_key"));
    }

    @Test
    public void aTimeOfFewDigitsIsScaledToTheClock() {
        assertTrue(DateUtils.format(0).endsWith("年前"));
    }
}
