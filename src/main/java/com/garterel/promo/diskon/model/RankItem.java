/*
 * Pairs a deal with its 1-based rank and with the medal and background drawables used for the top
 * three. Items are equal, and hash, by product id. sameRanks therefore compares lists by which
 * product sits at each rank.
 */
package com.garterel.promo.diskon.model;

import com.garterel.promo.diskon.R;

import java.util.ArrayList;
import java.util.List;

public class RankItem {
    private final DealInfo product;
    private final int position;
    private final int medalRes;
    private final int backgroundRes;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getPriceText() {
        return getProduct().getPriceText();
    }

    public String getThumb() {
        return getProduct().getThumb();
    }

    public DealInfo getProduct() {
        return product;
    }

    public String getPositionText() {
        return position + "";
    }

    public int getMedalRes() {
        return medalRes;
    }

    public RankItem(DealInfo product, int position, int medalRes, int backgroundRes) {
        this.product = product;
        this.position = position;
        this.medalRes = medalRes;
        this.backgroundRes = backgroundRes;
    }


    /**
     * Ranks products in list order. Only the first three get drawables; later items keep 0 for
     * both. For example, index 0 becomes position 1 with the rank-one background and medal.
     */
    public static List<RankItem> buildRanks(List<DealInfo> products) {
        List<RankItem> items = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            int backgroundRes = 0;
            int medalRes = 0;
            switch (i) {
                case 0:
                    backgroundRes = R.drawable.shape_top_seller_rank1;
                    medalRes = R.drawable.jinguan;
                    break;
                case 1:
                    backgroundRes = R.drawable.shape_top_seller_rank2;
                    medalRes = R.drawable.yinguan;
                    break;
                case 2:
                    backgroundRes = R.drawable.shape_top_seller_rank3;
                    medalRes = R.drawable.tongguan;
                    break;
            }
            items.add(new RankItem(products.get(i), i + 1, medalRes, backgroundRes));
        }
        return items;
    }


    /**
     * Uses the product id directly, matching equals.
     */
    @Override
    public int hashCode() {
        return product.getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof RankItem) {
            return !(((RankItem) obj).getProduct().getId() != getProduct().getId());
        }
        return false;
    }

    /**
     * Lists match when they are the same object, or when they have equal size and pairwise-equal
     * items, checked from the last index down. Two empty lists match.
     */
    public static boolean sameRanks(List<RankItem> l1, List<RankItem> l2) {
        if (l1 == l2) return true;

        int index = l1.size();

        if (index == l2.size()) {
            while (--index >= 0) {
                if (!l2.get(index).equals(l1.get(index))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
