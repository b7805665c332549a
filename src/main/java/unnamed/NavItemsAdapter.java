/*
 * List adapter for menu rows, each showing an item title and an optional icon read from a
 * launcher.png file in the item's directory. The adapter keeps its own items list rather than
 * handing it to ArrayAdapter, so getCount and getNavItem read that field and tolerate it being
 * null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;

import java.io.File;
import java.util.List;

public class NavItemsAdapter extends ArrayAdapter<MoreOptionItem> {
	public List<MoreOptionItem> items;
	public Context context;
    
    public NavItemsAdapter(Context context, List<MoreOptionItem> items, String buildVersion) {
        super(context, R.layout.nav_items_adapter);
        this.context = context;
        this.items = items;
        DeliverItApplication app = (DeliverItApplication) context.getApplicationContext();        
	}
    
    /**
     * Returns null when the list is null or empty, or when the position is at or past its end.
     */
    public MoreOptionItem getNavItem(int position) { 
    	MoreOptionItem item = null;
    	if (items != null && items.size() > 0 && position < items.size()) {
    		item = items.get(position);
    	}
    	return item;
    }
    
    /**
     * Cached child views of one row, stored as the row's tag so that a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder {
		public TextView name;
		public ImageView icon; 
	}

    @Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    ViewHolder holder;
	    // A null convertView means there is no row to recycle, so one is inflated and its holder
	    // attached; otherwise the holder comes back from the tag.
	    if (view == null) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = inflater.inflate(R.layout.nav_items_adapter, parent, false);
	        
	        holder = new ViewHolder();
	        holder.name = view.findViewById(R.id.menu_item_name);
	        holder.icon = view.findViewById(R.id.menu_item_icon);
	        view.setTag(holder);
	    } else {
	    	holder = (ViewHolder) view.getTag();
	    }

        if (items != null && items.size() > 0) {
            MoreOptionItem settingItem = items.get(position);
            if (settingItem != null) {
                holder.name.setText(settingItem.title);
                if (settingItem.directoryPath != null) {
                    holder.icon.setVisibility(View.VISIBLE);
                    //Get Bitmap for each icon, based on the icon's folder
                    String imgUrl = String.format("%s/launcher.png", settingItem.directoryPath);
                    File imgFile = new File(imgUrl);
                    if (imgFile.exists() && imgFile.isFile()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 decodes at half width and half height, which is a
                        // quarter of the pixels.
                        options.inSampleSize = 2;
                        Bitmap bmp = BitmapFactory.decodeFile(imgUrl, options);
                        if (bmp != null) {
                            holder.icon.setImageBitmap(bmp);
                        } else {
                            holder.icon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.gallery_thumb));
                        }
                     } else {
                       holder.icon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.gallery_thumb));
                     }
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
            }
	    }
	    return view;	
	}
}
