package com.velvovik.mediation.bidding

/**
 * The result of an auction for one bid: won or lost.
 */
class BidNotice(val isSuccess: Boolean, val bidId: String?)
