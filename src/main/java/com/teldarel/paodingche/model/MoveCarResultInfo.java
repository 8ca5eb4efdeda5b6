package com.teldarel.paodingche.model;

/**
 * Gson bean of the plain answers that carry nothing the app reads (password reset, violation car
 * saved, records deleted, cash supplied, comment bid).
 */
public class MoveCarResultInfo {
}
