/*
 * Wraps a single qxcard_cdkey value, which the one-argument constructor sets and the empty one
 * leaves null.
 */
package com.valratix.microcommunity.bean.card;

public class CardActivateSendBean {

    public CardActivateSendBean(){}

    public CardActivateSendBean(String qxcard_cdkey) {
        this.qxcard_cdkey = qxcard_cdkey;
    }

    public String qxcard_cdkey;
}
