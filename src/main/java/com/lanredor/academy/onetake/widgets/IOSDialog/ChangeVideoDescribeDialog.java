/*
 * A bottom-sheet dialog for editing an existing video card's title, description, official tags and
 * location, and for sending the changes to the server. builder() inflates the layout, wires the
 * two text fields to live character counters, and registers the dialog on the event bus;
 * setEntity() then fills the fields and records a TempEntity snapshot as the baseline. The
 * location and tag pickers run as separate activities and report back through ChooseLocClickEvent
 * and DialogChangeTagEvent, which rewrite the shared location model and tag list. On Done,
 * checkNeedUpload() compares the current state with the snapshot, and doUpload() posts a JSON map;
 * on success it patches the card's TimelineBean and broadcasts VideoDescribePostEvent.
 */
package com.lanredor.academy.onetake.widgets.IOSDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.TimelineRequestManager;
import com.lanredor.academy.onetake.model.BaseDBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.ChooseLocClickEvent;
import com.lanredor.academy.onetake.support.events.DialogChangeTagEvent;
import com.lanredor.academy.onetake.support.events.VideoDescribePostEvent;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.PermissionUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Call in this order: constructor, builder(), setEntity(), then show(). setEntity() and every
 * listener read views that only builder() assigns, and checkNeedUpload() reads the snapshot that
 * only setEntity() creates. The Context is cast to Activity in several places, so it must be an
 * Activity.
 */
public class ChangeVideoDescribeDialog {

    private Context mContext;

    private Dialog dialog;

    /**
     * Default display of the window manager; builder() reads its width so the dialog content is at
     * least as wide as the screen.
     */
    private Display display;

    private String hintStr;

    /**
     * Card being edited. doUpload() takes the photo id from it, and on a successful upload its
     * TimelineBean is overwritten with the edited values.
     */
    private TimeLineCardEntity mEntity;
    /**
     * Description field, limited to 140 counted characters; the hint passed to the constructor is
     * shown here.
     */
    private AvenirNextRegularEditText video_label_anret;

    /**
     * Counter lines under the title and description fields. Their off-limit flag decides whether a
     * counter may be hidden when the user scrolls or ends a line.
     */
    private PublishTextLineView ptlv_title;
    private PublishTextLineView ptlv_desc;

    private NestedScrollViewSelf content_layout_scrollview;
    private View desc_option;
    private View title_option;


    /**
     * Holds the image tag button at child index 0, then either one button per official tag or the
     * placeholder text button; refreshFlowView() depends on that first position.
     */
    private FlowLayout official_tag_flow_layout;

    private HorizontalScrollView official_tag_hsv;

    private View flow_label_rl;
    private LinearLayout official_tag_ll;

    //////////tag relative
    ImageTagButton mImageTagButton;

    TextTabButton mTextTabButton;

    /**
     * Working list of official tags. It is seeded from the card, replaced wholesale by
     * DialogChangeTagEvent, sent as "ots" on upload and handed to the tag picker.
     */
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();

    /**
     * Codes that beforeTextChanged stores in isDeleteMention to record whether the character about
     * to be deleted at the end of the text is an '@', a full-width '＠', a '#', or something else.
     */
    private static final int DELETE_IDLE = 0;
    private static final int DELETE_TAG = 1;
    private static final int DELETE_MENTION = 3;
    private int isDeleteMention = DELETE_IDLE;

    private View location_layout_rl;
    private View location_line_view;
    private AvenirNextRegularTextView location_label_anrtv;
    /**
     * Location model of the card. It is taken from the TimelineBean in initLocationTag(), mutated
     * in place by ChooseLocClickEvent, and sent as "geo_new" when it passes TextUtil.isValidate.
     */
    NewDBLBSDataModel newDBLBSDataModel;

    /**
     * Label of the chosen location. checkNeedUpload() compares it with the baseline place name,
     * and _clickLoc() passes it to the chooser as the current selection.
     */
    String mCurrentLocName = "";
    private boolean mCanHide;
    private AvenirNextRegularEditText video_label_title;
    private boolean mNeedHeightSettings;
    private int mMaxHeight;

    /**
     * Snapshot of the last known server state, used as the baseline for change detection and as
     * the holder for the values about to be uploaded.
     */
    private class TempEntity{
        String text;
        String title;
        ArrayList<OfficialTagBean> list;
        NewDBLBSDataModel dblbsDataModel;
    }

    /**
     * Created only by setEntity(); it is null until then.
     */
    private TempEntity mLastEntity;

