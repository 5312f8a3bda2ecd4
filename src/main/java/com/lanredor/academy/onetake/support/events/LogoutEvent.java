/*
 * Empty class with no fields or constructors, so an instance carries nothing beyond its type.
 */
package com.lanredor.academy.onetake.support.events;

public class LogoutEvent {
}
