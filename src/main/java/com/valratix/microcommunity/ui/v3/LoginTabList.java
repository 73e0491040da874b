/*
 * Holds the login pages in fixed order, phone page at index 0 and username page at 1.
 */
package com.valratix.microcommunity.ui.v3;

import java.util.ArrayList;

final class LoginTabList extends ArrayList {
    final LoginActivity_3 activity;

    LoginTabList(LoginActivity_3 activity) {
        this.activity = activity;
        this.add(this.activity.phonePage);
        this.add(this.activity.usernamePage);
    }
}
