/*
 * Captures everything a route section needs and replays it when called with a composer and an
 * Integer. This covers a title, start and end coordinates, an end name, a route name, route info
 * and shape, and two ints. Mode 0 renders the route section itself; any other mode renders its
 * preview. Both renderers receive the same argument list in the same order.
 */
package com.elnolin.unified.ui.parent;

import com.elnolin.unified.data.ParentRouteInfo;
import com.elnolin.unified.data.ParentRouteShape;

import ec.e_2;

import n1.m_2;

public final class ParentRouteFunction implements e_2 {
    /**
     * Coordinates are boxed Double values passed on as they are, so a null here reaches the
     * renderer unchanged.
     */
    public final Double endLat;
    public final Double endLng;
    public final String endName;
    public final ParentRouteInfo info;
    public final int mode;
    public final String routeName;
    public final int sizeA;
    public final int sizeB;
    public final ParentRouteShape shape;
    public final Double startLat;
    public final Double startLng;
    public final String title;

    public ParentRouteFunction(String title, Double startLat, Double startLng, String endName, Double endLat, Double endLng, String routeName, ParentRouteInfo info, ParentRouteShape shape, int sizeA, int sizeB, int mode) {
        this.mode = mode;
        this.title = title;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endName = endName;
        this.endLat = endLat;
        this.endLng = endLng;
        this.routeName = routeName;
        this.info = info;
        this.shape = shape;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    /**
     * The second argument is unboxed with intValue, so a null Integer throws NullPointerException
     * before either renderer runs.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return ParentScreenKt.RouteSection(this.title, this.startLat, this.startLng, this.endName, this.endLat, this.endLng, this.routeName, this.info, this.shape, this.sizeA, this.sizeB, (m_2) first, ((Integer) second).intValue());
            default:
                return ParentScreenKt.RouteSectionPreview(this.title, this.startLat, this.startLng, this.endName, this.endLat, this.endLng, this.routeName, this.info, this.shape, this.sizeA, this.sizeB, (m_2) first, ((Integer) second).intValue());
        }
    }
}
