/*
 * Each row is inflated from "gh_gp_item" only when the list has no view to recycle. Its ViewHolder
 * is stored in the view's tag and reused on later binds. GHViewHolder fills the holder's View
 * fields by looking up ids named like the fields. So the layout must contain gh_item_name,
 * gh_item_price and gh_buy, or those fields stay null.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Item list of the pay screens: each row shows an item's name and price, and its buy button calls
 * {@link GooglePayBuyCallBack#buy(int)} with the row's position.
 */
public class GHGooglePlayAdapter extends GHBaseAdapter<GHGpPayItem> {

    /**
     * Receives every buy click, with the position of the clicked row.
     */
    private final GooglePayBuyCallBack callBack;

    public GHGooglePlayAdapter(Context context, List<GHGpPayItem> items, GHGooglePayAction action,
                               GooglePayBuyCallBack callBack) {
        super(context, items);
        this.callBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view already has its holder in the tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_gp_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHGpPayItem item = (GHGpPayItem) getItem(position);
        holder.gh_item_name.setText(item.getName());
        holder.gh_item_price.setText(item.getPrice());
        // The listener is set again on every bind. Otherwise a recycled row's button would still
        // report the position it had before.
        holder.gh_buy.setOnClickListener(v -> callBack.buy(position));
        return convertView;
    }

    class ViewHolder extends GHViewHolder {
        TextView gh_item_name;
        TextView gh_item_price;
        Button gh_buy;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
