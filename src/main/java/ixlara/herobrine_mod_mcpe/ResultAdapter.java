/*
 * Turns a list of SearchResult into card rows. Each row shows the item's title and type, and an
 * icon that Picasso loads from the item's icon string. Row positions are indices into the list
 * passed in, and Activity_Search relies on that when it maps a tap back to its parallel lists.
 */
package ixlara.herobrine_mod_mcpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private final ArrayList<SearchResult> items;
    private final LayoutInflater inflater;

    ResultAdapter(Context context, ArrayList<SearchResult> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ResultAdapter.ResultViewHolder holder, int position) {
        // Picasso loads the image asynchronously into the view; title and type are plain text.
        Picasso.get().load(items.get(position).getIcon()).into(holder.iconView);
        holder.titleView.setText(items.get(position).getTitle());
        holder.typeView.setText(items.get(position).getType());
    }

    @Override
    public ResultAdapter.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.settings_card_view, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three row views once when the row is inflated, so binding doesn't search the
     * layout again.
     */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final TextView typeView;


        ResultViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.judule);
            typeView = view.findViewById(R.id.typeMCPE);
            iconView = view.findViewById(R.id.iv);
        }
    }
}
