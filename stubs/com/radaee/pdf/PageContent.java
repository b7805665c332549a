/*
 * Stand-in for the RadaeePDF SDK (see Global): content to add to a page; it records each image
 * with the matrix in force, which maps the unit square onto the page.
 */
package com.radaee.pdf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PageContent {

    final List<Page.Annotation> images = new ArrayList<>();
    private final Deque<Matrix> saved = new ArrayDeque<>();
    private Matrix matrix = new Matrix(1, 1, 0, 0);

    public void Create() {
        images.clear();
        saved.clear();
    }

    public void GSSave() {
        saved.push(matrix);
    }

    public void GSRestore() {
        if (!saved.isEmpty()) {
            matrix = saved.pop();
        }
    }

    public void GSSetMatrix(Matrix mtx) {
        matrix = new Matrix(mtx.scaleX, mtx.scaleY, mtx.x, mtx.y);
    }

    public void DrawImage(Page.ResImage image) {
        images.add(Page.Annotation.image(image.bitmap,
                new float[]{matrix.x, matrix.y, matrix.x + matrix.scaleX, matrix.y + matrix.scaleY}));
    }

    public void Destroy() {
        images.clear();
    }
}
