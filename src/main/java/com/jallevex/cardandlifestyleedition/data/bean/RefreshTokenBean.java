package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * The data of the token refresh, which nothing calls; none of its members is read.
 */
public class RefreshTokenBean {
}