    /**
     * Stores the hint for the description field and caches the default display so builder() can
     * size the dialog to the screen width.
     */
    public ChangeVideoDescribeDialog(Context context, String hintString) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        hintStr = hintString;
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Builds the view tree, listeners and dialog window, and returns this for chaining. It must
     * run exactly once before setEntity(), because that method writes into the fields assigned
     * here.
     */
    public ChangeVideoDescribeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_video_describe, null);

        // Registration starts delivery of the location and tag events to the onEventMainThread
        // methods; the dismiss listener below undoes it, so events reach this dialog only while it
        // exists and has not been dismissed.
        App.RegisterEventBus(this);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        content_layout_scrollview = (NestedScrollViewSelf) view.findViewById(R.id.content_layout_scrollview);

        View close_layout = view.findViewById(R.id.close_layout);
        // Closing with this button discards the edits: dismiss() is called without any change
        // check or upload.
        close_layout.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);

        dialog.setContentView(view);

        View btn_sure = view.findViewById(R.id.done_tv);
        // The upload is started before dismiss(). Its callback updates mEntity and posts its event
        // even after the dialog has closed, and dismissing also unregisters this object from the
        // event bus.
        btn_sure.setOnClickListener(v -> {
            if (checkNeedUpload()) {
                doUpload();
            }
            dialog.dismiss();
        });

        video_label_title = (AvenirNextRegularEditText) view.findViewById(R.id.video_label_title);
        video_label_anret = (AvenirNextRegularEditText) view.findViewById(R.id.video_label_anret);
        video_label_anret.setHint(hintStr);
        desc_option = view.findViewById(R.id.desc_option);
        title_option = view.findViewById(R.id.title_option);
        official_tag_flow_layout = (FlowLayout) view.findViewById(R.id.official_tag_flow_layout);
        official_tag_hsv = (HorizontalScrollView) view.findViewById(R.id.official_tag_hsv);
        flow_label_rl = view.findViewById(R.id.flow_label_rl);
        official_tag_ll = (LinearLayout) view.findViewById(R.id.official_tag_ll);

        location_layout_rl = view.findViewById(R.id.location_layout_rl);
        location_line_view = view.findViewById(R.id.location_line_view);
        location_label_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.location_label_anrtv);

        // Returning false lets the EditText still handle the touch normally (focus, cursor
        // placement); the listener only adds side effects on finger-up.
        video_label_title.setOnTouchListener((view1, eventPosition) -> {

            if (MotionEvent.ACTION_UP == eventPosition.getAction()) {
                // Only one counter is shown at a time while within limits: tapping the title hides
                // the description counter unless that field is over its limit, so an overflow
                // warning stays visible.
                if (ptlv_desc.getTvVisibility() == View.VISIBLE && !ptlv_desc.isOffLimit()) {
                    ptlv_desc.setTvVisibility(View.INVISIBLE);
                }

                video_label_title.setCursorVisible(true);
                PublishTagModel.getInstance().setIsCanCursor(true);

                // Shows the counter only if it is hidden, working out remaining characters the
                // same way onTextChanged does. For example, a 12-character title shows 28
                // characters left in grey.
                if(ptlv_title.getTvVisibility() != View.VISIBLE) {
                    int lettersCount = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_title.getText().toString());
                    ptlv_title.setTvText(String.format(mContext.getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 40 - lettersCount));

                    // The two branches cover every int between them, so exactly one colour is
                    // applied.
                    if (lettersCount >= 0 && lettersCount <= 40) {
                        ptlv_title.setTvColor(Color.parseColor("#929292"));
                        ptlv_title.setOffLimit(false);
                    } else if (lettersCount < 0 || lettersCount > 40) {
                        ptlv_title.setTvColor(Color.parseColor("#E74B57"));
                        ptlv_title.setOffLimit(true);
                    }
                    ptlv_title.setTvVisibility(View.VISIBLE);
                }
            }
            return false;
        });

        // Mirror of the title touch handler for the description, with a limit of 140 instead of
        // 40.
        video_label_anret.setOnTouchListener((view1, eventPosition) -> {
            if (MotionEvent.ACTION_UP == eventPosition.getAction()) {
                if (ptlv_title.getTvVisibility() == View.VISIBLE && !ptlv_title.isOffLimit()) {
                    ptlv_title.setTvVisibility(View.INVISIBLE);
                }

                video_label_anret.setCursorVisible(true);
                PublishTagModel.getInstance().setIsCanCursor(true);

                if(ptlv_desc.getTvVisibility() != View.VISIBLE) {
                    int lettersCount = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());

                    ptlv_desc.setTvText(String.format(mContext.getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 140 - lettersCount));

                    if (lettersCount >= 0 && lettersCount <= 140) {
                        ptlv_desc.setTvColor(Color.parseColor("#929292"));
                        ptlv_desc.setOffLimit(false);
                    } else if (lettersCount < 0 || lettersCount > 140) {
                        ptlv_desc.setTvColor(Color.parseColor("#E74B57"));
                        ptlv_desc.setOffLimit(true);
                    }

                    ptlv_desc.setTvVisibility(View.VISIBLE);
                }
            }
            return false;
        });

        // Keeps the title counter and the empty-field placeholder in sync with every edit, and
        // turns line breaks into an end-of-input action instead of keeping them in the text.
        video_label_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                // A pure deletion has after == 0, so the classification runs only when characters
                // are being removed from non-empty text. It looks at the last character of the
                // text, not at the deleted range.
                if (charSequence == null || after != 0 || charSequence.length() <= 0) {
                    isDeleteMention = DELETE_IDLE;
                } else {
                    // Both the ASCII '@' and the full-width '＠' count as mention markers.
                    if ('@' == charSequence.charAt(charSequence.length() - 1) || '＠' == charSequence.charAt(charSequence.length() - 1)) {
                        isDeleteMention = DELETE_MENTION;
                    } else if ('#' == charSequence.charAt(charSequence.length() - 1)) {
                        isDeleteMention = DELETE_TAG;
                    } else {
                        isDeleteMention = DELETE_IDLE;
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts with charactersLengthWithoutEmoji on the field's current text, not on the
                // String length. Worked example: 45 counted characters give lettersLeft = -5, so
                // the exceeded message shows 5, the text turns red and the counter is marked off
                // limit.
                int lettersCount = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_title.getText().toString());
                int lettersLeft = 40 - lettersCount;
                // A non-negative remainder uses the chars-left string; a negative one shows its
                // absolute value in the chars-exceeded string.
                if(lettersLeft >= 0) {
                    mCanHide = true;
                    ptlv_title.setTvText(String.format(mContext.getString(R.string.TEXT_CHARS_LEFT_PUBLISH), lettersLeft));
                } else {
                    mCanHide = false;
                    ptlv_title.setTvText(String.format(mContext.getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(lettersLeft)));
                }

                // Off-limit state is what the scroll handler and hideFunctionLayout() test to keep
                // a red counter visible.
                if(lettersCount >= 0 && lettersCount <= 40) {
                    ptlv_title.setTvColor(Color.parseColor("#929292"));
                    ptlv_title.setOffLimit(false);
                }
                else if(lettersCount < 0 || lettersCount > 40) {
                    ptlv_title.setTvColor(Color.parseColor("#E74B57"));
                    ptlv_title.setOffLimit(true);
                }

                MentionUtil.inputGetMention(charSequence.toString(), new IMentionCallback() {
                    @Override
                    public void append(String text) {
                    }

                    @Override
                    public void setText(String text) {
                    }

                    @Override
                    public void Gone() {
                    }

                    @Override
                    public void Visiblity(String tag) {
                    }

                });

                MentionUtil.inputGetTag(charSequence.toString(), video_label_title.getSelectionEnd(), new IMentionCallback() {
                    @Override
                    public void append(String text) {

                    }

                    @Override
                    public void setText(String text) {

                    }

                    @Override
                    public void Gone() {


                    }

                    @Override
                    public void Visiblity(String tag) {

                    }
                });



                // count == 1 is a single typed character; if it is a newline, the dialog drops
                // focus styling through hideFunctionLayout() instead of starting a new line.
                if(count == 1) {
                    if("\n".equals(charSequence.toString().substring(start, start + 1))) {
                        hideFunctionLayout();
                    }
                }else if(count > 1) {
                    // A multi-character insert, such as a paste, has every newline stripped.
                    // setText() calls this watcher again, and that second pass finds no newline,
                    // so it does not loop. The selection is then placed at the end, because
                    // setText() would otherwise leave the cursor at the start.
                    if(charSequence.toString().contains("\n")){
                        String tempString = charSequence.toString().replace("\n", "");
                        video_label_title.setText(tempString);
                        video_label_title.setSelection(video_label_title.getText().length());
                    }
                }

            }



            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                String toString = editable.toString();
                // Shows the title_option view only while the title field is empty.
                if (toString.length() == 0) {
                    title_option.setVisibility(View.VISIBLE);
                } else {
                    title_option.setVisibility(View.GONE);
                }
            }
        });

        // Same behaviour as the title watcher, but with the 140-character limit, the description
        // counter and the desc_option placeholder. For example, 150 counted characters give
        // "exceeded by 10" in red.
        video_label_anret.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                if (charSequence == null || after != 0 || charSequence.length() <= 0) {
                    isDeleteMention = DELETE_IDLE;
                } else {
                    if ('@' == charSequence.charAt(charSequence.length() - 1) || '＠' == charSequence.charAt(charSequence.length() - 1)) {
                        isDeleteMention = DELETE_MENTION;
                    } else if ('#' == charSequence.charAt(charSequence.length() - 1)) {
                        isDeleteMention = DELETE_TAG;
                    } else {
                        isDeleteMention = DELETE_IDLE;
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counted on the field's current text through charactersLengthWithoutEmoji;
                // lettersLeft = 140 - count.
                int lettersCount = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());
                int lettersLeft = 140 - lettersCount;
                if(lettersLeft >= 0) {
                    mCanHide = true;
                    ptlv_desc.setTvText(String.format(mContext.getString(R.string.TEXT_CHARS_LEFT_PUBLISH), lettersLeft));
                } else {
                    mCanHide = false;
                    ptlv_desc.setTvText(String.format(mContext.getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(lettersLeft)));
                }

                if(lettersCount >= 0 && lettersCount <= 140) {
                    ptlv_desc.setTvColor(Color.parseColor("#929292"));
                    ptlv_desc.setOffLimit(false);
                }
                else if(lettersCount < 0 || lettersCount > 140) {
                    ptlv_desc.setTvColor(Color.parseColor("#E74B57"));
                    ptlv_desc.setOffLimit(true);
                }

                MentionUtil.inputGetMention(charSequence.toString(), new IMentionCallback() {
                    @Override
                    public void append(String text) {
                    }

                    @Override
                    public void setText(String text) {
                    }

                    @Override
                    public void Gone() {
                    }

                    @Override
                    public void Visiblity(String tag) {
                    }

                });

                MentionUtil.inputGetTag(charSequence.toString(), video_label_anret.getSelectionEnd(), new IMentionCallback() {
                    @Override
                    public void append(String text) {

                    }

                    @Override
                    public void setText(String text) {

                    }

                    @Override
                    public void Gone() {


                    }

                    @Override
                    public void Visiblity(String tag) {

                    }
                });


                // A single typed newline ends editing; a paste containing newlines is rewritten
                // without them, and the selection is moved to the end.
                if(count == 1) {
                    if("\n".equals(charSequence.toString().substring(start, start + 1))) {
                        hideFunctionLayout();
                    }
                }else if(count > 1) {
                    if(charSequence.toString().contains("\n")){
                        String tempString = charSequence.toString().replace("\n", "");
                        video_label_anret.setText(tempString);
                        video_label_anret.setSelection(video_label_anret.getText().length());
                    }
                }

            }



            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                String toString = editable.toString();
                if (toString.length() == 0) {
                    desc_option.setVisibility(View.VISIBLE);
                } else {
                    desc_option.setVisibility(View.GONE);
                }
            }
        });

        View video_label_anret_parent_rl = view.findViewById(R.id.video_label_anret_parent_rl);

        // These are looked up after the listeners above are installed. This works because the
        // lambdas read the fields only when an event fires, by which time both are assigned.
        ptlv_desc = (PublishTextLineView) view.findViewById(R.id.ptlv_desc);
        ptlv_title = (PublishTextLineView) view.findViewById(R.id.ptlv_title);

        // When the title counter measures, the description block is pushed down by 10dp plus half
        // the counter's height, so the counter sits in the gap between the two fields.
        ptlv_title.setOnMeasure((w,h)->{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_label_anret_parent_rl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(10) + h/2;
        });
        // The tag area and its placeholder row are pushed down by half the description counter's
        // height.
        ptlv_desc.setOnMeasure((w,h)->{
            RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) flow_label_rl.getLayoutParams();
            layoutParams2.topMargin = h/2;

            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) official_tag_hsv.getLayoutParams();
            layoutParams.topMargin = h/2;
        });

        // The callback given to the scroll touch helper leaves edit mode. It hides both cursors,
        // moves each non-empty selection to the end, hides counters that are within their limits,
        // clears the global cursor flag and closes the soft keyboard.
        content_layout_scrollview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener((Activity)mContext,()->{

            video_label_anret.setCursorVisible(false);

            if (video_label_anret.getText().length() != 0) {
                video_label_anret.setSelection(video_label_anret.length());
            }

            video_label_title.setCursorVisible(false);

            if (video_label_title.getText().length() != 0) {
                video_label_title.setSelection(video_label_title.length());
            }

            if (!ptlv_title.isOffLimit()) {
                ptlv_title.setTvVisibility(View.INVISIBLE);
            }

            if (!ptlv_desc.isOffLimit()) {
                ptlv_desc.setTvVisibility(View.INVISIBLE);
            }

            PublishTagModel.getInstance().setIsCanCursor(false);

            InputMethodManagerUtil.hideSoftInput((Activity)mContext);

        }));

        // Opens the location chooser, or the permission prompt when location access is not
        // granted.
        location_layout_rl.setOnClickListener(view12 -> _clickLoc());

        // Pairs with the registration at the top of builder(); without it, the bus would keep a
        // reference to this dialog after it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                App.UnregisterEventBus(ChangeVideoDescribeDialog.this);
            }
        });

        // Anchors the dialog to the bottom edge with zero offset, so it opens as a sheet from the
        // bottom of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Sends the edited values. It assumes setEntity() has run, because it reads both mEntity and
     * mLastEntity. The lengths are cut by String.length(), which counts UTF-16 units, while the
     * on-screen counter uses charactersLengthWithoutEmoji, so the two can disagree on text with
     * emoji.
     */
    private void doUpload() {
        Map<String, Object>map = new HashMap<>();
        map.put("id", mEntity.getPhotoId());
        String text = video_label_anret.getText().toString();
        String title = video_label_title.getText().toString();

        // Example: a 45-unit title is sent as its first 40 units; a description over 140 units is
        // cut the same way.
        if (title.length() > 40) {
            title = title.substring(0, 40);
        }

        if (text.length() > 140) {
            text = text.substring(0, 140);
        }

        map.put("text", text);
        map.put("title", title);
        // The live tag list object itself is put in the map, not a copy, so later edits to
        // mOfficialTagBeanArrayList are seen by anything that keeps this map.
        map.put("ots", mOfficialTagBeanArrayList);
        if(TextUtil.isValidate(newDBLBSDataModel)) {
            map.put("geo_new", newDBLBSDataModel);
        }
        // The baseline is updated before the request completes, so another Done press compares
        // against these values even if the upload fails. The tag list in the baseline is left as
        // it was.
        mLastEntity.title = title;
        mLastEntity.text = text;
        mLastEntity.dblbsDataModel = newDBLBSDataModel;
        // The map is serialised to JSON here. In the success callback, the card's bean takes the
        // uploaded title and text plus the current tag list and location model, and
        // VideoDescribePostEvent carries the updated card to other subscribers.
        TimelineRequestManager.changeVideoDescribe(JsonUtil.mapToJsonString(map), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d("slim", "upload suc:" + response.toString());
                // The bean receives the same list and model objects that this dialog keeps, not
                // copies.
                mEntity.getTimelineBean().title = mLastEntity.title;
                mEntity.getTimelineBean().text = mLastEntity.text;
                mEntity.getTimelineBean().ots = mOfficialTagBeanArrayList;
                mEntity.getTimelineBean().newDBLBSDataModel = newDBLBSDataModel;
                EventBus.getDefault().post(new VideoDescribePostEvent(mEntity.getPhotoId(), mEntity));
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                LogUtil.d("slim", "upload fail:" + error.toString());
            }
        });
    }

    /**
     * Returns true when the first difference from the baseline is found, checking the title, the
     * description, the location name and then the tag list. Returns false only when all four
     * match.
     */
    private boolean checkNeedUpload() {
        CharSequence newTitle = video_label_title.getText().toString();
        if (!newTitle.equals(mLastEntity.title)) {
            return true;
        }
        CharSequence newText = video_label_anret.getText().toString();
        if (!newText.equals(mLastEntity.text)) {
            return true;
        }

        // The location counts as changed only when a baseline location exists. A card that had no
        // location never reports a change through this check.
        if (TextUtil.isValidate(mLastEntity.dblbsDataModel) && !mCurrentLocName.equals(mLastEntity.dblbsDataModel.lbsPlace)) {
            return true;
        }

        // ArrayList.equals compares size and then each element in order through
        // OfficialTagBean.equals, so reordering the same tags also counts as a change.
        if (!mOfficialTagBeanArrayList.equals(mLastEntity.list)) {
            return true;
        }
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public ChangeVideoDescribeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ChangeVideoDescribeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Called when a single newline is typed in either field. It strips newlines from the
     * description text, then handles whichever counter is visible, checking the description first.
     * That counter is hidden unless it is off limit, the cursor of its field is hidden, the scroll
     * view can scroll again and the global cursor flag is cleared.
     */
    private void hideFunctionLayout() {
        String tempStr = video_label_anret.getText().toString();
        if(tempStr.contains("\n")) {
            tempStr = tempStr.replace("\n", "");
            video_label_anret.setText(tempStr);
        }

        // If neither counter is visible, nothing beyond the newline stripping happens.
        if(ptlv_desc.getTvVisibility() == View.VISIBLE) {
            if(ptlv_desc.isOffLimit()) {

            }else{
                ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
            video_label_anret.setCursorVisible(false);
            content_layout_scrollview.setCanScroll(true);
            PublishTagModel.getInstance().setIsCanCursor(false);
        }else if(ptlv_title.getTvVisibility() == View.VISIBLE) {
            if(ptlv_title.isOffLimit()) {

            }else{
                ptlv_title.setTvVisibility(View.INVISIBLE);
            }
            video_label_title.setCursorVisible(false);
            content_layout_scrollview.setCanScroll(true);
            PublishTagModel.getInstance().setIsCanCursor(false);
        }
    }

    /**
     * Loads a card into the dialog and returns false without changes when TextUtil.isValidate
     * rejects it. It needs builder() to have run, because it writes into the views. The snapshot
     * takes a new list holding the card's tags, so later changes to the working list do not alter
     * the baseline.
     */
    public boolean setEntity(TimeLineCardEntity entity) {
        if(TextUtil.isValidate(entity)) {
            mEntity = entity;
            mLastEntity = new TempEntity();
            mLastEntity.list = new ArrayList<>();
            // Assumes the bean's ots list is non-null, because addAll throws on null.
            mLastEntity.list.addAll(mEntity.getTimelineBean().ots);
            mLastEntity.text = mEntity.getTimelineBean().text;
            mLastEntity.title = mEntity.getTimelineBean().title;
            TimelineBean bean = entity.getTimelineBean();
            // Empty or invalid title and text leave the fields untouched, so the layout
            // placeholders stay visible.
            if (TextUtil.isValidate(bean.title)) {
                video_label_title.setText(bean.title);
            }
            if (TextUtil.isValidate(bean.text)) {
                video_label_anret.setText(bean.text);
            }
            // Builds the tag row first and then the location row; initLocationTag() may also set
            // the location baseline in mLastEntity.
            initOfficialTagViewOnInitView();
            initLocationTag();
            return true;
        }
        return false;
    }

    /**
     * Without fine location permission, it shows a modal alert whose positive button opens this
     * app's system settings page and whose negative button only closes it. With permission, it
     * opens the chooser, whose result returns through ChooseLocClickEvent.
     */
    private void _clickLoc() {
        // Uses ContextCompat so the check works on API levels without runtime permissions.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            IOSAlertDialog iosAlertDialog = new IOSAlertDialog(mContext).builder();
            IOSAlertDialog item = iosAlertDialog.setTitle(mContext.getString(R.string.POPUP_TITLE_AUTHORIZATION_LOCATION))
                    .setMsg(mContext.getString(R.string.POPUP_LABEL_AUTHORIZATION_LOCATION));
            item.setCancelable(false);
            item.setNegativeButton(v -> {

            });
            item.setPositiveButton(v -> {
                //intent 进入系统app手动设置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                mContext.startActivity(intent);

            });
            item.show();

            return;
        }
        // Passes the current label so the chooser can mark the existing selection.
        IntentUtil.toChooseLocActivity((Activity) mContext, mCurrentLocName, "", null);
    }

    /**
     * Shows the location row only when the card has a model whose record type is Locality or
     * Place, with a non-empty place name. Every other case hides the row and leaves
     * newDBLBSDataModel as read from the bean, possibly invalid.
     */
    private void initLocationTag() {
        if(TextUtil.isValidate(mEntity)) {
            newDBLBSDataModel = mEntity.getTimelineBean().getNewDBLBSDataModel();
            if(!TextUtil.isValidate(newDBLBSDataModel)) {
                hideLocationView();
                return;
            }
            newDBLBSDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());
            // The outer test needs a record type above 1 or a positive source; the inner test then
            // narrows the match to the Locality and Place types.
            if (newDBLBSDataModel.lbs_record_type > 1 || newDBLBSDataModel.lbs_source > 0) {
                if (newDBLBSDataModel.lbs_record_type == BaseDBLBSDataModel.LBSRecordTypeLocality || newDBLBSDataModel.lbs_record_type == BaseDBLBSDataModel.LBSRecordTypePlace) {
                    mCurrentLocName = newDBLBSDataModel.lbsPlace;
                    if (TextUtil.isValidate(mCurrentLocName)) {
                        location_label_anrtv.setText(mCurrentLocName);
                        mLastEntity.dblbsDataModel = newDBLBSDataModel;
                        // With the permission granted but no cached reverse-geocode result, it
                        // starts a location fix so the chooser has a current position to offer.
                        if(PermissionUtil.verifyAccessFineLocationPermission() &&
                                !TextUtil.isValidate(GlobalLocationManager.getInstance().getLBSReGeocodeResult())) {
                            GlobalLocationManager.getInstance().startLocationForVideoActivity();
                        }

                        return;
                    }
                }
            }
        }
        hideLocationView();
    }

    private void hideLocationView() {

        location_layout_rl.setVisibility(View.GONE);
        location_line_view.setVisibility(View.GONE);
    }

    /**
     * Seeds the working tag list from the card and builds the flow row with the image tag button
     * first. It adds either the placeholder text button when there are no tags, or one button per
     * tag.
     */
    private void initOfficialTagViewOnInitView() {

        if (TextUtil.isValidate(mEntity)) {
            ArrayList<OfficialTagBean> officialTagBeanArrayList = mEntity.getTimelineBean().ots;
            if (TextUtil.isValidate(officialTagBeanArrayList)) {

                // addAll appends to the existing list, so calling setEntity() a second time on the
                // same dialog would append the card's tags again.
                mOfficialTagBeanArrayList.addAll(officialTagBeanArrayList);

            }
        }

        official_tag_ll.getLayoutParams().width = DensityUtil.getMetricsWidth(mContext);
        official_tag_flow_layout.getLayoutParams().width = DensityUtil.getMetricsWidth(mContext);

        mImageTagButton = new ImageTagButton(mContext);

        mTextTabButton = new TextTabButton(mContext);
        mTextTabButton.setVideo(true);

        official_tag_flow_layout.addView(mImageTagButton);

        mTextTabButton.setText(mContext.getString(R.string.TEXT_GUESSING_HASHTAGS));

        // An empty list shows the prompt row and the hashtags-and-categories button; otherwise the
        // prompt row is hidden.
        if (mOfficialTagBeanArrayList.size() <= 0) {
            flow_label_rl.setVisibility(View.VISIBLE);
            mTextTabButton.setText(mContext.getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
            official_tag_flow_layout.addView(mTextTabButton);
        } else {
            flow_label_rl.setVisibility(View.GONE);
        }

        for (int i = 0; i < mOfficialTagBeanArrayList.size(); i++) {
            addTagButtonView(mOfficialTagBeanArrayList.get(i));
        }


        // Runs after layout so getWidth() has a real value. A flow narrower than the screen width
        // minus 20dp is widened to that width; for example, a 1080px screen at density 3 gives
        // 1020px.
        official_tag_ll.post(() -> {
            if (official_tag_flow_layout.getWidth() < DensityUtil.getMetricsWidth(mContext) - DensityUtil.dip2px(20)) {
                ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                layoutParams.width = DensityUtil.getMetricsWidth(mContext) - DensityUtil.dip2px(20);
                official_tag_flow_layout.setLayoutParams(layoutParams);
            }
        });
        // Opens the tag picker with the card's vtype, or 0 when there is no card or bean, and the
        // current list. The edited list returns as DialogChangeTagEvent.
        official_tag_ll.setOnClickListener(view -> {

            int vtype;
            if (mEntity != null && mEntity.getTimelineBean() != null) {
                vtype = mEntity.getTimelineBean().vtype;
            } else {
                vtype = 0;
            }

            IntentUtil.toChangeOfficialTagActivity((Activity) mContext, vtype, mOfficialTagBeanArrayList);
        });

    }

    private void addTagButtonView(OfficialTagBean newBean) {
        official_tag_flow_layout.addTagButtonViewSingleLine(newBean);
    }

    /**
     * Delivered on the main thread by EventBus when a location is picked. The section type chooses
     * how the shared location model is rewritten: 0 makes it stealth, 1 sets it to a locality with
     * the raw GPS point and localized names, and 2 copies the place fields from the chosen POI.
     */
    public void onEventMainThread(ChooseLocClickEvent event) {
        mCurrentLocName = event.getLocLabel();

        // The invisible-location label hides the row but is still stored as the current name and
        // written to the label.
        if (mContext.getString(R.string.BUTTON_INVISIBLE_LOCATION).equals(mCurrentLocName)) {
            hideLocationView();
        }
        location_label_anrtv.setText(mCurrentLocName);

        // The model is mutated in place, so the snapshot's dblbsDataModel, which references the
        // same object, changes with it.
        if (event.getSectionType() == 0) {
            newDBLBSDataModel.lbs_record_type = BaseDBLBSDataModel.LBSRecordTypeStealth;
        } else if (event.getSectionType() == 1) {
            GlobalLocationManager globalLocationManager = GlobalLocationManager.getInstance();
            newDBLBSDataModel.setLbsRawGps(globalLocationManager.getRawGPSPoint());
            newDBLBSDataModel.lbs_record_type = BaseDBLBSDataModel.LBSRecordTypeLocality;
            newDBLBSDataModel.lbs_locality_name = mCurrentLocName;
            newDBLBSDataModel.lbs_locality_name_en = event.getLbs_locality_name_en();
            newDBLBSDataModel.lbs_locality_name_chs = event.getLbs_locality_name_chs();
        } else if (event.getSectionType() == 2) {
            BasePOIResponse.LBSPOIModel lbspoiModel = event.getLbspoiModel();
            newDBLBSDataModel.lbs_record_type = BaseDBLBSDataModel.LBSRecordTypePlace;
            newDBLBSDataModel.lbs_place_name = lbspoiModel.lbs_place_name;
            newDBLBSDataModel.lbs_place_id = lbspoiModel.lbs_place_id;
            newDBLBSDataModel.lbs_place_types = lbspoiModel.lbs_place_types;
            newDBLBSDataModel.lbs_place_gps = lbspoiModel.lbs_place_gps;
        }
    }



    /**
     * Replaces the working tag list with the picker's result. A null list is ignored, while an
     * empty list clears every tag and brings back the placeholder.
     */
    public void onEventMainThread(DialogChangeTagEvent dialogChangeTagEvent) {

        ArrayList<OfficialTagBean> officialTagBeanArrayList = dialogChangeTagEvent.getOfficialTagBeanArrayList();
        // Clearing and refilling keeps the same list object, which doUpload() and the tag picker
        // also reference.
        if (officialTagBeanArrayList != null) {
            mOfficialTagBeanArrayList.clear();
            mOfficialTagBeanArrayList.addAll(officialTagBeanArrayList);
            refreshFlowView();
        }

    }

    /**
     * Rebuilds the flow row from mOfficialTagBeanArrayList while keeping the image button at index
     * 0. Removal runs from the last index down to 1, so removing one view never shifts the index
     * of a view still to be removed.
     */
    private void refreshFlowView() {

        mImageTagButton.hideCircleProgressBar();
        // remove every child except the first one (the image tag button)
        for(int i = official_tag_flow_layout.getChildCount() - 1; i > 0; i--){
            official_tag_flow_layout.removeViewAt(i);
        }
        // With tags, the image button's tint is cleared and one button is added per tag. Without
        // tags, the placeholder text button is added back, and the flow layout recalculates its
        // width.
        if (mOfficialTagBeanArrayList.size() > 0) {

            mImageTagButton.clearTintColor();
            flow_label_rl.setVisibility(View.GONE);

            for (OfficialTagBean newBean : mOfficialTagBeanArrayList) {
                addTagButtonView(newBean);
            }

        } else {
            mImageTagButton.hideCircleProgressBar();
            flow_label_rl.setVisibility(View.VISIBLE);
            mTextTabButton.setText(mContext.getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
            official_tag_flow_layout.addView(mTextTabButton);
            official_tag_flow_layout.refreshViewWidth();
        }

        // Repeats the post-layout widening from initOfficialTagViewOnInitView(), because removing
        // and adding children can leave the flow narrower than the screen width minus 20dp.
        official_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                if (official_tag_flow_layout.getWidth() < DensityUtil.getMetricsWidth(mContext) - DensityUtil.dip2px(20)) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = DensityUtil.getMetricsWidth(mContext) - DensityUtil.dip2px(20);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });

    }




}
