/*
 * Represents a hex cell in axial coordinates: q and r give the position, and six getters each
 * return a new Hex one step away in a fixed direction. equals, hashCode and the static isSame
 * helpers all compare only q and r, so distinct objects at the same cell match. The (q, r)
 * constructor bumps two static counters, and every neighbor getter goes through it; the copy
 * constructor does not.
 */
package com.dorvemex.wizardhexduel;

import java.util.List;

public class Hex {
    /**
     * Shared by all instances and incremented by each Hex made with the (q, r) constructor;
     * nothing in this class resets either counter.
     */
    static int numberOfHexes = 0;
    static int numberOfHexesThisTurn = 0;
    int q;
    int r;

    public Hex(int q, int r) {
        this.q = q;//aka x
        this.r = r;//aka z
        numberOfHexes ++;
        numberOfHexesThisTurn ++;
    }

    /**
     * Copies q and r without touching the static counters, so copies are not counted.
     */
    public Hex(Hex neighborHex) {//use for copy hex creation


        this.q = neighborHex.q;
        this.r = neighborHex.r;
    }

    /**
     * Opposite directions cancel: east (+1, 0) against west (-1, 0), north-east (+1, -1) against
     * south-west (-1, +1), north-west (0, -1) against south-east (0, +1).
     */
    public Hex getEastNeighbor(){
        return new Hex(q + 1, r);
    }
    public Hex getNorthEastNeighbor(){
        return new Hex(q + 1, r - 1);
    }
    public Hex getNorthWestNeighbor(){
        return new Hex(q, r - 1);
    }
    public Hex getWestNeighbor(){
        return new Hex(q - 1, r);
    }
    public Hex getSouthWestNeighbor(){
        return new Hex(q - 1, r + 1);
    }
    public Hex getSouthEastNeighbor(){
        return new Hex(q, r + 1);
    }


    /**
     * Changes this object in place, so any collection holding it sees the new cell, and its
     * hashCode changes with it.
     */
    public void setEqualToHex(Hex equalingHex) {

        this.q = equalingHex.q;
        this.r = equalingHex.r;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        Hex testHex = (Hex) obj;
        return this.q == testHex.q
                && this.r == testHex.r;
    }

    public static boolean isSame(Hex testHex1, Hex testHex2){//for single hex use
        if (testHex1.q == testHex2.q && testHex1.r == testHex2.r) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the index of the first array entry at the same cell, or -1 when there is none; a
     * null entry throws NullPointerException.
     */
    public static int isSame(Hex[] testHexes, Hex testHex2) {
        for (int i = 0; i < testHexes.length; i ++) {
            if (testHexes[i].q == testHex2.q && testHexes[i].r == testHex2.r) {
                return i;
            }
        }
        return -1;
    }
    /**
     * indexOf compares with equals, so it returns the position of this first match.
     */
    public static int isSame(List<Hex> testHexes, Hex testHex) {
        for (Hex testHex1 : testHexes) {
            if (testHex1.q == testHex.q && testHex1.r == testHex.r) {
                return testHexes.indexOf(testHex1);
            }
        }
        return -1;
    }

    /**
     * Example: (1, 2) hashes to 31 * 1 + 2 = 33, and so does (0, 33); equals still tells them
     * apart.
     */
    @Override
    public int hashCode() {
        int result = this.q;
        result = 31 * result + this.r;
        return result;
    }

    @Override
    public String toString() {
        return "( " + String.valueOf(this.q) + ", " + String.valueOf(this.r) + ")";
    }
};
