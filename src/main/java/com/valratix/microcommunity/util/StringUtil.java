/*
 * Static string helpers for money formatting, emptiness and change checks, a basic phone-number
 * test and lenient number parsing; the money and parsing helpers share roundToCents.
 */
package com.valratix.microcommunity.util;

import android.text.TextUtils;

public final class StringUtil {
	public static String formatMoney(double money) {
		// Rounds to cents first, then formats with two decimals; 3 becomes "3.00".
		return String.format("%.2f", roundToCents(money));
	}
	
    public static boolean isEmptyString(String src) {
        if ((src == null) || ("".equals(src))) {
            return true;
        }
        return false;
    }
    
    public static boolean isDifferent(String newValue, String oldValue) {
        boolean isDifferent = false;
        
        // null and "" count as equal here, so isDifferent(null, "") is false.
        if(TextUtils.isEmpty(newValue) && TextUtils.isEmpty(oldValue)) {
            isDifferent = false;
        } else if ((newValue == null) && (oldValue != null)) {
            isDifferent = true;
        } else if ((newValue != null) && (oldValue == null)) {
            isDifferent = true;
        } else if (!newValue.equals(oldValue)) {
            isDifferent = true;
        }
        
        return isDifferent;
    }

	/**
	 * Rounds half up by adding 0.5 to the cent amount and taking the floor. For example, 12.3456 becomes
	 * 1235.06, which floors to 1235 and returns 12.35.
	 */
	private static double roundToCents(double money) {
		int m_100 = (int)Math.floor(money*100 + 0.5);
		return m_100/100.0;
	}

	public static boolean isValidText(String string) {
		// The literal text "null" is also rejected, as well as null and "".
		if ((string == null || string.length() == 0) || string.equals("null")) {
			return false;
		}
		
		return true;
	}
	
	public static boolean isPhoneNumber(String phone) {
		if(isEmptyString(phone)) {
			return false;
		}

		// The only checks are a length of exactly 11 and a leading '1', so any 11-character string
		// starting with '1' passes.
		if(phone.length() != 11) {
			return false;
		}
		
		if(!phone.startsWith("1")) {
			return false;
		}
		
		return true;
	}

    /**
     * Any parse failure, including a null value, returns 0. A successful parse is rounded to
     * cents, so "2.345" gives 2.35.
     */
    public static double parseDouble(String value) {
        double ret = 0;
        try {
            ret = Double.valueOf(value);
            return roundToCents(ret);
        } catch (Exception e) {
        }
        return 0;
    }

}
