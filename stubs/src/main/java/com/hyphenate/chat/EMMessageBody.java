// Stand-in for the Hyphenate chat SDK: base of the message bodies (text, image).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
