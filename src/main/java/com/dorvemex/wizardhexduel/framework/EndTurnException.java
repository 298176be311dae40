package com.dorvemex.wizardhexduel.framework;

/** Thrown by the End Turn button to leave the command phase's touch loop. */
public class EndTurnException extends Exception {
}
