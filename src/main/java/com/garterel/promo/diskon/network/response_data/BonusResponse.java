package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.BonusRewardExpression;

/**
 * Bonus Reward data response
 */
public class BonusResponse extends BaseResponse<BonusRewardExpression> {
}
