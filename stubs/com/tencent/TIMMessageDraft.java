/* Stand-in for the cloud IM SDK's TIMMessageDraft (SDK not available); only a parameter type here. */
package com.tencent;

public class TIMMessageDraft {
}
