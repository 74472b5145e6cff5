/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.norsaro.beauty.bean;

public class AgoraInfo {
}
