/*
 * Holds what HomeScreenKt$PostIt$3$1.dragEnded needs: a c_2 source, a width and height, one e1_2
 * value and three c3_2 values. Each time invoke runs, it calls that function with those values in
 * that order. There is no selector, so every call on an instance does the same thing.
 */
package no.dranefen.stallen.ui;

import cc.a_2;

import i2.c3_2;
import i2.e1_2;

import t4.c_2;

public final class PostItInvoker implements a_2 {
    public final c_2 source;
    /**
     * width and height are stored as given; no unit conversion or range check happens before
     * dragEnded receives them.
     */
    public final float width;
    public final float height;
    public final e1_2 content;
    public final c3_2 colorA;
    public final c3_2 colorB;
    public final c3_2 colorC;

    public PostItInvoker(c_2 source, float width, float height, e1_2 content, c3_2 color_a, c3_2 color_b, c3_2 color_c) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.content = content;
        this.colorA = color_a;
        this.colorB = color_b;
        this.colorC = color_c;
    }

    @Override
    public final Object invoke() {
        return HomeScreenKt$PostIt$3$1.dragEnded(this.source, this.width, this.height, this.content, this.colorA, this.colorB, this.colorC);
    }
}
