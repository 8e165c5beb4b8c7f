/*
 * Shows a grid of local image files for picking attachments, with at most three selected.
 * Selection lives in three static lists shared by every instance: committed picks, pending adds
 * and pending deletes. Taps change only the pending lists. getAllCount then merges them into the
 * committed list, while getSelectedCount throws them away. The count shown to the user is
 * committed plus adds minus deletes, and it goes to the listener, which must be set before any
 * tap.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.LinkedList;
import java.util.List;

public class GHCsOnlineEditSelectImgAdapter extends GHBaseAdapter<String> {
    private static final String TAG = "GHCsOnlineEditSelectImgAdapter";
    private int selectedCount;
    /**
     * Side length applied to each thumbnail's layout width and height, in pixels.
     */
    private int size;
    /**
     * Static, so picks outlive this adapter; cleanSelectedImage empties only this committed list,
     * not the pending ones.
     */
    private static LinkedList<String> mSelectedImage = new LinkedList<>();
    private static List<String> mAddSelectedImage = new LinkedList<>();
    private static List<String> mDeleteSelectedImage = new LinkedList<>();
    private OnImgSelectedListener mOnImgSelectedListener;

    public GHCsOnlineEditSelectImgAdapter(Context context, List<String> paths, int size) {
        super(context, paths);
        this.size = size;
    }

    public static void cleanSelectedImage() {
        mSelectedImage.clear();
    }

    public static LinkedList<String> getmSelectedImage() {
        return mSelectedImage;
    }

    private class ViewHolder extends GHViewHolder {
        ImageView gh_img;
        ImageButton gh_select;
        boolean isSelected;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }

    private void setImageResource(View view, String img) {
        ((ImageView) view).setImageResource(ResLoader.getDrawableId(context, img));
    }

    /**
     * Selected marks the button and puts an XOR colour filter on the thumbnail drawable. This
     * needs the drawable to be loaded, since it is read without a null check.
     */
    private void setViewHolder(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.gh_select.setImageResource(ResLoader.getDrawableId(context, "gh_cs_img_selected"));
            holder.gh_img.getDrawable().setColorFilter(ResLoader.getColor(context, "gh_cs_select_img_selected"), PorterDuff.Mode.XOR);
        } else {
            setImageResource(holder.gh_select, "gh_cs_img_unselected");
            holder.gh_img.getDrawable().clearColorFilter();
        }
    }

    /**
     * Adds are applied before deletes. For example, committed [a, b] with adds [c] and deletes [a]
     * becomes [b, c], and the method returns 2.
     */
    public int getAllCount() {
        // 对即将添加到mSelectedImage和即将删除的mSelectedImage中数据进行相关操作
        for (String s : mAddSelectedImage) {
            mSelectedImage.add(s);
        }
        for (String s : mDeleteSelectedImage) {
            mSelectedImage.remove(s);
        }
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();
    }

    /**
     * Discards pending changes and returns only the committed count, e.g. 2 for committed [a, b]
     * whatever was pending.
     */
    public int getSelectedCount() {
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The thumbnail size is applied only when a row is inflated; recycled rows keep it.
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_edit_select_img_item"), null);
            viewHolder = new ViewHolder(convertView, context);

            ViewGroup.LayoutParams layoutParams = viewHolder.gh_img.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            viewHolder.gh_img.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String item = (String) getItem(position);
        final ViewHolder holder = viewHolder;
        Glide.with(context).load("file://" + item).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img"))
                .into(new GlideDrawableImageViewTarget(viewHolder.gh_img) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);

                        // Resets to unselected first, because a recycled holder may still show the
                        // previous item's state, then reapplies this item's state.
                        setImageResource(holder.gh_select, "gh_cs_img_unselected");
                        holder.gh_img.getDrawable().clearColorFilter();

                        if (mAddSelectedImage.contains(item)) {
                            setViewHolder(holder, true);
                        } else if (mSelectedImage.contains(item)) {
                            // 当前图片被选中，而且未被删除
                            if (!mDeleteSelectedImage.contains(item)) {
                                setViewHolder(holder, true);
                            }
                        }
                    }
                });

        viewHolder.gh_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, two committed picks and one pending add give 3, and the next new
                // add is refused because 3 > 2.
                int selectedCount = mSelectedImage.size() + mAddSelectedImage.size() - mDeleteSelectedImage.size();
                // Tapping a committed image toggles a pending delete; tapping any other image
                // toggles a pending add. Adds and undone deletes are capped.
                if (mSelectedImage.contains(item)) {
                    // Undoing a delete is refused at the cap, e.g. committed [a, b, c] with a
                    // deleted and d added gives 3, so tapping a again only toasts.
                    if (mDeleteSelectedImage.contains(item) && selectedCount > 2) {
                        Toast.makeText(context, ResLoader.getString(context, "gh_cs_online_exceeds"), Toast.LENGTH_SHORT).show();
                    } else if (mDeleteSelectedImage.contains(item)) {
                        mDeleteSelectedImage.remove(item);
                        setViewHolder(holder, true);
                    } else {
                        mDeleteSelectedImage.add(item);
                        setViewHolder(holder, false);
                    }
                } else {
                    if (mAddSelectedImage.contains(item)) {
                        mAddSelectedImage.remove(item);
                        setViewHolder(holder, false);
                    } else if (selectedCount > 2) {
                        Toast.makeText(context, ResLoader.getString(context, "gh_cs_online_exceeds"), Toast.LENGTH_SHORT).show();
                    } else {
                        mAddSelectedImage.add(item);
                        setViewHolder(holder, true);
                    }
                }
                // Redraws the grid, then reports the effective count to the listener.
                notifyDataSetChanged();
                mOnImgSelectedListener.selected(mSelectedImage.size() + mAddSelectedImage.size() - mDeleteSelectedImage.size());
            }
        });
        return convertView;
    }


    public void setOnImgSelectedListener(OnImgSelectedListener listener) {
        this.mOnImgSelectedListener = listener;

    }

    public interface OnImgSelectedListener {
        void selected(int selectedCount);
    }
}
