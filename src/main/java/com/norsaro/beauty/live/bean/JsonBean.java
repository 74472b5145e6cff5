package com.norsaro.beauty.live.bean;

import com.google.gson.Gson;

/**
 * Base of the live beans: toString gives the bean as JSON.
 */
public class JsonBean {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
