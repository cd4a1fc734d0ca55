/*
 * Checks the plain rules under the pages: the order FileType keeps as files are added under each
 * sort setting, SortComparator's ties, FileUtils' size text, the icon choice, and the time text
 * with its stamp.
 */
package com.af.aq_chooseflie;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.af.aq_chooseflie.model.FileType;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.SortComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The sort rule and the file helpers that the pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static Mulu mulu(String name, long timestamp, long sizeHolp) {
        Mulu mulu = new Mulu();
        mulu.setName(name);
        mulu.setTimestamp(timestamp);
        mulu.setSizeHolp(sizeHolp);
        return mulu;
    }

    /** The names in the order FileType keeps them, added one by one as the scan does. */
    private static List<String> scanned(String sortType, SortComparator.SortEnum sortEnum) {
        // FileType takes the sort setting from these static fields, so each call sets them before
        // adding.
        openMode.sortType = sortType;
        openMode.mSortEnum = sortEnum;
        FileType fileType = new FileType();
        // a has time 20 and size 1, b has 10 and 3, and c has 30 and 2, added in that order.
        for (Mulu mulu : Arrays.asList(mulu("a", 20, 1), mulu("b", 10, 3), mulu("c", 30, 2))) {
            fileType.setDataList(mulu);
        }
        List<String> names = new ArrayList<>();
        for (Mulu mulu : fileType.getDataList()) {
            names.add(mulu.getName());
        }
        return names;
    }

    @Test
    public void sortsByTimeOrSizeEitherWay() {
        // Time DESC gives c 30, a 20, b 10; size DESC gives b 3, c 2, a 1; ASC reverses each.
        assertEquals(Arrays.asList("c", "a", "b"), scanned(SortComparator.SORT_TYPE_TIME, SortComparator.SortEnum.DESC));
        assertEquals(Arrays.asList("b", "a", "c"), scanned(SortComparator.SORT_TYPE_TIME, SortComparator.SortEnum.ASC));
        assertEquals(Arrays.asList("b", "c", "a"), scanned(SortComparator.SORT_TYPE_SIZE, SortComparator.SortEnum.DESC));
        assertEquals(Arrays.asList("a", "c", "b"), scanned(SortComparator.SORT_TYPE_SIZE, SortComparator.SortEnum.ASC));
    }

    @Test
    public void tiesAndNoSortTypeCompareEqual() {
        // Equal sizes compare 0 even though the times differ, and equal times likewise.
        assertEquals(0, new SortComparator(SortComparator.SortEnum.DESC, SortComparator.SORT_TYPE_SIZE).compare(mulu("a", 1, 5), mulu("b", 2, 5)));
        assertEquals(0, new SortComparator(SortComparator.SortEnum.ASC, SortComparator.SORT_TYPE_TIME).compare(mulu("a", 7, 1), mulu("b", 7, 2)));
        // With no sort type every pair is equal, so the adding order a, b, c stands.
        assertEquals(Arrays.asList("a", "b", "c"), scanned(null, SortComparator.SortEnum.DESC));
    }

    @Test
    public void sizeTextAtEachUnitsBounds() {
        // Zero has no decimals and other values keep two. Units step at 1024, so 1048575 is
        // 1023.999… KB and rounds up to '1024.00KB' instead of becoming MB.
        assertEquals("0B", FileUtils.formatFileSize(0));
        assertEquals("1023.00B", FileUtils.formatFileSize(1023));
        assertEquals("1.00KB", FileUtils.formatFileSize(1024));
        assertEquals("1024.00KB", FileUtils.formatFileSize(1048575));
        assertEquals("1.00MB", FileUtils.formatFileSize(1048576));
        assertEquals("1024.00MB", FileUtils.formatFileSize(1073741823));
        assertEquals("1.00GB", FileUtils.formatFileSize(1073741824));
    }

    @Test
    public void iconForEachSuffixFamily() {
        Context context = RuntimeEnvironment.getApplication();
        // Suffixes match regardless of case; apk and null fall to the unknown icon.
        String[] types = {"doc", "DOCX", "pptx", "xls", "PDF", "mp3", "mp4", "rar", "zip", "txt", "apk", null};
        int[] icons = {R.mipmap.word, R.mipmap.word, R.mipmap.ppt, R.mipmap.xls, R.mipmap.pdf, R.mipmap.audio,
                R.mipmap.video, R.mipmap.compressed, R.mipmap.compressed, R.mipmap.txt, R.mipmap.unknown, R.mipmap.unknown};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], icons[i], FileUtils.getFileTypeImageId(context, types[i]));
        }
    }

    @Test
    public void modifiedTimeAsTextAndBackAsStamp() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC is fixed so the text is the same on every machine, and the old zone comes back in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            File file = File.createTempFile("time", ".txt");
            file.setLastModified(1614834367000L);
            String text = FileUtils.getFileLastModifiedTime(file);
            assertEquals("2021-03-04 05:06:07", text);
            // The value has no sub-second part, so parsing the text gives back the exact
            // milliseconds.
            assertEquals(1614834367000L, FileUtils.dateToStamp(text));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
