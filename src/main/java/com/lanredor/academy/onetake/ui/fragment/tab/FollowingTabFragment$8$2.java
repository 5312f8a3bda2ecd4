/*
 * Click handler that shares a story's web URL through ShareUtils.shareWebPageToWechatMoments. The
 * title is the story's own title, or TEXT_SHARE_JUST_SHARED_VIDEO when TextUtil.isValidate rejects
 * it. Unlike the link share in FollowingTabFragment$8$1, no description text is passed.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.share.ShareUtils;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

class FollowingTabFragment$8$2 implements View.OnClickListener {
    final /* synthetic */ StoryModel val$storyModel;
    final /* synthetic */ FollowingTabFragment$8 this$1;

    FollowingTabFragment$8$2(final FollowingTabFragment$8 this$1, final /* synthetic */ StoryModel val$storyModel) {
        this.this$1 = this$1;
        this.val$storyModel = val$storyModel;
    }

    public void onClick(final View view) {
        final String defaultTitle = App.getZhResource().getString(R.string.TEXT_SHARE_JUST_SHARED_VIDEO);
        final String title = this.val$storyModel.getTitle();
        String shareTitle;
        if (TextUtil.isValidate(title)) {
            shareTitle = title;
        } else {
            shareTitle = defaultTitle;
        }
        // The thumbnail comes from getShareBitmap applied to the story's frame at index 0, located
        // by the story's timestamp. FollowingTabFragment$8$2$1 receives the outcome.
        ShareUtils.shareWebPageToWechatMoments(this.this$1.this$0.getContext(), shareTitle, this.val$storyModel.getWeb_url(), this.this$1.this$0.getShareBitmap(MovieFileUtil.getJPGFilePathWithIndex(this.val$storyModel.getTimeStamp(), 0)), new FollowingTabFragment$8$2$1(this));
    }
}
