package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.di.android.R;
import com.priralor.di.android.utility.ExceptionObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stop summary's exception rows: each reason with its missing units out of the stop's total.
 */
public class ExceptionRecyclerAdapter extends RecyclerView.Adapter<ExceptionRecyclerAdapter.Holder> {

    public final List<ExceptionObject> items;

    public ExceptionRecyclerAdapter(List<ExceptionObject> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(StringHelpers.inflate(parent, R.layout.route_child_exception_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExceptionObject item = items.get(position);
        holder.text.setText(item.getReasonText() + "  " + item.getNoOfQty() + "/" + item.getTotalQty());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_route_child_item_excep_txt);
        }
    }
}
