/*
 * Lays out a user's badges in a RecyclerView as title rows, badge cells and a loading row, picked
 * per item by the entity's view type. Every size comes from mSpace, a tenth of the width from
 * DensityUtil, fixed in the constructor and read by each holder when it is built. onBindItemView
 * hands the position to the holder, which reads its BadgeEntity from getCards(). Gray badges show
 * a desaturated bitmap in badge_iv, fetched through a separate DraweeHolder, while others load
 * straight into badge_sdv. Tapping a cell stores a BadgeBean in the BadgeModel singleton and opens
 * a BadgeDialog.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.BadgeEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;

public class UserBadgeAdapter extends BaseRecyclerAdapter<BadgeEntity> {

    /**
     * Read only when a badge cell is tapped: for GET_BADGE_CONTENT items, isUser becomes 0 when
     * this is true and 1 when it is false, and other items ignore it.
     */
    private boolean isMe = false;
    /**
     * Base unit in pixels for widths, paddings and margins. Holders read it in their constructors,
     * so a change would only reach holders built afterwards.
     */
    private int mSpace;

    public UserBadgeAdapter(Activity activity, List<BadgeEntity> details) {
        super(activity, details);
        // Integer division: a width of 1080 gives 108, and 1079 gives 107.
        mSpace = DensityUtil.getMetricsWidth(getActivity()) / 10;
    }

    /**
     * The flag is read inside the click handler at tap time, so setting it needs no rebind to take
     * effect.
     */
    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }

    /**
     * Each entity carries its own type, so the list must already hold the title, content and
     * loading entities in display order.
     */
    @Override
    public int getItemViewType(int position) {
        return getCards().get(position).getViewType();
    }

    /**
     * Any type without a branch falls through to the badge cell, which covers both
     * GET_BADGE_CONTENT and NEARBY_BADGE_CONTENT.
     */
    @Override
    public ABRecyclerViewHolder onCreateHolder(final ViewGroup parent, final int viewType) {
        if (viewType == UserBadgeItem.GET_BADGE_TITLE) {
            return new GetBadgeTitleViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_user_get_badge_title, parent, false));
        } else if (viewType == UserBadgeItem.NEARBY_BADGE_TITLE) {
            return new NearbyBadgeTitleViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_user_nearby_badge_title, parent, false));
        } else if (viewType == UserBadgeItem.NEARBY_BADGE_LOADING) {
            return new NearbyBadgeLoadingViewHolder(LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_user_nearby_badge_loading, parent, false));
        }
        return new BadgeContentViewHolder(LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_user_badge_content, parent, false));
    }

    /**
     * Each holder type implements onBindViewHolder(int) and looks up its own data by position.
     */
    @Override
    protected void onBindItemView(ABRecyclerViewHolder abViewHolder, int position) {
        abViewHolder.onBindViewHolder(position);
    }

    /**
     * One badge cell, used for both collected and nearby badges. The view type of its entity
     * decides whether the count shows and which isUser code the dialog gets.
     */
    public class BadgeContentViewHolder extends ABRecyclerViewHolder {

        View badge_root_layout_rl;
        View badge_photo_layout_rl;
        SimpleDraweeView badge_sdv;
        ImageView badge_iv;
        AvenirNextRegularTextView badge_amount_anrtv;
        View badge_name_layout_rl;
        AvenirNextRegularTextView badge_name_anrtv;
        /**
         * Entity of the latest bind. The click handler reads this field when the cell is tapped,
         * not when the listener was set.
         */
        BadgeEntity mBadgeEntity;
        /**
         * Holder that drives the gray image load, kept so the next bind can detach it before
         * starting another.
         */
        DraweeHolder<GenericDraweeHierarchy> mGrayHolder;

        public BadgeContentViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

            // With mSpace 108 the cell is 432 px wide with 54 px side padding and 108 px bottom
            // padding, and the photo area is a 216 px square.
            badge_root_layout_rl.getLayoutParams().width = mSpace * 4;
            badge_root_layout_rl.setPadding(mSpace / 2, 0, mSpace / 2, mSpace);
            badge_photo_layout_rl.getLayoutParams().width = mSpace * 2;
            badge_photo_layout_rl.getLayoutParams().height = mSpace * 2;
            badge_name_layout_rl.getLayoutParams().width = mSpace * 2;
        }

        public void onBindViewHolder(int position) {
            mBadgeEntity = getCards().get(position);
            TimeLineBadgeBean badgeBean = mBadgeEntity.getBadgeBean();
            // With no bean the method returns before touching any view, so a recycled holder keeps
            // what it showed for its previous item.
            if (badgeBean == null) {
                return;
            }
            // The tag records which URL this cell now expects. The asynchronous gray callback
            // compares against it, so a late result for an older item never lands in a reused
            // cell.
            badge_iv.setTag(badgeBean.image_url);
            // Gray path: both images are cleared first so nothing from the previous item stays
            // visible while the desaturated copy loads.
            if (mBadgeEntity.isGray()) {
                badge_photo_layout_rl.setAlpha(0.5f);
                badge_iv.setImageBitmap(null);
                badge_sdv.setController(null);

                // A fade duration of 0 means the hierarchy adds no transition animation.
                GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getActivity().getResources())
                        .setFadeDuration(0)
                        .build();
                // Detaching the previous holder before replacing it leaves at most one gray load
                // attached per cell.
                if (mGrayHolder != null) {
                    mGrayHolder.onDetach();
                }
                final DraweeHolder<GenericDraweeHierarchy> holder = DraweeHolder.create(genericDraweeHierarchy, getActivity());
                mGrayHolder = holder;

                // The same request goes both to fetchDecodedImage, whose data source supplies the
                // bitmap, and to the controller, whose listener signals when to read it.
                ImageRequest request = ImageRequest.fromUri(Uri.parse(ImageUtil.
                        getUserBadgeThumbnailsUrl(badgeBean.image_url)));
                final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, getActivity());
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.getController())
                        .setImageRequest(request)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                CloseableReference<CloseableImage> closeable = null;
                                try {
                                    // When the data source holds no result, getResult gives null,
                                    // nothing is drawn and badge_iv stays empty.
                                    closeable = dataSource.getResult();
                                    if (closeable != null) {
                                        CloseableImage image = closeable.get();
                                        // Only static bitmaps are desaturated here; any other kind
                                        // of CloseableImage is skipped.
                                        if (image != null && image instanceof CloseableStaticBitmap) {
                                            CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                            Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();

                                            if (bitmap != null) {
                                                // Draw a desaturated copy of the badge image
                                                Bitmap blackAndWhiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                                                Canvas canvas = new Canvas(blackAndWhiteBitmap);
                                                Paint paint = new Paint();
                                                ColorMatrix cm = new ColorMatrix();
                                                // With saturation 0 the color matrix turns every
                                                // pixel into its gray value and keeps alpha, and the
                                                // copy has the source's width and height.
                                                cm.setSaturation(0);
                                                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                                                paint.setColorFilter(f);
                                                canvas.drawBitmap(bitmap, 0, 0, paint);
                                                canvas.save();

                                                // badgeBean is the local captured at bind time. If
                                                // the cell has since been rebound to another URL,
                                                // the tag differs and the bitmap is dropped.
                                                if (badge_iv.getTag().equals(badgeBean.image_url)) {
                                                    badge_iv.setImageBitmap(blackAndWhiteBitmap);
                                                }
                                            }
                                        }
                                    }
                                } finally {
                                    // These calls run on every path, including the null checks
                                    // above, so the data source and the image reference are always
                                    // released. The gray copy was drawn into its own bitmap and
                                    // does not depend on them.
                                    dataSource.close();
                                    CloseableReference.closeSafely(closeable);
                                }
                            }

                            // On failure badge_iv keeps the null bitmap set before the load, so
                            // the gray cell shows no image.
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                            }
                        })
                        .build();

                // The holder is not placed in any view; it only hosts the controller whose
                // listener produces the bitmap.
                holder.onAttach();
                holder.setController(draweeController);
            } else {
                // Colored path: dropping the gray holder keeps an earlier gray load from staying
                // attached to this cell.
                if (mGrayHolder != null) {
                    mGrayHolder.onDetach();
                    mGrayHolder = null;
                }
                // Alpha is reset because a recycled holder may still carry the 0.5 set by a gray
                // bind.
                badge_photo_layout_rl.setAlpha(1f);
                badge_iv.setImageBitmap(null);
                badge_sdv.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.
                        getUserBadgeThumbnailsUrl(badgeBean.image_url), badge_sdv, new BaseControllerListener<ImageInfo>()));
            }

            // Only collected badges show a count; nearby badge cells hide it with GONE.
            if (mBadgeEntity.getViewType() == UserBadgeItem.GET_BADGE_CONTENT) {
                badge_amount_anrtv.setText(String.valueOf(badgeBean.amount));
                badge_amount_anrtv.setVisibility(View.VISIBLE);
            } else {
                badge_amount_anrtv.setVisibility(View.GONE);
            }

            // Chinese locales get name_cn, and all others get name_en.
            if (LocaleUtil.isChinese()) {
                badge_name_anrtv.setText(badgeBean.name_cn);
            } else {
                badge_name_anrtv.setText(badgeBean.name_en);
            }

            // Each bind replaces the previous listener. The handler copies the fields into a fresh
            // BadgeBean instead of passing the timeline bean.
            badge_root_layout_rl.setOnClickListener(v -> {
                BadgeBean badgeInfo = new BadgeBean();
                badgeInfo.image_url = badgeBean.image_url;
                badgeInfo.name_cn = badgeBean.name_cn;
                badgeInfo.name_en = badgeBean.name_en;
                badgeInfo.reason_cn = badgeBean.reason_cn;
                badgeInfo.reason_en = badgeBean.reason_en;
                // isUser is 0 or 1 from isMe for collected badges, and 2 for any other cell type.
                if (mBadgeEntity.getViewType() == UserBadgeItem.GET_BADGE_CONTENT) {
                    badgeInfo.isUser = isMe ? 0 : 1;
                } else {
                    badgeInfo.isUser = 2;
                }
                badgeInfo.needToGone = 0;

                // The bean is stored in the BadgeModel singleton before the dialog is created, and
                // the dialog's callback calls setDestroy on the same singleton.
                BadgeModel.getInstance().setBadgeBean(badgeInfo);
                BadgeDialog badgeDialog = new BadgeDialog(getActivity(), () -> {
                    BadgeModel.getInstance().setDestroy();
                });
                // isGray is read from the current entity at tap time.
                badgeDialog.builder(0, mBadgeEntity.isGray()).show();
            });
        }
    }

    /**
     * Title row above the collected badges; it shows the same string at every position.
     */
    public class GetBadgeTitleViewHolder extends ABRecyclerViewHolder {
        View badge_root_layout_rl;
        AvenirNextRegularTextView badge_title_anrtv;

        public GetBadgeTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Top and bottom padding of one mSpace each, for example 108 px on a 1080 px width.
            badge_root_layout_rl.setPadding(0, mSpace, 0, mSpace);
        }

        public void onBindViewHolder(int position) {
            badge_title_anrtv.setText(App.getContext().getString(R.string.LABEL_COLLECTED_MAGNETS));
        }
    }

    /**
     * Title row for nearby badges, made of a title and line_view.
     */
    public class NearbyBadgeTitleViewHolder extends ABRecyclerViewHolder {
        View badge_root_layout_rl;
        AvenirNextRegularTextView badge_title_anrtv;
        View line_view;

        public NearbyBadgeTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The casts require the title and line_view to sit directly in a RelativeLayout; any
            // other parent throws ClassCastException. With mSpace 108 the title gets a 108 px top
            // margin and line_view gets 54 px on each side.
            badge_root_layout_rl.setPadding(0, 0, 0, mSpace);
            ((RelativeLayout.LayoutParams) badge_title_anrtv.getLayoutParams()).topMargin = mSpace;
            ((RelativeLayout.LayoutParams) line_view.getLayoutParams()).leftMargin = mSpace / 2;
            ((RelativeLayout.LayoutParams) line_view.getLayoutParams()).rightMargin = mSpace / 2;
        }

        public void onBindViewHolder(int position) {
            badge_title_anrtv.setText(App.getContext().getString(R.string.LABEL_NEARBY_MAGNETS));
        }
    }

    /**
     * View type codes stored in each BadgeEntity and returned by getItemViewType. They are
     * distinct, so each one maps to a single branch of onCreateHolder or to the default cell.
     */
    public interface UserBadgeItem {
        int GET_BADGE_TITLE = 101;
        int GET_BADGE_CONTENT = 102;
        int NEARBY_BADGE_TITLE = 103;
        /**
         * Has no branch in onCreateHolder, so it gets a BadgeContentViewHolder just like
         * GET_BADGE_CONTENT.
         */
        int NEARBY_BADGE_CONTENT = 104;
        int NEARBY_BADGE_LOADING = 105;
    }

    /**
     * Row for NEARBY_BADGE_LOADING; it only pads its root and binds no data.
     */
    public class NearbyBadgeLoadingViewHolder extends ABRecyclerViewHolder {

        View badge_root_layout_rl;

        public NearbyBadgeLoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Vertical padding is mSpace minus 10 dp. With mSpace 108 and dip2px(10) returning 30,
            // each side gets 78 px, and an mSpace below that amount would give negative padding.
            badge_root_layout_rl.setPadding(0, mSpace - DensityUtil.dip2px(10), 0,
                    mSpace - DensityUtil.dip2px(10));
        }

        /**
         * Empty: the row's content comes from its layout alone, so rebinding changes nothing.
         */
        public void onBindViewHolder(int position) {

        }
    }

}
