package com.fenreto.bali.baliadssdk.lib.nativead.ad;

// 是一个用来存放组件 id 的一个容器
public final class AdViewIds {
    /**
     * Public mutable fields; each is 0 until assigned.
     */
    public int titleId;
    public int imageId;
    public int descriptionId;
    public int iconId;
    public int mediaId;
    public int actionId;

    public static  final class AdViewIdsBuilder{

    }
}
