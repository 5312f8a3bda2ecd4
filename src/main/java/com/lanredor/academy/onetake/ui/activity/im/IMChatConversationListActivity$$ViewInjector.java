/*
 * Binds the conversation list activity's fields to views in its layout and wires the back button.
 * inject looks each view up by id, casts it to the field's type and stores it, and reset clears
 * the same five fields. findRequiredView fails with an error naming the field when an id is
 * missing, so the layout must contain all five views.
 */
package com.lanredor.academy.onetake.ui.activity.im;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.HeaderRecycleView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class IMChatConversationListActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.im.IMChatConversationListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imchat_conversation_list_recyclerview, "field 'imchat_conversation_list_recyclerview'");
    target.imchat_conversation_list_recyclerview = finder.castView(view, R.id.imchat_conversation_list_recyclerview, "field 'imchat_conversation_list_recyclerview'");
    view = finder.findRequiredView(source, R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
    target.empty_message_state_artv = finder.castView(view, R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
    // The back image gets both a field and a click handler, so the lookup description names both.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, then calls back_iv_click.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.back_iv_click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.conversation_title_amtv, "field 'conversation_title_amtv'");
    target.conversation_title_amtv = finder.castView(view, R.id.conversation_title_amtv, "field 'conversation_title_amtv'");
    view = finder.findRequiredView(source, R.id.add_iv, "field 'add_iv'");
    target.add_iv = finder.castView(view, R.id.add_iv, "field 'add_iv'");
  }

  /**
   * Nulls each field that inject set; the click listener already attached to the back view stays
   * in place.
   */
  @Override public void reset(T target) {
    target.imchat_conversation_list_recyclerview = null;
    target.empty_message_state_artv = null;
    target.back_iv = null;
    target.conversation_title_amtv = null;
    target.add_iv = null;
  }
}
