/*
 * Stand-in for the RadaeePDF SDK (see Global): a scale-and-move matrix for drawing page content,
 * in PDF units with the origin at the bottom left.
 */
package com.radaee.pdf;

public class Matrix {

    final float scaleX;
    final float scaleY;
    final float x;
    final float y;

    public Matrix(float scaleX, float scaleY, float x, float y) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.x = x;
        this.y = y;
    }

    public void Destroy() {
    }
}
