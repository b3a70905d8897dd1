/*
 * Checks ZipUtils and StreamUtils through their shared instances under Robolectric, each test
 * working in its own temporary folder. The unzip test expects entries whose names climb out of the
 * target folder to be dropped, and the completion listener to fire once per call, even when the
 * archive is missing. The zip test expects zip and openZipEntry to leave no file descriptors open
 * and expects a missing source to be reported. The last test expects readStringWithCharset to
 * decode GBK bytes.
 */
package com.mitano.chinamilitary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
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
            // Only "3/page.xml" stays inside dir/3. "../evil.txt" resolves to dir/evil.txt.
            // "3/../../3x/evil.txt" resolves to dir/3x/evil.txt, a sibling whose path still begins
            // with the text "dir/3", so a plain string-prefix check would let it through.
            for (String name : new String[]{"../evil.txt", "3/../../3x/evil.txt", "3/page.xml"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        // A one-cell array lets the lambda change the count, because a captured local must be
        // effectively final.
        int[] completed = {0};
        ZipUtils.getInstance().setListener(() -> completed[0]++);
        // The target is dir/3 and the entry is named 3/page.xml, so the kept file is expected at
        // dir/3/3/page.xml.
        ZipUtils.getInstance().unzip(zip.getPath(), dir + "/3");
        assertTrue(new File(dir, "3/3/page.xml").exists());
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dir, "3x/evil.txt").exists());
        // A missing archive must still count as completed, so the two calls give a count of 2.
        ZipUtils.getInstance().unzip(dir + "/missing.zip", dir + "/4");
        assertEquals(2, completed[0]);
    }

    @Test
    public void zipAndEntryStreamsLeaveNoFileOpenAndAMissingSourceIsReported() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File pages = new File(dir, "pages");
        pages.mkdirs();
        for (int i = 0; i < 40; i++) {
            Files.write(new File(pages, i + ".xml").toPath(), new byte[]{1});
        }
        // This counts the process's open descriptors through /proc/self/fd, which only works on
        // Linux.
        int open = new File("/proc/self/fd").list().length;
        ZipUtils.getInstance().zip(pages.getPath(), dir + "/pages.zip");
        for (int i = 0; i < 40; i++) {
            // Entry names start with "pages/", so zip is expected to store the files under the
            // source folder's own name.
            InputStream entry = ZipUtils.getInstance().openZipEntry(dir + "/pages.zip", "pages/" + i + ".xml");
            assertEquals(1, entry.read());
            entry.close();
        }
        // A margin of 10 allows for descriptors the runtime opens on its own, while a leak of one
        // per entry (40 or more) fails the check.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        try {
            ZipUtils.getInstance().zip(dir + "/missing", dir + "/missing.zip");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void readStringWithCharsetDecodesTheGivenCharset() throws Exception {
        // GBK bytes differ from their UTF-8 form, so a decoder that ignored the charset argument
        // would return a different string.
        byte[] gbk = "兵器画刊".getBytes("GBK");
        assertEquals("兵器画刊", StreamUtils.getInstance().readStringWithCharset(new ByteArrayInputStream(gbk), "GBK"));
    }
}
