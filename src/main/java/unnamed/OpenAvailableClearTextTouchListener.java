package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class OpenAvailableClearTextTouchListener implements View.OnTouchListener {
   public final OpenAvailableFragment fragment;
   
   public OpenAvailableClearTextTouchListener(OpenAvailableFragment fragment) {
      this.fragment = fragment;
   }

   // a tap released on the right-hand drawable clears the search text
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Index 2 is the right-hand drawable. Returning true consumes the
      // event, and any other touch passes through.
      if(fragment.searchField.getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP && event.getX() >= fragment.searchField.getWidth() - fragment.searchField.getCompoundDrawables()[2].getBounds().width()) {
         fragment.searchField.setText("");
         OpenAvailableFragment.onSearchSubmitted(fragment);
         return true;
      } else {
         return false;
      }
   }

}
