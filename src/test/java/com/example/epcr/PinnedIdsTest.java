/*
 * Reads every type/name/id entry from the pinned resource ids file with a regex, then looks up
 * each field by reflection on the generated nested R class. It asserts that the generated value
 * equals the pinned hexadecimal id.
 */
package com.example.epcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The code uses these resource ids as literal numbers: the generated R must keep each one. */
public class PinnedIdsTest {
    @Test
    public void everyPinnedIdHoldsInTheGeneratedR() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        // Group 1 is the R nested class, group 2 the field and group 3 the hex digits after "0x".
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
        int count = 0;
        while (m.find()) {
            // The "$" form loads the nested class, for example R$layout. A static field is read
            // with a null receiver, and a missing class or field fails the test by exception.
            int generated = Class.forName("com.example.epcr.R$" + m.group(1)).getField(m.group(2)).getInt(null);
            assertEquals(m.group(1) + "/" + m.group(2), Integer.parseUnsignedInt(m.group(3), 16), generated);
            count++;
        }
        // Checks that the regex actually matched entries and did not pass vacuously.
        assertTrue(count >= 40);
        assertEquals(0x7f0c00d3, R.layout.offline_map_layout);
    }
}
