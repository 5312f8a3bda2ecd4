/*
 * Empty public class with no fields, methods or state.
 */
package com.lanredor.academy.onetake.VideoTools;

public class vec2
{
}
