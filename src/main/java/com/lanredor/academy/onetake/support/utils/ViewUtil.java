/*
 * Helpers that size views, set their margins, give them placeholder colours and fill the discover
 * collection card. Every colour goes through getColorByString, so a missing or unreadable
 * average-colour string gives DEFAULT_BG_COLOR instead of failing. The sizing helpers share one
 * pattern. They change the view's existing layout parameters in place, or create plain
 * ViewGroup.LayoutParams when the view has none, and then set them back on the view. The card
 * filler passes the chosen photo's URLs through the ImageUtil thumbnail helpers before loading
 * them.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

import java.util.List;
import java.util.Timer;

/**
 * View sizing, placeholder colours from average-colour strings, cursor handling and the collection
 * card content.
 */
public class ViewUtil {

    /** Used when an average-colour string cannot be read. */
    public static final int DEFAULT_BG_COLOR = 0xFFEEEEEE;

    /**
     * The colour of an average-colour string such as "0x8d7f6a", "#8d7f6a" or "8d7f6a" (an
     * eight-digit value includes alpha); {@link #DEFAULT_BG_COLOR} when it cannot be read.
     */
    public static int getColorByString(String ave) {
        // A null string returns the default without any parsing.
        if (ave == null) return DEFAULT_BG_COLOR;
        String hex = ave.trim();
        // Only one prefix is removed, so "0x#8d7f6a" keeps its "#" and later fails to parse, which
        // gives the default.
        if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        else if (hex.startsWith("#")) hex = hex.substring(1);
        // The length check comes before parsing, so a three-digit form such as "fff" gives the
        // default rather than a colour.
        if (hex.length() != 6 && hex.length() != 8) return DEFAULT_BG_COLOR;
        try {
            // The value is parsed as a long so that eight digits with the high bit set, such as
            // "ff8d7f6a", fit; Integer.parseLong would overflow on them.
            long value = Long.parseLong(hex, 16);
            // Six digits get full alpha: "8d7f6a" becomes 0xFF8D7F6A. Eight digits are cast as
            // they are, so "808d7f6a" keeps alpha 0x80.
            return hex.length() == 6 ? (int) (0xFF000000L | value) : (int) value;
        } catch (NumberFormatException e) {
            // A correct-length string with non-hex characters, such as "zzzzzz", ends here.
            return DEFAULT_BG_COLOR;
        }
    }

    public static void setViewBgColor(View view, String ave) {
        if (view != null) view.setBackgroundColor(getColorByString(ave));
    }

    /** Shows the average colour while the image loads. */
    public static void setFrescoImageBgColor(SimpleDraweeView view, String ave) {
        if (view == null) return;
        // A new ColorDrawable is made on each call and stays in the hierarchy as the placeholder
        // until the image arrives.
        view.getHierarchy().setPlaceholderImage(new ColorDrawable(getColorByString(ave)));
    }

    public static void setFrescoImageBgRes(SimpleDraweeView view, int resId) {
        if (view == null) return;
        view.getHierarchy().setPlaceholderImage(resId);
    }

    /** Shows or hides the cursor; a shown cursor goes to the end of the text. */
    public static void setCursorVisible(EditText editText, boolean visible) {
        if (editText == null) return;
        editText.setCursorVisible(visible);
        // Selecting at the text length puts the cursor after the last character; hiding the cursor
        // leaves the selection as it was.
        if (visible && editText.getText() != null) editText.setSelection(editText.getText().length());
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has not been added to a parent has no layout parameters yet; the new ones
        // fill the parent's width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        // The parameters are set back even when they were changed in place, because
        // setLayoutParams is what asks for a new layout.
        view.setLayoutParams(params);
    }

    public static void resetViewHeight(View view, int height) {
        // Behaves exactly like setViewHeight.
        setViewHeight(view, height);
    }

