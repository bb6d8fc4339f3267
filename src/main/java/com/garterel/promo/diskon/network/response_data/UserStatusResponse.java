package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.UserStatusExpression;

/**
 * User's status response data
 */
public class UserStatusResponse extends BaseResponse<UserStatusExpression> {
}
