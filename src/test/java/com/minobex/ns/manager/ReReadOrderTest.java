/*
 * Checks that sortReReadData on both point-audio manager singletons reorders an A–B range whose
 * start lies after its end. It swaps the start and end values together, and the current re-read
 * params follow the new start. Because the managers are singletons, the first test's later
 * assertions build on the state left by its earlier sort.
 */
package com.minobex.ns.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.touch.PageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An A–B re-read range is put in reading order, whichever end the reader marked first. */
@RunWith(RobolectricTestRunner.class)
public class ReReadOrderTest {

    @Test
    public void oldBooksSwapARangeMarkedBackwardsAndKeepAForwardOne() {
        // A singleton: the second half of this test starts from the state left by the first sort.
        NewStandantPointAudioManager manager = NewStandantPointAudioManager.getInstance();
        // Two distinct objects, so that assertSame shows which one ended up as the start.
        PageParams a = new PageParams(), b = new PageParams();
        // same page, start marked after the end: swapped, re-read starts at the earlier item
        manager.setStartParams(a);
        manager.setEndParams(b);
        manager.setStartReReadVoicePath("a.mp3");
        manager.setEndReReadVoicePath("b.mp3");
        manager.setStartReReadPos(4);
        // Both ends are on position 4, so the sequences decide. Start 3 comes after end 1, so the
        // ends swap: start becomes 1, end becomes 3, and the start takes b's path and params.
        manager.setEndReReadPos(4);
        manager.setStartReReadSequence(3);
        manager.setEndReReadSequence(1);
        manager.sortReReadData();
        assertEquals(1, manager.getStartReReadSequence());
        assertEquals(3, manager.getEndReReadSequence());
        assertEquals("b.mp3", manager.getStartReReadVoicePath());
        assertSame(b, manager.getStartParams());
        assertSame(b, manager.getCurrentReReadParams());
        // a later page wins over a smaller sequence: already in order, nothing moves
        manager.setEndReReadPos(6);
        manager.setEndReReadSequence(0);
        manager.sortReReadData();
        assertEquals(4, manager.getStartReReadPos());
        assertSame(b, manager.getStartParams());
    }

    @Test
    public void newBooksSwapARangeWhoseStartPageComesLater() {
        NewKBStandantPointAudioManager manager = NewKBStandantPointAudioManager.getInstance();
        NewPageJson a = new NewPageJson(), b = new NewPageJson();
        manager.setStartParams(a);
        manager.setEndParams(b);
        // Start position 5 is after end position 2, so the ends swap. Each sequence travels with
        // its position, which gives a start of position 2 with sequence 7, and b as the start
        // params.
        manager.setStartReReadPos(5);
        manager.setEndReReadPos(2);
        manager.setStartReReadSequence(0);
        manager.setEndReReadSequence(7);
        manager.sortReReadData();
        assertEquals(2, manager.getStartReReadPos());
        assertEquals(7, manager.getStartReReadSequence());
        assertSame(b, manager.getStartParams());
        assertSame(b, manager.getCurrentReReadParams());
    }
}
