/*
 * Plain holder for one ad as read from the server, with public fields and no logic. Numeric fields
 * default to 0, and strings and lists default to null until they are filled.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.network.response;

import java.util.List;

/**
 * One own-server ad. AdData.fromExpression trims and defaults the values; OwnAdLoader reads the
 * two package lists as install filters.
 */
public final class BaliOwnAdServiceExpression {
    public String Title;
    public String Desc;
    public String ActionDesc;
    public String ImageUrl;
    public String IconUrl;
    public String TargetUri;
    public List<String> ImpressionCallbackUrls;
    public List<String> ClickCallbackUrls;
    public long Duration;
    public int ImageWidth;
    public int ImageHeight;
    public List<String> MustInstalled;
    public List<String> MustNotInstalled;
}
