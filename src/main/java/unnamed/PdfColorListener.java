/*
 * Keeps the PDF reader's picked colour in step with a colour seek bar, and sets the given view's
 * background to each new colour.
 */
package unnamed;

import android.view.View;

import com.priralor.android.businessmodule.viewmodule.view.ColorSeekBar;
import com.priralor.di.android.DIPDFReader;

public class PdfColorListener implements ColorSeekBar.OnColorChangeListener
   {
   public final DIPDFReader reader;
   public final View view;

   public PdfColorListener(DIPDFReader reader, View view)
      {
      this.reader = reader;
      this.view = view;
      }

   @Override
   public void onColorChanged(int color)
      {
      this.reader.pickedColour = color;
      this.view.setBackgroundColor(color);
      }
   }
