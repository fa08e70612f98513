/* Stand-in for the cloud IM SDK's TIMMessageListener (SDK not available): new messages, sent or
 * received, in the login user's conversations (main thread). */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
