/*
 * Checks the hex-grid helpers against fixed numbers: pixel and hex conversion both ways, hex and
 * pixel distances, rings round a centre, and line walks that go round or stop at occupied hexes.
 * The line test writes the static World.hexOccupied grid, so it leaves that state set for anything
 * run after it in the same JVM.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class HexUtilitiesTest {

    @Test
    public void pixelsAndHexesMapBothWaysAndDistancesCountSteps() {
        for (int r = 0; r < 12; r++) {
            // Java's integer division truncates toward zero, so the rows alternate in length: r 0
            // gives q 0..7 (8 hexes), r 1 gives q 0..6 (7), r 2 gives q -1..6 (8).
            for (int q = -r / 2; q <= 7 - (r + 1) / 2; q++) {
                Hex hex = new Hex(q, r);
                // With size 58 a neighbour in the same row is 58·√3 ≈ 100.46 px away and a row is
                // 58·1.5 = 87 px down, as the fixed asserts below show.
                int x = HexUtilities.hexToPixelX(hex, 58);
                int y = HexUtilities.hexToPixelY(hex, 58);
                assertEquals(hex, HexUtilities.pixelPointToHex(x, y, 58));
                // Both offsets stay inside the hex: (30, -30) is about 42 px from the centre and
                // (-40, 20) about 45 px, both under the inner radius of about 50 px.
                assertEquals(hex, HexUtilities.pixelPointToHex(x + 30, y - 30, 58));
                assertEquals(hex, HexUtilities.pixelPointToHex(x - 40, y + 20, 58));
            }
        }
        assertEquals(100, HexUtilities.hexToPixelX(new Hex(1, 0), 58));
        assertEquals(87, HexUtilities.hexToPixelY(new Hex(0, 1), 58));
        // Row 1 is shifted half a hex, so x 150 is about 1.5 hex widths from the origin and y 87
        // is one row down, which is the centre of (1, 1).
        assertEquals(new Hex(1, 1), HexUtilities.pixelPointToHex(150, 87, 58));
        assertEquals(100.0, HexUtilities.getPixelDistance(new Hex(0, 0), new Hex(1, 0)), 0);
        assertEquals(0, HexUtilities.getHexDistance(new Hex(2, 3), new Hex(2, 3)));
        // Worked: (0,0) to (-3,3) has dq -3 and dr 3, so the third axis changes by 0 and the
        // largest change is 3.
        assertEquals(3, HexUtilities.getHexDistance(new Hex(0, 0), new Hex(-3, 3)));
        assertEquals(5, HexUtilities.getHexDistance(new Hex(4, 0), new Hex(-1, 5)));
        // (1,11) to (-3,5) has dq -4 and dr -6, so the third axis changes by 10, which is the
        // distance; the next line checks that swapping the ends gives the same.
        assertEquals(10, HexUtilities.getHexDistance(new Hex(1, 11), new Hex(-3, 5)));
        assertEquals(10, HexUtilities.getHexDistance(new Hex(-3, 5), new Hex(1, 11)));
    }

    @Test
    public void ringsHoldSixHexesPerStepAllAtThatDistance() {
        Hex centre = new Hex(1, 5);
        for (int ring = 1; ring <= 3; ring++) {
            // The list holds only the ring at exactly this distance, not the filled disc, so it
            // has 6 per step and no duplicates.
            List<Hex> hexes = HexUtilities.getHexesWithinRadius(centre, ring);
            assertEquals(6 * ring, hexes.size());
            assertEquals(6 * ring, new HashSet<>(hexes).size());
            for (Hex h : hexes)
                assertEquals(h.toString(), ring, HexUtilities.getHexDistance(centre, h));
        }
    }

    @Test
    public void linesStepToNeighboursAndStopBeforeBlockedHexes() {
        // The first index is q + 5, so q down to -5 fits; the 20 by 20 grid starts fully free.
        World.hexOccupied = new boolean[20][20];
        Hex start = new Hex(0, 2);
        List<Hex> line = HexUtilities.getHexesInLine(start, new Hex(3, 2), 3, null);
        // The start hex is not in the result, so the third step is the end hex.
        assertEquals(new Hex(3, 2), line.get(2));
        Hex previous = start;
        for (Hex h : HexUtilities.getHexesInLine(start, new Hex(2, 8), 5, null)) {
            assertEquals(1, HexUtilities.getHexDistance(previous, h));
            previous = h;
        }
        // The five-step cap stops the walk at (2, 5), five steps short of (2, 8).
        assertEquals(new Hex(2, 5), previous);

        World.hexOccupied[1 + 5][2] = true; // the straight way is blocked: it goes round
        line = HexUtilities.getHexesInLine(start, new Hex(3, 2), 3, null);
        assertFalse(line.contains(new Hex(1, 2)));
        assertEquals(3, line.size());
        World.hexOccupied[1 + 5][1] = World.hexOccupied[0 + 5][1] = true; // walled in
        assertTrue(HexUtilities.getHexesInLine(start, new Hex(3, 2), 3, null).isEmpty());

        // Unlike the turning walk, this one lists the start at index 0 and still passes the
        // occupied (1, 2) on the way to (3, 2).
        List<Hex> straight = HexUtilities.getHexesInLineNoTurns(start, new Hex(3, 2), 3, null);
        assertEquals(4, straight.size());
        assertEquals(new Hex(3, 2), straight.get(3));
    }
}
