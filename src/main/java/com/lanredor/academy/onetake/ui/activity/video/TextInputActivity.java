/*
 * Full-screen text editor that returns its text by posting a TextInputEvent, tagged with the
 * caller's source string, and then finishing. Intent extras choose the mode: isEnter allows 18
 * counted characters and lets Enter save, otherwise the limit is 140. isNeedEnterKey allows a
 * second line and skips the limit check on save. onTextChanged keeps the remaining count, the
 * label and the save button in step with the text. A layout listener fits the edit area above the
 * soft keyboard and stores that height for the next launch.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.TextInputEvent;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.SwitchLanguageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.GetSoftWindowEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TextInputActivity extends Activity implements IWindowCallback, View.OnClickListener, TextWatcher {

    /**
     * Intent extra keys read in initialView; the last constant is instead a SharedPreferences key
     * for the stored edit-area height.
     */
    public final static String InputTextIntent="input_text_intent";
    public final static String IsEnterIntent="is_enter_intent";
    public final static String IsNeedEnterKey="is_need_enter_key";
    public final static String Source="source_intent";
    public final static String SaveInputTextViewHeightKey="SaveInputTextViewHeightKey";

    GetSoftWindowEditText input_text_gswet;
    TextView label_count_tv;
    TextView save_btn_tv;
    public boolean isEnter=true;
    private boolean isNeedEnterKey=false;//设置多行
    private String source;

    /**
     * Starts at 18, and initialView raises it to 140 when isEnter is false.
     */
    private int AddTextMaxNum = 18;
    /**
     * AddTextMaxNum minus the counted length. A negative value means over the limit, and
     * backPressed then refuses to save outside multi-line mode.
     */
    private int textCount = AddTextMaxNum;
    /**
     * Last measured gap between the root view and the visible window frame; checkHeightDifference
     * acts only when the gap changes.
     */
    private int mLastHeightDifferece;
    private int mScreenHeight;
    /**
     * Either 1 or 2, used to refuse any newline that would start a third line.
     */
    private int lineCount=1;//记录输入框的行数
    /**
     * Becomes true on the first Enter key-down seen by the key listener. From then on,
     * onTextChanged leaves newline limiting to that listener.
     */
    private boolean isCanObserverKEY_ENTER=false;//记录是否可以监听ENTER点击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SwitchLanguageUtil.switchLanguage(getResources());
        setContentView(R.layout.activity_text_input);

        initialData();
        initialView();
    }

    private void initialData(){
        if (mScreenHeight == 0) {
            mScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        }
    }

    private void initialView() {

        input_text_gswet = (GetSoftWindowEditText) findViewById(R.id.input_text_gswet);

        label_count_tv = (TextView) findViewById(R.id.label_count_tv);
        label_count_tv.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT), String.valueOf(AddTextMaxNum)));

        save_btn_tv = (TextView) findViewById(R.id.save_btn_tv);
        save_btn_tv.setOnClickListener(this);
        save_btn_tv.setOnTouchListener(TouchFocusChange());

        Intent intent=getIntent();

        String inputText="";
        if(intent!=null){
            inputText=intent.getStringExtra(InputTextIntent);
            isEnter=intent.getBooleanExtra(IsEnterIntent, true);
            isNeedEnterKey=intent.getBooleanExtra(IsNeedEnterKey,false);
            // In two-line mode, an initial text that already contains a newline starts the count
            // at 2, so a further Enter is refused.
            if(isNeedEnterKey&&TextUtil.isValidate(inputText)){
                if(inputText.contains("\n")){
                    lineCount+=1;
                }
            }
            source=intent.getStringExtra(Source);
        }

        // Reuses the height stored by checkHeightDifference on an earlier keyboard opening. A
        // value of 0 means nothing is stored yet and leaves the layout height as it is.
        int textHeight=SharedPrefUtils.getInt(SaveInputTextViewHeightKey,0);
        if(textHeight>0){
            RelativeLayout edit_layout_rl=(RelativeLayout)findViewById(R.id.edit_layout_rl);
            ViewGroup.LayoutParams params=edit_layout_rl.getLayoutParams();
            params.height=textHeight;
        }

        // The watcher is attached before setText below, so the initial text already passes through
        // onTextChanged and sets textCount and the label.
        input_text_gswet.addTextChangedListener(this);
        if(isEnter){
            if(isNeedEnterKey){
                label_count_tv.setVisibility(View.GONE);
            }else {
                label_count_tv.setVisibility(View.VISIBLE);
            }

            input_text_gswet.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    LogUtil.d("infoinfo","keycode : "+keyCode);
                    Editable editable=input_text_gswet.getText();
                    // Deleting the newline returns the text to one line, so the count is reset
                    // before the Enter check.
                    if(TextUtil.isValidate(editable)){
                        if(!editable.toString().contains("\n")){
                            lineCount=1;
                        }
                    }

                    // A text already on two lines swallows Enter, and single-line mode saves
                    // instead of inserting a newline. Two-line mode counts the new line and lets
                    // the newline through. For example, with "ab" the first Enter gives "ab\n" and
                    // lineCount 2; the second Enter is consumed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        isCanObserverKEY_ENTER=true;
                        if(lineCount>=2){
                            return true;
                        }else if(!isNeedEnterKey){
                            backPressed();
                            return true;
                        }else {
                            lineCount++;
                            return false;
                        }
                    }
                    return false;
                }
            });
        }else{
            label_count_tv.setVisibility(View.VISIBLE);
            // Publish mode installs no key listener, raises the limit to 140 and uses the publish
            // label strings.
            AddTextMaxNum = 140;
            label_count_tv.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), String.valueOf(AddTextMaxNum)));
        }

        input_text_gswet.setText(inputText);
        input_text_gswet.setCursorVisible(true);
        input_text_gswet.requestFocus();
        input_text_gswet.setSelection(input_text_gswet.getText().length());
        input_text_gswet.setIWindowCallback(this);

        // Started after the views are set up, so the listener runs on every later layout pass of
        // the root.
        checkHeightDifference();
    }

    private void checkHeightDifference() {
        FrameLayout rootView = (FrameLayout) findViewById(R.id.root_layout_fl);
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                findViewById(R.id.root_layout_fl).getWindowVisibleDisplayFrame(r);

                int screenHeight = findViewById(R.id.root_layout_fl).getRootView().getHeight();
                // For example, a root of 1920 px with a visible frame from 60 to 1100 gives 1920 -
                // 1040 = 880. That is over 640 (a third of 1920), so the keyboard counts as shown
                // and the edit area becomes 1040 px.
                int heightDifference = screenHeight - (r.bottom - r.top);



                if (heightDifference > screenHeight / 3) {
                    // requestLayout below fires this listener again with the same difference.
                    // Without this check, the height would be set and saved again on every pass.
                    if (heightDifference != mLastHeightDifferece) {

                        int rootViewHeight = screenHeight - heightDifference;

                        // Stored so the next launch can size the area before the keyboard appears.
                        SharedPrefUtils.putInt(SaveInputTextViewHeightKey,rootViewHeight);

                        RelativeLayout edit_layout_rl=(RelativeLayout)findViewById(R.id.edit_layout_rl);
                        ViewGroup.LayoutParams params=edit_layout_rl.getLayoutParams();
                        params.height=rootViewHeight;


                        mLastHeightDifferece = heightDifference;
                        findViewById(R.id.root_layout_fl).requestLayout();
                    }
                } else {
                    // Below a third of the screen the keyboard counts as hidden. Only the
                    // difference is recorded, and the edit area keeps its last size.
                    if (heightDifference != mLastHeightDifferece) {
                        LogUtil.e("softInputOutput");
                        mLastHeightDifferece = heightDifference;
                    }
                }
            }
        });
    }

    @Override
    public void done() {
        backPressed();
    }

    @Override
    public void onClick(View v) {
        backPressed();
    }

    /**
     * Multi-line mode always saves. Otherwise a negative textCount shows the 18- or 140-character
     * alert and keeps the screen open.
     */
    public synchronized void backPressed() {
        if (textCount < 0&&(!isNeedEnterKey)) {
            if (isEnter) {
                AppMessage.makeAlertTextNoStatusBarChange(getActivity(), getActivity().getString(R.string.ALERT_18_CHARS)).show();
            } else {
                AppMessage.makeAlertTextNoStatusBarChange(getActivity(), getActivity().getString(R.string.ALERT_140_CHARS)).show();
            }
        } else {
            String text=input_text_gswet.getText().toString();
            // source is whatever the intent carried, which is null if the caller did not set that
            // extra.
            EventBus.getDefault().post(new TextInputEvent(text,source));
            finish();
            overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
        }
    }

    /**
     * Dims the touched view to 30% opacity while it is pressed and restores it on up or cancel.
     * Returning false leaves the event to the view, so its click still fires.
     */
    public static View.OnTouchListener TouchFocusChange() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        };
    }

    @Override
    protected void onResume() {
        // The mode decides which App resume hook runs; onPause makes the same choice for the pause
        // hooks.
        if (isEnter) {
            App.onActivityResume(getActivity());
        } else {
            App.onActivityResumePenaltyArea(getActivity());
        }
        super.onResume();
        MobclickAgent.onPageStart(TextInputActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        NotificationClickReceiver.clearNotification(this);
    }

    @Override
    protected void onPause() {
        if (isEnter) {
            App.onActivityPause(getActivity());
        } else {
            App.onActivityPausePenaltyArea(getActivity());
        }
        super.onPause();
        MobclickAgent.onPageEnd(TextInputActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Publish mode counts with charactersLengthWithoutEmoji and the other mode with
        // charactersLength. The label shows the remaining count, or the excess as a positive
        // number. For example, 21 counted characters against 18 give textCount -3, and the label
        // shows 3 exceeded.
        int length = 0;
        if (!isEnter) {
            length = ChactersLengthUtil.charactersLengthWithoutEmoji(input_text_gswet.getText().toString());
        } else {
            length = ChactersLengthUtil.charactersLength(input_text_gswet.getText().toString());
        }
        textCount = AddTextMaxNum - length;

        if (isEnter) {
            if (textCount >= 0) {
                label_count_tv.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT), String.valueOf(textCount)));
            } else {
                label_count_tv.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED), String.valueOf(Math.abs(textCount))));
            }
        } else {
            if (textCount >= 0) {
                label_count_tv.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), String.valueOf(textCount)));
            } else {
                label_count_tv.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), String.valueOf(Math.abs(textCount))));
            }

        }

        // && binds tighter than ||, so the disabling branch means length below 0, or over the
        // limit outside multi-line mode. In multi-line mode neither branch runs for a non-negative
        // length, so the button and label keep their last state.
        if (length >= 0&&length<=AddTextMaxNum&&!isNeedEnterKey) {
            label_count_tv.setTextColor(Color.parseColor("#eeeeee"));
            save_btn_tv.setEnabled(true);
            save_btn_tv.setAlpha(1.0f);
        } else if(length<0||length>AddTextMaxNum&&!isNeedEnterKey){
            label_count_tv.setTextColor(getResources().getColor(R.color.colorAlert));
            save_btn_tv.setEnabled(false);
            save_btn_tv.setAlpha(0.3f);
        }

        // Covers newlines that do not pass through the key listener, such as in publish mode where
        // none is installed, until an Enter key-down has been seen.
        if(isCanObserverKEY_ENTER==false&&isNeedEnterKey){
            //设置不可以点击ENTER 设置可以多行之后监听的方法。
            Editable editable=input_text_gswet.getText();
            if(TextUtil.isValidate(editable)){
                if(!editable.toString().contains("\n")){
                    lineCount=1;
                }
            }

            if(count==1){
                String inputString=s.toString();
                if("\n".equals(inputString.substring(start,start+1))){
                    // The first newline moves the count to two lines, and any later newline is
                    // removed. The exceptions are blank-line texts: exactly "\n\n" is kept and
                    // "\n\n\n" is cut to "\n\n". For example, typing Enter at the end of "ab\ncd"
                    // (start 5) gives "ab\ncd\n", and substring(0,5) + substring(6) restores
                    // "ab\ncd".
                    if(lineCount==1) {
                        lineCount+=1;
                    }else if(lineCount==2){
                        String filterContent=input_text_gswet.getText().toString();

                        if(!"\n\n".equals(filterContent)){
                            if("\n\n\n".equals(filterContent)){
                                filterContent=filterContent.substring(0,2);
                                // setText replaces the whole text, so this method runs again, with
                                // start 0 and count equal to the new length, before returning
                                // here.
                                input_text_gswet.setText(filterContent);
                                input_text_gswet.setSelection(input_text_gswet.getText().length());
                            }else{
                                filterContent=filterContent.substring(0,start)+filterContent.substring(start+1,filterContent.length());
                                input_text_gswet.setText(filterContent);
                                input_text_gswet.setSelection(input_text_gswet.getText().length());
                            }
                        }
                    }
                }
            }else if(count>1){
                // Pasted or multi-character input ending in a newline. Past two lines, the last
                // inserted character is dropped.
                if(s.toString().substring(start,start+count).endsWith("\n")){
                    if(lineCount==1){
                        lineCount+=1;
                    }else if(lineCount==2){
                        String filterContent=input_text_gswet.getText().toString();

                        if(!"\n\n".equals(filterContent)){
                            if("\n\n\n".equals(filterContent)){
                                filterContent=filterContent.substring(0,2);
                                input_text_gswet.setText(filterContent);
                                input_text_gswet.setSelection(input_text_gswet.getText().length());
                            }else{
                                // Cuts the character at start+count-1. For example, pasting "x\n"
                                // at the end of "ab\ncd" gives "ab\ncdx\n", and removing index 6
                                // leaves "ab\ncdx".
                                filterContent=filterContent.substring(0,start+count-1)+filterContent.substring(start+count);
                                input_text_gswet.setText(filterContent);
                                input_text_gswet.setSelection(input_text_gswet.getText().length());
                            }
                        }
                    }
                }
            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Activity getActivity() {
        return this;
    }
}
