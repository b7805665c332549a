/*
 * Copies each color picked on a ColorSeekBar into the reader's pickedColor field and paints the
 * given view's background with it, so the stored choice and the visible swatch stay in step.
 */
package unnamed;

import android.view.View;

import com.priralor.android.businessmodule.viewmodule.view.ColorSeekBar;
import com.priralor.di.android.DIFloatablePDFReader;

public class ColorSeekListener implements ColorSeekBar.OnColorChangeListener {
    public final DIFloatablePDFReader reader;
    public final View view;

    public ColorSeekListener(DIFloatablePDFReader reader, View view) {
        this.reader = reader;
        this.view = view;
    }

    @Override
    public void onColorChanged(int i) {
        reader.pickedColor = i;
        view.setBackgroundColor(i);
    }
}
