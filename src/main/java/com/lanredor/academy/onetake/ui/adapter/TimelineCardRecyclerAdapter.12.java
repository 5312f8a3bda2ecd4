package com.lanredor.academy.onetake.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.custom.CustomDynamicDrawableSpan;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.custom.YoutubeDrawableSpan;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TimeZoneUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.newtag.TimelineOfficialTagsAdapter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimelineCardRecyclerAdapter extends BaseRecyclerAdapter<TimeLineCardEntity> implements NewABRecyclerViewHolder.TimelineHolderHelper<TimeLineCardEntity> {
    private int screenWidth;
    private int mLeftSpacePadding;

    public class TimelineViewHolder extends ABRecyclerViewHolder implements TimelineOfficialTagsAdapter.ItemClickListener {
        AvenirNextRegularTextView user_name;

        ImageView location_iv;
        StaticLayoutView location_info_slv;
        TextView location_time_tv, location_distance_tv, location_weather_empty_tv, location_weather_tv;
        LinearLayout time_distance_ll;

        StaticLayoutView title_info_sld, text_info_slv;

        View text_info_layout_fl;

        private String locationText;
        private String weatherText;

        private String zhWeatherText;
        private String zhLocationText;

        private String enWeatherText;
        private String enLocationText;
        /**
         * 绑定 Location View 数据.
         */
        private void bindLocationViewData(final TimeLineCardEntity cardEntity) {
            // The holder is reused across rows, so every cached text is reset first. Without this
            // a row with no location or weather would keep the previous row's strings.
            locationText = "";
            weatherText = "";
            zhLocationText = "";
            zhWeatherText = "";
            enLocationText = "";
            enWeatherText = "";

            // Base width for the location line, used when the author is followed. The subtracted
            // dp values (44, 30, 20 and 15) are fixed spacings from the row layout.
            int stWidth = DensityUtil.getMetricsWidth(getActivity())
                    - DensityUtil.dip2px(getActivity(), 44 + 30 + 20 + 15);
            // When the author is not followed, the row also holds a follow control, so the line is
            // narrowed by 16 dp more. Chinese locales get 30 dp for the label and other locales 40
            // dp.
            if (!cardEntity.getTimelineBean().is_following) {
                if (LocaleUtil.isChinese()) {
                    stWidth = DensityUtil.getMetricsWidth(getActivity())
                            - DensityUtil.dip2px(getActivity(), 44 + 30 + 30 + 15 + 16);
                } else {
                    stWidth = DensityUtil.getMetricsWidth(getActivity())
                            - DensityUtil.dip2px(getActivity(), 44 + 30 + 40 + 15 + 16);
                }
            }

            LogUtil.d("bindLocationViewData", "stWidth : " + stWidth);

            final TimelineBean timeline = cardEntity.getTimelineBean();
            if (TextUtil.isValidate(timeline)) {
                // Data in geo_new takes precedence over the older geo_json. The two branches
                // render the same way, except that only this one fills separate Chinese and
                // English locality names.
                if (TextUtil.isValidate(timeline.geo_new)) {
                    final NewDBLBSDataModel lbsDataModel = timeline.getNewDBLBSDataModel();
                    // The distance is worked out from the shared reference point, so this call
                    // must come before getLbDistanceIcon and getLbsDistance below.
                    lbsDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());

                    location_time_tv.setVisibility(View.VISIBLE);
                    long timestamp = DateUtil.getTimestampByDatetime(timeline.created_at);
                    Date date = new Date(timestamp);
                    // The post time is shown as wall-clock time in the place's own zone, not the
                    // device's zone. The formatter's zone is built from the record's GMT offset
                    // string.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String timeStr = TimeZoneUtil.createGmtOffsetString(true, true, lbsDataModel.lbs_timezone);
                    formatter.setTimeZone(TimeZone.getTimeZone(timeStr));
                    String dateTimeStr = formatter.format(date);
                    // A leading zero is dropped from the hour. For example, "09:05" is shown as
                    // "9:05".
                    if (dateTimeStr.charAt(0) == '0') {
                        dateTimeStr = dateTimeStr.substring(1);
                    }
                    location_time_tv.setText(String.format(" (%1$s)", dateTimeStr));


                    // If the record has neither a place type above 1 nor a weather source, only
                    // the time stays visible. The early return skips the weather block entirely.
                    if (lbsDataModel.lbs_record_type <= 1 && lbsDataModel.lbs_source <= 0) {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                        return;
                    }

                    if (lbsDataModel.lbs_record_type > 1) {
                        locationText = lbsDataModel.getLbsPlace();
                        zhLocationText = lbsDataModel.getLbsLocalityNameByLocale(true);
                        enLocationText = lbsDataModel.getLbsLocalityNameByLocale(false);
                        if (TextUtil.isValidate(locationText)) {
                            location_iv.setVisibility(View.VISIBLE);
                            location_info_slv.setVisibility(View.VISIBLE);

                            // Indents the first line by the width of the rendered screen name plus
                            // 30 dp. This lets the place text flow on after the user name, which
                            // is drawn over it.
                            int leadingMargin = (int) ((user_name.getPaint().measureText(cardEntity.getScreenName())) + DensityUtil.dip2px(30));

                            // 设置 locationText 关键字高亮 && 黑色 && clickable.
                            SpannableString spannableString = new SpannableString(locationText + " ");
                            // The margin span only covers locationText and not the trailing space.
                            // The trailing space keeps the bold link span from reaching the
                            // layout's last character.
                            spannableString.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), 0, locationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            SpannedUtil.setBoldLinkSpan(spannableString, v1 -> IntentUtil.toLocationPhotosActivity(getActivity(), lbsDataModel), 0, locationText.length(), R.color.colorBlack);

                            StaticLayout staticLayout = StaticLayoutUtil.getStaticLayout(spannableString, stWidth, R.color.colorBlack);
                            // Text that wraps is laid out again using the alternate line spacing.
                            // On the SM901 device, the time and distance row also loses its
                            // padding so it lines up.
                            if (staticLayout.getLineCount() > 1) {
                                staticLayout = StaticLayoutUtil.getStaticLayoutForSpace2(spannableString, stWidth, R.color.colorBlack);
                                if ("SM901".equals(App.deviceName)) {
                                    time_distance_ll.setPadding(0, 0, 0, 0);
                                }
                            }
                            location_info_slv.setLayout(staticLayout);
                        } else {
                            location_iv.setVisibility(View.GONE);
                            location_info_slv.setVisibility(View.GONE);
                        }

                        // A distance is only shown when the model reports a positive distance
                        // icon. A value of zero or less hides it.
                        if (lbsDataModel.getLbDistanceIcon() > 0) {
                            location_distance_tv.setVisibility(View.VISIBLE);
                            location_distance_tv.setText(String.format(" · %1$s", lbsDataModel.getLbsDistance()));
                        } else {
                            location_distance_tv.setVisibility(View.GONE);
                        }
                    } else {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                    }

                    if (lbsDataModel.lbs_source > 0) {
                        // Weather is shown only when there is a source and a positive weather id.
                        // The id is used as a key into the shared icon table.
                        if (lbsDataModel.lbs_weather_id > 0) {
                            location_weather_empty_tv.setVisibility(View.VISIBLE);
                            location_weather_tv.setVisibility(View.VISIBLE);

                            // The code expects a matching entry for every positive id. A missing
                            // key leaves weatherIcon null, and the field reads below would then
                            // fail.
                            WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(lbsDataModel.lbs_weather_id);
                            String weatherStr = "";
                            if (LocaleUtil.isChinese()) {
                                weatherStr = weatherIcon.DisplayTextCN;
                            } else {
                                weatherStr = weatherIcon.DisplayTextEN;
                            }

                            zhWeatherText = weatherIcon.DisplayTextCN;
                            enWeatherText = weatherIcon.DisplayTextEN;

                            // Null display texts become empty strings, so the format below never
                            // prints "null".
                            String weatherDisplayText = TextUtil.isNull(weatherStr) ? "" : weatherStr;

                            zhWeatherText = TextUtil.isNull(zhWeatherText) ? "" : zhWeatherText;
                            enWeatherText = TextUtil.isNull(enWeatherText) ? "" : enWeatherText;

                            // The temperature is rounded to a whole degree and always shown in
                            // Celsius. For example, 23.6 is shown as "24ºC".
                            final String temperatureDisplayText = Math.round(lbsDataModel.lbs_weather_temp) + "º" + "C";
                            weatherText = String.format("%1$s %2$s", weatherDisplayText, temperatureDisplayText);

                            zhWeatherText = String.format("%1$s %2$s", zhWeatherText, temperatureDisplayText);
                            enWeatherText = String.format("%1$s %2$s", enWeatherText, temperatureDisplayText);

                            // The visible link text has no emoji. Only the cached weatherText
                            // variants get the emoji prefix.
                            String weatherLink = weatherText;

                            weatherText = weatherIcon.emoji + " " + weatherText;

                            zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                            enWeatherText = weatherIcon.emoji + " " + enWeatherText;


                            location_weather_empty_tv.setText(" · ");
                            location_weather_tv.setText(String.format("%1$s", weatherLink));

                            // The tap handler is set again on every bind. Taps do nothing when the
                            // record has no mobile link.
                            location_weather_tv.setOnClickListener(v -> {
                                if (TextUtil.isValidate(lbsDataModel.lbs_weather_MobileLink)) {
                                    IntentUtil.toWeatherActivity(getActivity(), lbsDataModel.lbs_weather_MobileLink);
                                }
                            });
                        } else {
                            location_weather_empty_tv.setVisibility(View.GONE);
                            location_weather_tv.setVisibility(View.GONE);
                        }
                    } else {
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                    }
                } else if (TextUtil.isValidate(timeline.geo_json)) {
                    final DBLBSDataModel lbsDataModel = timeline.getDBLBSDataModel();
                    lbsDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());

                    location_time_tv.setVisibility(View.VISIBLE);
                    long timestamp = DateUtil.getTimestampByDatetime(timeline.created_at);
                    Date date = new Date(timestamp);
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String timeStr = TimeZoneUtil.createGmtOffsetString(true, true, lbsDataModel.lbs_timezone);
                    formatter.setTimeZone(TimeZone.getTimeZone(timeStr));
                    String dateTimeStr = formatter.format(date);
                    if (dateTimeStr.charAt(0) == '0') {
                        dateTimeStr = dateTimeStr.substring(1);
                    }
                    location_time_tv.setText(String.format(" (%1$s)", dateTimeStr));


                    if (lbsDataModel.lbs_record_type <= 1 && lbsDataModel.lbs_source <= 0) {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                        return;
                    }

                    if (lbsDataModel.lbs_record_type > 1) {
                        locationText = lbsDataModel.getLbsPlace();
                        // The older model has no per-language locality names, so both language
                        // variants reuse the place text.
                        zhLocationText = locationText;
                        enLocationText = locationText;
                        if (TextUtil.isValidate(locationText)) {
                            location_iv.setVisibility(View.VISIBLE);
                            location_info_slv.setVisibility(View.VISIBLE);

                            int leadingMargin = (int) ((user_name.getPaint().measureText(cardEntity.getScreenName())) + DensityUtil.dip2px(30));

                            // 设置 locationText 关键字高亮 && 黑色 && clickable.
                            SpannableString spannableString = new SpannableString(locationText + " ");
                            spannableString.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), 0, locationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            SpannedUtil.setBoldLinkSpan(spannableString, v1 -> IntentUtil.toLocationPhotosActivity(getActivity(), lbsDataModel), 0, locationText.length(), R.color.colorBlack);

                            StaticLayout staticLayout = StaticLayoutUtil.getStaticLayout(spannableString, stWidth, R.color.colorBlack);
                            if (staticLayout.getLineCount() > 1) {
                                staticLayout = StaticLayoutUtil.getStaticLayoutForSpace2(spannableString, stWidth, R.color.colorBlack);
                                if ("SM901".equals(App.deviceName)) {
                                    time_distance_ll.setPadding(0, 0, 0, 0);
                                }
                            }
                            location_info_slv.setLayout(staticLayout);
                        } else {
                            location_iv.setVisibility(View.GONE);
                            location_info_slv.setVisibility(View.GONE);
                        }

                        if (lbsDataModel.getLbDistanceIcon() > 0) {
                            location_distance_tv.setVisibility(View.VISIBLE);
                            location_distance_tv.setText(String.format(" · %1$s", lbsDataModel.getLbsDistance()));
                        } else {
                            location_distance_tv.setVisibility(View.GONE);
                        }
                    } else {
                        location_iv.setVisibility(View.GONE);
                        location_info_slv.setVisibility(View.GONE);
                        location_distance_tv.setVisibility(View.GONE);
                    }

                    if (lbsDataModel.lbs_source > 0) {
                        if (lbsDataModel.lbs_weather_id > 0) {
                            location_weather_empty_tv.setVisibility(View.VISIBLE);
                            location_weather_tv.setVisibility(View.VISIBLE);

                            // The same lookup rule applies here: a positive id must have an entry
                            // in the icon table.
                            WeatherIcon weatherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(lbsDataModel.lbs_weather_id);
                            String weatherStr = "";
                            if (LocaleUtil.isChinese()) {
                                weatherStr = weatherIcon.DisplayTextCN;
                            } else {
                                weatherStr = weatherIcon.DisplayTextEN;
                            }

                            zhWeatherText = weatherIcon.DisplayTextCN;
                            enWeatherText = weatherIcon.DisplayTextEN;

                            String weatherDisplayText = TextUtil.isNull(weatherStr) ? "" : weatherStr;

                            zhWeatherText = TextUtil.isNull(zhWeatherText) ? "" : zhWeatherText;
                            enWeatherText = TextUtil.isNull(enWeatherText) ? "" : enWeatherText;

                            final String temperatureDisplayText = Math.round(lbsDataModel.lbs_weather_temp) + "º" + "C";
                            weatherText = String.format("%1$s %2$s", weatherDisplayText, temperatureDisplayText);

                            zhWeatherText = String.format("%1$s %2$s", zhWeatherText, temperatureDisplayText);
                            enWeatherText = String.format("%1$s %2$s", enWeatherText, temperatureDisplayText);

                            String weatherLink = weatherText;

                            weatherText = weatherIcon.emoji + " " + weatherText;

                            zhWeatherText = weatherIcon.emoji + " " + zhWeatherText;
                            enWeatherText = weatherIcon.emoji + " " + enWeatherText;


                            location_weather_empty_tv.setText(" · ");
                            location_weather_tv.setText(String.format("%1$s", weatherLink));

                            location_weather_tv.setOnClickListener(v -> {
                                if (TextUtil.isValidate(lbsDataModel.lbs_weather_MobileLink)) {
                                    IntentUtil.toWeatherActivity(getActivity(), lbsDataModel.lbs_weather_MobileLink);
                                }
                            });
                        } else {
                            location_weather_empty_tv.setVisibility(View.GONE);
                            location_weather_tv.setVisibility(View.GONE);
                        }
                    } else {
                        location_weather_empty_tv.setVisibility(View.GONE);
                        location_weather_tv.setVisibility(View.GONE);
                    }
                } else {
                    location_iv.setVisibility(View.GONE);
                    location_info_slv.setVisibility(View.GONE);
                    location_time_tv.setVisibility(View.GONE);
                    location_distance_tv.setVisibility(View.GONE);
                    location_weather_empty_tv.setVisibility(View.GONE);
                    location_weather_tv.setVisibility(View.GONE);
                }

            } else {
                location_iv.setVisibility(View.GONE);
                location_info_slv.setVisibility(View.GONE);
                location_time_tv.setVisibility(View.GONE);
                location_distance_tv.setVisibility(View.GONE);
                location_weather_empty_tv.setVisibility(View.GONE);
                location_weather_tv.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定 Text View 数据.
         */
        private void bindTextViewData(final TimeLineCardEntity cardEntity) {

            String contentText = "";
            // Each source string defaults to empty, so the replace and trim calls below never see
            // null. Note that cardEntity is still dereferenced without a check at the giphy
            // keyword read.
            if (cardEntity != null && cardEntity.getTimelineBean() != null && cardEntity.getTimelineBean().text != null) {
                contentText = cardEntity.getTimelineBean().text;
            }
            String titleText = "";
            if (cardEntity != null && cardEntity.getTimelineBean() != null && cardEntity.getTimelineBean().title != null) {
                titleText = cardEntity.getTimelineBean().title;
            }

            // Line breaks and full-width spaces are flattened to single spaces, so the content
            // renders as one flowing paragraph.
            contentText = contentText.replace("\n", " ").replace("\u3000", " ").trim();
            String giphyKeyword = cardEntity.getTimelineBean().giphy_keyword;

            // The content text is only shown under a non-empty title. Without a title, both the
            // title and the content views are hidden.
            if (TextUtil.isValidate(titleText)) {
                boolean isGiphy = cardEntity.isGiphy();
                // The width is the screen minus the content margin on both sides. Giphy cards also
                // subtract the extra left padding, so the title and body line up with the inset.
                float width = screenWidth - App.getResource().getDimension(R.dimen.content_margin) * 2 - (isGiphy ? mLeftSpacePadding : 0);
                StaticLayout staticLayout = StaticLayoutUtil.getColorBlackStaticLayout(
                        SpannedUtil.dealContentForBoldAndBlack(titleText, 0, titleText.length()), (int) width);
                title_info_sld.setLayout(staticLayout);
                title_info_sld.setVisibility(View.VISIBLE);

                if (TextUtil.isValidate(contentText) || TextUtil.isValidate(giphyKeyword)) {
                    String newPictures = getActivity().getResources().getString(R.string.LABEL_NEW_PICTURES);
                    // This sentinel keyword marks a new-pictures card. For such a card, the
                    // localized label takes the keyword's place in the decorated text.
                    final boolean isNewPicTextBool = "zxcvbbbvcxz".equals(giphyKeyword);

                    // A YouTube link found in the text takes priority over the giphy keyword
                    // decoration. A negative value means there is no link.
                    int spanStart = checkContainYoutubeLink(contentText);
                    if (spanStart >= 0) {
                        YoutubeDrawableSpan span = new YoutubeDrawableSpan(getActivity());
                        SpannableString spannableString = (SpannableString) SpannedUtil.dealContentForYoutubeLink(getActivity(), contentText, spanStart, span);
                        staticLayout = StaticLayoutUtil.getColor92StaticLayout(spannableString, (int) width);
                        text_info_layout_fl.setPadding(
                                (int) (App.getResource().getDimension(R.dimen.content_margin) + (isGiphy ? mLeftSpacePadding : 0)),
                                DensityUtil.dip2px(5), 0, 0);
                        text_info_slv.setLayout(staticLayout);
                        // spanEnd is the full text length. Together with spanStart, it identifies
                        // touches that land on the link span, so only those toggle its pressed
                        // state.
                        final int spanEnd = spannableString.toString().length();
                        text_info_slv.setTouchCallback(new StaticLayoutView.TouchCallback() {
                            @Override
                            public void onTouchDown(int index, int text_length) {
                                // Only pressing down shows the pressed state. Up, move and clear
                                // all reset it, so the highlight never stays on after a gesture.
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(true);
                                }
                            }

                            @Override
                            public void onTouchUp(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(false);
                                }
                            }

                            @Override
                            public void onTouchMove(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(false);
                                }
                            }

                            @Override
                            public void onTouchClear(int index, int text_length) {
                                if (spanEnd == text_length && spanStart == index) {
                                    span.setTouchDown(false);
                                }
                            }
                        });
                    } else {
                        // The drawable span is aligned to the baseline, so the icon sits on the
                        // same line as the keyword text.
                        CustomDynamicDrawableSpan span = new CustomDynamicDrawableSpan(ImageSpan.ALIGN_BASELINE);
                        SpannableString spannableString = (SpannableString) SpannedUtil.dealContentForColorGoldAddGiphyKeyword(getActivity(), contentText, !isNewPicTextBool ? giphyKeyword : newPictures, isNewPicTextBool, span);
                        staticLayout = StaticLayoutUtil.getColor92StaticLayout(spannableString, (int) width);
                        text_info_layout_fl.setPadding(
                                (int) (App.getResource().getDimension(R.dimen.content_margin) + (isGiphy ? mLeftSpacePadding : 0))
                                , DensityUtil.dip2px(5), 0, 0);
                        text_info_slv.setLayout(staticLayout);

                        // A touch callback is only set up when a giphy keyword exists. Otherwise,
                        // the callback left from an earlier bind stays on the reused view.
                        if (TextUtil.isValidate(giphyKeyword)) {
                            String giphyLibrary = getActivity().getResources().getString(R.string.TITLE_GIF_LIBRARY);
                            // The keyword span starts before the trailing library label, 2
                            // characters back for its separator. spanEnd excludes the last
                            // character. For example, with length 50 and a 6-character label,
                            // spanEnd is 49 and keywordStart is 41.
                            final int spanEnd = spannableString.length() - 1, keywordStart = spanEnd - giphyLibrary.length() - 2;
                            text_info_slv.setTouchCallback(new StaticLayoutView.TouchCallback() {
                                @Override
                                public void onTouchDown(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(true);
                                    }
                                }

                                @Override
                                public void onTouchUp(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(false);
                                    }
                                }

                                @Override
                                public void onTouchMove(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(false);
                                    }
                                }

                                @Override
                                public void onTouchClear(int index, int text_length) {
                                    if (spanEnd == text_length && keywordStart == index) {
                                        span.setTouchDown(false);
                                    }
                                }
                            });
                        }
                    }

                    // The content block is shown only after its layout and padding have been set.
                    // This keeps the view from ever displaying a stale layout.
                    text_info_layout_fl.setVisibility(View.VISIBLE);
                } else {
                    text_info_layout_fl.setVisibility(View.GONE);
                }
            } else {
                text_info_layout_fl.setVisibility(View.GONE);
                title_info_sld.setVisibility(View.GONE);
            }
        }

    }
}
