/*
 * Geometry and path helpers for the axial Hex grid: conversion between hex and pixel positions in
 * a pointy-top layout, hex and pixel distances, ring listing, and several ways to build a path of
 * adjacent hexes. All scratch values sit in static fields that each call overwrites, so two calls
 * running at once would interfere. The two line walks choose each step greedily by a q/r
 * difference score toward a target, and one of them stops where World.hexOccupied reports a
 * blocked cell. The random walks draw their directions from DamageText.random.
 */
package com.dorvemex.wizardhexduel;

import java.util.ArrayList;
import java.util.List;

public class HexUtilities {
    /**
     * Scratch state shared by the methods below; each method sets the fields it reads before using
     * them.
     */
    static int hexDistance;
    static int x;
    static int y;
    static double q;
    static double r;
    static double Y;
    static Hex testHex;
    static Hex currentHex;
    static Hex targetHex;
    static Hex[] hexes;
    static Hex bestHex;
    static int[] totals;
    static int testDQ;
    static int testDR;
    static int testTotal;
    static int lowest;
    static int opt1;
    static int opt2;
    static int opt3;
    static int roundedX;
    static int roundedY;
    static int roundedZ;
    static double x_diff;
    static double y_diff;
    static double z_diff;
    static double pixelDistance;
    /**
     * The line walks point this at a fresh list on each call, so a list already returned to a
     * caller is not altered by later calls.
     */
    static List<Hex> goodHexes;

    /**
     * x = size * sqrt(3) * (q + r / 2), and the int cast truncates toward zero; with size 58, (1,
     * 0) gives 100 and (0, 1) gives 50.
     */
    public static int hexToPixelX(Hex hex, int hexSize){
        x = (int) (hexSize * Math.sqrt(3) * (hex.q + hex.r/2.0));
        return x;
    }

    /**
     * y = size * 1.5 * r; with size 58, r = 1 gives 87 and r = -1 gives -87.
     */
    public static int hexToPixelY(Hex hex, int hexSize){
        y = (int) (hexSize * (1.5) * hex.r);
        return y;
    }

    /**
     * Inverts the pixel layout to fractional axial q and r, takes the third cube coordinate as Y =
     * -q - r, then rounds all three.
     */
    public static Hex pixelPointToHex(int x, int y, int hexSize) {
        q = (Math.sqrt(3) * (1.0 / 3) * x - 1.0 / 3 * y) / hexSize;
        r = (2.0 / 3 * y) / hexSize;
        Y = -q - r;

        roundedX = Math.round((float) q);
        roundedY = Math.round((float) Y);
        roundedZ = Math.round((float) r);

        x_diff = Math.abs(roundedX - q);
        y_diff = Math.abs(roundedY - Y);
        z_diff = Math.abs(roundedZ - r);

        // Rounding each cube component alone can break q + Y + r = 0, so the one with the largest
        // rounding error is rebuilt from the other two. Example, size 58 at pixel (100, 0): q ≈
        // 0.995, Y ≈ -0.995 and r = 0 round to 1, -1 and 0; the q and Y errors tie, so the Y
        // branch runs and the result is (1, 0).
        if (x_diff > y_diff && x_diff > z_diff)
            roundedX = -roundedY - roundedZ;
        else if (y_diff > z_diff)
            roundedY = -roundedX - roundedZ;
        else
            roundedZ = -roundedX - roundedY;

        // Built with the (q, r) constructor, so each conversion increments the Hex counters.
        return new Hex(roundedX, roundedZ);
    }

    /**
     * Half the sum of the q, r and q + r differences. From (0, 0) to (2, -1): (2 + 1 + 1) / 2 = 2.
     * The sum is always even, so the integer division loses nothing.
     */
    public static int getHexDistance(Hex hexStart, Hex hexEnd) {
        hexDistance = (Math.abs(hexStart.q - hexEnd.q) +
                Math.abs(hexStart.r - hexEnd.r) +
                Math.abs((hexStart.q + hexStart.r) - (hexEnd.q + hexEnd.r))) / 2;
        return hexDistance;
    }

    /**
     * Uses a fixed size of 58 and the truncated integer pixel positions, so the result can differ
     * slightly from exact spacing; from (0, 0) to (1, 0) it is 100.
     */
    public static double getPixelDistance(Hex hexStart, Hex hexEnd) {
        int hexSize = 58;
        int x1 = hexToPixelX(hexStart, hexSize);
        int y1 = hexToPixelY(hexStart, hexSize);
        int x2 = hexToPixelX(hexEnd, hexSize);
        int y2 = hexToPixelY(hexEnd, hexSize);
        pixelDistance = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        return pixelDistance;
    }

