package com.lanredor.academy.onetake.ui.fragment.tab;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;

/**
 * Refreshes the fragment's invite-code label: it is shown with the unused count when the user is
 * logged in and use_invite_code is set, and hidden otherwise.
 */
class FollowingTabFragment$16 implements Runnable {
    final /* synthetic */ FollowingTabFragment this$0;

    FollowingTabFragment$16(final FollowingTabFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        if (App.isLogin() && this.this$0.use_invite_code) {
            // 0 is View.VISIBLE and 8 is View.GONE. Visibility is written only when it actually
            // changes.
            if (this.this$0.tab_invite_code_amtv.getVisibility() != 0) {
                this.this$0.tab_invite_code_amtv.setVisibility(0);
            }
            // With unused_invite_code_count at 3, the label becomes the
            // BUTTON_SETTINGS_INVITE_CODES string followed by " (3)".
            this.this$0.tab_invite_code_amtv.setText(String.format(App.getResource().getString(R.string.BUTTON_SETTINGS_INVITE_CODES) + " (%s)", this.this$0.unused_invite_code_count + ""));
        } else {
            if (this.this$0.tab_invite_code_amtv.getVisibility() == 0) {
                this.this$0.tab_invite_code_amtv.setVisibility(8);
            }
        }
    }
}
