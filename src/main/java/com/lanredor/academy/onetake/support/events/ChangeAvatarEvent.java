/*
 * Empty marker event whose arrival alone is the signal to receivers.
 */
package com.lanredor.academy.onetake.support.events;

public class ChangeAvatarEvent {
}
