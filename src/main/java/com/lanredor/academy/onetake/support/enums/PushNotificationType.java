package com.lanredor.academy.onetake.support.enums;

/**
 * Seven push notification kinds, from likes and comments to follows, invites and IM.
 */
public enum PushNotificationType {
    Like,
    Comment,
    Mention,
    Follow,
    Join,
    Invite,
    IM
}
