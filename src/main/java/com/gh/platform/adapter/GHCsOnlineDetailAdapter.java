/*
 * Shows the messages of one customer-service conversation as chat bubbles. Messages from "player"
 * use the right-hand layout and all others use the left one. Each bubble shows its base64-decoded
 * text, which can be copied with a long press, and up to three image thumbnails. Tapping a
 * thumbnail opens the image pager at that image with the whole URL list.
 */
package com.gh.platform.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.activity.GhCsImagePagerActivity;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GHCsOnlineDetailAdapter extends GHBaseAdapter<GHCsOnlineDetailInfo> {
    /**
     * Returned by getViewTypeCount so the list recycles right and left rows separately, each
     * holding the matching holder.
     */
    private final int VIEW_TYPE_COUNT = 2;

    private final int TYPE_RIGHT = 0;
    private final int TYPE_LEFT = 1;

    public GHCsOnlineDetailAdapter(List list, Context context) {
        super(context, list);
    }

    /**
     * imgUrls is cast to ArrayList for the intent extra, so the message must supply an ArrayList
     * or the cast throws.
     */
    private void go2ImagePager(int position, List<String> imgUrls) {
        Intent intent = new Intent(context, GhCsImagePagerActivity.class);
        intent.putExtra(GhCsImagePagerActivity.EXTRA_IMG_POSITION, position);
        intent.putExtra(GhCsImagePagerActivity.EXTRA_IMG_URLS, (ArrayList<String>) imgUrls);
        GHPluginActivityHelper.startActivity(context, intent);
    }

    /**
     * Blank or whitespace-only content hides the text view; otherwise the text is base64-decoded.
     * Each bind attaches a fresh copy listener to the same text view, replacing the previous one.
     */
    private void setView(GHCsOnlineDetailInfo data, ViewHolder holder) {
        boolean isContentEmpty = true;
        if (data.getContent() != null && !data.getContent().trim().equals("")) {
            isContentEmpty = false;
        }
        holder.gh_content.setVisibility((isContentEmpty) ? View.GONE : View.VISIBLE);
        holder.gh_content.setText((isContentEmpty) ? "" : GHUtil.base64Decode(data.getContent()));
        new CopyConten(context, holder.gh_content);
        List<String> imgUrls = data.getImgUrls();
        // imgUrls must not be null, because its size is read directly.
        int size = imgUrls.size();
        holder.gh_imgs_content.setVisibility((size > 0) ? View.VISIBLE : View.GONE);
        // 小于等于3张图片
        int width = 10;
        if (size > 0) {
            // 显示哪个view
            for (int i = 0; i < 3; i++) {
                holder.imgs.get(i).setVisibility((i < size) ? View.VISIBLE : View.INVISIBLE);
            }

            GHFixHelper.on(holder.gh_imgs_content).setWidth(width + size * 140).builder(GHFixHelper.ViewType.WINDOWS);

            // 图片数据
            for (int i = 0; i < holder.imgs.size(); i++) {
                ImageView imageView = holder.imgs.get(i);
                // Each image takes its 140 of the box: a margin of 10 and a side of 130.
                GHFixHelper.on(imageView).setWidth(130).setHeight(130).setMarginLeft(10).builder(GHFixHelper.ViewType.WINDOWS);

                if (imageView.getVisibility() == View.VISIBLE) {
                    String imgUrl = imgUrls.get(i).startsWith("http") ? imgUrls.get(i) : "file://" + imgUrls.get(i);

                    Glide.with(context).load(imgUrl).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(imageView);
                }
                // Each slot opens the pager at its own index, which matches its index in imgUrls.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2ImagePager(finalI, imgUrls);
                    }
                });
            }

            holder.gh_imgs_count.setText(size + "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The sender must not be null; only an exact "player" goes to the right layout.
        boolean isRight = ((GHCsOnlineDetailInfo) getItem(position)).getFrom().equals("player");
        return isRight ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        // Only the holder that matches viewType is filled and passed to setView; the other stays
        // null.
        ViewHolder holderRight = null;
        ViewHolder holderLeft = null;

        int viewType = getItemViewType(position);

        if (convertView == null) {
            switch (viewType) {
                case TYPE_RIGHT:
                    convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_cs_online_detail_right"), null);
                    holderRight = new ViewHolder(convertView, context);
                    convertView.setTag(holderRight);
                    break;
                case TYPE_LEFT:
                    convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_cs_online_detail_left"), null);
                    holderLeft = new ViewHolder(convertView, context);
                    convertView.setTag(holderLeft);
                    break;
            }
        } else {
            switch (viewType) {
                case TYPE_RIGHT:
                    holderRight = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_LEFT:
                    holderLeft = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (viewType) {
            case TYPE_RIGHT:
                setView((GHCsOnlineDetailInfo) getItem(position), holderRight);
                break;
            case TYPE_LEFT:
                setView((GHCsOnlineDetailInfo) getItem(position), holderLeft);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * imgs keeps the three thumbnails in order, so slot i shows imgUrls[i]. The list takes
     * whatever the fields hold once the super constructor has returned.
     */
    public class ViewHolder extends GHViewHolder {
        TextView gh_content;
        GHFixRelativeLayout gh_imgs_content;
        ImageView gh_img0;
        ImageView gh_img1;
        ImageView gh_img2;
        TextView gh_imgs_count;

        List<ImageView> imgs = new ArrayList<>();

        public ViewHolder(View view, Context context) {
            super(view, context);
            imgs.add(gh_img0);
            imgs.add(gh_img1);
            imgs.add(gh_img2);
        }
    }

    /**
     * Registers itself as the long-click listener of the given text view when constructed.
     */
    public class CopyConten implements View.OnLongClickListener {

        private Context context;
        private TextView tv;

        public CopyConten(Context context, TextView tv) {
            this.context = context;
            this.tv = tv;
            tv.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tv.getText().toString() + ""));
                GHToast.showFastToast(context, "gh_copy_success");
            } catch (Exception e) {
                e.printStackTrace();
                GHToast.showFastToast(context, "gh_copy_fail");
            }

            return false;
        }

    }
}
