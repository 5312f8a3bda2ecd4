/*
 * Stand-in for the AMap map SDK's Marker: a point the stand-in map keeps and draws, with its icon and
 * the caller's object; remove() takes it off the map so later reads no longer return it.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible;
    private final boolean draggable;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.visible = options.isVisible();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.invalidate();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        map.removeMarker(this);
    }

    /** Releases the icon and the object; call after remove(). */
    public void destroy() {
        // The marker stays on the map here unless remove() was called, while the SDK's destroy()
        // also removes it.
        icon = null;
        object = null;
    }
}
