/* Stand-in for the cloud IM SDK's TIMConversationType (SDK not available); the stand-in stores C2C only. */
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
