package com.dorvemex.wizardhexduel.framework;

/** Thrown to leave the nested loops of a spell collision search at the first hit. */
public class SpellCollisionException extends Exception {
}
