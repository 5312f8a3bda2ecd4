/*
 * Plain holder of three public strings and one untyped attribute object.
 */
package com.lanredor.academy.onetake.bean;

public class Filter
{
    public String filter;
    public String forpreview;
    public String forfinal;
    public Object attr;
}
