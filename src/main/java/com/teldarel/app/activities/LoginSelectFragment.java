/*
 * Gives AuthFormFragment the login-select layout and reports no provider name by returning null.
 */
package com.teldarel.app.activities;

import com.teldarel.app.R;

public final class LoginSelectFragment extends AuthFormFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_select;
    }

    @Override
    protected String getProviderName() {
        return null;
    }
}
