/* Stand-in for the cloud IM SDK's TIMElemType (SDK not available): kinds of message elements. */
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, File, Video, Custom, Face, Location
}
