/* Stand-in for the cloud IM SDK's TIMLogLevel (SDK not available); the app stores its ordinal. */
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
