package com.mitano.chinamilitary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Test
    public void unzipSkipsEntriesOutsideItsFolderAndAlwaysReportsCompletion() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "3.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"../evil.txt", "3/../../3x/evil.txt", "3/page.xml"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        int[] completed = {0};
        ZipUtils.getInstance().setListener(() -> completed[0]++);
        ZipUtils.getInstance().unzip(zip.getPath(), dir + "/3");
        assertTrue(new File(dir, "3/3/page.xml").exists());
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dir, "3x/evil.txt").exists());
        ZipUtils.getInstance().unzip(dir + "/missing.zip", dir + "/4");
        assertEquals(2, completed[0]);
    }
}
