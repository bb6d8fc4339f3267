package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.RouteExpression;

import java.util.List;

/**
 * Top Channels data response
 */
public class TopChannelsResponse extends BaseResponse<List<RouteExpression>> {
}
