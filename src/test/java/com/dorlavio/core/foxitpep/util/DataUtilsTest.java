/*
 * Checks that DataUtils.sectionToSort puts each chapter section right after its parent and drops
 * sections whose parent is absent.
 */
package com.dorlavio.core.foxitpep.util;

import com.dorlavio.core.foxitpep.db.model.Section;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DataUtilsTest {

    static Section section(String id, String pid) {
        Section s = new Section();
        s.id = id;
        s.pid = pid;
        s.isChapter = 1;
        return s;
    }

    @Test
    public void sectionsFollowTheirParentsAndOrphansDrop() {
        List<Section> sorted = DataUtils.sectionToSort(Arrays.asList(
                section("1.1", "1"), section("1", "0"), section("2", "0"), section("2.1", "2"), section("x", "missing")));
        List<String> ids = new ArrayList<>();
        for (Section s : sorted) {
            ids.add(s.id);
        }
        // The input has 1.1 before its parent 1, and x pointing at a missing parent; the result is
        // each top section (pid 0) followed by its child, with x gone.
        assertEquals(Arrays.asList("1", "1.1", "2", "2.1"), ids);
    }
}
