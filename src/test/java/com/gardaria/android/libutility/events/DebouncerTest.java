/*
 * Checks that a Debouncer accepts a value right after it is built; the test passes as long as
 * setValue does not throw.
 */
package com.gardaria.android.libutility.events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebouncerTest {

    @Test
    public void valueCanBeSetRightAfterConstruction() {
        Debouncer<String> debouncer = new Debouncer<String>(null, 200) { };

        debouncer.setValue("A");
    }
}
