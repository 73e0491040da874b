package com.valratix.microcommunity.util;

/**
 * Has no methods yet. It only marks the implementing types.
 */
public interface PagerListener {
	
}
