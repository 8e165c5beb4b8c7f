/*
 * Renders each customer-service question as a row with a coloured status label, its title, its
 * answer count and the time of its latest activity, recycling row views through a tag-stored
 * holder.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHTimeUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

public class GHCsOnlineAdapter extends GHBaseAdapter {
    public GHCsOnlineAdapter(Context context, List list) {
        super(context, list);
    }

    private int getDrawableId(String name) {
        return ResLoader.getDrawableId(context, name);
    }

    private String getString(String name) {
        return ResLoader.getString(context, name);
    }

    /**
     * The status picks both the background drawable level and the label. 0 gives waiting, 1 gives
     * replied, and any other value, e.g. 2 or -1, gives completed.
     */
    private void setStatus(int status, TextView view) {
        view.getBackground().setLevel(status);

        view.setText(getString((status == 0) ? "gh_cs_msg_status_waiting" : (status == 1) ? "gh_cs_msg_status_replied" : "gh_cs_msg_status_completed"));

    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_cs_online_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHQuestionInfo questionInfo = (GHQuestionInfo) getItem(position);
        setStatus(questionInfo.getStatus(), holder.gh_status);
        holder.gh_title.setText(questionInfo.getTitle());
        holder.gh_count.setText(questionInfo.getAnwserNum() + "");

        StringBuffer buffer = new StringBuffer(ResLoader.getString(context, "gh_cs_online_last_data"));
        // Questions with no answer yet fall back to their creation time. The time is formatted as
        // "MM-dd HH:mm" and appended after the localized prefix.
        String date = questionInfo.getLastAnserTime() == null ? questionInfo.getCreateTime() : questionInfo.getLastAnserTime();
        holder.gh_date.setText(buffer.append(GHTimeUtil.formatTime(date, "MM-dd HH:mm")).toString());

        return convertView;
    }

    class ViewHolder extends GHViewHolder {
        TextView gh_status;
        TextView gh_title;
        TextView gh_count;
        TextView gh_date;
        GHFixLinearLayout gd_cs_layout_item;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
