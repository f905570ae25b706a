/*
 * Empty class, with no fields or methods declared here.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

public class LogOutBean {
}