    public static void setViewWidth(View view, int width) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // When the view has no parameters, its height wraps its content.
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    public static void setViewWidthAndHeight(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /** Sets the top margin when the view's layout parameters have margins. */
    public static void setViewTopMargin(View view, int topMargin) {
        // Nothing happens when the view has no parameters or they carry no margins.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    /** Makes the image view square, as wide as the screen. */
    public static void setSquareImageView(ImageView imageView) {
        // Both sides take the screen width from DensityUtil, so the view fills the width and is as
        // tall as it is wide.
        int width = DensityUtil.getMetricsWidth(imageView.getContext());
        setViewWidthAndHeight(imageView, width, width);
    }

    /**
     * A copy of what the image view shows: drawn from the view when it has been laid out, else from
     * its drawable. Null when there is nothing to draw.
     */
    public static Bitmap getMagicDrawingCache(ImageView imageView) {
        if (imageView == null) return null;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // A laid-out view is drawn at its current size, so its background and padding are
        // included.
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            imageView.draw(new Canvas(bitmap));
            return bitmap;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // The copy is a mutable ARGB_8888 bitmap, so the caller can change it without touching
            // the bitmap the drawable shows.
            return source == null ? null : source.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Other drawables need an intrinsic size to draw into; a ColorDrawable reports none and
        // ends in null.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the canvas, or the drawable would draw at whatever bounds it
            // already had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /** Asks before leaving the app for Instagram; runs the action when confirmed. */
    public static void onToInstagramButtonClick(Activity activity, final Runnable action) {
        // No dialog is shown for a finishing activity, because a dialog on a finishing window can
        // fail with a bad token.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage("Open in Instagram?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (action != null) action.run();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void setAvatarFrameViewUrl(AvatarFrameView view, String url, int gender, float size) {
        // The raw url is turned into the avatar thumbnail URL before loading.
        if (view != null) view.setImageUrl(ImageUtil.getAvatarThumbnailsUrl(url), gender, size);
    }

    /** Loads a long (strip) thumbnail into the frame view at the given width. */
    public static void setBigFrameImageViewUrl(FrameImageView view, String url, float width) {
        // An invalid url leaves the view showing what it already had.
        if (view != null && TextUtil.isValidate(url)) view.setUrl(ImageUtil.getLongThumbnailUrl(url), width);
    }

    public static void setCollectionCoverUrl(SimpleDraweeView view, String url) {
        if (view == null || !TextUtil.isValidate(url)) return;
        // The url gets the collection big-thumbnail size as a suffix before Fresco loads it.
        view.setImageURI(Uri.parse(ImageUtil.withSuffix(url, ImageUtil.getCollectionBigThumbnailsSize())));
    }

    /**
     * Fills a discover collection card: titles, unread count, the photo at index number (of the
     * recent photos, else all photos) with its author, and the two stacked backgrounds in the
     * cover's average colour.
     */
    public static void setDiscoverCollectionViewContent(TextView titleView, TextView subTitleView, TextView unreadCountView,
                                                        FrameImageView frameImageView, AvatarFrameView avatarView, TextView userNameView,
                                                        View back1, View back2, CollectionBean bean, Timer timer, int number) {
        if (bean == null) return;
        if (titleView != null) {
            // The view title is preferred, and the plain title is used when it is not valid.
            titleView.setText(TextUtil.isValidate(bean.getViewTitle()) ? bean.getViewTitle() : bean.getTitle());
        }
        if (subTitleView != null) subTitleView.setText(bean.getTitle_s());
        if (unreadCountView != null) {
            int unread = bean.getUnread_count();
            // A count of zero or less hides the badge, but its text is still set.
            unreadCountView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            unreadCountView.setText(NumberUtil.formatNumber(unread));
        }
        // The colour is worked out once and shared by both stacked backgrounds.
        int bgColor = getColorByString(bean.getCover_ave());
        setRoundBackground(back1, bgColor);
        setRoundBackground(back2, bgColor);

        // Recent photos win whenever that list is valid; otherwise all photos are used.
        List<TimelineBean> photos = TextUtil.isValidate(bean.getRecent_photos()) ? bean.getRecent_photos() : bean.getPhotos();
        if (!TextUtil.isValidate(photos)) return;
        // The index is clamped: number 5 with 3 photos picks index 2, and -1 picks index 0.
        TimelineBean photo = photos.get(Math.max(0, Math.min(number, photos.size() - 1)));
        if (photo == null) return;
        if (frameImageView != null) {
            // The timer is handed over before the URL is set; a null timer leaves the view's own
            // timer in place.
            if (timer != null) frameImageView.setTimer(timer);
            setBigFrameImageViewUrl(frameImageView, photo.long_thumbnail_url,
                    App.getResource().getDimension(R.dimen.discover_collection_image_length));
        }
        // The avatar and name are set even when there is no frame view.
        setAvatarFrameViewUrl(avatarView, photo.user_avatar, photo.user_gender,
                App.getResource().getDimension(R.dimen.user_head_avater_20));
        if (userNameView != null) userNameView.setText(photo.user_screen_name);
    }

    private static void setRoundBackground(View view, int color) {
        if (view == null) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The 5 dp radius is converted to pixels, and each view gets its own drawable, so the two
        // backgrounds share no state.
        drawable.setCornerRadius(DensityUtil.dip2px(5f));
        view.setBackground(drawable);
    }
}
