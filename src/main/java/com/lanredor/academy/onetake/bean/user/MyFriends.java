/*
 * Groups UserBean lists into six public fields, paired as know_you and you_know for phone, twitter
 * and weibo.
 */
package com.lanredor.academy.onetake.bean.user;

import java.util.List;

public class MyFriends {
    public List<UserBean> phone_know_you;
    public List<UserBean> phone_you_know;
    public List<UserBean> twitter_know_you;
    public List<UserBean> twitter_you_know;
    public List<UserBean> weibo_know_you;
    public List<UserBean> weibo_you_know;
}
