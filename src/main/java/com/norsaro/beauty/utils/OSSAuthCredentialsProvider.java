package com.norsaro.beauty.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.norsaro.beauty.bean.OssDataBean;

public class OSSAuthCredentialsProvider extends OSSFederationCredentialProvider {

    /**
     * The decoder interface of decoding response message from application server.
     */
    public interface AuthDecoder {
        String decode(String response);
    }

    private com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider.AuthDecoder mDecoder ;
    OssDataBean ossDataBean;
    public void setDecoder(com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider.AuthDecoder mDecoder) {
        this.mDecoder = mDecoder;
    }

    /**
     * Builds the provider from credentials already fetched into an {@link OssDataBean}.
     */
    public OSSAuthCredentialsProvider(OssDataBean obj) {
        ossDataBean =obj;
    }

    /**
     * Does nothing; the credentials come from the {@link OssDataBean}.
     */
    public void setAuthServerUrl(String authServerUrl) {
    }

    /**
     * Builds the federation token from the stored credentials.
     *
     * @see com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider#getFederationToken() Interface description.
     */
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        return new OSSFederationToken(ossDataBean.getAccessKeyId(),
                ossDataBean.getAccessKeySecret(), ossDataBean.getSecurityToken(), 1000*1000);
    }

}
