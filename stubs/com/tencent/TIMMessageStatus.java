/* Stand-in for the cloud IM SDK's TIMMessageStatus (SDK not available): send state of a message. */
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
