package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.RouteExpression;

import java.util.List;

/**
 * Banners data response
 */
public class BannersResponse extends BaseResponse<List<RouteExpression>> {
}
