/*
 * Click handler that shares a story as a link through ShareUtils.shareLinkToWechat. It passes the
 * story's title and comment as the share title and text, and the story's web URL as the link. A
 * value that fails validation falls back to a fixed string. The thumbnail is built by the
 * fragment's getShareBitmap from the story's first JPG frame, and FollowingTabFragment$8$1$1
 * receives the result.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.share.ShareUtils;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

class FollowingTabFragment$8$1 implements View.OnClickListener {
    final /* synthetic */ StoryModel val$storyModel;
    final /* synthetic */ FollowingTabFragment$8 this$1;

    FollowingTabFragment$8$1(final FollowingTabFragment$8 this$1, final /* synthetic */ StoryModel val$storyModel) {
        this.this$1 = this$1;
        this.val$storyModel = val$storyModel;
    }

    public void onClick(final View view) {
        final String defaultTitle = App.getZhResource().getString(R.string.TEXT_SHARE_JUST_SHARED_VIDEO);
        final String defaultText = App.getZhResource().getString(R.string.TEXT_SHARE_MADE_BY_ONETAKE);
        final String title = this.val$storyModel.getTitle();
        final String comment = this.val$storyModel.getComment();
        String shareTitle;
        // TextUtil.isValidate decides whether the story's own value is used. When it rejects the
        // title, the shared title is TEXT_SHARE_JUST_SHARED_VIDEO, and a rejected comment gives
        // TEXT_SHARE_MADE_BY_ONETAKE.
        if (TextUtil.isValidate(title)) {
            shareTitle = title;
        } else {
            shareTitle = defaultTitle;
        }
        String shareText;
        if (TextUtil.isValidate(comment)) {
            shareText = comment;
        } else {
            shareText = defaultText;
        }
        ShareUtils.shareLinkToWechat(this.this$1.this$0.getContext(), shareTitle, shareText, this.val$storyModel.getWeb_url(), this.this$1.this$0.getShareBitmap(MovieFileUtil.getJPGFilePathWithIndex(this.val$storyModel.getTimeStamp(), 0)), new FollowingTabFragment$8$1$1(this));
    }
}
