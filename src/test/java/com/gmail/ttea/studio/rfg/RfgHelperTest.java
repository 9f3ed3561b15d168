/*
 * Checks that RfgHelper.getReadableFileSize keeps bytes below 1024, moves to KB, MB and GB at each
 * power of 1024 and drops a zero fraction, while 1536 gives 1.5 KB.
 */
package com.gmail.ttea.studio.rfg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RfgHelperTest {
    @Test
    public void readableSizeChangesUnitAtEachPowerOf1024() {
        assertEquals("1023 bytes", RfgHelper.getReadableFileSize(1023));
        assertEquals("1 KB", RfgHelper.getReadableFileSize(1024));
        assertEquals("1.5 KB", RfgHelper.getReadableFileSize(1536));
        assertEquals("1 MB", RfgHelper.getReadableFileSize(1048576));
        assertEquals("1 GB", RfgHelper.getReadableFileSize(1073741824));
    }
}
