/*
 * Models one deal in the feed as a value whose only setter is setExtraData. It can be built from
 * full server fields with a type code, from the compact fields of a mixed feed item, as an id-only
 * placeholder, or as a field-by-field copy that the copy constructor and clone share through a
 * private all-fields constructor. For flash deals, the server start and end times are shifted onto
 * the device clock at construction. Display getters format prices, sales and discount, while
 * equality, hashing and list comparison all rest on the id alone.
 */
package com.garterel.promo.diskon.model;

import androidx.annotation.NonNull;

import com.garterel.promo.diskon.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class DealInfo {

    private final int id;
    private final DealType type;

    private final String logo;
    private final String title;

    private final int currentPrice;
    private final int originalPrice;
    private final float salesPercentage;
    /**
     * Stays 1 unless the compact constructor sets it, which also means copies made through the
     * private constructor keep 1.
     */
    private double ratio = 1;

    private final int shareCount;

    private final String thumb;
    private final String startTime;
    private final String endTime;

    private final boolean read;
    private final boolean remind;
    private final boolean favorite;
    private final String specialCurrentPrice;
    private final boolean valid;

    /**
     * Discount as a whole percent, capped at 100 by the server constructor and shown by
     * getOffText.
     */
    private final int off;
    private final String adTrackingLink;
    private final String adPriceTitle;

    private final String impressionUUID;

    private final String feedFrom;

    private final boolean skip;

    private final String webLink;
    private final String trackingLink;
    private final String deepLink;

    private final int seller;
    /**
     * Server clock reading in the same UTC text form as startTime and endTime; for flash deals it
     * anchors the clock shift.
     */
    private String serverTime;

    /**
     * flashStartTime and flashEndTime are the parsed server times in milliseconds, and the
     * adjusted pair holds the same instants moved onto the device clock. All four stay 0 for
     * non-flash deals and for the compact and placeholder constructors.
     */
    private long flashStartTime;
    private long flashEndTime;
    private long adjustedEndTime;
    private long adjustedStartTime;
    /**
     * Mutable extra text, set after construction from a feed item's source tag and read back as
     * empty when unset.
     */
    private String extraData;

    /**
     * Maps server type codes to deal kinds; codes are matched exactly and case-sensitively.
     */
    public enum DealType {
        NORMAL("N"),
        FLASH("F"),
        SHARE("S"),
        AD("AD"),
        USER_LIKE("USER_LIKE"),
        NATIVE_AD("NATIVE_AD");

        private String type;

        DealType(String type) {
            this.type = type;
        }

        /**
         * Scans the constants in order and returns the first whose code equals the argument, so
         * "F" gives FLASH; an unknown, differently cased or null code gives null.
         */
        public static DealType fromCode(String code) {
            for (DealType dealType : DealType.values()) {
                if (dealType.type.equals(code)) {
                    return dealType;
                }
            }
            return null;
        }
    }

    /**
     * Takes every stored field already in final form, with off as a percent and the four times
     * precomputed, so nothing is parsed or normalised here; it backs the copy constructor. ratio
     * and extraData are not among its parameters, so a copy starts with ratio 1 and no extra data.
     */
    private DealInfo(int id,
                     DealType type,
                     String logo,
                     String title,
                     int currentPrice,
                     String specialCurrentPrice,
                     int originalPrice,
                     float salesPercentage,
                     int shareCount,
                     String thumb,
                     String startTime,
                     String endTime,
                     boolean read,
                     boolean remind,
                     boolean favorite,
                     boolean valid,
                     String adTrackingLink,
                     String adPriceTitle,
                     String impressionUUID,
                     String feedFrom,
                     boolean skip,
                     String webLink,
                     String trackingLink,
                     String deepLink,
                     int off,
                     int seller,
                     String serverTime,
                     long flashStartTime,
                     long flashEndTime,
                     long adjustedEndTime,
                     long adjustedStartTime) {
        this.id = id;
        this.type = type;
        this.logo = logo;
        this.title = title;
        this.currentPrice = currentPrice;
        this.specialCurrentPrice = specialCurrentPrice;
        this.originalPrice = originalPrice;
        this.salesPercentage = salesPercentage;
        this.shareCount = shareCount;
        this.thumb = thumb;
        this.startTime = startTime;
        this.endTime = endTime;
        this.read = read;
        this.remind = remind;
        this.favorite = favorite;
        this.valid = valid;
        this.adTrackingLink = adTrackingLink;
        this.adPriceTitle = adPriceTitle;
        this.impressionUUID = impressionUUID;
        this.feedFrom = feedFrom;
        this.skip = skip;
        this.webLink = webLink;
        this.trackingLink = trackingLink;
        this.deepLink = deepLink;
        this.off = off;
        this.seller = seller;
        this.serverTime = serverTime;

        this.flashStartTime = flashStartTime;
        this.flashEndTime = flashEndTime;
        this.adjustedStartTime = adjustedStartTime;
        this.adjustedEndTime = adjustedEndTime;
    }

    /**
     * Builds a deal from server fields, replacing a null logo, title, adTrackingLink or
     * adPriceTitle with an empty string and an unknown type code with NORMAL.
     */
    public DealInfo(int id,
                    String type,
                    String logo,
                    String title,
                    int currentPrice,
                    int originalPrice,
                    float salesPercentage,
                    int shareCount,
                    String thumb,
                    String startTime,
                    String endTime,
                    boolean read,
                    boolean remind,
                    boolean favorite,
                    String specialCurrentPrice,
                    boolean valid,
                    float off,
                    String adTrackingLink,
                    String adPriceTitle,
                    boolean skip, String webLink, String trackingLink, String deepLink,
                    String impressionUUID,
                    String feedFrom, int seller, String serverTime
    ) {
        this.id = id;
        this.type = DealType.fromCode(type) != null ? DealType.fromCode(type) : DealType.NORMAL;
        this.logo = logo != null ? logo : "";
        this.title = title != null ? title : "";
        this.currentPrice = currentPrice;
        this.originalPrice = originalPrice;
        this.salesPercentage = salesPercentage;
        this.shareCount = shareCount;
        this.thumb = thumb;
        this.startTime = startTime;
        this.endTime = endTime;
        this.read = read;
        this.remind = remind;
        this.favorite = favorite;
        this.specialCurrentPrice = specialCurrentPrice;
        this.valid = valid;
        // off arrives as a fraction: 0.355 times 100 is truncated to 35, and 1.2 gives 120, which
        // is capped at 100.
        int offFactor = (int) (off * 100);
        this.off = offFactor > 100 ? 100 : offFactor;
        this.adTrackingLink = adTrackingLink == null ? "" : adTrackingLink;
        this.adPriceTitle = adPriceTitle != null ? adPriceTitle : "";
        this.impressionUUID = impressionUUID;
        this.feedFrom = feedFrom;
        this.skip = skip;
        this.webLink = webLink;
        this.trackingLink = trackingLink;
        this.deepLink = deepLink;

        this.seller = seller;
        this.serverTime = serverTime;
        // Only flash deals parse their times, so startTime, endTime and serverTime must all be in
        // the form TimeUtil.parseUtcTime accepts; any failure is rethrown as a RuntimeException
        // and the deal is not created.
        if (this.type == DealType.FLASH) {
            try {
                this.flashStartTime = TimeUtil.parseUtcTime(this.startTime);
                this.flashEndTime = TimeUtil.parseUtcTime(this.endTime);

                long currentTimeMillis = System.currentTimeMillis();

                long serverTimeMillis = TimeUtil.parseUtcTime(this.serverTime);

                // Adding device time minus server time lines the times up with the local clock: if
                // the device reads 5000 ms ahead of serverTime, a flash start of 10:30:00 server
                // time becomes 10:30:05 on the device clock.
                this.adjustedStartTime = this.flashStartTime - serverTimeMillis + currentTimeMillis;
                this.adjustedEndTime = this.flashEndTime - serverTimeMillis + currentTimeMillis;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds the compact deal that ExpressionItem creates. Only identity, pictures, prices, links
     * and ratio come from arguments, and none of them is null-checked; the rest takes fixed
     * defaults, with type NORMAL and valid true.
     */
    public DealInfo(int id,
                    String logo,
                    String thumb,
                    String title,
                    int currentPrice,
                    int originalPrice,
                    String feedFrom,
                    String impressionUUID,
                    boolean skip, String webLink, String deepLink, String trackingLink,
                    String adTrackingLink,
                    double ratio
    ) {
        this.id = id;
        this.logo = logo;
        this.thumb = thumb;
        this.title = title;
        this.currentPrice = currentPrice;
        this.originalPrice = originalPrice;
        // -------------- 以下仅通过构造方法给默认值
        this.type = DealType.NORMAL;
        this.salesPercentage = 0;
        this.shareCount = 0;
        this.startTime = "";
        this.endTime = "";
        this.read = false;
        this.remind = false;
        this.favorite = false;
        this.specialCurrentPrice = "";
        this.valid = true;
        this.off = 0;
        this.adTrackingLink = adTrackingLink;
        this.adPriceTitle = ";";
        this.impressionUUID = impressionUUID;
        this.feedFrom = feedFrom;
        this.skip = skip;
        this.webLink = webLink;
        this.trackingLink = trackingLink;
        this.deepLink = deepLink;
        this.seller = 0;
        this.serverTime = "";
        this.ratio = ratio;
    }

    /**
     * Copies every field through the private constructor without re-parsing or re-clamping, since
     * the source already holds final values.
     */
    public DealInfo(DealInfo dealInfo) {
        this(
                dealInfo.id,
                dealInfo.type,
                dealInfo.logo,
                dealInfo.title,
                dealInfo.currentPrice,
                dealInfo.specialCurrentPrice,
                dealInfo.originalPrice,
                dealInfo.salesPercentage,
                dealInfo.shareCount,
                dealInfo.thumb,
                dealInfo.startTime,
                dealInfo.endTime,
                dealInfo.read,
                dealInfo.remind,
                dealInfo.favorite,
                dealInfo.valid,
                dealInfo.adTrackingLink,
                dealInfo.adPriceTitle,
                dealInfo.impressionUUID,
                dealInfo.feedFrom,
                dealInfo.skip,
                dealInfo.webLink,
                dealInfo.trackingLink,
                dealInfo.deepLink,
                dealInfo.off,
                dealInfo.seller,
                dealInfo.serverTime,
                dealInfo.flashStartTime,
                dealInfo.flashEndTime,
                dealInfo.adjustedEndTime,
                dealInfo.adjustedStartTime
        );
    }

    public String getImpressionUUID() {
        return impressionUUID;
    }

    public String getFeedFrom() {
        return feedFrom;
    }

    @NonNull
    @Override
    protected Object clone() {
        // Uses the copy constructor rather than Object.clone, so no Cloneable check applies and
        // the result is a plain DealInfo even when called on a subclass.
        return new DealInfo(this);
    }

    public int getId() {
        return id;
    }

    public DealType getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 现价 currentPrice
     */
    public String getPriceText() {
        final DecimalFormat decimalFormat = new DecimalFormat("###,###");    //format 返回的是字符串
        // FLASH and SHARE deals show their preset price text when it is non-null, and AD deals
        // show adPriceTitle. Every other case, including a flash deal with null text, formats
        // currentPrice with thousands grouping, e.g. 1234567 as 1,234,567 using the default
        // locale's separator.
        if (specialCurrentPrice != null && (type == DealType.FLASH || type == DealType.SHARE)) {
            return specialCurrentPrice;
        } else if (type == DealType.AD) {
            return adPriceTitle;
        } else {
            return decimalFormat.format(currentPrice);
        }
    }

    /**
     * 原价 originalPrice
     */
    public String getOriginalPriceText() {
        final DecimalFormat decimalFormat = new DecimalFormat("###,###");    //format 返回的是字符串
        return decimalFormat.format(originalPrice);
    }

    /**
     * 销量 salesPercentage 如果销量为0，设置50
     */
    public int getSalesPercent() {
        // salesPercentage is a fraction, so 0.37 becomes 37; a result of 0, from a zero fraction
        // or one below 0.01 that truncates away, is shown as 50.
        int sales = (int) (salesPercentage * 100);
        return sales == 0 ? 50 : sales;
    }

    public String getOffText() {
        // off is already a whole percent, so 35 gives "35%".
        return off + "%";
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getThumb() {
        if (thumb == null) {
            return "";
        }
        return thumb;
    }

    public double getRatio() {
        return ratio;
    }

    public long getFlashStartTime() {
        return flashStartTime;
    }

    public long getFlashEndTime() {
        return flashEndTime;
    }

    public long getAdjustedEndTime() {
        return adjustedEndTime;
    }

    public long getAdjustedStartTime() {
        return adjustedStartTime;
    }

    public boolean isRemind() {
        return this.remind;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isValid() {
        return this.valid;
    }

    public String getAdTrackingLink() {
        return this.adTrackingLink;
    }

    public boolean isSkip() {
        return skip;
    }

    public int getSeller() {
        return seller;
    }

    public String getExtraData() {
        return extraData == null ? "" : extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Makes an id-only placeholder; since equals and hashCode use only id, it matches any full
     * deal with the same id.
     */
    public static DealInfo fromId(int dealId) {
        return new DealInfo(dealId);
    }

    protected DealInfo(int dealId) {
        this(dealId, DealType.NORMAL);
    }

    /**
     * Fills every field with an empty or zero default, keeps valid true, and leaves the four times
     * at 0 and ratio at 1.
     */
    protected DealInfo(int dealId, @NonNull DealType dealType) {
        this.id = dealId;
        this.type = dealType;
        this.logo = "";
        this.title = "";
        this.currentPrice = 0;
        this.originalPrice = 0;
        this.salesPercentage = 0f;
        this.shareCount = 0;
        this.thumb = "";
        this.startTime = "";
        this.endTime = "";
        this.read = false;
        this.remind = false;
        this.favorite = false;
        this.specialCurrentPrice = "";
        this.valid = true;
        this.off = 0;
        this.adTrackingLink = "";
        this.adPriceTitle = ";";
        this.impressionUUID = "";
        this.feedFrom = "";
        this.skip = false;
        this.webLink = "";
        this.trackingLink = "";
        this.deepLink = "";
        this.seller = 0;
        this.serverTime = "";
    }

    @Override
    public boolean equals(Object o) {
        // Two deals are equal exactly when their ids match, whatever their type, subclass or other
        // fields, so a NativeAdItem and a normal deal with the same id compare equal.
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (o instanceof DealInfo) {
            DealInfo other = (DealInfo) o;
            return other.id == this.id;
        }
        return false;
    }

    public static boolean areListsEqual(@NonNull List<DealInfo> oldList,
                                        @NonNull List<DealInfo> newList) {
        // Compares by position from the last index down, so order matters and only ids are
        // checked: lists of equal length whose items share ids in the same order count as equal
        // even if prices or flags changed.
        if (oldList == newList) {
            return true;
        }
        int size = oldList.size();
        if (size == newList.size()) {
            for (int i = size - 1; i >= 0; i--) {
                DealInfo oldItem = oldList.get(i);
                DealInfo newItem = newList.get(i);
                if (!oldItem.equals(newItem)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns id so that hashing agrees with the id-only equals.
        return id;
    }

    @Override
    public String toString() {
        // Lists the server-facing fields; ratio, the four times, serverTime and extraData are left
        // out.
        return "DealInfo{" +
                "id=" + id +
                ", type=" + type +
                ", logo='" + logo + '\'' +
                ", title='" + title + '\'' +
                ", currentPrice=" + currentPrice +
                ", specialCurrentPrice='" + specialCurrentPrice + '\'' +
                ", originalPrice=" + originalPrice +
                ", salesPercentage=" + salesPercentage +
                ", shareCount=" + shareCount +
                ", thumb='" + thumb + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", read=" + read +
                ", remind=" + remind +
                ", favorite=" + favorite +
                ", valid=" + valid +
                ", adTrackingLink='" + adTrackingLink + '\'' +
                ", adPriceTitle='" + adPriceTitle + '\'' +
                ", impressionUUID='" + impressionUUID + '\'' +
                ", feedFrom='" + feedFrom + '\'' +
                ", skip=" + skip +
                ", webLink='" + webLink + '\'' +
                ", trackingLink='" + trackingLink + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", off=" + off +
                ", seller=" + seller +
                '}';
    }
}
