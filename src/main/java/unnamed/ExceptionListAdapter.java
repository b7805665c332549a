/*
 * Shows a list of strings as rows inflated from spinner_exception_list, with the first row's text
 * colored nuv_silver.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priralor.di.android.R;

import java.util.List;

public class ExceptionListAdapter extends ArrayAdapter<String> {

   public LayoutInflater inflater;
   public Context context;
   public List<String> items;
   public  ExceptionListAdapter(Context context,List<String> objects) {
      super(context,R.layout.spinner_exception_list,objects);
      this.context = context;
      this.items = objects;
      // The context must be a DIBaseActivity; any other context makes this cast throw
      // ClassCastException.
      DIBaseActivity baseActivity = (DIBaseActivity)context;
   }

   @Override
   public int getCount() {
      // Counts the list passed to the constructor, so changes to that list change the row count.
      return this.items.size();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.inflater = layoutInflater;
      // A new row is inflated on every call and convertView is ignored, so the position-0 color
      // never carries over to other rows.
      convertView = layoutInflater.inflate(R.layout.spinner_exception_list, (ViewGroup) null);
      convertView.setPadding(2, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
      TextView textView = (TextView) convertView.findViewById(R.id.tvException);
      textView.setText(this.items.get(position));
      if (position == 0) {
         textView.setTextColor(ContextCompat.getColor(this.context, R.color.nuv_silver));
      }

      return convertView;
   }
}
