/*
 * Lists saved albums as rows, each showing a loading spinner or a type icon, the album name and a
 * photo count. The row type comes from user_size: -1 gets the edit icon with the count hidden,
 * above 1 the multi-user icon, anything else the single-user icon. Row taps go to the
 * OnItemClickListener set through setOnItemClickListener, with the row view, its bean and its
 * position.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.List;

public class SelectAlbumAdapter extends RecyclerBaseAdapter<HistoryAlbumBean> {

    private OnItemClickListener mOnItemClickListener;

    public SelectAlbumAdapter(Activity activity, List<HistoryAlbumBean> beanList) {
        super(activity, beanList);
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup viewGroup, int p) {
        return new AlbumHolder(View.inflate(getActivity(), R.layout.layout_select_album_item, null));
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder abViewHolder, HistoryAlbumBean bean, int p) {
        // The bean passed in is not used; the holder looks its item up again by position.
        abViewHolder.onBindViewHolder(p);
    }

    @Override
    protected void onBindHeaderView(View v) {

    }

    @Override
    protected void onBindFooterView(View v) {

    }

    private class AlbumHolder extends ABRecyclerViewHolder {

        private View select_album_item_layout_rl;
        private ImageView select_album_item_icon_iv;
        private OneTakeProgressBar select_album_item_progress;
        private AvenirNextRegularTextView select_album_item_name_anrtv;
        private AvenirNextRegularTextView select_album_item_count_anrtv;

        public AlbumHolder(View view) {
            super(view);
            select_album_item_layout_rl = view.findViewById(R.id.select_album_item_layout_rl);
            select_album_item_icon_iv = (ImageView) view.findViewById(R.id.select_album_item_icon_iv);
            select_album_item_progress = (OneTakeProgressBar) view.findViewById(R.id.select_album_item_progress);
            select_album_item_name_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.select_album_item_name_anrtv);
            select_album_item_count_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.select_album_item_count_anrtv);
        }

        @Override
        public void onBindViewHolder(int position) {

            // Nothing checks the range here, so position must index into getList().
            HistoryAlbumBean bean = getList().get(position);

            // While loading, the progress bar takes the icon's place; only one of the two is
            // visible at a time.
            select_album_item_progress.setVisibility(bean.loading ? View.VISIBLE : View.GONE);
            select_album_item_icon_iv.setVisibility(bean.loading ? View.GONE : View.VISIBLE);

            // Asks the row's parent not to intercept touch events, so the touch listener below
            // receives them; this is repeated on every bind.
            select_album_item_layout_rl.getParent().requestDisallowInterceptTouchEvent(true);
            select_album_item_layout_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

            // The listener field is read at tap time, so it may be set after rows are bound; bean
            // and position are the values captured at this bind.
            select_album_item_layout_rl.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(itemView, bean, position);
            });

            // For example, user_size 3 gives the multi-user icon, while 1 or 0 gives the
            // single-user icon.
            select_album_item_icon_iv.setImageResource(bean.user_size == -1 ? R.drawable.icon_20_edit :
                    bean.user_size > 1 ? R.drawable.icon_20_multi_user_album : R.drawable.icon_20_single_user_album);

            select_album_item_name_anrtv.setText(bean.name);

            select_album_item_count_anrtv.setVisibility(bean.user_size == -1 ? View.GONE : View.VISIBLE);
            // The count text is photos_count, a space, then the localized label.
            select_album_item_count_anrtv.setText(bean.photos_count + " "
                    + getActivity().getResources().getString(R.string.LABEL_ALBUM_GIF_COUNT));

        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the whole row view, not only the tapped inner layout.
     */
    public interface OnItemClickListener {
        void onClick(View view, HistoryAlbumBean bean, int position);
    }
}
