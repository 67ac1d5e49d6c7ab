/*
 * Shows a list of gifts, each with an image, a price and a chosen marker, and reports taps to an
 * ItemClickListener. Each bind resets the marker's icon and tag from the gift's is_choosen flag. A
 * tap then flips only the view's tag and icon, not the GiftBean, and passes the icon view and
 * position to the listener, which can read the tag to learn the new state.
 */
package com.seldenex.starflicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.callback.ItemClickListener;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.bean.GiftBean;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    /**
     * Holds the item_gift views, looked up once per inflated row so binding does no lookups.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public ImageView giftImage;
        public RadioButton chooseRadio;
        public TextView priceText;
        public ImageView chooseIcon;

        public GiftViewHolder(View v) {
            super(v);
            rootView = (RelativeLayout) v.findViewById(R.id.rl_root);
            giftImage = (ImageView) v.findViewById(R.id.iv_gift_img);
            chooseRadio = (RadioButton) v.findViewById(R.id.rbtn_choosen);
            chooseIcon = (ImageView) v.findViewById(R.id.iv_choosen);
            priceText = (TextView) v.findViewById(R.id.tv_gift_price);
        }
    }

    /**
     * 礼物列表
     */
    private List<GiftBean> gifts = null;
    private Context context = null;
    AbsListView.LayoutParams layoutParams;
    private ItemClickListener clickListener;

    /**
     * Keeps the caller's list by reference, so later changes to it appear only after the caller
     * notifies this adapter.
     */
    public GiftAdapter(Context context, List<GiftBean> list, int value) {
        this.context = context;
        this.gifts = list;
        layoutParams = new AbsListView.LayoutParams(
                AppUtil.getScreenWidth(), AppUtil.dpToPx(30));
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        final GiftBean giftInfo = gifts.get(position);
        // A null or empty URL skips the image load.
        if (!TextUtils.isEmpty(giftInfo.giftImg)) {
            ImageLoader.loadImage(context, giftInfo.giftImg, holder.giftImage);
        }

        // The radio mirrors is_choosen on every bind, so a recycled row never keeps the check of
        // the gift it showed before.
        if (giftInfo.is_choosen) {
            holder.chooseRadio.setChecked(true);
        } else {
            holder.chooseRadio.setChecked(false);
        }

        // Tag 0 means unchosen. Every bind sets the tag and the icon from the gift, so a recycled
        // holder shows this gift's state.
        holder.chooseIcon.setTag(giftInfo.is_choosen ? 1 : 0);
        holder.chooseIcon.setImageResource(giftInfo.is_choosen ? R.drawable.icon_continue_gift_chosen : R.drawable.icon_continue_gift);
        // The value gets the 音符 unit appended, e.g. 50 becomes "50音符".
        holder.priceText.setText(giftInfo.giveCurrencyValue + "音符");

        // The click handler is attached only if a listener was set before this row was bound, so
        // setClickListener must be called before the list is shown.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locks the anonymous listener itself, which is a new object for each bind.
                    synchronized(this) {
                        // Tag 0 becomes 1 with the chosen icon, and any other tag becomes 0 with
                        // the plain icon. The cast to Integer holds because each bind sets the
                        // tag.
                        if ((Integer) holder.chooseIcon.getTag() == 0) {
                            holder.chooseIcon.setImageResource(R.drawable.icon_continue_gift_chosen);
                            holder.chooseIcon.setTag(1);
                        } else {
                            holder.chooseIcon.setImageResource(R.drawable.icon_continue_gift);
                            holder.chooseIcon.setTag(0);
                        }
                        // Called after the toggle, so the listener sees the icon in its new state.
                        clickListener.onItemClick(holder.chooseIcon, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Gives 0 when ListUtils.isEmpty reports the list empty, so size() is not reached in that
        // case.
        return ListUtils.isEmpty(gifts) ? 0 : gifts.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
