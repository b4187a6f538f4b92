/*
 * Lists a product's description images, each row an image view whose height is scaled to the
 * image's aspect ratio at screen width. getView reuses rows through a ViewHold tag, sets the
 * computed height, then hands the image URL to ImageLoader.
 */
package com.welvavia.yilanclient.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.item.ItemImageDto;
import com.welvavia.yilanclient.utils.ViewUtils;

import java.util.List;

/**
 * 商品详情描述图片列表
 */
public class ItemDescImageAdapter extends BaseAdapter {
    private Context context;
    private List<ItemImageDto> descImages;

    public ItemDescImageAdapter(Context context, List<ItemImageDto> descImages) {
        this.context = context;
        this.descImages = descImages;
    }

    @Override
    public int getCount() {
        return descImages.size();
    }

    @Override
    public Object getItem(int position) {
        return descImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemImageDto descImage = descImages.get(position);
        ViewHold hold = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_desc_images, null);
            hold = new ViewHold();
            hold.item_desc_image = (ImageView) convertView.findViewById(R.id.item_descImages_image);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // The float cast avoids integer division: 800 high by 400 wide gives 2.0, not 2 by
        // truncation, and 300 by 400 gives 0.75 rather than 0. A width of 0 yields Infinity or
        // NaN, not an exception.
        float ratio = (descImage.getImgHeight() / (float) descImage.getImgWidth());
        // The result is passed to dpToPx, so SCREEN_WIDTH is used as a dp value: a ratio of 1.5 at
        // 360 gives 540 before conversion.
        float height = ratio * Constants.SCREEN_WIDTH;
        // The height is changed in place on the existing layout params before the image loads, so
        // the row takes its final size up front.
        hold.item_desc_image.getLayoutParams().height = ViewUtils.dpToPx(height);
        ImageLoader.getInstance().displayImage(descImage.getFullImageName(), hold.item_desc_image);
        return convertView;
    }

    private static class ViewHold {
        private ImageView item_desc_image;
    }
}
