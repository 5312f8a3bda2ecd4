/*
 * Builds key listeners for EditText fields that take over the delete and enter keys. Delete
 * rewrites the text so that a whole token goes at once: a mention or tag through MentionUtil, an
 * emoji matched by EmojiUtil.PATTERN, or the selection tracked by PublishTagModel. Enter shows the
 * cursor, collapses the selection and fires the optional callback. Each handled key returns true,
 * so the EditText's own handling does not also run.
 */
package com.lanredor.academy.onetake.support.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.callbacks.IKeyCodeCallback;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class EditTextUtil {
    //监听删除按键，删除@用户
    public static View.OnKeyListener setOnKeyListener(EditText editText, boolean deleteMention, IKeyCodeCallback iKeyCodeCallback) {
        return (v, keyCode, event) -> {
            // Acting only on ACTION_DOWN keeps one press from being handled twice, once on
            // key-down and once on key-up.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int selectionStart = editText.getSelectionStart();
                String allString = editText.getText().toString();
                // Only the text before the cursor is rewritten; the text after it is kept as is.
                String afterCursor = allString.substring(selectionStart, editText.length());
                String work = allString.substring(0, selectionStart);
                // MentionUtil decides, from deleteMention, how much of the prefix one delete
                // removes.
                work = MentionUtil.stickerInputKeyDelMention(work, deleteMention);
                editText.setText(work + afterCursor);
                // The cursor lands where the rewritten prefix ends, just before the untouched
                // tail.
                editText.setSelection(work.length());
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                ViewUtil.setCursorVisible(editText, true);
                // Setting the selection to its own start collapses a range to a caret before the
                // callback runs.
                editText.setSelection(editText.getSelectionStart());
                if (iKeyCodeCallback != null) {
                    iKeyCodeCallback.KEYCODE_ENTER();
                }
                return true;
            }
            // Other keys and key-up events fall through to the default handling.
            return false;
        };
    }

    //监听删除按键，删除表情、@用户或#话题
    public static View.OnKeyListener setPublishTagOrMentionListener(EditText editText, boolean deleteMention, IKeyCodeCallback iKeyCodeCallback) {
        return (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int selectionStart = editText.getSelectionStart();
                String allString = editText.getText().toString();
                // The selection comes from PublishTagModel rather than the EditText, so the model
                // must be kept in step with the field for these checks to match the text.
                int[] startAndEndCursor = PublishTagModel.getInstance().getStartAndEndCursor();
                if (startAndEndCursor[0] == startAndEndCursor[1]) {  //光标没选中的时候
                    List<VTContainerView.EmojiInfo> list = new ArrayList<>();
                    // Guards the substring below, which would throw if the stored cursor lay past
                    // the end of the text.
                    if (allString.length() >= startAndEndCursor[0]) {
                        // Scans the text before the cursor and keeps the last emoji match.
                        Matcher matcher = EmojiUtil.PATTERN.matcher(allString.substring(0, startAndEndCursor[0]));
                        while (matcher.find()) {
                            list.add(new VTContainerView.EmojiInfo(matcher.start(), matcher.end(), matcher.group()));
                        }
                        if (list.size() > 0) {
                            int start = list.get(list.size() - 1).getStart();
                            int end = list.get(list.size() - 1).getEnd();
                            // An emoji is removed whole only when it ends exactly at the cursor: a
                            // match spanning 2 to 7, with the cursor at 7, cuts 5 characters and
                            // puts the cursor at 2.
                            if (end == startAndEndCursor[0]) {
                                editText.setText(allString.substring(0, start) + allString.substring(end, allString.length()));
                                editText.setSelection(startAndEndCursor[0] - (end - start));
                                return true;
                            }
                        }
                    }
                    String afterCursor = allString.substring(selectionStart, editText.length());
                    String work = allString.substring(0, selectionStart);
                    // Unlike the emoji check, this path uses the EditText's own selection.
                    work = MentionUtil.stickerInputKeyDelMentionOrTag(work, deleteMention, editText.getSelectionStart(), editText.getSelectionEnd());
                    editText.setText(work + afterCursor);
                    editText.setSelection(work.length());
                    return true;
                } else { //光标选中了一部分
                    //选中部分从开头开始：全部选中则清空，否则删除选中部分
                    if (startAndEndCursor[0] == 0) {
                        // A selection of 0 to 2 in "abcdef" leaves "cdef", with the cursor at its
                        // end, 4.
                        if (startAndEndCursor[1] == allString.length()) {
                            editText.setText("");
                        } else {
                            String work = allString.substring(startAndEndCursor[1], allString.length());
                            editText.setText(work);
                            editText.setSelection(work.length());
                        }
                        return true;
                    }

                    //选中部分到结尾
                    if (startAndEndCursor[1] == allString.length()) {
                        // A selection of 3 to 6 in "abcdef" leaves "abc".
                        String work = allString.substring(0, startAndEndCursor[0]);
                        editText.setText(work);
                        editText.setSelection(work.length());
                        return true;
                    }

                    // A middle selection of 2 to 4 in "abcdef" leaves "abef", and the cursor goes
                    // to the end of the new text, 4, not to the cut.
                    String work = allString.substring(0, startAndEndCursor[0]) + allString.substring(startAndEndCursor[1], allString.length());
                    editText.setText(work);
                    editText.setSelection(work.length());
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                ViewUtil.setCursorVisible(editText, true);
                editText.setSelection(editText.getSelectionStart());
                if (iKeyCodeCallback != null) {
                    iKeyCodeCallback.KEYCODE_ENTER();
                }
                return true;
            }
            return false;
        };
    }

}
