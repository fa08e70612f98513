/* Stand-in for the cloud IM SDK's TIMElem (SDK not available): one part of a message. */
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
