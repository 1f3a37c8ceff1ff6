/*
 * Stand-in for NewbieGuide's HighLight (not served here): the shapes a highlight is cut in.
 */
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {ROUND_RECTANGLE}
}
