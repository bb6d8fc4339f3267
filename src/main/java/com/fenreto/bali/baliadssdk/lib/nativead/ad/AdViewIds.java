/*
 * Public mutable holder for one ad layout's view ids; every field stays 0 until assigned.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

// 是一个用来存放组件 id 的一个容器
public final class AdViewIds {
    public int layoutId;
    public int iconId;
    public int titleId;
    public int actionId;
    public int imageId;
    public int descriptionId;

    public static  final class AdViewIdsBuilder{

    }
}
