package com.kakao.api;

/**
 * The ids for drawables of SDK.
 */
public final class DrawableIds {

    /**
     * The id for drawable of logo icon.
     */
    public static final int ic_launcher = 2130837535;
}
