/*
 * Declares an empty class with no fields or methods, so it adds no behavior.
 */
package com.lanredor.academy.onetake.support.manager;

public class AddFriendManager
{
}
