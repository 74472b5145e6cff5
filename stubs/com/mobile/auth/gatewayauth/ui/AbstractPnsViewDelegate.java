// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate: the
// callback for a custom login-page layout. The page is never shown here, so onViewCreated is not
// called and findViewById finds nothing.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
