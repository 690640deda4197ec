/*
 * Reuses every SubDeviceBean field unchanged under its own type name and adds no members.
 */
package com.obtalix.common.been;

public class MyAllDeviceBean extends SubDeviceBean {

}
