/* Stand-in for the cloud IM SDK's TIMFriendResult (SDK not available): outcome of a friendship call;
 * the app only waits for it. */
package com.tencent;

public class TIMFriendResult {
}
