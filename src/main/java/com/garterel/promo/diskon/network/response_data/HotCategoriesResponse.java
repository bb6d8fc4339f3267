package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.HotCategoryExpression;

import java.util.List;

/**
 * Hot Category data response
 */
public class HotCategoriesResponse extends BaseResponse<List<HotCategoryExpression>> {
}