    //at each step picks the unoccupied neighbor closest to the target, trying the three best options
    public static List<Hex> getHexesInLine(Hex hexS, Hex hexT, int distance, World world) {
        // The start hex is left out of the result; each entry lies one step from the one before
        // it, the first one step from hexS, and at most distance entries are added.
        goodHexes = new ArrayList<>();
        testHex = null;
        currentHex = hexS;
        targetHex = hexT;
        hexes = new Hex[6];
        totals = new int[6];
        testDQ = 0;
        testDR = 0;
        testTotal = 0;
        lowest = 10;
        bestHex = null;
        opt1 = 0;
        opt2 = 0;
        opt3 = 0;
        // Each pass scores all six neighbors of currentHex by |target.q - q| + |target.r - r|, a
        // plain sum of axial differences rather than getHexDistance.
        for (int j = 0; j < distance; j ++) {
            for (int i = 0; i < 6; i ++) {
                switch(i) {
                    case 0:
                        testHex = currentHex.getEastNeighbor();
                        hexes[i] = currentHex.getEastNeighbor();
                        break;
                    case 1:
                        testHex = currentHex.getNorthEastNeighbor();
                        hexes[i] = currentHex.getNorthEastNeighbor();
                        break;
                    case 2:
                        testHex = currentHex.getNorthWestNeighbor();
                        hexes[i] = currentHex.getNorthWestNeighbor();
                        break;
                    case 3:
                        testHex = currentHex.getWestNeighbor();
                        hexes[i] = currentHex.getWestNeighbor();
                        break;
                    case 4:
                        testHex = currentHex.getSouthWestNeighbor();
                        hexes[i] = currentHex.getSouthWestNeighbor();
                        break;
                    case 5:
                        testHex = currentHex.getSouthEastNeighbor();
                        hexes[i] = currentHex.getSouthEastNeighbor();
                        break;
                }
                testDQ = targetHex.q - testHex.q; //compare to target not neighbors
                testDR = targetHex.r - testHex.r; //compare to target not neighbors
                testTotal = Math.abs(testDQ) + Math.abs(testDR); //compare to target not neighbors
                totals[i] = testTotal;
            }
            // Strict < keeps the lowest index among ties, in the order E, NE, NW, W, SW, SE.
            // Because lowest starts at 10, a score of 10 or more is never picked, and the option
            // then keeps its value from the previous step (0 on the first).
            for (int i = 0; i < 6; i ++) {
                if (totals[i] < lowest) {
                    lowest = totals[i];
                    opt1 = i;
                }
            }

            lowest = 10;
            // The second and third passes skip indices already chosen. Example: from (0, 0) toward
            // (2, 0), E scores 1, NE 2, and NW, W and SE 3 each, so the picks are E, NE, NW.
            for (int i = 0; i < 6; i ++) {
                if (i != opt1) {
                    if (totals[i] < lowest) {
                        lowest = totals[i];
                        opt2 = i;
                    }
                }
            }

            lowest = 10;
            for (int i = 0; i < 6; i ++) {
                if (i != opt1 && i != opt2) {
                    if (totals[i] < lowest) {
                        lowest = totals[i];
                        opt3 = i;
                    }
                }
            }

            // hexOccupied is indexed by q shifted by World.OFFSET and by the raw r; a cell outside
            // the array throws ArrayIndexOutOfBoundsException, which is caught below and ends the
            // path at the last accepted hex.
            try {
                if (!World.hexOccupied[(hexes[opt1].q + World.OFFSET)][hexes[opt1].r])
                    bestHex = hexes[opt1];
                else if (!World.hexOccupied[(hexes[opt2].q + World.OFFSET)][hexes[opt2].r])
                    bestHex = hexes[opt2];
                else {
                    if (!World.hexOccupied[(hexes[opt3].q + World.OFFSET)][hexes[opt3].r])
                        bestHex = hexes[opt3];
                    else {
                        //stop on the hex before the obstruction
                        return goodHexes;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                return goodHexes;
            }

            // Continuing the example, if (1, 0) is free it is added, and the next step from it
            // scores E (2, 0) at 0, giving [(1, 0), (2, 0)] for distance 2. With a larger distance
            // the walk keeps going, stepping off the target and back while those cells are free.
            goodHexes.add(bestHex);

            currentHex = bestHex;
            // The third pass left lowest at a real score, so it must go back to 10 before the next
            // step's first pass.
            lowest = 10;

        }
        return goodHexes;
    }

    /**
     * Uses the same scoring as getHexesInLine but takes only the best neighbor and never checks
     * occupancy, so for a non-negative distance it returns distance + 1 hexes, the first a copy of
     * hexS. From (0, 0) toward (2, 0) with distance 2 it gives [(0, 0), (1, 0), (2, 0)].
     */
    public static List<Hex> getHexesInLineNoTurns(Hex hexS, Hex hexT, int distance, World world) {
        goodHexes = new ArrayList<>();
        testHex = null;
        currentHex = hexS;
        targetHex = hexT;
        hexes = new Hex[6];
        totals = new int[6];
        testDQ = 0;
        testDR = 0;
        testTotal = 0;
        lowest = 10;
        bestHex = null;
        opt1 = 0;

        //the start hex is included as the first entry
        goodHexes.add(new Hex(currentHex.q, currentHex.r));

        for (int j = 0; j < distance; j ++) {
            for (int i = 0; i < 6; i ++) {
                switch(i) {
                    case 0:
                        testHex = currentHex.getEastNeighbor();
                        hexes[i] = currentHex.getEastNeighbor();
                        break;
                    case 1:
                        testHex = currentHex.getNorthEastNeighbor();
                        hexes[i] = currentHex.getNorthEastNeighbor();
                        break;
                    case 2:
                        testHex = currentHex.getNorthWestNeighbor();
                        hexes[i] = currentHex.getNorthWestNeighbor();
                        break;
                    case 3:
                        testHex = currentHex.getWestNeighbor();
                        hexes[i] = currentHex.getWestNeighbor();
                        break;
                    case 4:
                        testHex = currentHex.getSouthWestNeighbor();
                        hexes[i] = currentHex.getSouthWestNeighbor();
                        break;
                    case 5:
                        testHex = currentHex.getSouthEastNeighbor();
                        hexes[i] = currentHex.getSouthEastNeighbor();
                        break;
                }
                testDQ = targetHex.q - testHex.q; //compare to target not neighbors
                testDR = targetHex.r - testHex.r; //compare to target not neighbors
                testTotal = Math.abs(testDQ) + Math.abs(testDR); //compare to target not neighbors
                totals[i] = testTotal;
            }
            for (int i = 0; i < 6; i ++) {
                if (totals[i] < lowest) {
                    lowest = totals[i];
                    opt1 = i;
                }
            }

            bestHex = hexes[opt1];

            goodHexes.add(bestHex);

            currentHex = bestHex;
            lowest = 10;

        }
        return goodHexes;
    }

    //returns only the hexes of the given ring (1 to 3) around the origin
    public static List<Hex> getHexesWithinRadius(Hex hexOrigin, int ring) {
        // Ring 1 lists the six neighbors in E, NE, NW, W, SW, SE order. Rings 2 and 3 start two or
        // three hexes due east and walk the ring edge by edge, each new hex a neighbor of the one
        // added just before it. Any other ring value returns an empty list, and the origin is
        // never included.
        Hex currentHex;
        List<Hex> hexes= new ArrayList<>();
        currentHex = hexOrigin;//center hex of the rings

        if (ring == 1) {
            hexes.add(currentHex.getEastNeighbor());
            hexes.add(currentHex.getNorthEastNeighbor());
            hexes.add(currentHex.getNorthWestNeighbor());
            hexes.add(currentHex.getWestNeighbor());
            hexes.add(currentHex.getSouthWestNeighbor());
            hexes.add(currentHex.getSouthEastNeighbor());
        }

        if (ring == 2) {
            hexes.add(currentHex.getEastNeighbor().getEastNeighbor());//create ring 2 origin hex
        }

        // Twelve hexes for ring 2; from origin (0, 0) they are (2, 0), (2, -1), (2, -2), (1, -2),
        // (0, -2), (-1, -1), (-2, 0), (-2, 1), (-2, 2), (-1, 2), (0, 2), (1, 1). The final
        // north-east step stops one short of the start, so no hex repeats.
        if (ring == 2) {

            currentHex = hexes.get(hexes.size() - 1);//new center for ring 2
            hexes.add(currentHex.getNorthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);//new hex for hex radii checks
            hexes.add(currentHex.getNorthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getNorthEastNeighbor());
        }

        if (ring == 3) {
            currentHex = hexOrigin;//get back origin hex for building hex3
            currentHex = currentHex.getEastNeighbor();
            currentHex = currentHex.getEastNeighbor();
            currentHex = currentHex.getEastNeighbor();
            hexes.add(currentHex);
        }

        // Three steps on each edge and two on the last give the 18 hexes at distance 3, ending at
        // (2, 1) relative to the origin, one step short of the start (3, 0).
        if (ring == 3) {

            currentHex = hexes.get(hexes.size() - 1);//new center for ring 3
            hexes.add(currentHex.getNorthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);//new hex for hex radii checks
            hexes.add(currentHex.getNorthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);//new hex for hex radii checks
            hexes.add(currentHex.getNorthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getNorthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getNorthEastNeighbor());
        }
        return hexes;
    }

    /**
     * Builds a random walk rather than a neighborhood: each entry is a random neighbor of the
     * previous entry, the first a neighbor of hexSpellDestination. The list has numberOfNeighbors
     * entries, leaves out the start, and can revisit cells or return to the start.
     */
    public static List<Hex> getRandomNeighbors(Hex hexSpellDestination, int numberOfNeighbors) {
        List<Hex> listOfNeighbors = new ArrayList<>();
        Hex currentHex = hexSpellDestination;
        Hex hexToAdd = null;
        for (int i = 0; i < numberOfNeighbors; i ++) {
            // nextInt(6) yields 0 to 5, so one of the six cases sets hexToAdd on every pass.
            switch (DamageText.random.nextInt(6)) {
                case 0:
                    hexToAdd = currentHex.getEastNeighbor();
                    break;
                case 1:
                    hexToAdd = currentHex.getNorthEastNeighbor();
                    break;
                case 2:
                    hexToAdd = currentHex.getNorthWestNeighbor();
                    break;
                case 3:
                    hexToAdd = currentHex.getWestNeighbor();
                    break;
                case 4:
                    hexToAdd = currentHex.getSouthWestNeighbor();
                    break;
                case 5:
                    hexToAdd = currentHex.getSouthEastNeighbor();
                    break;
            }
            try {
                if (hexToAdd != null) {
                    listOfNeighbors.add(hexToAdd);
                    currentHex = hexToAdd;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                currentHex = hexToAdd;
            }
        }
        return listOfNeighbors;
    }

    /**
     * Builds a random walk of numberOfSpaces steps that leaves out the start hex. After the first
     * step, a candidate is redrawn whenever it shares q or r with the path's first hex, so from
     * that first hex (a, b) only its north-east (a + 1, b - 1) and south-west (a - 1, b + 1)
     * neighbors can follow.
     */
    public static List<Hex> getRandomHexPath(Hex currentHex, int numberOfSpaces) {
        List<Hex> listOfNeighbors = new ArrayList<>();
        Hex hexToAdd = null;
        boolean isAlreadyInList = false;
        for (int i = 0; i < numberOfSpaces; i ++) {
            // isAlreadyInList is the retry flag: the do-while draws new directions until a
            // candidate is accepted.
            do {
                switch (DamageText.random.nextInt(6)) {
                    case 0:
                        hexToAdd = currentHex.getEastNeighbor();
                        break;
                    case 1:
                        hexToAdd = currentHex.getNorthEastNeighbor();
                        break;
                    case 2:
                        hexToAdd = currentHex.getNorthWestNeighbor();
                        break;
                    case 3:
                        hexToAdd = currentHex.getWestNeighbor();
                        break;
                    case 4:
                        hexToAdd = currentHex.getSouthWestNeighbor();
                        break;
                    case 5:
                        hexToAdd = currentHex.getSouthEastNeighbor();
                        break;
                }

                if (!listOfNeighbors.isEmpty()) {
                    //only the first hex of the path is compared
                    for (Hex neighborHex : listOfNeighbors) {
                        // Any shared coordinate counts as a match, not only the same cell: with a
                        // first hex (0, 0), the candidate (0, 5) is rejected.
                        if (hexToAdd.q == neighborHex.q || hexToAdd.r == neighborHex.r)
                            isAlreadyInList = true;
                        else {
                            try {
                                if (hexToAdd != null) {
                                    listOfNeighbors.add(hexToAdd);
                                    // The walk's position is kept as a separate copy of the list
                                    // entry; the copy constructor does not increment the Hex
                                    // counters.
                                    currentHex = new Hex(hexToAdd);
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                currentHex = new Hex(hexToAdd);
                            }
                            isAlreadyInList = false;
                        }
                        // Breaking right after the add keeps the for-each from calling next() on
                        // the list it just grew, which the ArrayList iterator would reject with
                        // ConcurrentModificationException.
                        break;
                    }
                } else {
                    // The first step is always accepted, and isAlreadyInList is still false here,
                    // so the do-while ends.
                    try {
                        if (hexToAdd != null) {
                            listOfNeighbors.add(hexToAdd);
                            currentHex = new Hex(hexToAdd);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        currentHex = hexToAdd;
                    }
                }

            } while (isAlreadyInList);
        }
        return listOfNeighbors;
    }
}
