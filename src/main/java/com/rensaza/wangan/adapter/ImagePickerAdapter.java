/*
 * Shows ImageItem photos in a row from a copy of the given list plus at most one extra cell. The
 * extra cell is an add cell when there are fewer photos than maxImgCount, or a placeholder in
 * default mode. Each holder stores what its clicks report, either the position or IMAGE_ITEM_ADD
 * for the extra cell, and forwards clicks and long clicks to the registered listeners. Photos
 * flagged isEdit carry a delete badge, and images load from a URL or a local file.
 */
package com.rensaza.wangan.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.ImageItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述       选择图片的适配器
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /*最大照片数量*/
    public int maxImgCount = 1;
    /*+号的特殊标记*/
    public static final int IMAGE_ITEM_ADD = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Copy of the caller's list, plus the extra cell when there is one; the ImageItem objects
     * themselves are shared with the caller.
     */
    private List<ImageItem> mData;

    private OnRecyclerViewItemClickListener listener;
    private OnRecyclerViewItemLongClickListener longListener;
    /*是否还可以添加更多图片*/
    private boolean isAdded;


    /**
     * Placeholder mode: one blank item is always appended, and every cell is drawn as the no-photo
     * image and reports IMAGE_ITEM_ADD.
     */
    boolean isDefault;

    public ImagePickerAdapter(Context mContext, List<ImageItem> images) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        setImages(images);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> images, int maxImgCount) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.maxImgCount = maxImgCount;
        setImages(images);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> images, int maxImgCount, boolean isDefault) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.maxImgCount = maxImgCount;
        this.isDefault = isDefault;
        setImages(images);
    }

    /**
     * 单击时间回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 长按点击事件回调接口
     */
    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * 设置item子控件的单击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置item子控件的长按事件
     *
     * @param longListener
     */
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    public void setImages(List<ImageItem> images) {
        this.mData = new ArrayList<>(images);
        // In default mode isAdded is left as it was, so getImages then returns the list with the
        // blank item in it.
        if (isDefault) {
            mData.add(new ImageItem());
            this.notifyDataSetChanged();
            return;
        }

        // getItemCount is still the photo count here. With maxImgCount 1 and no photos a + cell is
        // added; with 3 photos and a limit of 3, none is.
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        this.notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // With a + cell, a new list without the last element is returned; otherwise mData itself
        // is returned, so changes to the result reach the adapter.
        if (isAdded)
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        return mData;
    }


    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_car_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NBSInstrumented
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BGABadgeImageView iv_img;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.image);
        }

        public void bind(int position) {
            // Listeners are set on every bind because holders are reused; both read clickPosition,
            // which is set below for the current item.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longListener != null) {
                        longListener.onItemLongClick(v, clickPosition);
                    }
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // also run when the finger lifts.
                    return false;
                }
            });

            ImageItem item = mData.get(position);
            if (isDefault) {
                iv_img.setImageResource(R.drawable.zanwu);
                clickPosition = IMAGE_ITEM_ADD;
            } else {
                // The + cell is always last, so it is drawn only at the final position while
                // isAdded is true.
                if (isAdded && position == getItemCount() - 1) {
                    iv_img.setImageResource(R.drawable.photo_car_add);
                    clickPosition = IMAGE_ITEM_ADD;
                } else {
                    if (iv_img == null) {
                        iv_img = itemView.findViewById(R.id.image);
                    }

                    BGABadgeViewHelper badgeViewHelper = iv_img.getBadgeViewHelper();
                    badgeViewHelper.setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightBottom);
                    badgeViewHelper.setBadgeHorizontalMarginDp(0);
                    badgeViewHelper.setBadgeVerticalMarginDp(0);

                    // The delete badge sits at the bottom-right corner with no margin and is shown
                    // only for items flagged isEdit.
                    if (item.isEdit) {

                        iv_img.showDrawableBadge(ImageUtils.getBitmap(R.drawable.delete));

                    } else {

                        iv_img.hiddenBadge();
                    }
                    // A path that is not a URL is treated as a local file
                    try {
                        // The URL is built only to test the path. A string like /storage/a.jpg has
                        // no protocol, so it throws and is loaded from a File instead; either way,
                        // a failed load shows the no-photo image.
                        URL url = new URL(item.path);
                        Glide.with(mContext).load(item.path).error(R.drawable.zanwu).into(iv_img);
                    } catch (MalformedURLException e) {
                        Glide.with(mContext).load(Uri.fromFile(new File(item.path)))
                                .error(R.drawable.zanwu).into(iv_img);
                    }
                    clickPosition = position;
                }
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (listener != null)
                listener.onItemClick(v, clickPosition);
            NBSEventTraceEngine.onClickEventExit();
        }
    }


    public void remove(int pos) {

        // pos indexes mData, so it counts the extra cell when there is one; the caller's list is
        // untouched because mData is a copy.
        mData.remove(pos);
        this.notifyDataSetChanged();
    }


}
