// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.AuthRegisterXmlConfig: a custom
// layout for the login page. The page is never shown here (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    private int layoutId;
    private AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig() {
    }

    public int getLayoutId() {
        return layoutId;
    }

    public AbstractPnsViewDelegate getDelegate() {
        return delegate;
    }

    public static class Builder {

        private final AuthRegisterXmlConfig config = new AuthRegisterXmlConfig();

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            config.layoutId = layoutId;
            config.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return config;
        }
    }
}
